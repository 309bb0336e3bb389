/*
 * Handles the remote device's reply with its setting parameters. The JSON is parsed, the video
 * resolution is cached from it, and ProcessShow is closed. Then, on the UI thread, the parsed
 * notification is passed to RemoteSettingFragment or RemoteTimerFragment, whichever is current. If
 * neither is current, the data is only cached.
 */
package com.renbenix.plugin.substitute.notification;

import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugin.substitute.fragment.master.RemoteSettingFragment;
import com.renbenix.plugin.substitute.fragment.master.RemoteTimerFragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.RemoteEcpNotification;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.phone.webrtc.videoresolution.RemoteDeviceVideoResolutionCache;

public class RspSettingParamsNotificationProc implements NotificationProcessItf {
    @Override
    public void process(String ntf) {
        RemoteEcpNotification remoteEcpNotification = JsonUtils.jsonToBean(ntf, RemoteEcpNotification.class);
        // There is no exception handling here: if parsing or caching throws, ProcessShow stays
        // open and no fragment is refreshed.
        RemoteDeviceVideoResolutionCache.cacheFromNotification(remoteEcpNotification, 0, "remote_setting_rsp");
        ProcessShow.close();
        // The fragment check and refresh run on the UI thread, and the current fragment is checked
        // when the runnable runs, not when the notification arrives.
        ApplicationContext.runOnUiThread(() -> {
            if (MasterFragmentController.getInstance().isCurrentTagFragmentEqual(RemoteSettingFragment.class)) {
                // The fragment is fetched by its class name as the tag, the same class just
                // checked as current.
                RemoteSettingFragment remoteSettingFragment = (RemoteSettingFragment) MasterFragmentController.getInstance().getFragmentByTag(RemoteSettingFragment.class.getName());
                remoteSettingFragment.refresh(remoteEcpNotification);
            } else {
                if (MasterFragmentController.getInstance().isCurrentTagFragmentEqual(RemoteTimerFragment.class)) {
                    RemoteTimerFragment remoteTimerFragment = (RemoteTimerFragment) MasterFragmentController.getInstance().getFragmentByTag(RemoteTimerFragment.class.getName());
                    remoteTimerFragment.refresh(remoteEcpNotification);
                }
            }
        });
    }

}
