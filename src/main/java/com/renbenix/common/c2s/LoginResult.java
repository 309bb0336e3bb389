package com.renbenix.common.c2s;

import com.renbenix.common.bean.UserInfo;

import java.util.List;

/**
 * Answer of /app/login: the session id for later app-encrypted requests and the signed-in user
 * (the first entry of user).
 */
public class LoginResult {

    private String sessionid;
    private List<UserInfo> user;

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public List<UserInfo> getUser() {
        return user;
    }

    public void setUser(List<UserInfo> user) {
        this.user = user;
    }
}
