/*
 * Keeps one string preference under a fixed key with a volatile in-memory copy. setKey writes to
 * preferences and then to the copy. getKey reads preferences only while the copy is null, and
 * caches what it reads.
 */
@file:JvmName("CommonStringPreferenceStorageKt")

package com.renbenix.obtenix.datastorage.sharedpreference

import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper

open class CommonStringPreferenceStorage(
    private val PREF_KEY_QM: String,
    private val DEFAULT_VALUE: String = ""
) : AbstractPreferenceStorage(PREF_KEY_QM) {
    @Volatile
    private var valueInMem: String? = null

    fun setKey(newValue: String) {
        PreferenceUtil.getInstance().setString(PREF_KEY_QM, newValue)
        valueInMem = newValue
    }

    // Kotlin callers also read and write the value as the property key.
    var key: String
        /**
         * The renamed JVM accessors avoid clashing with the getKey and setKey signatures.
         */
        @JvmName("readKey") get() = getKey()
        @JvmName("writeKey") set(value) = setKey(value)

    fun getKey(): String {
        // A missing key yields DEFAULT_VALUE, which is cached like any stored value.
        return valueInMem ?: PreferenceUtil.getInstance().getString(PREF_KEY_QM, DEFAULT_VALUE).also {
            valueInMem = it
        }
    }

}

/**
 * 使用逗号分隔的字符串中，查找是否包含的快捷方法
 */
fun CommonStringPreferenceStorage.containsCommaValue(value:String):Boolean{
    return CommaSeparatorStringHelper.isStrContainsValue(this.getKey(), value)
}
