/*
 * Copies anonymous-user JSON config into an AppConfigBean. In the code shown, the subclass
 * delegates to the base updater, then only checks its inputs for null and logs an error, setting
 * no fields itself.
 */
package com.renbenix.obtenix.config.serverside;

import com.renbenix.obtenix.config.AppConfigBean;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.json.JsonRobustAccessor;

import org.json.JSONObject;

/**
 * 将匿名用户配置数据更新到{@link com.renbenix.obtenix.config.AppConfigBean}。
 */
public class AppAnonymousConfigToAppConfigUpdater extends BaseAppAnonymousConfigToAppConfigUpdater {

    public void updateToAppConfig(JSONObject data, AppConfigBean appConfig) {
        // Runs before the null checks, so the base updater receives data and appConfig even when
        // either is null.
        super.updateToBaseAppConfig(data, appConfig);

        if (data == null) {
            Logger.error("data is null");
            return;
        }
        if (appConfig == null) {
            Logger.error("appConfig is null");
            return;
        }
        JsonRobustAccessor jsonAccessor = new JsonRobustAccessor();
    }
}
