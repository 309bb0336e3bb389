/*
 * Declares network operations the host implements: a command to another user id, a
 * client-to-server command, and phone-based verification code and password reset, all reporting
 * results through ResultCallback, plus a file download that reports through a Handler.
 */
package com.renbenix.obtenix.qmsdk.plugincommon;

import android.os.Handler;

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;

/**
 * host 调用sdk请求到服务器后，通知给host的接口
 */
public interface HostNetItf {
    void c2c_cmd(long from_uid, Notification notification);

    void c2s_cmd(String method, String version, Object params, ResultCallback cb);

    void get_verifycode(String phone, ResultCallback cb);

    void reset_pwd(String phone, ResultCallback cb);

    void downloadFile(String url, String path, Handler handler);
}
