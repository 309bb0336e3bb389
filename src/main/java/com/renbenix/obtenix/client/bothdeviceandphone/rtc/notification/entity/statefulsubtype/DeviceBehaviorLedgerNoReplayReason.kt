/*
 * Maps device conditions to a no-replay reason string, checks incoming reason strings and picks
 * the stronger of two reasons. Checks and comparisons go through normalize, so unknown values act
 * like null.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

object DeviceBehaviorLedgerNoReplayReason {
    const val SENSOR_RECORDING_DISABLED = "sensor_recording_disabled"
    const val PRIVACY_MODE = "privacy_mode"
    const val AV_SESSION_OCCUPIED = "av_session_occupied"
    const val DARK_IMAGE = "dark_image"
    const val REPLAY_LINK_FAILED = "replay_link_failed"
    const val RECORDING_SAVE_FAILED = "recording_save_failed"
    const val RECORDING_UPLOAD_FAILED = "recording_upload_failed"
    const val RECORDING_REGISTER_FAILED = "recording_register_failed"

    /**
     * Order matches priorityRank; validValues is built from this list.
     */
    private val priority = listOf(
        SENSOR_RECORDING_DISABLED,
        PRIVACY_MODE,
        AV_SESSION_OCCUPIED,
        DARK_IMAGE,
        REPLAY_LINK_FAILED,
        RECORDING_SAVE_FAILED,
        RECORDING_UPLOAD_FAILED,
        RECORDING_REGISTER_FAILED
    )

    private val validValues = priority.toSet()
    /**
     * Only these two reasons make isUserChosenNoReplay return true.
     */
    private val userChosenNoReplayReasons = setOf(
        SENSOR_RECORDING_DISABLED,
        PRIVACY_MODE
    )

    fun resolve(
        isSensorRecordingDisabled: Boolean,
        isPrivacyMode: Boolean,
        isAvSessionOccupied: Boolean,
        isDarkImage: Boolean
    ): String? {
        // Checks flags in rank order, so privacy mode plus a dark image gives privacy_mode.
        return when {
            isSensorRecordingDisabled -> SENSOR_RECORDING_DISABLED
            isPrivacyMode -> PRIVACY_MODE
            isAvSessionOccupied -> AV_SESSION_OCCUPIED
            isDarkImage -> DARK_IMAGE
            else -> null
        }
    }

    fun isUserChosenNoReplay(value: String?): Boolean {
        return normalize(value) in userChosenNoReplayReasons
    }

    fun normalize(value: String?): String? {
        val trimmed = value?.trim()
        // Trims before checking, so " dark_image " becomes dark_image, while null, blank or
        // unknown text yields null.
        return trimmed.takeIf { it in validValues }
    }

    fun chooseHigherPriority(first: String?, second: String?): String? {
        val normalizedFirst = normalize(first)
        val normalizedSecond = normalize(second)
        // A missing or invalid reason never wins over a valid one, and two invalid reasons give
        // null.
        if (normalizedFirst == null) return normalizedSecond
        if (normalizedSecond == null) return normalizedFirst
        // Ties go to the second argument: dark_image (rank 3) against privacy_mode (rank 1)
        // returns privacy_mode, and two recording failures (both rank 5) return the second.
        return if (priorityRank(normalizedFirst) >= priorityRank(normalizedSecond)) {
            normalizedSecond
        } else {
            normalizedFirst
        }
    }

    // Lower rank means higher priority; all recording failures share the lowest priority.
    private fun priorityRank(reason: String): Int {
        return when (reason) {
            SENSOR_RECORDING_DISABLED -> 0
            PRIVACY_MODE -> 1
            AV_SESSION_OCCUPIED -> 2
            DARK_IMAGE -> 3
            REPLAY_LINK_FAILED -> 4
            else -> 5
        }
    }
}
