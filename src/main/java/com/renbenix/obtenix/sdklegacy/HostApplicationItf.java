/*
 * Declares what the host application supplies to the SDK: the selected friend, the current user,
 * app state and context, a shared global map, sound playback and a generic call taking a method
 * name, a setting key and a Handler.
 */
package com.renbenix.obtenix.sdklegacy;

import android.content.Context;
import android.os.Handler;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.bean.IUserInfoCompatible;

import java.util.Map;

public interface HostApplicationItf {
    void set_selFriend(FriendInfo selFriend);

    FriendInfo get_selFriend();

    IUserInfoCompatible get_me();

    boolean isBackground();

    Context getApplication();

    /**
     * SmartChargeManager keeps the battery status in this map.
     */
    Map<String, Object> getGlobalMap();

    void playMedicationSound();

    void playTipSound();

    void releaseMediaPlayerInstance();

    Object hostMethod(String invokeMethodName, String settingKey, Handler handler);

}
