@file:JvmName("HomeOnlineStatusDisplayBufferKt")

package com.renbenix.obtenix.phone.ui.contact

import com.renbenix.plugin.substitute.entity.NewContactBean

const val OFFLINE_CONFIRMING_BUFFER_MS: Long = 90_000L

/**
 * Gathers positive ids from friends and their devices. Duplicates collapse, and first-seen order
 * is kept.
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
