// A stand-in for the OPPO (HeyTap) push SDK (not served): the callback the app registers.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int responseCode, String registerID);

    void onUnRegister(int responseCode);

    void onError(int errorCode, String errorMessage);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onSetPushTime(int code, String message);
}
