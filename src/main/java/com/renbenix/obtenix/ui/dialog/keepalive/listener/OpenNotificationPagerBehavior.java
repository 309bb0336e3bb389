/*
 * Click behaviour, used by the notification permission dialog's positive button, that opens the
 * app's notification settings through KeepAliveHelper.
 */
package com.renbenix.obtenix.ui.dialog.keepalive.listener;

import com.renbenix.obtenix.phone.keepalive.KeepAliveHelper;
import com.renbenix.obtenix.ui.dialog.listener.IClickBehavior;

public class OpenNotificationPagerBehavior implements IClickBehavior {


    @Override
    public void onClick() {
        KeepAliveHelper.goAppNotificationSetting();
    }
}
