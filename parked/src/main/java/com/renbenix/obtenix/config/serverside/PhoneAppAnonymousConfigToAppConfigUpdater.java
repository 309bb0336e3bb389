/*
 * Applies anonymous server config JSON to an app config bean for the phone build: common settings
 * go through the base updater first, then the inputs are checked before any phone-specific
 * handling.
 */
package com.renbenix.obtenix.config.serverside;

import com.renbenix.obtenix.config.BaseAppConfigBean;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.json.JsonRobustAccessor;

import org.json.JSONObject;

public class PhoneAppAnonymousConfigToAppConfigUpdater extends BaseAppAnonymousConfigToAppConfigUpdater {

    /**
     * The base class applies the shared settings before the null checks here, so those checks
     * guard only the phone-specific part.
     */
    public void updateToAppConfig(JSONObject data, BaseAppConfigBean appConfig) {

        // 首先更新通用的配置文件信息
        super.updateToBaseAppConfig(data, appConfig);

        if (data == null) {
            Logger.error("data is null");
            return;
        }

        if (appConfig == null) {
            Logger.error("appConfig is null");
            return;
        }

        JsonRobustAccessor accessor = new JsonRobustAccessor();

        // 这里可以写一些 phone 特有的 需要鲁棒性无异常访问设置项
    }
}
