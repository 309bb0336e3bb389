/*
 * Rate-limits a warning using times supplied by the caller. The callback runs on the first call,
 * and after that only once 30 seconds have passed since the last warning shown.
 */
package com.renbenix.plugin.substitute.adapter

/** Lets the warning be shown at most once per fixed cooldown period. */
class HistoryVoiceLowVolumeWarningCooldown {
    private var lastWarningAtMillis: Long? = null

    @Synchronized
    fun showIfAllowed(
        nowMillis: Long,
        showWarning: () -> Unit,
    ) {
        val previousWarningAtMillis = lastWarningAtMillis
        if (previousWarningAtMillis != null &&
            nowMillis - previousWarningAtMillis < WARNING_COOLDOWN_MILLIS) {
            return
        }
        showWarning()
        // Recorded after the callback, so a throwing callback leaves no timestamp.
        lastWarningAtMillis = nowMillis
    }

    private companion object {
        const val WARNING_COOLDOWN_MILLIS = 30_000L
    }
}
