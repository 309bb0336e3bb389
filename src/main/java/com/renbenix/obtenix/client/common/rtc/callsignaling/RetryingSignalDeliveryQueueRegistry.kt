/*
 * Keeps one retrying delivery queue per partition key, tagged with the session it was made for,
 * and sends each enqueued value to that queue. A value for a different session shuts the old queue
 * down with reason "session_replaced" and puts a fresh queue from the factory in its place. All
 * map reads and writes happen under one lock. The two clear methods take the entries out while
 * holding the lock and shut them down after releasing it.
 */
package com.renbenix.obtenix.client.common.rtc.callsignaling

internal class RetryingSignalDeliveryQueueRegistry<K : Any, T>(
    private val queueFactory: () -> RetryingSignalDeliveryQueue<T>
) {
    private val lock = Any()
    private val queues = mutableMapOf<K, QueueEntry<T>>()

    fun enqueue(partitionKey: K, sessionId: String, deliveryKey: String, value: T) {
        synchronized(lock) {
            val existingEntry = queues[partitionKey]
            // A missing entry and a sessionId mismatch both lead to a new queue, so a queue only
            // ever receives values for the session it was created with.
            val queue = if (existingEntry == null || existingEntry.sessionId != sessionId) {
                existingEntry?.queue?.shutdown(reason = "session_replaced")
                val replacementQueue = queueFactory()
                queues[partitionKey] = QueueEntry(sessionId, replacementQueue)
                replacementQueue
            } else {
                existingEntry.queue
            }
            queue.enqueue(sessionId, deliveryKey, value)
        }
    }

    fun retryAllNow(reason: String) {
        synchronized(lock) {
            queues.values.forEach { entry -> entry.queue.retryNow(reason) }
        }
    }

    fun clearPartition(partitionKey: K, reason: String) {
        val removedQueue = synchronized(lock) {
            queues.remove(partitionKey)
        }
        removedQueue?.queue?.shutdown(reason)
    }

    fun clear(reason: String) {
        val removedQueues = synchronized(lock) {
            val value = queues.values.toList()
            queues.clear()
            value
        }
        removedQueues.forEach { entry -> entry.queue.shutdown(reason) }
    }

    private data class QueueEntry<T>(
        val sessionId: String,
        val queue: RetryingSignalDeliveryQueue<T>
    )
}
