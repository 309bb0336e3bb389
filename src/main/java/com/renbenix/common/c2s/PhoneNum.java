package com.renbenix.common.c2s;

/**
 * Phone number sent with /app/verify and /app/user/resetpwdrequest under the key "phonenum";
 * type says what the verification code is for.
 */
public class PhoneNum {

    private String phonenum;
    private String type;

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
