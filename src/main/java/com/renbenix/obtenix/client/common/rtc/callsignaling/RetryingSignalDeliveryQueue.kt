/*
 * Delivers values one at a time, in enqueue order, through a single worker coroutine launched in
 * the given scope. Callers on any thread add items under stateLock into an insertion-ordered map
 * keyed by delivery key. A conflated channel wakes the worker, which takes the head item and drops
 * it if its session is inactive or it is too old; otherwise it calls deliver. A success removes
 * the item and remembers its key, while a failure waits a retry delay before the head is tried
 * again. State changes are reported through onEvent, and shutdown clears all state, closes the
 * channel and cancels the worker.
 */
package com.renbenix.obtenix.client.common.rtc.callsignaling

import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel

/**
 * Ordered best-effort delivery queue for signaling messages.
 *
 * Failed deliveries are retried with the configured delays. Keys of recently
 * delivered items are remembered, so an item enqueued again under the same
 * delivery key is not delivered a second time.
 */
class RetryingSignalDeliveryQueue<T>(
    scope: CoroutineScope,
    private val deliver: suspend (value: T, attempt: Int) -> Boolean,
    private val isSessionActive: (sessionId: String) -> Boolean,
    private val clockMs: () -> Long = { System.currentTimeMillis() },
    private val retryDelaysMs: List<Long> = DEFAULT_RETRY_DELAYS_MS,
    private val maxPendingItems: Int = DEFAULT_MAX_PENDING_ITEMS,
    private val maxDeliveredKeys: Int = DEFAULT_MAX_DELIVERED_KEYS,
    private val maxItemAgeMs: Long = DEFAULT_MAX_ITEM_AGE_MS,
    private val onEvent: (RetryingSignalDeliveryEvent<T>) -> Unit = {},
) {
    // Enqueue is the only command; enqueue builds it and applies it directly under stateLock
    // instead of handing it to the worker.
    private sealed interface Command<T> {
        data class Enqueue<T>(
            val sessionId: String,
            val deliveryKey: String,
            val value: T,
            val enqueuedAtMs: Long,
        ) : Command<T>
    }

    // Identity matters here: the worker compares its held item to the map entry with ===, so a
    // removed item, or a new one under the same key, is told apart from the one being delivered.
    private data class PendingItem<T>(
        val sessionId: String,
        val deliveryKey: String,
        val value: T,
        val enqueuedAtMs: Long,
        var attempts: Int = 0,
    )

    private data class DeliveryResult(
        val delivered: Boolean,
        val failureReason: String?,
    )

    // Conflation collapses a burst of trySend calls into one wakeup, which is enough because the
    // worker re-reads the pending map each time it wakes. Closing this channel is how shutdown
    // ends the worker's waits.
    private val wakeups = Channel<Unit>(Channel.CONFLATED)
    private val stateLock = Any()
    // Insertion order is delivery order; the first value is the head. Keying by deliveryKey keeps
    // at most one pending item per key.
    private val pending = LinkedHashMap<String, PendingItem<T>>()
    // Insertion order lets trimDeliveredKeys drop the oldest keys first, so a key that has fallen
    // out of this bounded window can be delivered again.
    private val deliveredKeys = LinkedHashSet<String>()
    private val closed = AtomicBoolean(false)
    // Set by retryNow and consumed by the retry wait through getAndSet(null); a successful
    // delivery clears it, so an older request cannot cut the delay of a later failure.
    private val retryReason = AtomicReference<String?>()
    // Holds the session of the latest enqueue; guarded by stateLock and reset by shutdown.
    private var activeSessionId: String? = null
    // Key whose item is inside deliver right now; overflow eviction skips it.
    private var inFlightDeliveryKey: String? = null

    init {
        // Must not be empty because the delay lookup clamps the attempt index to lastIndex.
        require(retryDelaysMs.isNotEmpty()) { "retryDelaysMs must not be empty" }
        require(retryDelaysMs.all { it >= 0L }) { "retryDelaysMs must not contain negative values" }
        require(maxPendingItems > 0) { "maxPendingItems must be positive" }
        require(maxDeliveredKeys > 0) { "maxDeliveredKeys must be positive" }
        require(maxItemAgeMs > 0L) { "maxItemAgeMs must be positive" }
    }

    // Declared after init, so the argument checks run before the worker starts.
    private val workerJob = scope.launch {
        processCommands()
    }

    // The first closed check is a fast exit. The second runs under the lock, because shutdown sets
    // closed before it takes the lock, so no item can be added after shutdown has cleared the map.
    // handleEnqueue, and the events it emits, run while stateLock is held.
    fun enqueue(sessionId: String, deliveryKey: String, value: T) {
        if (closed.get()) return
        synchronized(stateLock) {
            if (closed.get()) return
            handleEnqueue(
                Command.Enqueue(
                    sessionId = sessionId,
                    deliveryKey = deliveryKey,
                    value = value,
                    enqueuedAtMs = clockMs(),
                ),
            )
        }
        wakeups.trySend(Unit)
    }

    // A waiting worker handles the reason only after a wakeup. If it is idle, the reason stays
    // stored until a later retry wait receives a wakeup or a successful delivery clears it.
    fun retryNow(reason: String) {
        if (closed.get()) return
        retryReason.set(reason)
        wakeups.trySend(Unit)
    }

    // compareAndSet lets only the first call proceed. The CLEARED reason joins the given reason
    // with the cleared count, so "stop" with 3 pending items gives "stop:3".
    fun shutdown(reason: String) {
        if (!closed.compareAndSet(false, true)) return
        val snapshot = synchronized(stateLock) {
            val sample = pending.values.firstOrNull()
            val count = pending.size
            pending.clear()
            deliveredKeys.clear()
            activeSessionId = null
            sample to count
        }
        wakeups.close()
        workerJob.cancel(CancellationException(reason))
        emitEvent(
            type = RetryingSignalDeliveryEventType.CLEARED,
            item = snapshot.first,
            pendingCount = 0,
            reason = "$reason:${snapshot.second}",
        )
    }

    private suspend fun processCommands() {
        while (true) {
            // The head is read under the lock, but deliver runs outside it, so enqueue and
            // shutdown can change the map during a delivery.
            val item = synchronized(stateLock) { pending.values.firstOrNull() }
            if (item == null) {
                // Suspends until the next wakeup; a closed channel means shutdown, so the worker
                // ends.
                if (wakeups.receiveCatching().isClosed) return
                continue
            }
            // The session check comes first, so an item that is both inactive and expired reports
            // DROPPED_INACTIVE_SESSION. removeIfCurrent guards against the map having changed
            // since the head was read.
            val dropEvent = synchronized(stateLock) {
                val now = clockMs()
                when {
                    !isSessionActive(item.sessionId) -> {
                        removeIfCurrent(item)
                        DropEvent(
                            RetryingSignalDeliveryEventType.DROPPED_INACTIVE_SESSION,
                            "session_inactive",
                        )
                    }

                    // Example: enqueued at 1_000 and checked at 31_001 gives an age of 30_001,
                    // which is above the default 30_000, so the item is dropped; at exactly 30_000
                    // it is still sent.
                    now - item.enqueuedAtMs > maxItemAgeMs -> {
                        removeIfCurrent(item)
                        DropEvent(
                            RetryingSignalDeliveryEventType.DROPPED_EXPIRED,
                            "item_expired",
                        )
                    }

                    else -> {
                        inFlightDeliveryKey = item.deliveryKey
                        null
                    }
                }
            }
            if (dropEvent != null) {
                emitEvent(
                    type = dropEvent.type,
                    item = item,
                    pendingCount = pendingSize(),
                    reason = dropEvent.reason,
                )
                continue
            }

            // attempts starts at 0, so the first call to deliver receives 1.
            val nextAttempt = item.attempts + 1
            val result = try {
                DeliveryResult(
                    delivered = deliver(item.value, nextAttempt),
                    failureReason = null,
                )
            } catch (cancellation: CancellationException) {
                // Clears the in-flight mark before cancellation propagates, so the item can still
                // be evicted. A cancellation raised inside deliver while the worker is still
                // active counts as a failed attempt.
                clearInFlight(item)
                // A cancelled worker, as after shutdown, rethrows and stops; other cancellations,
                // such as a timeout inside deliver, fall through as a failure.
                if (!currentCoroutineContext().isActive) throw cancellation
                DeliveryResult(
                    delivered = false,
                    failureReason = "send_exception:${cancellation.javaClass.simpleName}",
                )
            } catch (t: Throwable) {
                DeliveryResult(
                    delivered = false,
                    failureReason = "send_exception:${t.javaClass.simpleName}",
                )
            }
            // Clearing the mark lets overflow eviction pick this item again if it stays pending
            // after a failure.
            clearInFlight(item)

            // The item may have been removed during deliver by overflow, a session change or
            // shutdown. Then attempts are not stored, no event is emitted and the worker moves to
            // the next head.
            val stillPending = synchronized(stateLock) {
                if (pending[item.deliveryKey] !== item) return@synchronized false
                // Stored on failure too, so the next try passes the next attempt number.
                item.attempts = nextAttempt
                if (result.delivered) {
                    pending.remove(item.deliveryKey)
                    deliveredKeys.add(item.deliveryKey)
                    deliveredKeys.trimDeliveredKeys()
                }
                true
            }
            if (!stillPending) continue

            if (result.delivered) {
                retryReason.set(null)
                emitEvent(
                    type = RetryingSignalDeliveryEventType.DELIVERED,
                    item = item,
                    pendingCount = pendingSize(),
                    attempt = nextAttempt,
                    reason = "local_transport_send_succeeded",
                )
                continue
            }

            emitEvent(
                type = RetryingSignalDeliveryEventType.ATTEMPT_FAILED,
                item = item,
                pendingCount = pendingSize(),
                attempt = nextAttempt,
                reason = result.failureReason ?: "send_returned_false",
            )

            // Wait out the retry delay, waking early on retryNow() or when the item leaves the queue.
            val deadline = clockMs() + retryDelaysMs[min(nextAttempt - 1, retryDelaysMs.lastIndex)]
            var shouldRetryImmediately = false
            while (true) {
                // Recomputed on each pass, because an early wakeup that does not end the wait
                // loops back to wait out only the rest.
                val remainingMs = max(deadline - clockMs(), 0L)
                // A null result, either from zero remaining time or from withTimeoutOrNull timing
                // out, means the deadline has passed.
                val received = if (remainingMs == 0L) {
                    null
                } else {
                    withTimeoutOrNull(remainingMs) {
                        wakeups.receiveCatching()
                    }
                }
                if (received == null) break
                if (received.isClosed) return

                val requestedRetryReason = retryReason.getAndSet(null)
                if (requestedRetryReason != null) {
                    emitEvent(
                        type = RetryingSignalDeliveryEventType.RETRY_REQUESTED,
                        item = item,
                        pendingCount = pendingSize(),
                        reason = requestedRetryReason,
                    )
                    shouldRetryImmediately = true
                    break
                }

                // Only checks that this exact item is still pending. A removed item ends the wait
                // so the new head is handled at once, while an enqueue wakeup alone does not
                // shorten the delay.
                val stillHead = synchronized(stateLock) {
                    pending[item.deliveryKey] === item
                }
                if (!stillHead) break
            }
            // Every exit from the wait re-enters the outer loop, which re-reads the head.
            if (shouldRetryImmediately) {
                continue
            }
        }
    }

    private fun clearInFlight(item: PendingItem<T>) {
        synchronized(stateLock) {
            // Comparing keys leaves the mark untouched if it has already moved to another item.
            if (inFlightDeliveryKey == item.deliveryKey) {
                inFlightDeliveryKey = null
            }
        }
    }

    // Runs with stateLock held. A new session id clears pending items and delivered keys, so keys
    // from the old session neither block nor delay the new one; an item then in flight fails the
    // worker's identity check.
    private fun handleEnqueue(command: Command.Enqueue<T>) {
        val currentSessionId = activeSessionId
        if (currentSessionId != null && currentSessionId != command.sessionId) {
            val replacedSample = pending.values.firstOrNull()
            val replacedCount = pending.size
            pending.clear()
            deliveredKeys.clear()
            emitEvent(
                type = RetryingSignalDeliveryEventType.SESSION_REPLACED,
                item = replacedSample,
                pendingCount = 0,
                reason = "new_session:$replacedCount",
            )
        }
        activeSessionId = command.sessionId

        // Delivered keys are checked first, so a key both remembered and pending reports
        // DUPLICATE_DELIVERED.
        if (deliveredKeys.contains(command.deliveryKey)) {
            emitEvent(
                type = RetryingSignalDeliveryEventType.DUPLICATE_DELIVERED,
                item = command.toPendingItem(),
                pendingCount = pending.size,
                reason = "already_delivered",
            )
            return
        }
        if (pending.containsKey(command.deliveryKey)) {
            emitEvent(
                type = RetryingSignalDeliveryEventType.DUPLICATE_PENDING,
                item = command.toPendingItem(),
                pendingCount = pending.size,
                reason = "already_pending",
            )
            return
        }

        val newItem = command.toPendingItem()
        // Evicts the oldest items that are not in flight until there is room. With 64 pending
        // items and the head in flight, the second item is removed; with a limit of 1 and that
        // item in flight, the new item is dropped.
        while (pending.size >= maxPendingItems) {
            val removable = pending.values.firstOrNull { it.deliveryKey != inFlightDeliveryKey }
            if (removable == null) {
                emitEvent(
                    type = RetryingSignalDeliveryEventType.DROPPED_OVERFLOW,
                    item = newItem,
                    pendingCount = pending.size,
                    reason = "queue_capacity_in_flight",
                )
                return
            }
            pending.remove(removable.deliveryKey)
            emitEvent(
                type = RetryingSignalDeliveryEventType.DROPPED_OVERFLOW,
                item = removable,
                pendingCount = pending.size,
                reason = "queue_capacity",
            )
        }
        pending[newItem.deliveryKey] = newItem
        emitEvent(
            type = RetryingSignalDeliveryEventType.ENQUEUED,
            item = newItem,
            pendingCount = pending.size,
        )
    }

    private fun removeIfCurrent(item: PendingItem<T>) {
        if (pending[item.deliveryKey] === item) {
            pending.remove(item.deliveryKey)
        }
    }

    // Takes the lock on its own, so the count passed with a worker event may already differ from
    // the state the event describes.
    private fun pendingSize(): Int = synchronized(stateLock) { pending.size }

    private fun Command.Enqueue<T>.toPendingItem(): PendingItem<T> =
        PendingItem(
            sessionId = sessionId,
            deliveryKey = deliveryKey,
            value = value,
            enqueuedAtMs = enqueuedAtMs,
        )

    // Removes entries from the front, the oldest keys, until the size fits; it is called after
    // each add, so usually one key goes.
    private fun LinkedHashSet<String>.trimDeliveredKeys() {
        while (size > maxDeliveredKeys) {
            val iterator = iterator()
            if (iterator.hasNext()) {
                iterator.next()
                iterator.remove()
            } else {
                break
            }
        }
    }

    private fun emitEvent(
        type: RetryingSignalDeliveryEventType,
        item: PendingItem<T>?,
        pendingCount: Int,
        attempt: Int? = null,
        reason: String? = null,
    ) {
        // runCatching swallows listener exceptions, so a failing onEvent cannot stop the worker or
        // break enqueue and shutdown.
        runCatching {
            onEvent(
                RetryingSignalDeliveryEvent(
                    type = type,
                    sessionId = item?.sessionId,
                    deliveryKey = item?.deliveryKey,
                    value = item?.value,
                    attempt = attempt,
                    pendingCount = pendingCount,
                    reason = reason,
                ),
            )
        }
    }

    // Carries the drop type and reason out of the locked block, so the event is emitted after the
    // lock is released.
    private data class DropEvent(
        val type: RetryingSignalDeliveryEventType,
        val reason: String,
    )

    companion object {
        /**
         * Indexed by attempt number minus one; the last delay repeats for every later attempt.
         */
        private val DEFAULT_RETRY_DELAYS_MS = listOf(
            250L,
            500L,
            1_000L,
            2_000L,
        )
        private const val DEFAULT_MAX_PENDING_ITEMS = 64
        private const val DEFAULT_MAX_DELIVERED_KEYS = 256
        private const val DEFAULT_MAX_ITEM_AGE_MS = 30_000L
    }
}
