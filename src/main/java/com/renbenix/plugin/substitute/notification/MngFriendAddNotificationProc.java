package com.renbenix.plugin.substitute.notification;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.c2c.MngFriendNotification;
import com.renbenix.plugin.substitute.common.C2CMethod;
import com.renbenix.plugin.substitute.common.C2SMethod;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.userrelation.ContactListManager;

public class MngFriendAddNotificationProc implements NotificationProcessItf {

    MngFriendNotification notification;

    @Override
    public void process(String s) {

        notification = JsonUtils.jsonToBean(s, MngFriendNotification.class);

       //查找主发送方的好友信息
        FriendInfo friendInfo = ContactListManager.getInstance().getFriendById(notification.getSenderUid());

        if(friendInfo==null){
            friendInfo = new FriendInfo();
            friendInfo.setFriend_id(notification.getSenderUid());
            friendInfo.setUser_tel("");
            friendInfo.setFriend_flag(0);
        }

        if(!CommonUtils.isAgencyService(friendInfo)){//不是入网服务机构
            friendInfo = null;
        }
        if(friendInfo==null || notification.getSenderUid()!=friendInfo.getFriend_id()){
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.not_master_send));
            Notification noti = new Notification();
            noti.setNotify_type(1029);
            C2CMethod.send(notification.getSenderUid(),noti );
            return;
        }
        C2SMethod.requestAddFriend(notification);
    }
}
