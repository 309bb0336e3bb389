/*
 * Treats a millisecond timestamp as synced only when it is strictly greater than CONSTANT_TIME,
 * and by default checks the current system time.
 */
package com.renbenix.obtenix.kmp.common.datetime

import com.renbenix.obtenix.kmp.client.common.datetime.SystemTime

/**
 * 时间同步检查工具类
 *
 * 判断当前系统时间是否已同步到正常时间
 */
object TimeSyncChecker {

	/**
	 * 时间阈值, 早于或等于此时间视为未同步
	 */
	const val CONSTANT_TIME = 1784217601000L

	@JvmStatic
	fun isSynced(): Boolean {
		return isSynced(SystemTime.getCurrentTimeMillis())
	}

	fun isSynced(networkTime: Long): Boolean {
		return networkTime > CONSTANT_TIME
	}
}
