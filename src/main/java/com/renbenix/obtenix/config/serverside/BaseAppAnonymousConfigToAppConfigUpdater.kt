/*
 * Applies the server's anonymous config, given as an org.json JSONObject, onto a
 * BaseAppConfigBean, changing only values that are present and valid so existing ones survive.
 * Subclasses call updateToBaseAppConfig. Scalar keys are copied directly, while the nested
 * APP_CONFIG_BEAN_JSON string is parsed with Gson and merged into the bean by AppConfigJsonMerger.
 * The null-input exits, the missing key and every parse or merge outcome report to
 * AppConfigBeanJsonDiagnostics, so its snapshot reflects the latest such call.
 */
package com.renbenix.obtenix.config.serverside

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.renbenix.obtenix.config.rom.customconfig.appconfig.AppConfigJsonMerger
import com.renbenix.obtenix.kmp.client.common.config.BaseAppConfigBean
import com.renbenix.obtenix.log.Logger
import org.json.JSONObject

abstract class BaseAppAnonymousConfigToAppConfigUpdater {

    protected fun updateToBaseAppConfig(data: JSONObject?, appConfig: BaseAppConfigBean?) {
        if (data == null) {
            AppConfigBeanJsonDiagnostics.recordUnavailable("data_null")
            Logger.error("data is null")
            return
        }
        if (appConfig == null) {
            AppConfigBeanJsonDiagnostics.recordUnavailable("app_config_null")
            Logger.error("appConfig is null")
            return
        }


        // 通话计时提醒时长
        val callDurationTipTime = data.optLong("CALL_DURATION_TIP_TIME", -1)
        if (callDurationTipTime > 0) {
            appConfig.callDurationTimeoutThreshTime = callDurationTipTime
        }

        //通话最大时长
        val callDurationMaxTime = data.optLong("CALL_DURATION_MAX_TIME", -1)
        if (callDurationMaxTime > 0) {
            appConfig.callDurationMaxTime = callDurationMaxTime
        }

        val factoryModeAuthPassword = data.optString("FACTORY_MODE_AUTH_PASSWORD")
        if (factoryModeAuthPassword.isNotBlank()) {
            appConfig.factoryModeAuthPassword = factoryModeAuthPassword
        }

        // optString gives an empty string for a missing key, which takes the else branch and
        // records "missing".
        val appConfigJson = data.optString("APP_CONFIG_BEAN_JSON")
        if (appConfigJson.isNotBlank()) {
            var loadedJson: JsonObject? = null
            try {
                val jsonGson = Gson()
                loadedJson = jsonGson.fromJson(appConfigJson, JsonObject::class.java)
                            ?: run {
                                AppConfigBeanJsonDiagnostics.recordLoadFailed(null, "parse_failed")
                                return
                            }
                AppConfigJsonMerger().mergeJsonConfig(
                    appConfig,
                    BaseAppConfigBean::class.java,
                    loadedJson,
                )
                // Recorded only after the merge returns, so a "loaded" snapshot means the bean was
                // updated.
                AppConfigBeanJsonDiagnostics.recordLoaded(loadedJson)

            } catch (e: Exception) {
                // 处理 JSON 解析或合并异常
                AppConfigBeanJsonDiagnostics.recordLoadFailed(
                    loadedJson,
                    if (loadedJson != null) "merge_failed" else "parse_failed",
                )
                Logger.error("exception:${e.stackTraceToString()}")
            }


        } else {
            AppConfigBeanJsonDiagnostics.recordUnavailable("missing")
        }
    }
}
