/*
 * Adapts the shared push-channel call logic to this app. The two background loading display hooks
 * that the base class calls are forwarded unchanged to BackgroundCallLoadingDisplayController. One
 * invite overload also fills in the call-info argument itself. A single instance is created when
 * the class loads and is reached through getInstance.
 */
package com.renbenix.obtenix.rtc;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.push.CommonCallPushChannelManager;
import com.renbenix.obtenix.ui.controller.BackgroundCallLoadingDisplayController;

public class CallPushChannelManager extends CommonCallPushChannelManager {
    private static final CallPushChannelManager instance = new CallPushChannelManager();

    private CallPushChannelManager() {
        super();
    }

    @Override
    protected void showBackgroundCallLoadingDisplayUnlessNotNeed() {
        BackgroundCallLoadingDisplayController.showBackgroundCallLoadingDisplayUnlessNotNeed();
    }

    @Override
    protected void hideBackgroundCallLoadingDisplay() {
        BackgroundCallLoadingDisplayController.hideBackgroundCallLoadingDisplay();
    }

    public void sendPushInviteMsg(FriendInfo friendInfo) {
        // The call-info value is the localized ios_push_type string resource, so editing that
        // resource changes what every invite sent through this overload carries.
        String commonCallInfo = StringsValue.getStringByID(R.string.ios_push_type);
        sendPushInviteMsg(friendInfo, commonCallInfo);
    }

    public static CallPushChannelManager getInstance() {
        return instance;
    }
}
