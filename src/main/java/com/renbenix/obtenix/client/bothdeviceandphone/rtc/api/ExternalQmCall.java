/*
 * Submits a function code to the server and, through the default handler, turns the returned topic
 * into a shop contact and starts a call to it. qmcall(code) forwards to the two-argument form with
 * topicHandler. That form wraps the code with code type 1 and option "2" and posts it to the
 * function-code submit endpoint. The reply then arrives in the callback's processMessage or
 * onError.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.api;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager;
import com.renbenix.obtenix.client.bothdeviceandphone.ui.tip.MqttOrNetworkDisconnectTip;
import com.renbenix.obtenix.entity.NBFunctionCodeInfo;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.plugin.substitute.common.CommonUtils;

/**
 * desc   : 提交功能码，并根据服务器返回的 topic 构造商家联系人
 */
public class ExternalQmCall {
    /**
     * Default reply handler. On success it builds a shop contact from the returned topic and calls
     * it; on error it shows a call-failure toast.
     */
    private ResultCallback topicHandler = new ResultCallback() {
        @Override
        public void processMessage(String s) {
            Logger.info("success=" + s);

            // The friend id is the segment after the first "/". For example, "abc/123/xyz" gives
            // topicId "123" and friend id 123.
            String[] topic = s.split("/");
            String topicId = topic[1];

            FriendInfo friendInfo = new FriendInfo();
            friendInfo.setUser_name(StringsValue.getStringByID(R.string.shop));//设置商家昵称
            friendInfo.setFriend_id(Long.valueOf(topicId));//topic 唯一标识
            // The full reply, trimmed and with double quotes removed, becomes the contact's topic.
            friendInfo.setTopic_tome(s.trim().replace("\"", ""));
            friendInfo.setUser_online(2);

            // The contact is built first, but the call starts only when this user is online.
            // Otherwise a disconnect tip is shown and nothing is dialed.
            if(!OnlineStatusManager.getInstance().isMyselfOnline()){
                MqttOrNetworkDisconnectTip.INSTANCE.showDisconnectTip();
                return;
            }
            CommonUtils.selCallMod(friendInfo);
        }

        @Override
        public void onError(int i) {
            Logger.error("error=" + i);
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.calling_fail));//呼叫失败
        }
    };

    public void qmcall(String code){
        qmcall(code,topicHandler);
    }

    @Deprecated
    public void qmcall(String code, ResultCallback callback) {
        NBFunctionCodeInfo functionCodeInfo = new NBFunctionCodeInfo();
        functionCodeInfo.setFunctionCode(code);
        functionCodeInfo.setCodeType(1);
        functionCodeInfo.setOption("2");

        // The result reaches the given callback, which is topicHandler when qmcall(code) is used.
        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/functioncodesubmit", "codeinfo", functionCodeInfo, callback);
    }
}
