/*
 * Handles a failed reply to a friend-management request by showing a failure toast and closing
 * ProcessShow; the notification text is not read.
 */
package com.renbenix.plugin.substitute.notification;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.ui.toast.ToastManager;

public class MngFriendRspErrorNotificationProc implements NotificationProcessItf {
    @Override
    public void process(String ntf) {
        ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.what_shared_failed));
        ProcessShow.close();
    }
}
