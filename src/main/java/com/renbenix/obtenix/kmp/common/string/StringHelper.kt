/*
 * Strips every whitespace character from nullable strings so values can be compared regardless of
 * spacing.
 */
package com.renbenix.obtenix.kmp.common.string

object StringHelper {
    fun removeBlankChars(strIn : String?): String? {
        return strIn?.trim()?.replace("\\s+".toRegex(), "") // 移除所有空格字符（包括空格、换行符、制表符等）
    }

    // 比较两个字符串是否相等（区分大小写, 去除空格后比较）
    fun compareWithBlankCharsRemoved(str1: String?, str2: String?): Boolean {
        // Null input stays null, so two nulls compare equal, while null against any string, even
        // "", does not.
        return removeBlankChars(str1) == removeBlankChars(str2)
    }
}
