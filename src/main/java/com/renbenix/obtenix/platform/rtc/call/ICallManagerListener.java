/*
 * A callback set for call state changes, each method receiving an account string, plus integer
 * event codes from 0x01 to 0x05; CALL_EVENT_ON_INVITE and CALL_EVENT_CALL_IN share the value 0x01.
 */
package com.renbenix.obtenix.platform.rtc.call;

public interface ICallManagerListener {
    static final int CALL_EVENT_ON_INVITE=0x01;
    static final int CALL_EVENT_CALL_IN=0x01;
    static final int CALL_EVENT_ON_ACCEPT=0x02;
    static final int CALL_EVENT_ON_BYE=0x03;
    static final int CALL_EVENT_ON_BUSY=0x04;
    static final int CALL_EVENT_ON_CONNECTE=0x05;

    public void onCallIn(String account);
    public void onConnected(String account);
    public void onRefused(String account);
    public void onCancled(String account);
    public void onHangup(String account);
    public void onBusy(String account) ;
    public void onError(String account) ;
    public void onMiss(String account) ;

}
