/*
 * Asks the host application to upload its log, then publishes a report of device model, Android
 * SDK level, OS release, app version code and plugin version to an MQTT topic with notify type
 * 3001. A request arriving within 3000 ms of the last accepted one is only logged.
 */
package com.renbenix.obtenix.qmsdk.notification.impl;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.renbenix.common.c2c.ReportLogNotification;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.obtenix.qmsdk.plugincommon.HostInterfaceManager;
import com.obtenix.qmsdk.SdkContext;
import com.obtenix.qmsdk.mqtt.MqttMessageUtil;

/**
 * 上传日志
 */
public class UploadLogNotificationProc implements NotificationProcessItf {

    /**
     * Static, so the 3000 ms window is shared by all instances; starting at 0 lets the first
     * request through.
     */
    private static long tick = 0;

    @Override
    public void process(String msgdata) {
        long now = System.currentTimeMillis();
        if (now - tick < 3000) {
            SdkContext.getLogger().info("upload log too fast!");
            return;
        }
        // Only accepted requests move the window: after one is accepted at 10000, a request at
        // 12000 is dropped (2000 < 3000) and one at 13000 goes through.
        tick = now;
        HostInterfaceManager.getHostApplicationItf().uploadLog();
        ReportLogNotification notification  = new ReportLogNotification();
        notification.setNotify_type(3001);
        notification.setPhone_type(Build.MODEL);
        notification.setSdk_ver(Build.VERSION.SDK_INT + "");
        notification.setSystem_ver(Build.VERSION.RELEASE);
        try {
            PackageManager pm = SdkContext.getAppInst().getPackageManager();
            PackageInfo info = pm.getPackageInfo(SdkContext.getAppInst().getPackageName(), 0);
            notification.setVersion(info.versionCode);
        } catch(PackageManager.NameNotFoundException e) {
        }
        notification.setError("plugin version:" + SdkContext.getAppInst().getGlobalMap().get("plugin_verion"));
        MqttMessageUtil.sendmsgbytopic("performance_log_topic_obtenix", notification);
    }
}
