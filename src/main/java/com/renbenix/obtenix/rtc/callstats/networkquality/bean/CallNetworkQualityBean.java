/*
 * Carries two flags of a call network quality result, sendRecv and poorRecv, set at construction
 * and changeable through setters or package-visible fields.
 */
package com.renbenix.obtenix.rtc.callstats.networkquality.bean;

public class CallNetworkQualityBean {

    boolean sendRecv;
    boolean poorRecv;

    public CallNetworkQualityBean(boolean sendRecv, boolean poorRecv) {
        this.sendRecv = sendRecv;
        this.poorRecv = poorRecv;
    }

    public boolean isPoorRecv() {
        return poorRecv;
    }

    public void setPoorRecv(boolean poorRecv) {
        this.poorRecv = poorRecv;
    }

    public boolean isSendRecv() {
        return sendRecv;
    }

    public void setSendRecv(boolean sendRecv) {
        this.sendRecv = sendRecv;
    }
}
