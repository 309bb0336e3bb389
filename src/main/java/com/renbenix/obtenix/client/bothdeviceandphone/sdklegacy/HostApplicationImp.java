/*
 * Provides the legacy host application interface by passing each call to current app components.
 * It forwards selection, user, ring, background state and the global map to App, AppUserContext,
 * CallRingManager, BackForeGroundManager and GlobalMapContainer. Sounds, the application context
 * and hostMethod go to the HostApplicationItf held by HostInterfaceManager. The selected-friend
 * getter always throws instead of returning a value.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.sdklegacy;

import android.content.Context;
import android.os.Handler;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.bean.IUserInfoCompatible;
import com.renbenix.obtenix.application.BackForeGroundManager;
import com.renbenix.obtenix.config.GlobalMapContainer;
import com.renbenix.obtenix.context.AppUserContext;
import com.renbenix.obtenix.qmsdk.common.util.App;
import com.renbenix.obtenix.qmsdk.plugincommon.HostInterfaceManager;
import com.renbenix.obtenix.rtc.callring.CallRingManager;
import com.renbenix.obtenix.sdklegacy.HostApplicationItf;

import java.util.Map;

public class HostApplicationImp implements HostApplicationItf {

    @Deprecated
    @Override
    public void set_selFriend(FriendInfo friend) {
        // Stores the selection in App's instance; this class keeps no state of its own.
        App.getInst().setSelFriend(friend);
    }

    @Deprecated
    @Override
    public FriendInfo get_selFriend() {
        // Always throws, so any caller of this getter fails at runtime.
        throw new RuntimeException("NEVER BE HERE, TO REMOVE");
    }

    @Deprecated
    @Override
    public IUserInfoCompatible get_me() {
        // Returns the current user from AppUserContext, which the return type accepts as an
        // IUserInfoCompatible.
        return AppUserContext.getInstance().getUserMe();
    }

    @Deprecated
    @Override
    public void releaseMediaPlayerInstance() {
        // Releasing the player here means stopping the call ring through CallRingManager.
        CallRingManager.getInstance().stopCallRing();
    }

    @Deprecated
    @Override
    public void playTipSound() {
        // Sound playback, the application context and hostMethod are passed unchanged to the
        // HostApplicationItf that HostInterfaceManager returns.
        HostInterfaceManager.getHostApplicationItf().playTipSound();
    }

    @Deprecated
    @Override
    public void playMedicationSound() {
        HostInterfaceManager.getHostApplicationItf().playMedicationSound();
    }

    @Deprecated
    @Override
    public boolean isBackground() {
        // Background state comes from BackForeGroundManager.
        return BackForeGroundManager.isApplicationBackground();
    }

    @Deprecated
    @Override
    public Map<String, Object> getGlobalMap() {
        // Returns the map held by GlobalMapContainer.
        return GlobalMapContainer.getInstance().getGlobalMap();
    }

    @Deprecated
    @Override
    public Context getApplication() {
        return HostInterfaceManager.getHostApplicationItf().getApplication();
    }

    @Deprecated
    @Override
    public Object hostMethod(String methodName, String param, Handler handler) {
        // Arguments and the return value are passed through unchanged.
        return HostInterfaceManager.getHostApplicationItf().hostMethod(methodName, param, handler);
    }
}
