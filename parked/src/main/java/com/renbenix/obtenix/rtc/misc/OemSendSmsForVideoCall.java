/*
 * Asks the server to send a missed-call SMS to the first peer in the call's peer list, at most
 * once for each time the WAITFSMS flag is set. All four conditions must hold: QMCoreApi enables
 * the sendsms function, isAppEndDeviceLike() is true, the host's global map holds "1" under
 * WAITFSMS, and main peer info exists. The flag is removed before the request is made, so a later
 * call does nothing until the flag is set again. CallSendSmsRspHandler receives the reply.
 */
package com.renbenix.obtenix.rtc.misc;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.c2s.SMSInfo;
import com.renbenix.common.plugincommon.ResultCallback;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.context.AppInfoContextHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.qmsdk.QMCoreApi;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.controller.CallFragmentController;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.obtenix.qmsdk.apprtc.CallUtils;

/**
 * Sends a missed-call sms to the main call peer when the "sendsms" function is
 * enabled and the WAITFSMS flag is set.
 */
public class OemSendSmsForVideoCall {

    public void sendSmsIfOemNeeded() {
        if(!QMCoreApi.judgeFunction("sendsms")) {
            return;
        }
        // Any exception thrown below, including a ClassCastException when WAITFSMS holds a
        // non-String value, is caught here and only printed.
        try {
            if (AppInfoContextHelper.isAppEndDeviceLike()) {
                Object sendsms = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("WAITFSMS");
                boolean remotePeerListIsNotEmpty = CallFragmentController.isCallPeerListMainPeerInfoExist();
                // A missing peer is logged here; the same boolean then blocks the send in the next
                // check.
                if (!remotePeerListIsNotEmpty) {
                    Logger.error("get_peer_info_list error");
                }
                if (sendsms != null && ((String) sendsms).equals("1") && remotePeerListIsNotEmpty) {// 尝试发送短信
                    Logger.info("CALL SENDSMS");
                    SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("WAITFSMS");
                    ResultCallback rspHandler = new CallSendSmsRspHandler();
                    SMSInfo _sms_info = new SMSInfo();
                    // The text is the current user's name followed by the miss_phone string. The
                    // number and the country code both come from element 0 of the peer list, cast
                    // to FriendInfo.
                    _sms_info.setContent(SdkInterfaceManager.getHostApplicationItf().get_me().getUser_name()
                            + StringsValue.getStringByID(R.string.miss_phone));
                    _sms_info.setPhonenum(((FriendInfo) CallUtils.getInst().getPeer_info_list().get(0)).getUser_tel());
                    _sms_info.setCountryCode(((FriendInfo) CallUtils.getInst().getPeer_info_list().get(0)).getCountryCode());
                    SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/sendsms", "smsinfo", _sms_info, rspHandler);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the result of the sendsms request: a success shows the send_sms_ok toast, and a
     * failure only logs its return code.
     */
    private class CallSendSmsRspHandler extends ResultCallback {
        @Override
        public void processMessage(String data) {
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.send_sms_ok));
            Logger.info("send sms success ");
        }

        @Override
        public void onError(int retCode) {
            Logger.error("send sms error code:" + retCode);
        }
    }
}
