/*
 * Base for login session managers. Subclasses supply logOut, while the shared cleanup clears the
 * stored login status, then the app user info, and finally stops MQTT.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.security;

import com.renbenix.obtenix.client.bothdeviceandphone.context.AppUserContextHelper;
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil;

public abstract class BaseLoginSessionManager {

    public abstract void logOut();

    // 一旦要退出的话，要清除哪些东西？
    public void logOutPostClearProcedure() {
        // 1 清除本地存储的用户信息
        XjbLoginManager.getInstance().clearUserLoginStatus();

        // 2 清除本地保存的ldm相关信息
        AppUserContextHelper.cleanAppUserRelatedInfo();

        // 3 关闭MQTT消息
        MqttUtil.INSTANCE.stopMqtt();
    }

}
