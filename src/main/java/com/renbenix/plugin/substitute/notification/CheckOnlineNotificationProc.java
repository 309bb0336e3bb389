package com.renbenix.plugin.substitute.notification;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.bean.IUserInfoCompatible;
import com.renbenix.plugin.substitute.entity.CheckOLNotification;
import com.renbenix.plugin.substitute.fragment.master.NewPhoneMainFragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager;
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo;
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager;
import com.renbenix.obtenix.context.AppUserContext;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.rtc.NotificationBuilder;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.userrelation.ContactListManager;

public class CheckOnlineNotificationProc implements NotificationProcessItf {
    @Override
    public void process(String s) {
        Object _obj = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("bindTopic");
        if (_obj != null) {
            if (MasterFragmentController.getInstance().isCurrentTagFragmentEqual(NewPhoneMainFragment.class)) {
                ApplicationContext.runOnUiThread(() -> {
                    ((NewPhoneMainFragment) MasterFragmentController.getInstance().getFragmentByTag(NewPhoneMainFragment.class.getName())).showNewBindFriend();
                });

            }
        }

        CheckOLNotification cres = JsonUtils.jsonToBean(s, CheckOLNotification.class);

        long uid = cres.getUid();
        FriendInfo f = new FriendInfo();
        f.setFriend_id(uid);
        f.setTopic_aboutme(cres.getTopic_aboutme());
        f.setTopic_tome(cres.getTopic_tome());
        f.setUser_online(2);
        f.setDev_status(cres.getDev_status());
        f.setFriend_flag(0);
        f.setClient_version(cres.getClient_version());
        OnlineStatusManager.getInstance().setEntityOnline(f);

        if (!ContactListManager.getInstance().modifyFriendInfoByid(f)) {
            Logger.error("uid not found:" + uid);
        }
        IUserInfoCompatible me = AppUserContext.INSTANCE.getUserMe();
        if (me != null) {
            String callKingTopic = cres.getTopic_tome();
            CheckOLNotification backMsg = NotificationBuilder.buildCheckOnlineResponseNotification(me);
            MqttPeerInfo peerInfo = new MqttPeerInfo();
            peerInfo.setPeerToken(callKingTopic);
            peerInfo.setPeerId(uid);
            RtcNotificationManager.INSTANCE.sendNotification(peerInfo, backMsg);
        }
    }
}
