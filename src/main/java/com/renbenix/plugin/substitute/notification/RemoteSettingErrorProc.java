/*
 * Handles a failed remote setting reply by closing ProcessShow and then showing a failure toast;
 * the notification content is not read.
 */
package com.renbenix.plugin.substitute.notification;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.ui.toast.ToastManager;

public class RemoteSettingErrorProc implements NotificationProcessItf {
    @Override
    public void process(String ntf) {
        ProcessShow.close();
        ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.remote_setting_failed));
    }
}
