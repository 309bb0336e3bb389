package com.renbenix.common.c2s;

/**
 * Answer of /app/user/getvipinfo: the remaining VIP time and the due time (milliseconds). Both
 * read 0 for an account that has not paid.
 */
public class VIPInfoResult {

    long vipRemainTime;
    long vip_due_time;

    public long getVipRemainTime() {
        return vipRemainTime;
    }

    public void setVipRemainTime(long vipRemainTime) {
        this.vipRemainTime = vipRemainTime;
    }

    public long getVip_due_time() {
        return vip_due_time;
    }

    public void setVip_due_time(long vip_due_time) {
        this.vip_due_time = vip_due_time;
    }
}
