/*
 * Reads the current wall-clock time from kotlinx-datetime as epoch milliseconds.
 */
package com.renbenix.obtenix.kmp.client.common.datetime

import kotlinx.datetime.Clock

object SystemTime {
    fun getCurrentTimeMillis(): Long {
        return Clock.System.now().toEpochMilliseconds()
    }
}
