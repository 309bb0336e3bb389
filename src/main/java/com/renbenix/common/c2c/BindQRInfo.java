package com.renbenix.common.c2c;

/**
 * Content of a device's bind QR code (JSON): the device's topic and the verification code.
 */
public class BindQRInfo {

    private String verifycode;
    private String topic;

    public String getVerifycode() {
        return verifycode;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
