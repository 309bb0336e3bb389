package com.renbenix.plugin.substitute.notification;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.plugin.substitute.fragment.base.CallFragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallPeerListManager;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.CallPushInviteResponseNotification;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.videocall.MultiPartyCallManager;
import com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment.CallFragmentManager;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;

public class CALLIOSResNotificationProc implements NotificationProcessItf {
    @Override
    public void process(String s) {
        final CallPushInviteResponseNotification noti = JsonUtils
                .jsonToBean(s, CallPushInviteResponseNotification.class);

        if (MasterFragmentController.getInstance().isCurrentTagFragmentCallFragment()) {
            // 已收到这个用户的offer，不再处理
            if (CallSessionManager.INSTANCE.getRevOfferUids().contains(noti.getSenderUid())) {
                Logger.info("ignore offer, already received");
                return;
            }
            ApplicationContext.runOnUiThread(() -> {
                FriendInfo ifp = MultiPartyCallManager.getInstance().takePendingInviteeForPushResponse(noti.getSenderUid());
                if (ifp != null) { // 有等待推送回应的第三方，继续呼叫
                    try {
                        CallFragmentManager.INSTANCE.getExistCallFragment(CallFragment.class).startThridCall(ifp);
                    } catch (Exception ex) {
                        Logger.error("ex:" + ex.getMessage());
                        ex.printStackTrace();
                    }
                    MultiPartyCallManager.getInstance().clearSelectedToCallCurrentInfo();
                } else {
                    try {
                        FriendInfo mainPeer = CallPeerListManager.INSTANCE.getFirstMainPeerInfo();
                        if (mainPeer != null && mainPeer.getFriend_id() != noti.getSenderUid()) {
                            //主peer不是发送方，忽略
                        } else {
                            SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("iostimeout");
                            CallFragmentManager.INSTANCE.getExistCallFragment(CallFragment.class).startCall();
                        }
                    } catch (Exception ex) {
                        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("iostimeout");
                        ex.printStackTrace();
                    }
                }
            });
        }
    }
}
