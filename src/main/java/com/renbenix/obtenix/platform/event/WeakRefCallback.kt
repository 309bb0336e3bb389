package com.renbenix.obtenix.platform.event

import java.lang.ref.WeakReference

/**
 * Holds its callback weakly: once the callback is collected, running this does nothing. The
 * event type and data set on this are passed on to the callback before it runs.
 */
class WeakRefCallback(callback: AbstractEventCallback) : AbstractEventCallback() {

    private val callbackRef = WeakReference(callback)

    init {
        optionForceSync = callback.optionForceSync
    }

    override fun run() {
        val callback = callbackRef.get() ?: return
        callback.eventType = eventType
        callback.data = data
        callback.run()
    }
}
