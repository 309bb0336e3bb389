package com.renbenix.obtenix.rtc.api;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.plugincommon.ResultCallback;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.entity.NBFunctionCodeInfo;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.rtc.onlinestatus.OnlineStatusManager;
import com.renbenix.obtenix.ui.tip.MqttOrNetworkDisconnectTip;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.plugin.substitute.common.CommonUtils;

/**
 * Submits a function code to the server. The default callback turns the reply into a FriendInfo
 * named as the shop and calls it.
 */
public class ExternalQmCall {
    private static final String POST_NB_FUNCTION_CODE = "/app/user/functioncodesubmit";

    private ResultCallback topicHandler = new ResultCallback() {
        @Override
        public void processMessage(String message) {
            Logger.info("success=" + message);
            // Split runs on the reply after it is trimmed and its quotes are removed. For "x/42" the friend id is
            // 42; with no '/' or a non-numeric second part, the split or Long.valueOf throws.
            String topic = message.trim().replace("\"", "").split("/")[1] ;
            FriendInfo friendInfo = new FriendInfo() ;
            friendInfo.setUser_name(StringsValue.getStringByID(R.string.shop));
            friendInfo.setFriend_id(Long.valueOf(topic));
            // The topic is the whole reply, trimmed and with every double quote removed.
            friendInfo.setTopic_tome(message.trim().replace("\"", ""));
            friendInfo.setUser_online(2) ;
            SdkInterfaceManager.getHostApplicationItf().get_me();
            // The disconnect tip appears only while this user is offline; otherwise the shop is called.
            if(!OnlineStatusManager.getInstance().isMyselfOnline()){
                new MqttOrNetworkDisconnectTip().showDisconnectTip();
                return;
            }
            CommonUtils.selCallMod(friendInfo);
        }

        @Override
        public void onError(int i) {
            Logger.error("error=" + i);
            // Any server error shows the calling-failed toast.
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.calling_fail));
        }
    };

    public void qmcall(String functioncode) {
        qmcall(functioncode, topicHandler);
    }

    /**
     * Lets callers supply their own handler in place of topicHandler.
     */
    public void qmcall(String functioncode, ResultCallback resultCallback) {
        NBFunctionCodeInfo nbFunctionCodeInfo = new NBFunctionCodeInfo();
        nbFunctionCodeInfo.setFunctionCode(functioncode);
        // The code type 1 and option "2" are fixed for every submission.
        nbFunctionCodeInfo.setCodeType(1);
        nbFunctionCodeInfo.setOption("2");
        SdkInterfaceManager.getHostNetItf().c2s_cmd(POST_NB_FUNCTION_CODE, "codeinfo", nbFunctionCodeInfo, resultCallback);
    }
}
