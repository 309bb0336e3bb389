/*
 * Keeps the server's anonymous config as one JSON string in shared preferences under a fixed key.
 * Saving overwrites the previous string. Loading parses it back and returns null for a missing,
 * blank or unparsable value.
 */
package com.renbenix.obtenix.config.serverside

import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil
import com.renbenix.obtenix.log.Logger

import kotlin.jvm.JvmStatic

import org.json.JSONObject

object AppAnonymousConfigFromServerStorage {
    private const val PREF_KEY_ANONYMOUS_CONFIG_FROM_SERVER: String =
        "com.renbenix.PREF_KEY_ANONYMOUS_CONFIG_FROM_SERVER"

    /**
     * Checks only that the string is non-blank, so a stored string that fails to parse still
     * counts as saved.
     */
    fun isAppAnonymousConfigSaved(): Boolean {
        val string = PreferenceUtil.getInstance()
            .getString(PREF_KEY_ANONYMOUS_CONFIG_FROM_SERVER, "")
        return !(string.isNullOrBlank())
    }


    /**
     * A null object is logged and ignored, and whatever was stored before stays in place.
     */
    fun saveAppAnonymousConfig(data: JSONObject?) {
        if (data == null) {
            Logger.error("data is null")
            return
        }
        PreferenceUtil.getInstance()
            .setString(PREF_KEY_ANONYMOUS_CONFIG_FROM_SERVER, data.toString())
    }

    @JvmStatic
    fun loadAppAnonymousConfig(): JSONObject? {
        val jsonStr = PreferenceUtil.getInstance()
            .getString(PREF_KEY_ANONYMOUS_CONFIG_FROM_SERVER, "")
            ?: return null
        if (jsonStr.isBlank()) {
            return null
        }
        try {
            return JSONObject(jsonStr)
        } catch (e: Exception) {
            Logger.error("json parse ex:" + e.message)
            return null
        }
    }

}
