package com.renbenix.obtenix.api.bean;

/**
 * Parameter base of requests made by one user (userId) about another (targetUserId), such as the
 * VIP info query; both ids start as 0.
 */
public class BaseTargetUserIdParam {
    long userId;
    long targetUserId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(long targetUserId) {
        this.targetUserId = targetUserId;
    }
}
