package com.renbenix.obtenix.client.common.rtc.mqtt

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun executeMqttPublishAttempt(
    forceSyncWait: Boolean,
    timeoutMillis: Long,
    register: (
        onSuccess: () -> MqttPublishCompletionResult?,
        onFailure: () -> MqttPublishCompletionResult?
    ) -> Boolean
): MqttPublishExecution {
    // The deferred exists only for sync waits; otherwise nothing is awaited.
    val completion = MqttPublishCompletion(
        if (forceSyncWait) {
            CompletableDeferred()
        } else {
            null
        }
    )
    // Only the first callback to arrive completes the result; later ones return null.
    val callbackActive = AtomicBoolean(true)
    val callerJob = coroutineContext[Job]
    val startMs = System.currentTimeMillis()
    return try {
        val dispatched = register(
            {
                // After the caller's job is cancelled, callbacks are switched off and return null.
                if (callerJob != null && !callerJob.isActive) {
                    callbackActive.set(false)
                    null
                } else if (callbackActive.compareAndSet(true, false)) {
                    completion.completeSuccess()
                } else {
                    null
                }
            },
            {
                if (callerJob != null && !callerJob.isActive) {
                    callbackActive.set(false)
                    null
                } else if (callbackActive.compareAndSet(true, false)) {
                    completion.completeFailure()
                } else {
                    null
                }
            }
        )

        // Without sync wait, success is true as soon as register returns, even if nothing was
        // dispatched.
        if (!forceSyncWait) {
            MqttPublishExecution(
                requestAccepted = dispatched,
                result = true,
                timedOut = false,
                waitDurationMs = 0L,
                completion = completion
            )
        } else {
            var timedOut = false
            // On timeout, success is false, timeout is true and the completion is marked timed
            // out.
            val completed = withTimeoutOrNull(timeoutMillis) {
                completion.awaitResult()
            } ?: false.also {
                timedOut = true
                completion.markTimedOut()
            }
            MqttPublishExecution(
                requestAccepted = dispatched,
                result = completed,
                timedOut = timedOut,
                waitDurationMs = System.currentTimeMillis() - startMs,
                completion = completion
            )
        }
    } catch (e: Throwable) {
        // 出错或被取消后，不再接受回调
        callbackActive.set(false)
        throw e
    }
}
