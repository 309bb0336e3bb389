/*
 * Progress of a recording-count lookup; only success carries the count.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

sealed class PeaceActivityRecordingCountState {
    object Loading : PeaceActivityRecordingCountState()

    data class Success(val count: Int) : PeaceActivityRecordingCountState()

    object Failure : PeaceActivityRecordingCountState()
}
