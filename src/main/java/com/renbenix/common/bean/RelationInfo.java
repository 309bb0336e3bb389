/*
 * A serializable pair that links a friend's numeric id to an alias name.
 */
package com.renbenix.common.bean;

import java.io.Serializable;

public class RelationInfo implements Serializable {
    /**
     * These fields have package access, so classes in the same package can read and write them
     * without going through the accessors.
     */
    long friend_id;
    String friend_alias_name;

    public long getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(long friend_id) {
        this.friend_id = friend_id;
    }

    public String getFriend_alias_name() {
        return friend_alias_name;
    }

    public void setFriend_alias_name(String friend_alias_name) {
        this.friend_alias_name = friend_alias_name;
    }
}
