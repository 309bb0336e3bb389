/*
 * Builds SMS requests and hands each one to the host network interface through c2s_cmd, using the
 * /app/user/sendsms path and the smsinfo key. sendSms targets one given number, while
 * sendSmsToEcpList sends one message to every contact in the SMS emergency contact list. The SOS,
 * RQ, YW and LM helpers only compose the message text, a content type and a trigger identity, then
 * pass them to sendSmsToEcpList. Results come back through a ResultCallback that logs error codes
 * and shows a success toast for each successful send.
 */
package com.renbenix.obtenix.message.sms;

import com.renbenix.common.c2s.SMSInfo;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.context.AppInfoContext;
import com.renbenix.obtenix.context.AppUserContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.sos.emergencycontact.EmergencyContactListManager;
import com.renbenix.obtenix.sos.emergencycontact.bean.EmergencyContactsInfo;
import com.renbenix.obtenix.ui.toast.ToastManager;

import java.util.List;

public class SendSmsUtils {
    /**
     * The success string is looked up once, when the class is initialized; sendSms instead looks
     * it up again on each success.
     */
    private static final String sucMsg = StringsValue.getStringByID(R.string.msg_send_success);

    public static void sendSms(String msisdn, String mccmnc) {
        // A new callback is made for each call, and its success toast appears once for each
        // request that reports success.
        ResultCallback sendResultCallback = new ResultCallback() {

            @Override
            public void onError(int code) {
                Logger.error("send sms error code:" + code);
            }

            @Override
            public void processMessage(String message) {
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.msg_send_success));
                Logger.info("send sms success ");
            }
        };
        SMSInfo sms = new SMSInfo();
        // The content is the formatted prefix with the device name filled in, then the user's
        // name, then the suffix string; sendSosSms builds the same text.
        sms.setContent(String.format(StringsValue.getStringByID(R.string.pre_sos_sms_formatter), AppInfoContext.getInstance().getDeviceName()) + AppUserContext.getInstance().getUserMe().getUser_name() + StringsValue.getStringByID(R.string.suffix_sos_sms));
        // The mccmnc argument is stored in the country code field unchanged.
        sms.setCountryCode(mccmnc);
        sms.setPhonenum(msisdn);
        sms.setTriggerIdentity(AppUserContext.getInstance().getUserMe().getUser_name());
        // Content type 2 is the same value that sendSosSms passes.
        sms.setContentType(2);

        final String CPS_CMD_SENDMS = "/app/user/sendsms";
        SdkInterfaceManager.getHostNetItf().c2s_cmd(CPS_CMD_SENDMS, "smsinfo", sms, sendResultCallback);
    }

    public static void sendSmsToEcpList(String msgContent, int contentType, String triggerIdentity) {
        Logger.info("sendSmsToEcpList:" + msgContent);
        // All requests in the loop share this one callback, so three successful sends produce
        // three toasts.
        ResultCallback sendResultCallback = new ResultCallback() {

            @Override
            public void onError(int code) {
                Logger.error("send sms error code:" + code);
            }

            @Override
            public void processMessage(String message) {
                ToastManager.showApplicationToast(sucMsg);
                Logger.info("send sms success ");
            }
        };
        List<EmergencyContactsInfo> emergencyContactsInfos = EmergencyContactListManager.getInstance().getSmsEmergencyContactList();
        // A null list shows a toast made of the nothing and ecp strings, while an empty list sends
        // nothing and shows no toast.
        if (emergencyContactsInfos != null) {
            // The loop sits inside the try, so an exception for one contact skips every contact
            // after it. A contact with a null ECNumber is logged and skipped.
            try {
                if (emergencyContactsInfos.size() > 0) {
                    Logger.info("Send sms to Emergency Contact Person!");
                    for (EmergencyContactsInfo ecInfo : emergencyContactsInfos) {
                        String ecNumber = ecInfo.getECNumber();
                        if (ecNumber == null) {
                            Logger.error("Emergency Contact Person has no number, skipped");
                            continue;
                        }
                        // Only space characters are removed, so "12 34 56" becomes "123456" and
                        // any other separators stay.
                        ecNumber = ecNumber.replaceAll(" ", "");
                        // Each contact's own country code is used here, whereas sendSms takes the
                        // country code as a parameter.
                        String mccmnc = ecInfo.getCountryCode();
                        SMSInfo sms = new SMSInfo();
                        sms.setContent(msgContent);
                        sms.setPhonenum(ecNumber);
                        sms.setCountryCode(mccmnc);
                        sms.setContentType(contentType);
                        sms.setTriggerIdentity(triggerIdentity);
                        final String CPS_CMD_SENDMS = "/app/user/sendsms";
                        SdkInterfaceManager.getHostNetItf().c2s_cmd(CPS_CMD_SENDMS, "smsinfo", sms, sendResultCallback);
                    }
                }
            } catch (Exception ex) {
                Logger.error("SendSmsToOK Method error:" + ex.getMessage());
            }
        } else {
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.nothing) + StringsValue.getStringByID(R.string.ecp));
            Logger.info("No Emergency Contact Person!");
        }
    }

    ////////////////////// SOS ///////////////////////
    public static void sendSosSms() {
        Logger.info("sendSosSms");
        // This is the same text sendSms builds, but it goes to every SMS emergency contact with
        // content type 2 and the user name as trigger identity.
        String msgContent = String.format(StringsValue.getStringByID(R.string.pre_sos_sms_formatter), AppInfoContext.getInstance().getDeviceName()) + AppUserContext.getInstance().getUserMe().getUser_name() + StringsValue.getStringByID(R.string.suffix_sos_sms);
        sendSmsToEcpList(msgContent, 2, AppUserContext.getInstance().getUserMe().getUser_name());
    }

    //////////////////// RQ ///////////////////
    public static void sendRQSms(String rqNumber) {
        // The text is the prefix, the user name in parentheses, the de and w_d_type_4 strings, a
        // dash, rqNumber and the bj suffix; for example, rqNumber "7" puts "-7" just before the
        // suffix. The trigger identity is the user name followed by the same two strings, and the
        // content type is 3.
        String msgContent = String.format(StringsValue.getStringByID(R.string.pre_sos_sms_formatter), AppInfoContext.getInstance().getDeviceName()) + "("
                + AppUserContext.getInstance().getUserMe().getUser_name() + ")" + StringsValue.getStringByID(R.string.de) + StringsValue.getStringByID(R.string.w_d_type_4) + "-" + rqNumber + StringsValue.getStringByID(R.string.suffix_bj_sms);
        sendSmsToEcpList(msgContent, 3, AppUserContext.getInstance().getUserMe().getUser_name() + StringsValue.getStringByID(R.string.de) + StringsValue.getStringByID(R.string.w_d_type_4));
    }


    /////////////////// YW ///////////////
    public static void sendYWSms(String ywNumber) {
        // The layout matches sendRQSms but uses w_d_type_5. The name in parentheses comes from the
        // host application interface's get_me, while the trigger identity uses AppUserContext.
        String msgContent = String.format(StringsValue.getStringByID(R.string.pre_sos_sms_formatter), AppInfoContext.getInstance().getDeviceName()) + "("
                + SdkInterfaceManager.getHostApplicationItf().get_me().getUser_name() + ")" + StringsValue.getStringByID(R.string.de) + StringsValue.getStringByID(R.string.w_d_type_5) + "-" + ywNumber + StringsValue.getStringByID(R.string.suffix_bj_sms);
        sendSmsToEcpList(msgContent, 3, AppUserContext.getInstance().getUserMe().getUser_name() + StringsValue.getStringByID(R.string.de) + StringsValue.getStringByID(R.string.w_d_type_5));
    }
    ////////////////// LM ///////////////
    public static void sendLMSms(String lmNumber){
        // The layout matches sendRQSms but uses w_d_type_6, with the same two sources for the user
        // name as sendYWSms.
        String msgContent=String.format(StringsValue.getStringByID(R.string.pre_sos_sms_formatter), AppInfoContext.getInstance().getDeviceName())+"("
                +SdkInterfaceManager.getHostApplicationItf().get_me().getUser_name()+")"+StringsValue.getStringByID(R.string.de)+StringsValue.getStringByID(R.string.w_d_type_6)+"-"+lmNumber+StringsValue.getStringByID(R.string.suffix_bj_sms);
        sendSmsToEcpList(msgContent, 3, AppUserContext.getInstance().getUserMe().getUser_name()+StringsValue.getStringByID(R.string.de)+StringsValue.getStringByID(R.string.w_d_type_6));
    }
}
