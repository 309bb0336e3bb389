/*
 * Request bean for updating a relation to one friend, carrying the friend's id, an alias name for
 * them and an integer flag.
 */
package com.renbenix.obtenix.api.bean;

public class RelationUpdateParam {
    int flag;
    String friend_alias_name;
    /**
     * A primitive long, so an unset id reads as 0, as an unset flag does.
     */
    long friend_id;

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

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
