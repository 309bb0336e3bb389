/*
 * Reports the subscribe mode from the app configuration, and decides Q3 mode from that mode or
 * from the device model.
 */
package com.renbenix.obtenix.vipinfo.subscribemode;

import com.renbenix.obtenix.context.AppInfoContext;
import com.renbenix.obtenix.context.infotype.DeviceModel;
import com.renbenix.obtenix.kmp.client.common.config.AppConfig;

public class SubscribeModeManager {

    private static final SubscribeModeManager ourInstance = new SubscribeModeManager();

    public static SubscribeModeManager getInstance() {
        return ourInstance;
    }

    private SubscribeModeManager() {
    }


    public String getSubscribeMode() {
        return AppConfig.getInstance().getOemSubscribeMode();
    }

    public boolean isQ3SubscribeMode() {
        // TODO 改为通过账号类型判断是否Q3版
        DeviceModel deviceModel = AppInfoContext.getInstance().getDeviceModel();
        // True when the mode equals "Q3_DY" or the device model value contains "_DY". A null
        // device model falls back to the mode check alone.
        return "Q3_DY".equals(getSubscribeMode()) || (deviceModel != null && deviceModel.getValue().contains("_DY"));
    }
}
