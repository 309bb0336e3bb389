/*
 * Registers the app with Xiaomi MiPush using an app id and key read from string resources. It
 * replaces the MiPush SDK logger with one that drops all output. It also clears posted
 * notifications, either one by id or all at once. A lazily created instance is shared through
 * double-checked locking.
 */
package com.renbenix.obtenix.phone.rtc.push.xiaomi;

import android.app.Application;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 描述：小米推送管理类
 *
 */
public class XiaoMiPushManager {

    /**
     * volatile lets a thread that passes the unsynchronized null check in getInstance see a fully
     * constructed instance.
     */
    private static volatile XiaoMiPushManager ourInstance;

    /**
     * Resolved during class initialization, so ApplicationContext.getContext() must already return
     * a context when this class is first used. A null context there would make class
     * initialization fail.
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

    public void init(Application app) {
        // Any exception from registration or from logger setup is only logged, and init returns
        // normally.
        try {
            MiPushClient.registerPush(app, APP_ID, APP_KEY);
            // All three methods are empty, so everything the SDK writes through this logger is
            // discarded.
            Logger.setLogger(app, new LoggerInterface() {
                @Override
                public void setTag(String tag) {
                    // ignore
                }

                @Override
                public void log(String content, Throwable t) {
                }

                @Override
                public void log(String content) {
                }
            });
        } catch (Exception e) {
            com.renbenix.obtenix.log.Logger.error("xiaomi init failed, ex:" + e.getMessage());
        }
    }

    /**
     * The receiver calls this with the notifyId of an incoming pass-through message.
     */
    public void clearNotification(int notifyId) {
        MiPushClient.clearNotification(ApplicationContext.getContext(), notifyId);
    }

    public void clearAllNotification() {
        MiPushClient.clearNotification(ApplicationContext.getContext());
    }
}
