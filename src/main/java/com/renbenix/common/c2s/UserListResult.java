package com.renbenix.common.c2s;

import com.renbenix.common.bean.UserInfo;

import java.util.List;

/**
 * Answer of /app/user/search: the users that match the condition.
 */
public class UserListResult {

    private List<UserInfo> user;

    public List<UserInfo> getUser() {
        return user;
    }

    public void setUser(List<UserInfo> user) {
        this.user = user;
    }
}
