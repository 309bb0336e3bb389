package com.renbenix.plugin.substitute.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.api.PlugInC2SApi;
import com.renbenix.obtenix.config.DefaultCompileOemInfoChecker;
import com.renbenix.obtenix.context.ActivityContextManager;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallPeerListManager;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.phone.rtc.call.PhoneStartCallFragmentHelper;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.sos.OperatorCallStartTimeManager;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.userrelation.ContactListManager;
import com.renbenix.obtenix.userrelation.OperatorListManager;
import com.renbenix.plugin.substitute.dialog.ErrorDialog;
import com.renbenix.plugin.substitute.entity.AgencyMissedBean;
import com.renbenix.plugin.substitute.entity.OnlinePaymentAppInfo;
import com.renbenix.plugin.substitute.entity.OnlinePaymentParam;
import com.renbenix.util.JsonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Helpers of the substitute (legacy) screens: OEM function switches, system bars and soft input of
 * the current activity, phone number check, customer service and agency (organisation) friends,
 * calls, the confirm dialog and Alipay donation.
 */
public class CommonUtils {
    private static final Pattern CELL_PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Global map key: the photo slideshow is playing ("1") or stopped ("0"). */
    private static final String PHOTO_PLAY_STATE = "photoPlayState";

    /** Whether the OEM information names this function. */
    /** Tells the device's desktop app by a broadcast: the given action, msgType under key. */
    public static void sendBdcastToDesk(int msgType, String action, String key) {
        android.content.Intent intent = new android.content.Intent(action);
        intent.putExtra(key, msgType);
        ApplicationContext.getApplication().sendBroadcast(intent);
    }

    public static boolean judgeFunction(String function) {
        return DefaultCompileOemInfoChecker.INSTANCE.judgeFunction(function);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View view, int id) {
        return (T) view.findViewById(id);
    }

    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /** Hides the navigation bar of the current activity (sticky immersive). */
    public static void hideBottomUIMenu() {
        Activity activity = ActivityContextManager.INSTANCE.getActivityContext();
        if (activity == null) {
            return;
        }
        hideWindowUIMenu(activity.getWindow());
    }

    /** Hides the navigation bar while the dialog shows. */
    public static void hideDialogUIMenu(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        hideWindowUIMenu(dialog.getWindow());
    }

    private static void hideWindowUIMenu(Window window) {
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | IMMERSIVE_FLAGS);
    }

    /** Closes the soft keyboard of the current activity. */
    public static void hideSoftInput() {
        Activity activity = ActivityContextManager.INSTANCE.getActivityContext();
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isCellPhone(String number) {
        return number != null && CELL_PHONE.matcher(number.trim()).matches();
    }

    /** Device times (timers, no-disturb) are kept in Beijing time. */
    public static String getBeiJingTimeZone() {
        return "GMT+08:00";
    }

    /** Folder under external storage (or files) where this app keeps its photos and temp files. */
    public static String getAppParentFileName() {
        return ApplicationContext.getContext().getPackageName();
    }

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) ApplicationContext.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || cm.getActiveNetwork() == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** Shows or hides the network tip bar (tv_network) of the main activity. */
    public static void showOrHideNetTips(boolean show) {
        Activity activity = ActivityContextManager.INSTANCE.getActivityContext();
        if (activity == null) {
            return;
        }
        View tip = activity.findViewById(R.id.tv_network);
        if (tip != null) {
            tip.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** A confirm dialog with the given title; its cancel button closes it. */
    public static ErrorDialog showDialog(String title) {
        Activity activity = ActivityContextManager.INSTANCE.getActivityContext();
        ErrorDialog dialog = new ErrorDialog(activity, R.style.MyDialog, title);
        dialog.show();
        return dialog;
    }

    public static boolean isAgencyService(FriendInfo friendInfo) {
        return friendInfo != null && OperatorListManager.INSTANCE.isAgencyService(friendInfo);
    }

    public static FriendInfo getAgencyService(long friendId) {
        return OperatorListManager.INSTANCE.getAgencyService(friendId);
    }

    /** The friend list without the agency (organisation) entries. */
    public static List<FriendInfo> getFriendWithOutOrg() {
        List<FriendInfo> result = new ArrayList<>();
        for (FriendInfo friendInfo : ContactListManager.INSTANCE.getFriendListClone()) {
            if (!isAgencyService(friendInfo)) {
                result.add(friendInfo);
            }
        }
        return result;
    }

    /** Calls the agency's customer service: the first agency in the agency list. */
    public static void callKefu() {
        List<FriendInfo> agencies = OperatorListManager.INSTANCE.getAgencyList();
        if (agencies == null || agencies.isEmpty()) {
            Logger.warn("callKefu: no agency service");
            ToastManager.showApplicationToast(ApplicationContext.getStringByResourceId(R.string.substitute_no_customer_service));
            return;
        }
        startCallFragment(agencies.get(0));
    }

    /** Opens the call screen calling this friend. */
    public static void startCallFragment(FriendInfo friendInfo) {
        if (friendInfo == null) {
            Logger.error("startCallFragment: friend null");
            return;
        }
        PhoneStartCallFragmentHelper.INSTANCE.startCallFragmentForPhone(friendInfo);
    }

    /** Lets the user choose the call mode (video, audio...) for this friend, then calls. */
    public static void selCallMod(FriendInfo friendInfo) {
        PhoneStartCallFragmentHelper.INSTANCE.startCallOutWithOptionalSelectDialog(friendInfo);
    }

    /**
     * A call with an agency that never connected is uploaded as a missed call: the callee, its
     * remark name, the reason the call session recorded, and the time window from the operator
     * call start time (when one was recorded) to now.
     */
    public static void uploadAgencyMissed() {
        FriendInfo peer = CallPeerListManager.INSTANCE.getFirstMainPeerInfo();
        if (peer == null || !isAgencyService(peer)) {
            return;
        }
        AgencyMissedBean missedBean = new AgencyMissedBean(OperatorCallStartTimeManager.getInstance().getCallStartTime(), new Date());
        OperatorCallStartTimeManager.getInstance().removeCallStartTime();
        missedBean.setCalleeUid(peer.getFriend_id());
        missedBean.setCalleeName(peer.getFriendAliasName());
        missedBean.setMissedReasonType(CallSessionManager.getInstance().getMissedCallReasonType());
        SdkInterfaceManager.getHostNetItf().c2s_cmd(PlugInC2SApi.UPLOAD_MISSED_CALL_RECORD_URL,
                PlugInC2SApi.UPLOAD_MISSED_CALL_RECORD_URL_PARAMETER, missedBean, new ResultCallback() {
                    @Override
                    public void processMessage(String data) {
                        Logger.info("uploadAgencyMissed ok");
                    }

                    @Override
                    public void onError(int code) {
                        Logger.error("uploadAgencyMissed error:" + code);
                    }
                });
    }

    /**
     * A call coming in stops the photo slideshow: the play state in the global map becomes "0".
     * Nothing in the phone app plays photos, so the state is only recorded.
     */
    public static void setPhotoPlayState() {
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put(PHOTO_PLAY_STATE, "0");
    }

    /**
     * Pays (donates) the amount with Alipay for the given person: the server signs the order, the
     * Alipay app pays it.
     */
    public static void payV2(String peopleId, Double amount) {
        OnlinePaymentParam param = new OnlinePaymentParam();
        param.setPeople_id(Long.parseLong(peopleId));
        param.setTrans_amount(amount);
        SdkInterfaceManager.getHostNetItf().c2s_cmd(PlugInC2SApi.GET_ALIPAY_SIGN_URL,
                PlugInC2SApi.GET_ALIPAY_SIGN_PARAMETER, param, new ResultCallback() {
                    @Override
                    public void processMessage(String data) {
                        OnlinePaymentAppInfo info = JsonUtils.jsonToBean(data, OnlinePaymentAppInfo.class);
                        // The host pays: its "payByZFB" method hands the order to the Alipay app
                        // and reports 11111 (paid) or 22222 (failed) to the handler.
                        SdkInterfaceManager.getHostApplicationItf().hostMethod("payByZFB", info.getOrderString(), new Handler(new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                if (msg.what == 11111) {
                                    ToastManager.showApplicationToast(ApplicationContext.getStringByResourceId(R.string.substitute_pay_success));
                                } else if (msg.what == 22222) {
                                    ToastManager.showApplicationToast(ApplicationContext.getStringByResourceId(R.string.substitute_pay_failed));
                                }
                                return false;
                            }
                        }));
                    }

                    @Override
                    public void onError(int code) {
                        Logger.error("payV2 error:" + code);
                    }
                });
    }
}
