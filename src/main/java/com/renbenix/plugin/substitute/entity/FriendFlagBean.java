/*
 * Plain mutable holder pairing a friend id with a flag type and a flag result, exposed through
 * getters and setters with no validation or derived logic.
 */
package com.renbenix.plugin.substitute.entity;

public class FriendFlagBean {
	private long friend_id;
	private int flag_type;
	private int flag_result;

	public int getFlag_result() {
		return flag_result;
	}

	public int getFlag_type() {
		return flag_type;
	}

	public long getFriend_id() {
		return friend_id;
	}

	public void setFlag_result(int flag_result) {
		this.flag_result = flag_result;
	}

	public void setFlag_type(int flag_type) {
		this.flag_type = flag_type;
	}

	public void setFriend_id(long friend_id) {
		this.friend_id = friend_id;
	}
}
