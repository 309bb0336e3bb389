/*
 * Extracts a one-digit major, a one-digit minor and a trailing run of at least five digits from a
 * client version string into three read-only fields. parse resets the fields to zero, fills them
 * from the regex groups and returns the same instance, so callers can chain it. Empty,
 * non-matching or unparsable input only logs and leaves zeros.
 */
package com.renbenix.obtenix.kmp.client.common.userinfo

import com.renbenix.obtenix.kmp.client.common.log.LoggerContext

/**
 * 解析客户端版本号：主版本.次版本.日期数字（至少 5 位）
 */
internal class ClientVersionParser {
    var firstNum = 0
        private set
    var secondNum = 0
        private set
    var dateNum = 0L
        private set

    fun parse(clientVersion: String?): ClientVersionParser {
        firstNum = 0
        secondNum = 0
        dateNum = 0L
        try {
            if (clientVersion.isNullOrBlank()) {
                LoggerContext.logger.info("client version empty:$clientVersion")
                return this
            }
            // 去除首尾空白及控制字符
            val trimmed = clientVersion.trim { it <= ' ' }
            val pattern = Regex(CLIENT_VERSION_PATTERN)
            val match = pattern.find(trimmed)
            if (match == null) {
                LoggerContext.logger.error("pattern not match:$clientVersion")
                return this
            }
            firstNum = match.groupValues[1].toInt()
            secondNum = match.groupValues[2].toInt()
            // If the digit run overflows a Long, toLong throws after firstNum and secondNum are
            // already set, so those keep their values while dateNum stays 0.
            dateNum = match.groupValues[3].toLong()
        } catch (e: Exception) {
            LoggerContext.logger.error("parse ex:$clientVersion;${e.message}")
            e.printStackTrace()
        }
        return this
    }

    companion object {

        const val CLIENT_VERSION_3_6_2_DATE_NUM_THRESH = 2210121L

        /**
         * Anchored only at the start, so trailing text is ignored: "3.6.12345-beta" gives 3, 6 and
         * 12345, while "10.1.12345" fails because the first two parts must be single digits.
         */
        private const val CLIENT_VERSION_PATTERN = "^(\\d)\\.(\\d)\\.(\\d{5,})"
    }
}
