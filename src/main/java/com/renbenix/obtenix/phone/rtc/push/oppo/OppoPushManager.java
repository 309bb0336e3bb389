/*
 * Initializes OPPO/Heytap push and saves the resulting register id through QmPushManager. init
 * starts the SDK, probes the SDK and the device into a snapshot, and asks OppoMcsFallbackDecision
 * what to do. It either registers normally, or uses reflection to point the SDK's PushService
 * statics at the heytap package. After a patch it probes again and either registers normally or
 * asks for the id through getRegister. Every path that ends without a register request returns
 * early and skips the notification-permission request. The probe helpers catch their own
 * exceptions and report false or "error:" text, so a failed probe cannot abort init.
 */
package com.renbenix.obtenix.phone.rtc.push.oppo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.phone.os.AndroidManufacturer;
import com.renbenix.obtenix.phone.rtc.push.QmPushManager;

import java.lang.reflect.Field;
import java.util.List;

public class OppoPushManager {

    /**
     * Target of the reflective patch; if the bundled SDK lacks this class, Class.forName throws
     * and the patch reports failure.
     */
    private static final String PUSH_SERVICE_CLASS_NAME = "com.heytap.mcssdk.PushService";

    private static final String SUPPORT_OPEN_PUSH_META = "supportOpenPush";
    static final String HEYTAP_MCS_PACKAGE = "com.heytap.mcs";
    static final String COLOROS_MCS_PACKAGE = "com.coloros.mcs";
    static final String NEW_MCS_RECEIVE_SDK_ACTION = "com.mcs.action.RECEIVE_SDK_MESSAGE";
    static final String HEYTAP_MCS_ACTION_MESSAGE = "com.heytap.mcs.action.message";
    /**
     * Used only for the snapshot's fallbackEnabled, so FALLBACK_DISABLED_SKIP cannot come out of
     * this class.
     */
    private static final boolean HEYTAP_MCS_FALLBACK_ENABLED = true;
    private static final OppoPushManager ourInstance = new OppoPushManager();

    public static OppoPushManager getInstance() {
        return ourInstance;
    }

    private OppoPushManager() {}

    public void init(Context context) {

        try {
            Logger.info("oppo push init start");
            // Runs before any support check or register call below, so the probes read the SDK's
            // state after init.
            HeytapPushManager.init(context, true);
            // This summary only feeds the log; the decision uses the snapshot built below, which
            // runs the same probes again.
            Logger.info("oppo push mcs probe after_init " + buildMcsProbeSummary(context));
            // Support is read once here and stored in the snapshot, so the decision and its log
            // line agree.
            final boolean supportPush = HeytapPushManager.isSupportPush(context);
            final ICallBackResultService callback = buildCallbackResultService();
            final OppoMcsProbeSnapshot snapshot = buildMcsProbeSnapshot(context, supportPush);
            // The decision routes to normal registration, the patch path, or an error log that
            // ends init.
            final OppoMcsFallbackDecision beforePatchDecision = OppoMcsFallbackDecision.beforePatch(snapshot);
            Logger.info("oppo push mcs decision reason=" + beforePatchDecision.reason + " " + snapshot.toSummary());

            if (beforePatchDecision.shouldRegisterNormally) {
                HeytapPushManager.register(
                        context,
                        getOppoAppKey(),
                        getOppoAppSecret(),
                        callback
                );
            } else if (beforePatchDecision.shouldPatch) {
                Logger.info("oppo push retry with heytap mcs package reason=" + beforePatchDecision.reason
                        + " " + snapshot.toSummary());
                // On failure, init returns without registering; patchFailed() is built only to
                // name the reason in the log.
                if (!patchHeytapMcsPackage()) {
                    Logger.error("oppo push patch heytap mcs failed reason="
                            + OppoMcsFallbackDecision.patchFailed().reason + " " + snapshot.toSummary());
                    return;
                }

                Logger.info("oppo push mcs probe after_patch " + buildMcsProbeSummary(context));
                // Support and every probe are read again, because the patch changed the SDK's
                // static fields the first probe was based on.
                final OppoMcsProbeSnapshot snapshotAfterPatch = buildMcsProbeSnapshot(context, HeytapPushManager.isSupportPush(context));
                final OppoMcsFallbackDecision afterPatchDecision = OppoMcsFallbackDecision.afterPatch(snapshotAfterPatch);
                Logger.info("oppo push mcs decision after_patch reason=" + afterPatchDecision.reason
                        + " " + snapshotAfterPatch.toSummary());
                if (afterPatchDecision.shouldRegisterNormally) {
                    HeytapPushManager.register(
                            context,
                            getOppoAppKey(),
                            getOppoAppSecret(),
                            callback
                    );
                } else if (afterPatchDecision.shouldRequestFallbackRegister) {
                    // On failure, init returns before the permission request, just as the other
                    // failure branches do.
                    if (!registerByGetRegisterFallback(callback, snapshotAfterPatch, afterPatchDecision)) {
                        Logger.error("oppo push fallback register failed reason="
                                + OppoMcsFallbackDecision.fallbackFailed().reason + " "
                                + snapshotAfterPatch.toSummary());
                        return;
                    }
                } else {
                    // Reached when the post-patch checks skip, for example when the heytap package
                    // is no longer found usable.
                    Logger.error("oppo push not supported after patch reason=" + afterPatchDecision.reason
                            + " " + snapshotAfterPatch.toSummary());
                    return;
                }
            } else {
                Logger.error("oppo push not supported reason=" + beforePatchDecision.reason
                        + " " + snapshot.toSummary());
                return;
            }

            // Reached only after a normal or fallback register request; this says nothing about
            // whether registration succeeded, which is reported to onRegister.
            HeytapPushManager.requestNotificationPermission();

        } catch (Exception e) {
            // Any exception from the SDK or the register calls ends init here, after which neither
            // a register nor a permission request follows.
            Logger.error("oppo init failed, ex:" + e.getMessage());
        }
    }

    private ICallBackResultService buildCallbackResultService() {
        return new ICallBackResultService() {
            @Override
            public void onRegister(int responseCode, String registerID) {
                // A code of 0 counts as success, and the returned register id is saved as the push
                // token; any other code is only logged.
                if (responseCode == 0) {
                    Logger.info("oppo register success");
                    sendRegTokenToServer(registerID);
                } else {
                    Logger.error("oppo register failed:"  + responseCode + "," + registerID);
                }
            }

            @Override
            public void onUnRegister(int responseCode) {}

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.error("oppo register error:"  + errorCode + "," + errorMessage);
            }

            @Override
            public void onGetPushStatus(int code, int status) {}

            @Override
            public void onGetNotificationStatus(int code, int status) {}

            @Override
            public void onSetPushTime(int code, String message) {}
        };

    }

    /**
     * The fallback registers through getRegister, which takes no arguments, so the key, secret and
     * callback are set beforehand. It returns true once the request is sent; the register id
     * arrives later through onRegister.
     */
    private boolean registerByGetRegisterFallback(
            ICallBackResultService callback,
            OppoMcsProbeSnapshot snapshotAfterPatch,
            OppoMcsFallbackDecision decision
    ) {
        try {
            HeytapPushManager.setAppKeySecret(getOppoAppKey(), getOppoAppSecret());
            HeytapPushManager.setPushCallback(callback);
            HeytapPushManager.getRegister();
            Logger.info("oppo push fallback getRegister requested reason="
                    + decision.reason + " " + snapshotAfterPatch.toSummary());
            return true;
        } catch (Exception e) {
            Logger.error("oppo push fallback getRegister failed, ex:" + e.getMessage()
                    + " " + snapshotAfterPatch.toSummary());
            return false;
        }
    }

    /**
     * Overwrites the package name, the new-package flag and the receive action in PushService, the
     * values the probes above read. Any reflection error is logged and reported as false.
     */
    private boolean patchHeytapMcsPackage() {
        try {
            final Class<?> pushServiceClass = Class.forName(PUSH_SERVICE_CLASS_NAME);
            setStaticField(pushServiceClass, "sMcsPkgName", HEYTAP_MCS_PACKAGE);
            setStaticField(pushServiceClass, "sIsNewMcsPkg", true);
            setStaticField(pushServiceClass, "NEW_MCS_RECEIVE_SDK_ACTION", NEW_MCS_RECEIVE_SDK_ACTION);
            return true;
        } catch (Exception e) {
            Logger.error("oppo push patch heytap mcs failed, ex:" + e.getMessage());
            return false;
        }
    }

    private void setStaticField(Class<?> clazz, String fieldName, Object value) throws IllegalAccessException, NoSuchFieldException {
        final Field field = clazz.getDeclaredField(fieldName);
        // Needed because these statics are not accessible from outside the SDK class; the null
        // receiver below works only for static fields.
        field.setAccessible(true);
        // Primitive boolean fields are written through setBoolean; every other type goes through
        // the generic set.
        if (field.getType() == boolean.class && value instanceof Boolean) {
            field.setBoolean(null, (boolean) value);
        } else {
            field.set(null, value);
        }

    }

    /**
     * Gives the same probe values as the snapshot, written as text; it is used only for the before
     * and after log lines.
     */
    private String buildMcsProbeSummary(Context context) {
        return "sdkPackage=" + safeGetMcsPackageName(context)
                + ", sdkAction=" + safeGetReceiveSdkAction(context)
                + ", heytapPackage=" + isPackageInstalled(context, HEYTAP_MCS_PACKAGE)
                + ", colorosPackage=" + isPackageInstalled(context, COLOROS_MCS_PACKAGE)
                + ", heytapSdkService=" + hasService(context, NEW_MCS_RECEIVE_SDK_ACTION, HEYTAP_MCS_PACKAGE)
                + ", heytapMessageService=" + hasService(context, HEYTAP_MCS_ACTION_MESSAGE, HEYTAP_MCS_PACKAGE)
                + ", heytapSupportMeta=" + isSupportOpenPush(context, HEYTAP_MCS_PACKAGE);
    }

    /**
     * Arguments must follow the constructor's order, since most are booleans and a swap would
     * still compile.
     */
    private OppoMcsProbeSnapshot buildMcsProbeSnapshot(Context context, boolean supportPush) {
        return new OppoMcsProbeSnapshot(
                AndroidManufacturer.getInstance().isOppoLike(),
                supportPush,
                safeGetMcsPackageName(context),
                safeGetReceiveSdkAction(context),
                HEYTAP_MCS_FALLBACK_ENABLED,
                isPackageInstalled(context, HEYTAP_MCS_PACKAGE),
                isPackageInstalled(context, COLOROS_MCS_PACKAGE),
                hasService(context, NEW_MCS_RECEIVE_SDK_ACTION, HEYTAP_MCS_PACKAGE),
                hasService(context, HEYTAP_MCS_ACTION_MESSAGE, HEYTAP_MCS_PACKAGE),
                isSupportOpenPush(context, HEYTAP_MCS_PACKAGE)
        );
    }

    private String safeGetMcsPackageName(Context context) {
        try {
            // A thrown exception becomes "error:" plus its message, so the skip check comparing it
            // with the heytap package fails and does not skip.
            return HeytapPushManager.getMcsPackageName(context);
        } catch (Exception e) {
            return "error:" + e.getMessage();
        }
    }

    private String safeGetReceiveSdkAction(Context context) {
        try {
            return HeytapPushManager.getReceiveSdkAction(context);
        } catch (Exception e) {
            return "error:" + e.getMessage();
        }
    }

    private boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for basic package info only; a missing package throws and gives false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean hasService(Context context, String action, String packageName) {
        try {
            final Intent intent = new Intent(action);
            intent.setPackage(packageName);
            final List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
            // A null or empty result gives false; one match for the action in that package is
            // enough.
            return services != null && !services.isEmpty();
        } catch (Exception e) {
            Logger.error("oppo push query service failed action=" + action + ", ex:" + e.getMessage());
            return false;
        }
    }

    private boolean isSupportOpenPush(Context context, String packageName) {
        try {
            final ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // Missing metadata or a missing key gives false, as does a package that is not
            // installed.
            return info.metaData != null && info.metaData.getBoolean(SUPPORT_OPEN_PUSH_META, false);
        } catch (Exception e) {
            return false;
        }
    }

    private String getOppoAppKey() {
        // Read from the app's string resources on every call, not cached.
        return ApplicationContext.getApplication().getString(R.string.oppoPushAppKey);
    }

    private String getOppoAppSecret() {
        return ApplicationContext.getApplication().getString(R.string.oppoPushAppSecret);
    }

    private void sendRegTokenToServer(String token) {
        // Only whether an id is present goes to the log. A null id still gets passed to saveToken.
        Logger.info("oppo push credential save, present:" + (token != null && token.length() > 0));
        QmPushManager.getInstance().saveToken(token);
    }
}
