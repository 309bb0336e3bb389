/*
 * Overlays a JSON object onto an existing config bean. Gson serializes the bean, GsonHelper merges
 * the new JSON into it, and Gson parses the result into a new instance. That instance then copies
 * its values into the original through updateTo, so the caller's object is updated in place.
 */
package com.renbenix.obtenix.config.rom.customconfig.appconfig

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.renbenix.obtenix.kmp.client.common.config.BaseAppConfigBean
import com.renbenix.obtenix.util.json.GsonHelper

/**
 * 合并json配置信息
 */
class AppConfigJsonMerger {

    fun <T : BaseAppConfigBean> mergeJsonConfig(
        existConfig: T,
        tClass: Class<T>,
        newJsonConfig: JsonObject?
    ) {
        // A null patch leaves the bean unchanged.
        if (newJsonConfig == null) {
            return
        }
        val g: Gson = Gson()
        val json: JsonObject = g.toJsonTree(existConfig) as JsonObject

        val mergedJsonConfig = GsonHelper().mergeJson(json, newJsonConfig)

        val newbean = g.fromJson(mergedJsonConfig, tClass)
        newbean?.updateTo(existConfig)
    }

}
