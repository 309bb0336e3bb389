/*
 * Base for callbacks that receive anonymous app config from the server, copying the keys it
 * recognises from the JSON into a config bean. Each key is read through a robust accessor, and
 * only non-null results are written, so a key for which the accessor returns null leaves the
 * bean's current value in place.
 */
package com.renbenix.obtenix.config.converter;

import com.renbenix.obtenix.config.BaseAppConfigBean;
import com.renbenix.obtenix.config.serverside.AppAnonymousConfigServerRetriever;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.json.JsonRobustAccessor;

import org.json.JSONObject;

/**
 * App config from server helper, to convert server data to app config
 */
public abstract class BaseAppAnonymousFromServerConverter implements AppAnonymousConfigServerRetriever.IAppAnonymousConfigCallback {

    /**
     * Null data or a null bean is logged, and the method returns with nothing changed.
     */
    protected void convertDataFromServerToConfig(JSONObject data, BaseAppConfigBean appConfig) {
        if (data == null) {
            Logger.error("data is null");
            return;
        }

        if (appConfig == null) {
            Logger.error("appConfig is null");
            return;
        }

        JsonRobustAccessor accessor = new JsonRobustAccessor();

        // 通话时长提示阈值
        Long durationThreshTime = accessor.getJsonLongValueRobustly(data, "CALL_DURATION_TIP_TIME");
        if (durationThreshTime != null) {
            appConfig.setCallDurationTimeoutThreshTime(durationThreshTime);
        }

        // 通话最大时长
        Long durationMaxTime = accessor.getJsonLongValueRobustly(data, "CALL_DURATION_MAX_TIME");
        if (durationMaxTime != null) {
            appConfig.setCallDurationMaxTime(durationMaxTime);
        }

        // The factory-mode password is copied only when the accessor returns a non-null string.
        String factoryModeAuthPassword = accessor.getJsonStringValueRobustly(data, "FACTORY_MODE_AUTH_PASSWORD");
        if (factoryModeAuthPassword != null) {
            appConfig.setFactoryModeAuthPassword(factoryModeAuthPassword);
        }
    }
}
