/*
 * Handles an upload-log request by asking the host to upload its log, then publishing a device
 * report on an MQTT topic. A static timestamp, shared by every instance, rate-limits these
 * requests. The report carries the device model, SDK level, OS release, app version code and
 * plugin version.
 */
package com.obtenix.qmsdk.notification.impl;

import android.content.pm.PackageManager;
import android.os.Build;

import com.renbenix.common.c2c.ReportLogNotification;
import com.renbenix.plugincommon.HostInterfaceManager;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.obtenix.qmsdk.SdkContext;
import com.obtenix.qmsdk.mqtt.MqttMessageUtil;

/**
 * 上传日志
 * @ className UploadLogNotificationProc
 */
public class UploadLogNotificationProc implements NotificationProcessItf {

    /**
     * Time in ms of the last accepted request. It starts at 0, so the first call always passes.
     * Example: if a request was accepted at 10000, a call at 12500 is rejected and the tick is
     * left unchanged, so a call at 13000 passes.
     */
    private static long tick = 0;

    @Override
    public void process(String info) {

        long tickCurrent = System.currentTimeMillis();
        // 避免太频繁
        if(tickCurrent - tick < 3000) {
            SdkContext.getLogger().info("upload log too fast!");
            return;
        }
        tick = tickCurrent;
        HostInterfaceManager.getHostApplicationItf().uploadLog();



        ReportLogNotification report = new ReportLogNotification();
        report.setNotify_type(3001);
        report.setPhone_type(android.os.Build.MODEL);
        report.setSdk_ver("" + android.os.Build.VERSION.SDK_INT);
        report.setSystem_ver(android.os.Build.VERSION.RELEASE);
        try {
            // If the package lookup fails, the version stays unset and the report is still sent.
            report.setVersion(SdkContext.getAppInst().getPackageManager().getPackageInfo(
                    SdkContext.getAppInst().getPackageName(),0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {

        }

        // Reads the map key "plugin_verion" exactly as spelled. A missing entry gives "plugin
        // version:null".
        report.setError("plugin version:" + SdkContext.getAppInst().getGlobalMap().get("plugin_verion"));

        MqttMessageUtil.sendmsgbytopic("performance_log_topic_obtenix",report);

    }
}
