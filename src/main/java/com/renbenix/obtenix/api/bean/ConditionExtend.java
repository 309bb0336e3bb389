/*
 * Extends the shared Condition query bean with four extra fields (a country code, a telephone
 * number, a device serial and a user type), each read and written through plain getters and
 * setters.
 */
package com.renbenix.obtenix.api.bean;

import com.renbenix.common.c2s.Condition;

public class ConditionExtend extends Condition {
    String countryCode;
    String userTel;
    String deviceSn;
    /**
     * A primitive, so an unset user type reads as 0, not null.
     */
    int userType;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
