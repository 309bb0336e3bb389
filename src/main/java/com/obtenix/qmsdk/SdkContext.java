/*
 * Keeps process-wide static references that the SDK reads through getters: the context, a logger,
 * call and notification managers, and legacy app and preference helpers. init must run first and
 * throws a RuntimeException, before any field is assigned, when the QmKey check fails. Most
 * getters return the stored reference unchanged, so they give null before init. getLogger creates
 * a default on demand, and getSdkPreferenceUtilInst returns a singleton that does not depend on
 * init. isOem reads through the stored preference helper, so calling it before init throws a
 * NullPointerException.
 */
package com.obtenix.qmsdk;

import android.app.Activity;
import android.content.Context;

import com.renbenix.obtenix.kmp.client.common.log.ILogger;
import com.renbenix.obtenix.legacy.ILegacyAppInst;
import com.renbenix.obtenix.legacy.ILegacyPreferenceUtilInst;
import com.renbenix.obtenix.legacy.ILegacySdkPreferenceUtilInst;
import com.renbenix.obtenix.platform.log.LoggerDefaultImpl;
import com.renbenix.obtenix.platform.rtc.call.ICallSessionManager;
import com.renbenix.obtenix.platform.rtc.call.IXjbCallManager;
import com.renbenix.obtenix.platform.security.QmKeyAuthManager;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.obtenix.qmsdk.rtc.INotificationManager;

public class SdkContext {

    private static Context context;

    @Deprecated
    private static Activity activityContext;


    private static ILogger logger;
    private static INotificationManager notificationManager;
    private static IXjbCallManager xjbCallManager;
    private static ICallSessionManager callSessionManager;
    private static ILegacyAppInst appInst;
    private static ILegacyPreferenceUtilInst preferenceUtilInst;

    public static void init(Context context,
                            ILogger logger,
                            INotificationManager notificationManager,
                            IXjbCallManager xjbCallManager,
                            ICallSessionManager callSessionManager,
                            ILegacyAppInst legacyAppInst,
                            ILegacyPreferenceUtilInst preferenceUtilInst
    ) {
        // The check comes before any assignment, so a failed init leaves earlier values in place.
        if (!QmKeyAuthManager.getInstance().judgeQmKey(context)) {
            throw new RuntimeException("judge qmkey failed");
        }

        SdkContext.context = context;
        SdkContext.logger = logger;
        SdkContext.notificationManager = notificationManager;
        SdkContext.xjbCallManager = xjbCallManager;

        SdkContext.callSessionManager = callSessionManager;
        SdkContext.appInst = legacyAppInst;
        SdkContext.preferenceUtilInst = preferenceUtilInst;
    }

    /**
     * A null packageName throws at the first equals. The "serviceapp" match is case-sensitive,
     * while the OEMInfo match ignores case.
     */
    public static boolean isOem(String packageName) {
        if (packageName.equals("serviceapp")) {
            // for serviceapp: a "1" stored under "serviceapp" in the preferences marks it as OEM.
            String value = getPreferenceUtilInst().getString("serviceapp", "" + "0");
            if (value.equals("1")) {
                return true;
            }
        }
        // OEMInfo holds one package name or a comma-separated list. For example, "a,B" with
        // packageName "b" returns true through the split loop.
        String sp = getPreferenceUtilInst().getString("OEMInfo", "");
        if (sp == null || sp.isEmpty()) {
            return false;
        }

        // There might be multiple OEM info in one device.
        if (sp.contains(",")) {
            String str[] = sp.split(",");
            for (int i = 0; i < str.length; i++) {
                if (str[i].equalsIgnoreCase(packageName)) {
                    return true;
                }
            }
        } else {
            if (sp.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the context is cleared; the logger, managers and helpers stay set until init runs
     * again.
     */
    public static void clean() {
        context = null;
    }

    public static Context getContext() {
        return context;
    }

    public static ILogger getLogger() {
        // When init never ran or was passed a null logger, a LoggerDefaultImpl is created here and
        // kept for later calls.
        if (logger == null) {
            logger = new LoggerDefaultImpl();
        }
        return logger;
    }

    public static INotificationManager getNotificationManager() {
        return notificationManager;
    }

    public static IXjbCallManager getXjbCallManager() {
        return xjbCallManager;
    }

    public static ICallSessionManager getCallSessionManager() {
        return callSessionManager;
    }

    public static ILegacyAppInst getAppInst() {
        return appInst;
    }

    public static ILegacyPreferenceUtilInst getPreferenceUtilInst() {
        return preferenceUtilInst;
    }

    /** The legacy SDK preferences, which stand over the app's PreferenceUtil. */
    public static ILegacySdkPreferenceUtilInst getSdkPreferenceUtilInst() {
        return SdkPreferenceUtil.getInstance();
    }

    public static Activity getActivityContext() {
        return activityContext;
    }

    public static void setActivityContext(Activity activityContext) {
        SdkContext.activityContext = activityContext;
    }
}
