/*
 * Click behaviour for a dialog button that opens the app's settings page through
 * KeepAliveHelper.goAppSetting.
 */
package com.renbenix.obtenix.ui.dialog.keepalive.listener;

import com.renbenix.obtenix.phone.keepalive.KeepAliveHelper;
import com.renbenix.obtenix.ui.dialog.listener.IClickBehavior;

public class OpenAppSettingsBehavior implements IClickBehavior {

    @Override
    public void onClick() {
        KeepAliveHelper.goAppSetting();
    }
}
