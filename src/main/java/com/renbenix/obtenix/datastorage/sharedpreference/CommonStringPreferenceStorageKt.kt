@file:JvmName("CommonStringPreferenceStorageKt")

package com.renbenix.obtenix.datastorage.sharedpreference

import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper

/**
 * 使用逗号分隔的字符串中，查找是否包含的快捷方法
 */
fun CommonStringPreferenceStorage.containsCommaValue(value:String):Boolean{
    // Reads through getKey, so the in-memory cached value is used.
    return CommaSeparatorStringHelper.isStrContainsValue(this.getKey(), value)
}
