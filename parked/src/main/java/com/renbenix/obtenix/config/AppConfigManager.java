/*
 * Rebuilds the app configuration on each call: a fresh config bean is filled from the locally
 * stored anonymous server config, if any, and its values are then copied into the shared AppConfig
 * instance. The manager itself is a lazily created singleton, and rebuildAppConfig is its one
 * entry point.
 */
package com.renbenix.obtenix.config;

import com.renbenix.obtenix.config.serverside.AppAnonymousConfigFromServerStorage;
import com.renbenix.obtenix.config.serverside.PhoneAppAnonymousConfigToAppConfigUpdater;
import com.renbenix.obtenix.log.Logger;

import org.json.JSONObject;

/**
 * App config manager, to handle the app config.
 */
public class AppConfigManager extends BaseAppConfigManager {

    /**
     * Volatile so that, with the double-checked locking below, another thread never sees a
     * reference to a half-built instance.
     */
    private static volatile AppConfigManager instance;

    private AppConfigManager() {
    }

    public static AppConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }


    @Override
    public void rebuildAppConfig() {
        Logger.info("rebuild app config");

        // Each rebuild starts from a new bean, so values from an earlier rebuild are not carried
        // into it.
        BaseAppConfigBean appConfig = new BaseAppConfigBean();
        // update from server data
        updateAppConfigByServerSideConfig(appConfig);
        // AppConfig receives the bean's values only after the server data has been applied to it.
        appConfig.updateTo(AppConfig.getInstance());
    }

    private void updateAppConfigByServerSideConfig(BaseAppConfigBean appConfig) {
        JSONObject serverSideData = AppAnonymousConfigFromServerStorage.loadAppAnonymousConfig();
        // With nothing stored, the untouched new bean is still copied to AppConfig by the caller.
        if (serverSideData == null) {
            Logger.info("server data is null");
            return;
        }

        // 将server的数据更新到 BaseAppConfigBean
        new PhoneAppAnonymousConfigToAppConfigUpdater().updateToAppConfig(serverSideData, appConfig);

    }
}
