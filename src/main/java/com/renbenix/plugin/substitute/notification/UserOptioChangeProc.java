/*
 * Applies a received user option change by parsing the notification and writing its option onto
 * the host application's current user object, which get_me() returns.
 */
package com.renbenix.plugin.substitute.notification;

import com.renbenix.plugin.substitute.entity.UserOptionChangeNotification;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;

public class UserOptioChangeProc implements NotificationProcessItf {
    @Override
    public void process(String ntf) {
        UserOptionChangeNotification userOptionChangeNotification = JsonUtils.jsonToBean(ntf, UserOptionChangeNotification.class);
        SdkInterfaceManager.getHostApplicationItf().get_me().setOption(userOptionChangeNotification.getOption());
    }
}
