/*
 * Decides whether a friend can be called: either the online-status manager reports them online,
 * or, failing that, their client supports offline push.
 */
package com.renbenix.obtenix.phone.rtc.videocall;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.push.helper.PushHelper;

public class OnlineForCallHelper {


    public static boolean isFriendOnlineForCall(FriendInfo friendInfo) {
        // The push check runs only when the online check is false, and it is skipped for a null
        // friend.
        return OnlineStatusManager.getInstance().isEntityOnline(friendInfo) ||
                ((friendInfo != null && isClientReadyForCallWithoutOnline(friendInfo)));
    }

    private static boolean isClientReadyForCallWithoutOnline(FriendInfo friendInfo) {
        return PushHelper.isOfflinePushSupported(friendInfo);
    }
}
