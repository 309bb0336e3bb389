/*
 * Fans server-pushed events out to an optional CommonAppIpcEventObserver and to registered
 * listeners, and hands each async response to the callback stored under its request id. Each
 * collection is locked on itself, so registration and dispatch may come from different threads.
 */
package com.renbenix.obtenix.qmipc.aidl.client

import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.qmipc.appsipc.ipcevent.CommonAppIpcEventObserver

/**
 * 客户端回调分发器
 *
 * 承接服务端推送的事件和异步响应callback，分发给上层。
 */
class AidlCallbackDispatcher {

    interface EventListener {
        fun onEvent(eventType: String, payload: String)
    }

    private var eventObserver: CommonAppIpcEventObserver? = null
    private val eventListeners = mutableListOf<EventListener>()
    private val asyncResponseCallbacks = mutableMapOf<String, (String, String) -> Unit>()

    fun setEventObserver(observer: CommonAppIpcEventObserver) {
        eventObserver = observer
    }

    fun addEventListener(listener: EventListener) {
        synchronized(eventListeners) {
            eventListeners.add(listener)
        }
    }

    fun removeEventListener(listener: EventListener) {
        synchronized(eventListeners) {
            eventListeners.remove(listener)
        }
    }

    fun dispatchEvent(eventType: String, payload: String) {
        Logger.debug("$TAG dispatchEvent: eventType=$eventType")
        // The observer gets only the payload, and it gets it before any listener.
        eventObserver?.dispatchIpcPayload(payload)
        synchronized(eventListeners) {
            // Listeners run inside the lock, so add and remove calls from other threads wait. A
            // listener that changes the list from onEvent can break the loop with
            // ConcurrentModificationException.
            eventListeners.forEach { listener ->
                try {
                    // A failing listener is logged, and the rest still run.
                    listener.onEvent(eventType, payload)
                } catch (e: Exception) {
                    Logger.error("$TAG dispatchEvent listener error: ${e.message}")
                }
            }
        }
    }

    fun registerAsyncCallback(requestId: String, callback: (String, String) -> Unit) {
        synchronized(asyncResponseCallbacks) {
            // Reusing a requestId replaces the earlier callback.
            asyncResponseCallbacks[requestId] = callback
        }
    }

    fun unregisterAsyncCallback(requestId: String) {
        synchronized(asyncResponseCallbacks) {
            asyncResponseCallbacks.remove(requestId)
        }
    }

    fun dispatchAsyncResponse(requestId: String, action: String, result: String) {
        Logger.debug("$TAG dispatchAsyncResponse: requestId=$requestId, action=$action")
        synchronized(asyncResponseCallbacks) {
            // The callback is removed under the lock and invoked after it, so each callback runs
            // at most once; an unknown or repeated requestId does nothing.
            asyncResponseCallbacks.remove(requestId)
        }?.invoke(action, result)
    }

    companion object {
        private const val TAG = "AidlCallbackDispatcher"
    }
}
