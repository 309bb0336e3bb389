// A stand-in for the vivo push SDK (not served). There is no vivo push service on this host: the
// listener the app passes to PushClient.getRegId.
package com.vivo.push.listener;

public interface IPushQueryActionListener {
    void onSuccess(String regId);

    void onFail(Integer state);
}
