package com.renbenix.plugin.substitute.notification;

import com.renbenix.common.s2c.KickoffNotification;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.phone.security.PhoneLogoutWrapper;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;

public class KickOffNotificationProc implements NotificationProcessItf {
    @Override
    public void process(String s) {
        KickoffNotification anotify = JsonUtils.jsonToBean(s, KickoffNotification.class);
        if (anotify.getKicked_uid() == SdkInterfaceManager.getHostApplicationItf().get_me().getId()) {
            if (MasterFragmentController.getInstance().isCurrentTagFragmentCallFragment()) {
                XjbCallManager.INSTANCE.byeAll();
            }

            Logger.info("be kicked off!");
            PhoneLogoutWrapper.INSTANCE.beKickedOutWrapper();
        }
    }
}
