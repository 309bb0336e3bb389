/*
 * Keeps process-wide app state behind one lazily created instance: the context, a shared
 * string-keyed map, the current user and the selected friend. The context and the global map are
 * taken from the host application when SdkInterfaceManager exposes one, falling back to local
 * fields. User and friend are cached in memory and backed by SdkPreferenceUtil, which reads on
 * first access and writes on every set.
 */
package com.renbenix.obtenix.qmsdk.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.bean.UserInfo;
import com.renbenix.obtenix.legacy.ILegacyAppInst;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.crypto.appcustomencrypt.AppCustomEncryptManager;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class App implements ILegacyAppInst {
    /**
     * Volatile so the double-checked creation in getInst publishes a fully built instance to other
     * threads.
     */
    private static volatile App inst = null;

    public static App getInst() {
        if (inst == null) {
            synchronized (App.class) {
                // Second check under the lock stops two threads that both saw null from creating
                // two instances.
                if (inst == null) {
                    inst = new App();
                }
            }
        }
        return inst;
    }

    private Context context;
    private Map<String, Object> globalMap = new ConcurrentHashMap<>();

    private UserInfo userMe = null;
    private FriendInfo selFriend = null;


    public Context getContext() {
        // A host application takes priority; the context passed to setContext is used only when
        // there is none.
        if (SdkInterfaceManager.getHostApplicationItf() != null) {
            return SdkInterfaceManager.getHostApplicationItf().getApplication();
        } else {
            return context;
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }
    
    public String getIv(){
        return AppCustomEncryptManager.INSTANCE.getAesIv();    
    }
    
    public String getKey(){
        return AppCustomEncryptManager.INSTANCE.getAesKey();
    }

    public PackageManager getPackageManager() {
        // Uses the field from setContext directly, not getContext, so it needs setContext to have
        // been called.
        return context.getPackageManager();
    }

    public String getPackageName(){
        return context.getPackageName();
    }

    public Map<String, Object> getGlobalMap() {
        // The host map is used only when both the host and its map are non-null; otherwise the
        // local concurrent map is returned.
        if (SdkInterfaceManager.getHostApplicationItf() != null
            && SdkInterfaceManager.getHostApplicationItf().getGlobalMap() != null) {
            return SdkInterfaceManager.getHostApplicationItf().getGlobalMap();
        }
        else
            return globalMap;
    }

    public FriendInfo getSelFriend(){
        if (selFriend == null){
            // A null result is not cached, so preferences are read again on each call until a
            // friend is stored.
            selFriend = SdkPreferenceUtil.getInstance().getSelFriend();
        }
        return selFriend;
    }

    public void setSelFriend(FriendInfo selFriend) {
        // Persisted before the cache is updated; passing null removes the stored friend.
        SdkPreferenceUtil.getInstance().saveSelFriend(selFriend);
        this.selFriend = selFriend;
    }

    @Override
    public UserInfo getUserMe() {
        // The lock guards the lazy load so concurrent callers read the preference once.
        synchronized (this) {
            if (userMe == null) {
                userMe = SdkPreferenceUtil.getInstance().getUserMe();
                if (null != userMe) {
                    Logger.info("get user from preference:" + userMe.getId());
                }
            }
            return userMe;
        }
    }

    public void setUserMe(UserInfo userMe) {
        synchronized (this) {
            if (userMe == null) {
                // Null clears both the stored user and the cache, so the next getUserMe reads
                // preferences again and finds nothing.
                SdkPreferenceUtil.getInstance().saveUserMe(null);
                this.userMe = null;
            } else {
                SdkPreferenceUtil.getInstance().saveUserMe(userMe);
                this.userMe = userMe;
            }
        }
    }
}
