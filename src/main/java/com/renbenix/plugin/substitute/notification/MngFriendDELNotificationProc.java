package com.renbenix.plugin.substitute.notification;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.bean.RelationInfo;
import com.renbenix.common.c2c.GetFriendNotification;
import com.renbenix.common.c2c.MngFriendNotification;
import com.renbenix.plugin.substitute.common.C2CMethod;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.userrelation.ContactListManager;

import java.util.List;

public class MngFriendDELNotificationProc implements NotificationProcessItf {

    MngFriendNotification _noti;

    @Override
    public void process(String s) {
        _noti = JsonUtils.jsonToBean(s, MngFriendNotification.class);

        //查找主发送方的好友信息，只有入网服务机构可以删除
        FriendInfo senderInfo = ContactListManager.getInstance().getFriendById(_noti.getSenderUid());
        if (senderInfo == null || !CommonUtils.isAgencyService(senderInfo)
                || senderInfo.getFriend_id() != _noti.getSenderUid()) {
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.not_master_send));
            return;
        }

        ResultCallback callback2 = new ResultCallback() {
            @Override
            public void processMessage(String res2) {
                FriendInfo friendInfo = ContactListManager.getInstance().getFriendById(_noti.getFriendInfo().getFriend_id());
                if(friendInfo==null){
                    return;
                }
                friendInfo.setFriend_flag(50);
                ContactListManager.getInstance().modifyFriendInfoByid(friendInfo);

                //服务机构发送通知给被管理的用户
                GetFriendNotification nn = new GetFriendNotification();
                List<FriendInfo> flist = CommonUtils.getFriendWithOutOrg();//不包括机构好友
                nn.setFriendInfoList(flist);
                nn.setNotify_type(1028);
                C2CMethod.send(_noti.getSenderUid(),nn);
                ProcessShow.close();
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.remove_success));
            }

            @Override
            public void onError(int code) {
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.remove_fail));
                ProcessShow.close();
            }
        };
        ProcessShow.show(StringsValue.getStringByID(R.string.removing_linkman));
        RelationInfo relationInfo = new RelationInfo();
        relationInfo.setFriend_id(_noti.getFriendInfo().getFriend_id());
        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/relation/delfriend", "relationinfo", relationInfo, callback2);
    }
}
