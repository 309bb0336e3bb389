// Stand-in for the Alicom fusion number sign-in SDK (not served): one-key sign-in is unavailable here.
package com.alicom.fusion.auth;

import android.app.Activity;
import android.content.Context;

import com.alicom.fusion.auth.error.AlicomFusionEvent;
import com.alicom.fusion.auth.token.AlicomFusionAuthToken;

/**
 * Holds the token and callback the app gives it. Without the carrier service behind the real SDK,
 * the token check answers through onSDKTokenAuthFailure with {@link AlicomFusionEvent#CODE_UNAVAILABLE}
 * once the callback is set, so the app leaves one-key sign-in and takes its SMS-code or password
 * path; a scene started anyway ends at once with the same event.
 */
public class AlicomFusionBusiness {

    private static boolean supplyUmSdk;
    private static String umSdkName;

    private Context context;
    private String schemeCode;
    private AlicomFusionAuthToken token;
    private AlicomFusionAuthCallBack callBack;
    private boolean destroyed;

    public static void useSDKSupplyUMSDK(boolean use, String name) {
        supplyUmSdk = use;
        umSdkName = name;
    }

    public void initWithToken(Context context, String schemeCode, AlicomFusionAuthToken token) {
        this.context = context;
        this.schemeCode = schemeCode;
        this.token = token;
        this.destroyed = false;
    }

    public void setAlicomFusionAuthCallBack(AlicomFusionAuthCallBack callBack) {
        this.callBack = callBack;
        if (callBack != null && !destroyed) {
            callBack.onSDKTokenAuthFailure(token, AlicomFusionEvent.unavailable());
        }
    }

    /**
     * Keeps the new token. The token check has already been answered (unavailable), and asking
     * again would give the same answer, so no second answer is sent.
     */
    public void updateToken(AlicomFusionAuthToken token) {
        this.token = token;
    }

    public void startSceneWithTemplateId(Activity activity, String templateId, AlicomFusionAuthUICallBack uiCallBack) {
        startSceneWithTemplateId(activity, templateId);
    }

    public void startSceneWithTemplateId(Activity activity, String templateId) {
        if (callBack != null && !destroyed) {
            callBack.onTemplateFinish(AlicomFusionEvent.unavailable());
        }
    }

    public void stopSceneWithTemplateId(String templateId) {
        AlicomFusionLog.log("stop scene " + templateId);
    }

    public void continueSceneWithTemplateId(String templateId, boolean isSuccess) {
        if (callBack != null && !destroyed) {
            callBack.onTemplateFinish(AlicomFusionEvent.unavailable());
        }
    }

    /** Spelled as the SDK spells it. */
    public void destory() {
        destroyed = true;
        callBack = null;
        token = null;
        context = null;
    }
}
