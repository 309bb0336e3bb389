/*
 * Turns raw online and offline flags into what the home screen shows, delaying the offline state.
 * The first offline report for an entity id is timestamped, and that entity shows as checking
 * until bufferMs has passed. Any report that is not offline clears the timestamp. prune drops ids
 * that are no longer listed, using the set that collectHomeOnlineStatusActiveEntityIds gathers
 * from the contact data.
 */
@file:JvmName("HomeOnlineStatusDisplayBufferKt")

package com.renbenix.obtenix.phone.ui.contact

import com.renbenix.plugin.substitute.entity.NewContactBean

/** 首页在线状态缓冲：首次看到离线后 [bufferMs] 内显示「确认中」，超时后才显示离线。 */
internal class HomeOnlineStatusDisplayBuffer(
    private val bufferMs: Long = OFFLINE_CONFIRMING_BUFFER_MS,
    private val nowProvider: () -> Long = { System.currentTimeMillis() },
) {
    // Maps entity id to the nowProvider time of the first offline report in the current offline
    // run.
    private val firstOfflineSeenAtMsByEntityId = mutableMapOf<Long, Long>()

    fun resolve(
        entityId: Long?,
        onlineStateUndefined: Boolean,
        online: Boolean,
        offline: Boolean,
    ): HomeOnlineStatusDisplayDecision {
        // Non-positive ids count as missing and are never tracked.
        val id = entityId?.takeIf { it > 0L }

        // The checks run in order: online first, then undefined, then offline.
        if (online) {
            id?.let { firstOfflineSeenAtMsByEntityId.remove(it) }
            return HomeOnlineStatusDisplayDecision(
                HomeOnlineStatusDisplayKind.ONLINE,
                bindOfflineClick = false,
            )
        }

        if (onlineStateUndefined) {
            id?.let { firstOfflineSeenAtMsByEntityId.remove(it) }
            return HomeOnlineStatusDisplayDecision(
                HomeOnlineStatusDisplayKind.CHECKING,
                bindOfflineClick = false,
            )
        }

        // A report that is neither online nor offline shows as checking, with no buffering.
        if (!offline) {
            id?.let { firstOfflineSeenAtMsByEntityId.remove(it) }
            return HomeOnlineStatusDisplayDecision(
                HomeOnlineStatusDisplayKind.CHECKING,
                bindOfflineClick = false,
            )
        }

        if (id == null) {
            // 无有效 id 时无法缓冲，直接显示离线。
            return HomeOnlineStatusDisplayDecision(
                HomeOnlineStatusDisplayKind.OFFLINE,
                bindOfflineClick = true,
            )
        }

        val nowMs = nowProvider()
        // getOrPut keeps the first timestamp, so repeated offline reports do not restart the
        // window. With the 90_000 default and a first report at 1_000, a report at 60_000 shows
        // checking, and one at 91_000 shows offline.
        val firstSeenMs = firstOfflineSeenAtMsByEntityId.getOrPut(id) { nowMs }
        val confirmingElapsed = nowMs - firstSeenMs
        return if (confirmingElapsed < bufferMs) {
            HomeOnlineStatusDisplayDecision(
                HomeOnlineStatusDisplayKind.CHECKING,
                bindOfflineClick = false,
            )
        } else {
            HomeOnlineStatusDisplayDecision(
                HomeOnlineStatusDisplayKind.OFFLINE,
                bindOfflineClick = true,
            )
        }
    }

    // Removing an id here restarts its buffer window if it later reappears offline.
    fun prune(activeEntityIds: Set<Long>) {
        firstOfflineSeenAtMsByEntityId.keys.retainAll(activeEntityIds)
    }

    fun trackedOfflineEntityCountForTest(): Int = firstOfflineSeenAtMsByEntityId.size
}

const val OFFLINE_CONFIRMING_BUFFER_MS: Long = 90_000L

/**
 * Gathers positive online entity ids from each bean's friend info and devices, de-duplicated in
 * first-seen order.
 */
internal fun collectHomeOnlineStatusActiveEntityIds(data: List<NewContactBean>): Set<Long> {
    val ids = linkedSetOf<Long>()
    data.forEach { bean ->
        bean.friendInfo?.let { friendInfo ->
            friendInfo.onlineEntityId
                .takeIf { it > 0L }
                ?.let { ids.add(it) }
        }
        bean.deviceList.forEach { deviceInfo ->
            deviceInfo.onlineEntityId
                .takeIf { it > 0L }
                ?.let { ids.add(it) }
        }
    }
    return ids
}
