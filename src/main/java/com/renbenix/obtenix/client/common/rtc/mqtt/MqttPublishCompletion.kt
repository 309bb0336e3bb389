/*
 * Tracks one MQTT publish attempt. A publish callback completes an optional deferred with success
 * or failure, a timeout path marks the attempt as timed out, and a waiter suspends on the
 * deferred. Atomic flags let these run on different threads.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred

internal class MqttPublishCompletion(
    private val publishCompletableDeferred: CompletableDeferred<Boolean>?,
) {
    private val callbackReceived = AtomicBoolean(false)
    private val attemptTimedOut = AtomicBoolean(false)

    fun isCallbackReceived(): Boolean = callbackReceived.get()

    fun isAttemptTimedOut(): Boolean = attemptTimedOut.get()

    fun isResultCompleted(): Boolean = publishCompletableDeferred?.isCompleted == true

    fun completeSuccess(): MqttPublishCompletionResult {
        return complete(true)
    }

    fun completeFailure(): MqttPublishCompletionResult {
        return complete(false)
    }

    fun markTimedOut() {
        attemptTimedOut.set(true)
    }

    /**
     * Returns null at once when no deferred was supplied.
     */
    suspend fun awaitResult(): Boolean? {
        return publishCompletableDeferred?.await()
    }

    private fun complete(result: Boolean): MqttPublishCompletionResult {
        callbackReceived.set(true)
        // False if the deferred was already completed, null if there is no deferred. The timeout
        // flag returned with it lets callers spot late callbacks.
        val completeAccepted = publishCompletableDeferred?.complete(result)
        return MqttPublishCompletionResult(
            completeAccepted = completeAccepted,
            attemptTimedOut = attemptTimedOut.get(),
        )
    }
}
