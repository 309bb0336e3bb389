// A stand-in for the vivo push SDK (not served). There is no vivo push service on this host: the
// listener the app passes to PushClient.turnOnPush.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
