/*
 * Runs the daily check behind the special-situation reminder. On each message it compares
 * SdkPreferenceUtil's getSomneoneCount with the threshold from getExceptionTimesNum. While the
 * count is below that threshold, it asks the host to send an SMS to the logged-in user's own
 * phone. Either way, it then zeroes the count and re-posts itself one day later. So once
 * RemotesettingOpt posts the first message, the check repeats every 24 hours until
 * RemotesettingOpt removes the pending message.
 */
package com.renbenix.plugin.substitute.remotesetting;

import android.os.Handler;
import android.os.Message;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.c2s.SMSInfo;
import com.renbenix.common.plugincommon.ResultCallback;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.context.AppUserContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.toast.ToastManager;

/**
 * @description: 特殊情况提醒消息处理
 */
public class ExceptionActivitiesHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        int count = SdkPreferenceUtil.getInstance().getSomneoneCount();
        int timer = SdkPreferenceUtil.getInstance().getExceptionTimesNum();
        // Equal values also skip the SMS: for example, a count of 3 with a threshold of 3 sends
        // nothing.
        if (count < timer) {
            ResultCallback cb = new ResultCallback() {
                @Override
                public void processMessage(String s) {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.msg_send_success));
                    Logger.info("send sms success ");
                }

                @Override
                public void onError(int code) {
                    Logger.error("send sms error code:" + code);
                }
            };
            Logger.info("exception activi");
            SMSInfo smsinfo = new SMSInfo();
            // The text is the formatted device name, then the user name in parentheses, then the
            // suffix string.
            smsinfo.setContent(String.format(StringsValue.getStringByID(R.string.your_formatter), StringsValue.getStringByID(R.string.devicename_xiaoguanjia)) + "(" + AppUserContext.getInstance().getUserMe().getUser_name() + ")" + StringsValue.getStringByID(R.string.suffix_bj_sms));
            smsinfo.setPhonenum(AppUserContext.getInstance().getUserMe().getUser_tel());
            smsinfo.setCountryCode(AppUserContext.getInstance().getUserMe().getCountryCode());
            smsinfo.setContentType(3);
            smsinfo.setTriggerIdentity(AppUserContext.getInstance().getUserMe().getUser_name());
            SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/sendsms", "smsinfo", smsinfo, cb);
        }
        SdkPreferenceUtil.getInstance().setSomneoneCount(0);
        sendEmptyMessageDelayed(0, RemotesettingOpt.DAY_FOR_MILLISECOND);
    }
}
