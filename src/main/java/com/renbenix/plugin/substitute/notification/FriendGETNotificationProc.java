package com.renbenix.plugin.substitute.notification;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.c2c.GetFriendNotification;
import com.renbenix.plugin.substitute.common.C2CMethod;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.userrelation.ContactListManager;

import java.util.ArrayList;
import java.util.List;

public class FriendGETNotificationProc implements NotificationProcessItf {
    @Override
    public void process(String s) {
        Notification notification= JsonUtils.jsonToBean(s,Notification.class);
        GetFriendNotification getFriendNotification = new GetFriendNotification();
        getFriendNotification.setNotify_type(1031);//获取圈友信息的指令

        // ---------顶级机构的只有圈友，而没有机构
        List<FriendInfo> friends = ContactListManager.getInstance().getFriendListClone();
        List<FriendInfo> orgs = new ArrayList<>();
        for(int i  = 0 ; i < friends.size() ; i++){
            if(friends.get(i).getUser_tel().equals(String.valueOf(SdkInterfaceManager.getHostApplicationItf().get_me()
            .getService_provider_flag()))){
                orgs.add(friends.get(i));
            }
        }
        for(FriendInfo f : orgs){
            friends.remove(f);
        }
        getFriendNotification.setFriendInfoList(friends);
        C2CMethod.send(notification.getSenderUid(),getFriendNotification);


    }
}
