package com.renbenix.obtenix.kmp.client.common.datastorage.settings

/**
 * Key-value settings that the platform side hands to the shared code (PreferenceUtil.init).
 */
interface IQmSettings {
    fun clear()
    fun remove(key: String)
    fun getLong(key: String, defaultValue: Long): Long
    fun putLong(key: String, value: Long)
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun putBoolean(key: String, value: Boolean)
    fun getString(key: String, defaultValue: String): String
    fun putString(key: String, value: String)
}
