package com.renbenix.common.c2s;

import com.renbenix.common.bean.FriendInfo;

import java.util.List;

/**
 * Friend list answer of /app/relation/getfriend, and the JSON shape in which the contact list is
 * stored locally: {"friendlst":[...]}.
 */
public class FriendListResult {

    private List<FriendInfo> friendlst;

    public List<FriendInfo> getFriendlst() {
        return friendlst;
    }

    public void setFriendlst(List<FriendInfo> friendlst) {
        this.friendlst = friendlst;
    }
}
