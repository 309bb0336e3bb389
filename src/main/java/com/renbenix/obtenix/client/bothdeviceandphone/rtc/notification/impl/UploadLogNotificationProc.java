/*
 * Limits how often log uploads can be requested and passes each accepted payload to an injected
 * handler.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl;

import com.renbenix.plugincommon.NotificationProcessItf;
import com.obtenix.qmsdk.SdkContext;

import java.util.Objects;

public class UploadLogNotificationProc implements NotificationProcessItf {
    private static long tick = 0;//控制短时间内重复日志上传

    private final UploadLogRequestHandler requestHandler;


    public UploadLogNotificationProc(UploadLogRequestHandler requestHandler) {
        // A null handler fails here, at construction, instead of on the first request.
        this.requestHandler = Objects.requireNonNull(requestHandler);
    }

    @Override
    public void process(String notify) {
        long now = System.currentTimeMillis();
        // For example, a request at 10000 ms sets tick, a request at 12000 is refused, and one at
        // 13000 is accepted. Because tick is static, all instances share this window.
        if (now - tick < 3000) {
            SdkContext.getLogger().info("upload log too fast!");
            return;
        }
        tick = now;

        requestHandler.uploadLog(notify);
    }
}
