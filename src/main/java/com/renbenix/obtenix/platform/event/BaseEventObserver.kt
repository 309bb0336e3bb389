package com.renbenix.obtenix.platform.event

import com.renbenix.obtenix.log.Logger
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Event bus keyed by event name: callbacks are added under an event name and a callback id (adding
 * the same id again replaces the earlier callback). Triggering an event sets eventType and data on
 * each of its callbacks and runs them on a worker thread, or on the triggering thread when the
 * callback's optionForceSync is set.
 */
open class BaseEventObserver {

    private val eventCallbacks = LinkedHashMap<String, LinkedHashMap<String, AbstractEventCallback>>()

    fun addCallback(eventType: String, callback: AbstractEventCallback, callbackId: String) {
        synchronized(eventCallbacks) {
            eventCallbacks.getOrPut(eventType) { LinkedHashMap() }[callbackId] = callback
        }
    }

    fun removeCallback(eventType: String, callbackId: String) {
        val removed = synchronized(eventCallbacks) {
            val callbacks = eventCallbacks[eventType]
            val removed = callbacks?.remove(callbackId)
            if (callbacks != null && callbacks.isEmpty()) {
                eventCallbacks.remove(eventType)
            }
            removed
        }
        if (removed != null && isPrintCleanEventLog(eventType, removed)) {
            Logger.debug("remove callback, event:$eventType, id:$callbackId")
        }
    }

    protected fun executeEventCallback(eventType: String, data: Any?) {
        val callbacks = synchronized(eventCallbacks) {
            eventCallbacks[eventType]?.values?.toList()
        }
        if (isPrintExecuteEventLog(eventType, data)) {
            Logger.debug("execute event:$eventType, callbacks:${callbacks?.size ?: 0}")
        }
        callbacks?.forEach { callback ->
            if (callback.optionForceSync) {
                runCallbackWithData(callback, eventType, data)
            } else {
                executor.execute { runCallbackWithData(callback, eventType, data) }
            }
        }
    }

    private fun runCallbackWithData(callback: AbstractEventCallback, eventType: String, data: Any?) {
        synchronized(callback) {
            callback.eventType = eventType
            callback.data = data
            runCallback(callback)
        }
    }

    private fun runCallback(callback: AbstractEventCallback) {
        try {
            callback.run()
        } catch (e: Exception) {
            Logger.errorEx(e)
        }
    }

    protected open fun isPrintExecuteEventLog(eventType: String, data: Any?): Boolean {
        return true
    }

    protected open fun isPrintCleanEventLog(eventType: String, listener: Any?): Boolean {
        return true
    }

    companion object {
        private val executor: ExecutorService = Executors.newCachedThreadPool()
    }
}
