package com.renbenix.common.c2s;

/**
 * Answer of a verification code request: the code that was sent by SMS.
 */
public class VerifyCodeResult {

    String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
