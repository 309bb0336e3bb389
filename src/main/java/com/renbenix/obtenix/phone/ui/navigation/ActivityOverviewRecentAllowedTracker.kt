/*
 * Remembers when an activity overview was last allowed open, keyed by friend, own user and trimmed
 * topic, so a later timeout denial within the TTL (5 seconds by default) can be ignored.
 * recordAllowedOpened stamps the time and prunes, shouldSuppressTimeoutDenied reads the stamp, and
 * clearAllowedOpened drops it.
 */
package com.renbenix.obtenix.phone.ui.navigation

import android.os.SystemClock

class ActivityOverviewRecentAllowedTracker(
    private val ttlMillis: Long = ACTIVITY_OVERVIEW_RECENT_ALLOWED_TTL_MILLIS,
    private val nowProvider: () -> Long = { SystemClock.elapsedRealtime() },
) {
    private val allowedOpenedAtByKey = LinkedHashMap<ActivityOverviewRecentAllowedKey, Long>()

    /**
     * 记录最近一次允许打开，供超时最终失败做短期保护。
     */
    fun recordAllowedOpened(
        result: ActivityOverviewPermissionResult,
        targetTopic: String?,
    ) {
        val key = buildKey(result, targetTopic) ?: return
        val now = nowProvider()
        allowedOpenedAtByKey[key] = now
        pruneExpired(now)
    }

    /**
     * 判断超时最终失败是否应忽略。
     */
    fun shouldSuppressTimeoutDenied(
        result: ActivityOverviewPermissionResult,
        targetTopic: String?,
    ): Boolean {
        if (result.denyReason != ActivityOverviewPermissionDenyReason.DENY_REQUEST_FAILED_OR_TIMEOUT) {
            return false
        }
        val key = buildKey(result, targetTopic) ?: return false
        val openedAt = allowedOpenedAtByKey[key] ?: return false
        val elapsed = nowProvider() - openedAt
        // The range is inclusive: opened at 10_000 and checked at 14_000 gives 4_000, so the
        // denial is suppressed; checked at 15_001 gives 5_001, so the entry is removed and false
        // is returned. A negative elapsed value counts as expired too.
        val isAllowedByTtl = elapsed in 0L..ttlMillis
        if (!isAllowedByTtl) {
            allowedOpenedAtByKey.remove(key)
        }
        return isAllowedByTtl
    }

    /**
     * 清理单个亲友的允许状态。
     */
    fun clearAllowedOpened(
        result: ActivityOverviewPermissionResult,
        targetTopic: String?,
    ) {
        val key = buildKey(result, targetTopic) ?: return
        allowedOpenedAtByKey.remove(key)
    }

    private fun buildKey(
        result: ActivityOverviewPermissionResult,
        targetTopic: String?,
    ): ActivityOverviewRecentAllowedKey? {
        // A non-positive id, a null own id or a blank topic yields no key, so every public method
        // does nothing or returns false. The topic is trimmed, so " a " and "a" share a key.
        val friendId = result.targetFriendId.takeIf { it > 0L } ?: return null
        val ownId = result.ownUserId?.takeIf { it > 0L } ?: return null
        val topic = targetTopic?.trim()?.takeIf { it.isNotBlank() } ?: return null
        return ActivityOverviewRecentAllowedKey(
            targetFriendId = friendId,
            ownUserId = ownId,
            targetTopic = topic,
        )
    }

    private fun pruneExpired(now: Long) {
        // Pruning happens only here, so stale entries for other keys stay until the next record
        // call.
        allowedOpenedAtByKey.entries.removeAll { entry ->
            val elapsed = now - entry.value
            elapsed !in 0L..ttlMillis
        }
    }
}

const val ACTIVITY_OVERVIEW_RECENT_ALLOWED_TTL_MILLIS = 5_000L
