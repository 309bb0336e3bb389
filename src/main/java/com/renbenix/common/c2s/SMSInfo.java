package com.renbenix.common.c2s;

/**
 * Body of /app/user/sendsms (sent under the "smsinfo" key): the text, the number and its country
 * code, who triggered it, and the content type (2 SOS, 3 detector alarm).
 */
public class SMSInfo {
    private String content;
    private String countryCode;
    private String phonenum;
    private String triggerIdentity;
    private int contentType;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public String getTriggerIdentity() {
        return triggerIdentity;
    }

    public void setTriggerIdentity(String triggerIdentity) {
        this.triggerIdentity = triggerIdentity;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
