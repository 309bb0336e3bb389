/*
 * Coordinates a startup video-resolution preflight per remote device with two slots: one in-flight
 * entry and one completion marker. begin opens the in-flight entry and returns a deferred. Other
 * callers can wait on that deferred through awaitInFlightIfFresh for up to 10 seconds. complete
 * resolves the deferred and sets the marker, which consumeIfFresh hands out once. Every public
 * method is @Synchronized on the object, so the slots change together.
 */
package com.renbenix.obtenix.phone.webrtc.videoresolution

import com.renbenix.obtenix.log.Logger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

internal object RemoteDeviceVideoResolutionStartupPreflight {
    /**
     * Age limit applied both to waiting on an in-flight entry and to consuming a completion
     * marker.
     */
    private const val FRESH_WINDOW_MS = 10_000L

    @Volatile
    private var inFlightDeviceUserId: Long = 0L
    @Volatile
    private var inFlightStartedAtMs: Long = 0L
    private var inFlightCompletion: CompletableDeferred<Unit>? = null
    @Volatile
    private var completedDeviceUserId: Long = 0L
    @Volatile
    private var completedAtMs: Long = 0L

    @Synchronized
    fun begin(
        deviceUserId: Long,
        phase: String
    ): CompletableDeferred<Unit> {
        val completion = CompletableDeferred<Unit>()
        // Only one in-flight entry exists at a time, so a new begin for any device replaces the
        // earlier entry.
        inFlightDeviceUserId = deviceUserId
        inFlightStartedAtMs = System.currentTimeMillis()
        inFlightCompletion = completion
        Logger.info(
            "phone-to-device video resolution preflight entry in flight, deviceUserId:$deviceUserId, phase:$phase"
        )
        return completion
    }

    @Synchronized
    fun complete(
        deviceUserId: Long,
        phase: String,
        completionToComplete: CompletableDeferred<Unit>? = null
    ) {
        // With no explicit deferred, this falls back to whatever entry is currently in flight,
        // even if it belongs to another device.
        val completion = completionToComplete ?: inFlightCompletion
        completion?.complete(Unit)
        // Clear only when both device and deferred still match. Example: begin(A) returns d1, then
        // begin(A) returns d2; complete(A, d1) resolves d1 but leaves d2 in flight.
        if (inFlightDeviceUserId == deviceUserId && inFlightCompletion == completion) {
            inFlightDeviceUserId = 0L
            inFlightStartedAtMs = 0L
            inFlightCompletion = null
        }
        // The completion marker is set even when nothing was in flight for this device.
        markCompletedLocked(deviceUserId = deviceUserId, phase = phase)
    }

    @Synchronized
    fun awaitInFlightIfFresh(
        deviceUserId: Long
    ): Deferred<Unit>? {
        val completion = inFlightCompletion ?: return null
        if (inFlightDeviceUserId != deviceUserId) {
            return null
        }
        val inFlightAgeMs = System.currentTimeMillis() - inFlightStartedAtMs
        // A negative age (the clock moved backwards) is treated as stale, like an age over 10000
        // ms. Example: an entry started 12000 ms ago returns null.
        if (inFlightAgeMs !in 0L..FRESH_WINDOW_MS) {
            return null
        }
        Logger.info(
            "phone-to-device video resolution preflight wait entry in flight, deviceUserId:$deviceUserId"
        )
        return completion
    }

    @Synchronized
    fun markCompleted(deviceUserId: Long, phase: String) {
        markCompletedLocked(deviceUserId = deviceUserId, phase = phase)
    }

    @Synchronized
    fun consumeIfFresh(
        deviceUserId: Long
    ): Boolean {
        if (completedDeviceUserId != deviceUserId) {
            return false
        }
        val completedAgeMs = System.currentTimeMillis() - completedAtMs
        if (completedAgeMs !in 0L..FRESH_WINDOW_MS) {
            return false
        }
        // One-shot: clearing the marker makes a second call return false until the next
        // markCompleted or complete.
        completedDeviceUserId = 0L
        completedAtMs = 0L
        Logger.info(
            "phone-to-device video resolution preflight skipped, reason:entry_preflight_completed, deviceUserId:$deviceUserId"
        )
        return true
    }

    private fun markCompletedLocked(
        deviceUserId: Long,
        phase: String
    ) {
        // A single marker is kept, so completing device B overwrites a pending marker for device
        // A.
        completedDeviceUserId = deviceUserId
        completedAtMs = System.currentTimeMillis()
        Logger.info(
            "phone-to-device video resolution preflight marker completed, deviceUserId:$deviceUserId, phase:$phase"
        )
    }
}
