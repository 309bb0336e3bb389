/*
 * Identifies one remote control attempt: a random trace id plus friend, group and call way, with a
 * fresh id for each retry.
 */
package com.renbenix.obtenix.phone.remotecontrol.session

import java.util.UUID

data class RemoteControlSessionIdentity(
    val sessionTraceId: String,
    val friendId: Long,
    val groupId: String?,
    val callWay: Int = 4,
) {
    /**
     * Keeps friendId and callWay; a call with no argument clears groupId rather than keeping it.
     */
    fun nextAttempt(groupId: String? = null): RemoteControlSessionIdentity {
        return copy(sessionTraceId = createTraceId(), groupId = groupId)
    }

    companion object {
        fun create(
            friendId: Long,
            groupId: String? = null,
        ): RemoteControlSessionIdentity {
            return RemoteControlSessionIdentity(
                sessionTraceId = createTraceId(),
                friendId = friendId,
                groupId = groupId,
            )
        }

        private fun createTraceId(): String {
            return "rc-${UUID.randomUUID()}"
        }
    }
}
