package com.renbenix.obtenix.platform.event

/**
 * Event bus keyed by event type T (an enum or a string): the event name is evntType.toString(),
 * and a callback added with an owner class is removed with the same event type and class.
 */
open class BaseEventObserverWithTrigger<T> : BaseEventObserver() {

    fun addCallback(evntType: T, callback: AbstractEventCallback, evtClass: Class<*>) {
        addCallback(evntType.toString(), callback, evtClass.name)
    }

    fun removeCallback(evntType: T, evtClass: Class<*>) {
        removeCallback(evntType.toString(), evtClass.name)
    }

    fun trigger(evntType: T) {
        trigger(evntType, null)
    }

    fun trigger(evntType: T, data: Any?) {
        executeEventCallback(evntType.toString(), data)
    }
}
