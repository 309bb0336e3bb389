/*
 * Registers with Xiaomi MiPush using an app id and key from string resources, and clears MiPush
 * notifications. The singleton is created lazily with double-checked locking, and the volatile
 * field makes the new instance visible to other threads. APP_ID and APP_KEY are read when the
 * class loads, so ApplicationContext must already hold a context by then.
 */
package com.renbenix.obtenix.rtc.push.xiaomi;

import android.app.Application;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.context.ApplicationContext;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

public class XiaoMiPushManager {
    private static volatile XiaoMiPushManager ourInstance;

    /**
     * Static initialisers run on first use of the class, so the string lookups run before the
     * first getInstance returns.
     */
    private static final String APP_ID = ApplicationContext.getContext().getString(R.string.miPushAppId);
    private static final String APP_KEY = ApplicationContext.getContext().getString(R.string.miPushAppKey);

    private XiaoMiPushManager() {
    }

    public static XiaoMiPushManager getInstance() {
        if (ourInstance == null) {
            synchronized (XiaoMiPushManager.class) {
                if (ourInstance == null) {
                    ourInstance = new XiaoMiPushManager();
                }
            }
        }
        return ourInstance;
    }

    public void init(Application application) {
        try {
            MiPushClient.registerPush(application, APP_ID, APP_KEY);

            // This logger discards the tag and every message, so MiPush SDK output is dropped.
            Logger.setLogger(application, new LoggerInterface() {
                @Override
                public void setTag(String tag) {
                }

                @Override
                public void log(String content, Throwable t) {
                }

                @Override
                public void log(String content) {
                }
            });
        }
        catch (Exception e) {
            // Fully qualified because the imported Logger is Xiaomi's class; a failure is logged
            // and init returns normally.
            com.renbenix.obtenix.log.Logger.error("xiaomi init failed, ex:" + e.getMessage());
        }
    }

    /**
     * Both clear methods use the context from ApplicationContext rather than a caller-supplied
     * one.
     */
    public void clearNotification(int notifyId){
        MiPushClient.clearNotification(ApplicationContext.getContext(), notifyId);
    }

    public void clearAllNotification(){
        MiPushClient.clearNotification(ApplicationContext.getContext());
    }
}
