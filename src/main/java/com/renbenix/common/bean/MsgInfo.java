/*
 * Carries one message between two users as a bean: receiver and sender uids, a time kept as a
 * String, an int message type, and title, tag and content strings, each read and written through
 * plain getters and setters.
 */
package com.renbenix.common.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized form's version is derived from the class
 * shape and changes whenever fields are added or removed.
 */
public class MsgInfo implements Serializable {
	long receiver_uid;	
	long sender_uid;
	String time;
	int msg_type;

	String msg_title;
	
	String msg_tag;
	
	String msg_content;
	
	public String getMsg_content() {
		return msg_content;
	}
	
	public String getMsg_tag() {
		return msg_tag;
	}
	
	public String getMsg_title() {
		return msg_title;
	}
	
	public int getMsg_type() {
		return msg_type;
	}
	
	public long getReceiver_uid() {
		return receiver_uid;
	}
	
	public long getSender_uid() {
		return sender_uid;
	}
	
	public String getTime() {
		return time;
	}
	
	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}
	
	public void setMsg_tag(String msg_tag) {
		this.msg_tag = msg_tag;
	}
	
	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
	}
	
	public void setMsg_type(int msg_type) {
		this.msg_type = msg_type;
	}
	
	public void setReceiver_uid(long receiver_uid) {
		this.receiver_uid = receiver_uid;
	}
	
	public void setSender_uid(long sender_uid) {
		this.sender_uid = sender_uid;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
}
