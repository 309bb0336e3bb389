/*
 * Routes stateful reply notifications from the notification center to callbacks keyed by the
 * reply's state string. One callback registered for the stateful reply type takes each raw message
 * and hands it to a coroutine. That coroutine parses the JSON and triggers the observers
 * registered under the notification's state. Callers use addStateCallbackAsDeferred to register a
 * callback for one state and await the deferred it completes with the message and the parsed
 * notification. Both registerCallbacks and addStateCallbackAsDeferred register the reply-type
 * callback, so a deferred can be added before registerCallbacks has been called.
 */
package com.renbenix.obtenix.phone.rtc.notification

import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.StatefulReplyCommonNotification
import com.renbenix.obtenix.client.common.rtc.notification.NotificationCenterEventObserver
import com.renbenix.obtenix.client.common.rtc.notification.NotificationCenterEventType
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.event.AbstractEventCallback
import com.renbenix.obtenix.platform.event.BaseEventObserverWithTrigger
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

object StatefulReplyCallbackRegistrar :
    BaseEventObserverWithTrigger<String>() {

    /**
     * This is the payload handed to trigger: the raw JSON and the bean parsed from it.
     */
    data class ReplyStateCallbackParam(
        val message: String,
        val notification: StatefulReplyCommonNotification
    )

    /**
     * The registered callback is returned together with its deferred, so the caller holds the
     * exact instance added under the state.
     */
    data class ReplyStateCallbackWrapper(
        val callback: AbstractEventCallback,
        val deferred: CompletableDeferred<ReplyStateCallbackParam>
    )

    private val statefulReplyTypeCallback: AbstractEventCallback = object : AbstractEventCallback() {
        override fun run() {
            // Read here, before a later reply can replace data. A callback with null data is
            // dropped without parsing.
            val message = data ?: return
            ThreadPoolExecutorManager.getDefaultScope()
                .launch {
                    // Parsing runs on the default coroutine scope.
                    handleStatefulReplyMessage(message as String)
                }
        }
    }

    /**
     * returns if state matches
     */
    internal fun handleStatefulReplyMessage(message: String): Boolean {
        val notification: StatefulReplyCommonNotification
        try {
            // If parsing fails, the message is logged and false is returned; no state observer is
            // triggered.
            notification =
                JsonUtils.jsonToBean(message, StatefulReplyCommonNotification::class.java) as StatefulReplyCommonNotification
        } catch (e: Exception) {
            Logger.errorEx(e)
            Logger.error("json error:" + message)
            return false
        }

        val state = notification.state
        // A null or blank state cannot select a callback, so the message is only logged.
        if (state.isNullOrBlank()) {
            Logger.warn("stateful reply skip empty state, replyType:" + notification.replyType)
        } else {
            // A return of true means a nonblank state was passed to trigger.
            trigger(state, ReplyStateCallbackParam(message, notification))
            return true
        }
        return false
    }

    fun registerCallbacks() {
        Logger.info("registerCallbacks")
        ensureReplyTypeCallbackRegistered()
    }

    private fun ensureReplyTypeCallbackRegistered() {
        NotificationCenterEventObserver.getInstance().addCallback(
            NotificationCenterEventType.C2C_NOTIFY_TYPE_STATEFUL_REPLY,
            statefulReplyTypeCallback,
            javaClass,
        )
    }

    /**
     * The state argument must equal the state field of the expected reply JSON, or this callback
     * is never triggered.
     */
    fun addStateCallbackAsDeferred(state: String, classObj: Class<*>): ReplyStateCallbackWrapper {
        ensureReplyTypeCallbackRegistered()
        // The deferred is created before the callback so that the callback's closure can complete
        // it.
        val deferred = CompletableDeferred<ReplyStateCallbackParam>()
        val callback = object : AbstractEventCallback() {
            override fun run() {
                // The cast holds because handleStatefulReplyMessage triggers with a
                // ReplyStateCallbackParam. A second trigger for the same state does not change an
                // already-completed deferred.
                deferred.complete(data as ReplyStateCallbackParam)
            }
        }
        addCallback(state, callback, classObj)
        return ReplyStateCallbackWrapper(callback, deferred)
    }
}
