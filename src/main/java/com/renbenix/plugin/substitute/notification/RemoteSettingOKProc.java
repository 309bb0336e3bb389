/*
 * Handles a successful remote setting reply. It first tries to cache the remote device's video
 * resolution from the parsed notification. Then it closes ProcessShow and shows a success toast.
 * If NewTimerFragment is the current fragment, it goes back one fragment.
 */
package com.renbenix.plugin.substitute.notification;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugin.substitute.fragment.master.NewTimerFragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.RemoteEcpNotification;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.phone.webrtc.videoresolution.RemoteDeviceVideoResolutionCache;
import com.renbenix.obtenix.ui.toast.ToastManager;

public class RemoteSettingOKProc implements NotificationProcessItf {

    @Override
    public void process(String ntf) {
        // Parsing and caching are wrapped so that a bad payload is only logged, and the progress
        // close, toast and navigation still happen.
        try {
            RemoteEcpNotification notification = JsonUtils.jsonToBean(ntf, RemoteEcpNotification.class);
            RemoteDeviceVideoResolutionCache.cacheFromNotification(notification, 0L, "remote_setting_set_ok");
        } catch (Exception e) {
            Logger.error("cache remote setting set ok video resolution failed:" + e.getMessage());
        }

        ProcessShow.close();
        ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.remote_setting_success));

        // Only NewTimerFragment is popped here; any other current fragment stays on screen.
        if (MasterFragmentController.getInstance().isCurrentTagFragmentEqual(NewTimerFragment.class)) {
            MasterFragmentController.getInstance().chgFragmentBack();
        }
    }
}
