/*
 * Decides whether a friend can be called: yes when the online-status manager reports the friend
 * online, otherwise only when the friend supports offline push.
 */
package com.renbenix.obtenix.rtc.videocall;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.push.helper.PushHelper;

public class OnlineForCallHelper {

    public static boolean isFriendOnlineForCall(FriendInfo friendInfo) {
        // The null check guards only the push branch, so a null friend still reaches
        // isEntityOnline but never PushHelper.
        return OnlineStatusManager.getInstance().isEntityOnline(friendInfo)
                || (friendInfo != null && isClientReadyForCallWithoutOnline(friendInfo));
    }

    private static boolean isClientReadyForCallWithoutOnline(FriendInfo friendInfo) {
        return PushHelper.isOfflinePushSupported(friendInfo);
    }
}
