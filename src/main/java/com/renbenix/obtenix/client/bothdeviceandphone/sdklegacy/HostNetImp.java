/*
 * Provides the legacy host network interface on top of the encrypted app request utilities, a
 * download helper and C2C messaging. Request methods wrap an XjbAppEncryptedResultDataCallbackImpl
 * and report to the caller's handler. On success the handler gets a message with what 1 and the
 * decoded string as obj. On failure it gets an empty message whose what is the return code from
 * ResultCallbackHelper. The verify code and password reset requests run inside a session task, so
 * the encrypted post is sent only from that task. Session init failure reports code 1000 instead.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.sdklegacy;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renbenix.common.c2s.PhoneNum;
import com.renbenix.obtenix.client.bothdeviceandphone.network.qmrequest.XjbAppEncryptSessionManager;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.mqtt.C2CMessageUtil;
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult;
import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmrequest.SessionRequestTask;
import com.renbenix.obtenix.network.qmrequest.XjbAppEncryptRequestUtil;
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbAppEncryptedResultDataCallbackImpl;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.network.qmsdk.BitmapNetworkUtil;
import com.renbenix.obtenix.network.qmsdk.handler.ResultCallbackHelper;
import com.renbenix.obtenix.network.qmsdk.net.DownloadUtil;
import com.renbenix.obtenix.qmsdk.plugincommon.HostNetItf;

public class HostNetImp implements HostNetItf {
    public static final String REGIST_TYPE_SDK_PHONE = "SDK USER";

    @Deprecated
    public void login(String phonenum, String psw, ResultCallback handler) {
        // Always throws; login is not served through this interface.
        throw new RuntimeException("NEVER BE HERE");
    }

    @Deprecated
    @Override
    public void c2s_cmd(String serverrequestpath, final String objname, Object obj2post, final ResultCallback handler) {
        // The handler may be null here; every result path checks it before sending.
        try {
            XjbAppEncryptedResultDataCallbackImpl<String> callback = new XjbAppEncryptedResultDataCallbackImpl<String>(String.class) {
                @Override
                public void onDataDecodeSuccess(String obj) {
                    // The base class handling runs first, before the handler is told.
                    super.onDataDecodeSuccess(obj);
                    Logger.info("c2s cmd ok!");
                    if (handler != null) {
                        Message msg = new Message();
                        msg.obj = obj;
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void onNotDataDecodeSuccess(WebResult<String> obj, Throwable t) {
                    super.onNotDataDecodeSuccess(obj, t);
                    if (handler != null) {
                        // With a null or failed result the helper supplies a default error code,
                        // so the handler always gets a number.
                        int retcode = ResultCallbackHelper.getRetCodeWithDefaultErrorCode(obj);
                        handler.sendEmptyMessage(retcode);
                    }
                }
            };
            XjbAppEncryptRequestUtil.doPostWithAppEncryptLegacy(serverrequestpath, objname, obj2post, callback);
        } catch (Exception ex) {
            Logger.error("ex:" + ex.getMessage());
            ex.printStackTrace();
            // An exception while building or sending the request is reported as the default error
            // code, the same value the helper gives for a null result.
            if (handler != null) {
                handler.sendEmptyMessage(ResultCallbackHelper.getRetCodeWithDefaultErrorCode(null));
            }
        }
    }


    @Deprecated
    @Override
    public void c2c_cmd(long gateWayId, Notification notification) {
        // Sends the notification to the gateway id through C2CMessageUtil.
        C2CMessageUtil.sendmsgbyid(gateWayId, notification);
    }

    @Override
    public void get_verifycode(final String phonenum, final ResultCallback handler) {
        // An empty or null number returns at once, and the handler receives no message at all.
        if (TextUtils.isEmpty(phonenum)) {
            return;
        }

        final PhoneNum phone = new PhoneNum();
        phone.setPhonenum(phonenum);
        phone.setType("1");

        XjbAppEncryptedResultDataCallbackImpl<String> verifyCallback = new XjbAppEncryptedResultDataCallbackImpl<String>(String.class) {
            @Override
            public void onDataDecodeSuccess(String obj) {
                super.onDataDecodeSuccess(obj);
                Logger.info("get verify code ok");
                Message msg = new Message();
                msg.obj = obj;
                msg.what = 1;
                // The handler is used without a null check in this method, so callers must pass
                // one.
                handler.sendMessage(msg);
            }

            @Override
            public void onNotDataDecodeSuccess(WebResult<String> obj, Throwable t) {
                super.onNotDataDecodeSuccess(obj, t);
                int retcode = ResultCallbackHelper.getRetCodeWithDefaultErrorCode(obj);
                handler.sendEmptyMessage(retcode);
            }
        };

        //需要在session请求成功后再请求app上的接口，该请求已经是异步的，
        //等session请求成功后，发送app/verify请求，这个处理放到回调里面
        XjbAppEncryptedResultDataCallbackImpl<String> verifyphoneHandler = verifyCallback;
        // Any session failure reaches the handler as 1000 instead of a server return code.
        XjbAppEncryptSessionManager.getInstance().doRequestAndInitSessionIfNeededWrapper(new SessionRequestTask() {
            @Override
            public void run() {
                String serverpath = "/app/verify";
                String objname = "phonenum";
                // Runs only when the session task is run, and posts the PhoneNum under the object
                // name "phonenum".
                XjbAppEncryptRequestUtil.doPostWithAppEncryptLegacy(serverpath, objname, phone, verifyphoneHandler);
            }

            @Override
            public void onInitSessionFail(WebResult<String> result, Throwable e) {
                handler.sendEmptyMessage(1000);
            }
        });
    }

    @Override
    public void reset_pwd(final String phonenum, final ResultCallback handler) {
        // An empty or null number returns at once without notifying the handler.
        if (TextUtils.isEmpty(phonenum)) {
            return;
        }

        final PhoneNum phone = new PhoneNum();
        phone.setPhonenum(phonenum);
        phone.setType("1");

        XjbAppEncryptedResultDataCallbackImpl<String> resetpwdCallback = new XjbAppEncryptedResultDataCallbackImpl<String>(String.class) {
            @Override
            public void onDataDecodeSuccess(String obj) {
                super.onDataDecodeSuccess(obj);
                Logger.info("reset pwd ok!");
                Message msg = new Message();
                msg.obj = obj;
                msg.what = 1;
                // Uses the same success mapping as get_verifycode: what 1 and the decoded string
                // as obj.
                handler.sendMessage(msg);
            }

            @Override
            public void onNotDataDecodeSuccess(WebResult<String> obj, Throwable t) {
                super.onNotDataDecodeSuccess(obj, t);
                int retcode = ResultCallbackHelper.getRetCodeWithDefaultErrorCode(obj);
                handler.sendEmptyMessage(retcode);
            }
        };
        //需要在session请求成功后再请求app上的接口，该请求已经是异步的，
        //等session请求成功后，发送app/user/resetpwdrequest请求，这个处理放到回调里面
        XjbAppEncryptedResultDataCallbackImpl<String> resetpwdHandler = resetpwdCallback;
        // Unlike get_verifycode, this call passes a second argument of true to the session
        // manager.
        XjbAppEncryptSessionManager.getInstance().doRequestAndInitSessionIfNeededWrapper(new SessionRequestTask() {
            // Path and object name are fields of the task and are read when run executes.
            String serverpath = "/app/user/resetpwdrequest";
            String objname = "phonenum";

            @Override
            public void onInitSessionFail(WebResult<String> result, Throwable e) {
                handler.sendEmptyMessage(1000);
            }

            @Override
            public void run() {
                XjbAppEncryptRequestUtil.doPostWithAppEncryptLegacy(serverpath, objname, phone, resetpwdHandler);
            }
        }, true);
    }

    @Deprecated
    public void c2s_getBitmap(String strUrl, Handler handler, BitmapFactory.Options opts) {
        // Passes the URL, handler and decode options straight to BitmapNetworkUtil.
        BitmapNetworkUtil.getBitmapFromURL(strUrl, handler, opts);
    }

    @Override
    public void downloadFile(String url, String savePath, final Handler handler) {
        // Reports 11011 on success and 11012 on failure to the handler, which must be non-null;
        // progress updates are ignored.
        DownloadUtil.get().download(url, savePath, new DownloadUtil.OnDownloadListener() {

            @Override
            public void onDownloadSuccess() {
                handler.sendEmptyMessage(11011);
                Logger.info("download file suc");
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed() {
                handler.sendEmptyMessage(11012);
                Logger.error("download file fail");
            }
        });
    }

    /**
     * A named form of the inline callbacks above: what 1 with the decoded string on success, and
     * the helper's return code on failure.
     */
    private class UploadFileCallback extends XjbAppEncryptedResultDataCallbackImpl<String> {
        private final Handler handler;

        public UploadFileCallback(Handler handler) {
            // The decoded payload type is String.
            super(String.class);
            this.handler = handler;
        }

        @Override
        public void onDataDecodeSuccess(String obj) {
            super.onDataDecodeSuccess(obj);
            Message msg = new Message();
            msg.obj = obj;
            msg.what = 1;
            handler.sendMessage(msg);
        }

        @Override
        public void onNotDataDecodeSuccess(WebResult<String> obj, Throwable t) {
            super.onNotDataDecodeSuccess(obj, t);
            int retcode = ResultCallbackHelper.getRetCodeWithDefaultErrorCode(obj);
            handler.sendEmptyMessage(retcode);
        }
    }
}
