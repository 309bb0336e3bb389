/*
 * Extends the shared VIP info result with a due time, a first-use time, a first-use day count and
 * a tip string for the due time, each exposed through getters and setters.
 */
package com.renbenix.obtenix.api.bean;

import com.renbenix.common.c2s.VIPInfoResult;

public class VipInfoResultExtend extends VIPInfoResult {
    /**
     * Each long field reads as 0 until set, and this class fixes no unit for the times.
     */
    long vipDueTime;
    long vipFirstUseTime;
    long vipFirstUseDays;
    String vipDueTimeTipStr;

    public long getVipDueTime() {
        return vipDueTime;
    }

    public void setVipDueTime(long vipDueTime) {
        this.vipDueTime = vipDueTime;
    }

    public long getVipFirstUseTime() {
        return vipFirstUseTime;
    }

    public void setVipFirstUseTime(long vipFirstUseTime) {
        this.vipFirstUseTime = vipFirstUseTime;
    }

    public long getVipFirstUseDays() {
        return vipFirstUseDays;
    }

    public void setVipFirstUseDays(long vipFirstUseDays) {
        this.vipFirstUseDays = vipFirstUseDays;
    }

    public String getVipDueTimeTipStr() {
        return vipDueTimeTipStr;
    }

    public void setVipDueTimeTipStr(String vipDueTimeTipStr) {
        this.vipDueTimeTipStr = vipDueTimeTipStr;
    }
}
