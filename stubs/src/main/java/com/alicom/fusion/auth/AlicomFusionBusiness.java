// Stand-in for the Alicom fusion number sign-in SDK (not served): one-key sign-in is unavailable here.
package com.alicom.fusion.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alicom.fusion.auth.error.AlicomFusionEvent;
import com.alicom.fusion.auth.smsauth.AlicomFusionVerifyCodeView;
import com.alicom.fusion.auth.token.AlicomFusionAuthToken;

import standin.alicom.FusionAuthService;

/**
 * The SDK as it runs where there is no carrier network. The token check, once the callback is set,
 * passes (onSDKTokenAuthSuccess) for a token that the app's server got from the service
 * ({@link FusionAuthService}) for this scheme code, and fails otherwise
 * ({@link AlicomFusionEvent#CODE_TOKEN_INVALID}). A template started with the app's UI callback
 * finds its carrier one-key node unavailable ({@link AlicomFusionEvent#CODE_UNAVAILABLE}, told
 * through onAuthEvent) and goes on to its SMS-code node: it asks the app for the number to verify,
 * shows its page (a full-screen dialog over the app's activity holding
 * {@link AlicomFusionVerifyCodeView#getRootRl()}) and hands that view to the app's
 * onSMSCodeVerifyUICustomView. A right code ends in onVerifySuccess with the service's credential
 * for that phone, a wrong one in onVerifyFailed; continueSceneWithTemplateId then finishes the
 * template after a pass, keeps the node for another try (true) or ends the template (false).
 * stopSceneWithTemplateId and destory close the page; back on the page ends the template.
 */
public class AlicomFusionBusiness {
    private static final String SMS_NODE = "AlicomFusionNodeNameVerifyCodeAuth";

    private static boolean supplyUmSdk;
    private static String umSdkName;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private String schemeCode;
    private AlicomFusionAuthToken token;
    private AlicomFusionAuthCallBack callBack;
    private boolean destroyed;
    private Dialog page;
    private boolean nodePassed;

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
        if (callBack == null || destroyed) {
            return;
        }
        if (token != null && FusionAuthService.tokenValid(token.getAuthToken(), schemeCode)) {
            callBack.onSDKTokenAuthSuccess();
        } else {
            callBack.onSDKTokenAuthFailure(token, new AlicomFusionEvent(AlicomFusionEvent.CODE_TOKEN_INVALID, "token invalid", null));
        }
    }

    /** Keeps the new token for the scenes to come; the check was answered when the callback was set. */
    public void updateToken(AlicomFusionAuthToken token) {
        this.token = token;
    }

    public void startSceneWithTemplateId(Activity activity, String templateId, AlicomFusionAuthUICallBack uiCallBack) {
        main.post(() -> showSmsNode(activity, templateId, uiCallBack));
    }

    /** The SDK's own default pages, which the stand-in does not draw: the template ends at once. */
    public void startSceneWithTemplateId(Activity activity, String templateId) {
        if (callBack != null && !destroyed) {
            callBack.onTemplateFinish(AlicomFusionEvent.unavailable());
        }
    }

    private void showSmsNode(Activity activity, String templateId, AlicomFusionAuthUICallBack uiCallBack) {
        if (callBack == null || destroyed) {
            return;
        }
        closePage();
        nodePassed = false;
        AlicomFusionEvent oneKeyUnavailable = AlicomFusionEvent.unavailable();
        callBack.onAuthEvent(oneKeyUnavailable);
        if (activity == null || activity.isFinishing()) {
            endScene(new AlicomFusionEvent(AlicomFusionEvent.CODE_SCENE_ENDED, "no activity", null));
            return;
        }
        String phone = callBack.onGetPhoneNumberForVerification(SMS_NODE, oneKeyUnavailable);
        AlicomFusionVerifyCodeView view = new AlicomFusionVerifyCodeView(activity, this, phone);
        page = new Dialog(activity, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        page.setContentView(view.getRootRl());
        page.setOnCancelListener(d -> endScene(new AlicomFusionEvent(AlicomFusionEvent.CODE_SCENE_ENDED, "user left", null)));
        page.show();
        uiCallBack.onSMSCodeVerifyUICustomView(templateId, SMS_NODE, false, view);
    }

    /** The page's code check: the service's credential for this phone, or the node's failure. */
    public void smsCodeChecked(String phone, boolean passed) {
        if (callBack == null || destroyed) {
            return;
        }
        nodePassed = passed;
        if (passed) {
            callBack.onVerifySuccess(FusionAuthService.credential(token.getAuthToken(), phone), SMS_NODE,
                    new AlicomFusionEvent(AlicomFusionEvent.CODE_NODE_PASSED, "verify code passed", null));
        } else {
            callBack.onVerifyFailed(new AlicomFusionEvent(AlicomFusionEvent.CODE_SMS_CODE_WRONG, "verify code wrong", null), SMS_NODE);
        }
    }

    public void stopSceneWithTemplateId(String templateId) {
        AlicomFusionLog.log("stop scene " + templateId);
        closePage();
    }

    public void continueSceneWithTemplateId(String templateId, boolean isSuccess) {
        if (callBack == null || destroyed || page == null) {
            return;
        }
        if (!isSuccess) {
            endScene(new AlicomFusionEvent(AlicomFusionEvent.CODE_SCENE_ENDED, "scene ended", null));
        } else if (nodePassed) {
            endScene(new AlicomFusionEvent(AlicomFusionEvent.CODE_SCENE_FINISHED, "scene finished", null));
        }
    }

    private void endScene(AlicomFusionEvent event) {
        closePage();
        if (callBack != null) {
            callBack.onTemplateFinish(event);
        }
    }

    private void closePage() {
        if (page != null) {
            page.dismiss();
            page = null;
        }
    }

    /** Spelled as the SDK spells it. */
    public void destory() {
        closePage();
        destroyed = true;
        callBack = null;
        token = null;
        context = null;
    }
}
