/*
 * Fetches medication reminder information from the server with the "/app/user/getMedication"
 * command and stores the raw response body in preferences under "medication_remind". The incoming
 * notification text is not read.
 */
package com.renbenix.plugin.substitute.notification;

import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;

/**
 * 接收到主控获取用药提醒状态通知后，获取用药提醒信息
 */
public class RefreshMedicationNotificationProc implements NotificationProcessItf {
    @Override
    public void process(String ntf) {
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void processMessage(String jsonStringBody) {
                // The body is stored unparsed, so code that reads this key must parse it itself.
                SdkPreferenceUtil.getInstance().setString("medication_remind", jsonStringBody);
            }

            @Override
            public void onError(int errorCode) {
                // Only the error path closes ProcessShow; a successful fetch leaves it as it is.
                ProcessShow.close();
            }
        };
        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/getMedication", null, null, resultCallback);
    }
}
