/*
 * Runnable base that carries an event type, its payload and a force-sync flag.
 */
package com.renbenix.obtenix.platform.event

abstract class AbstractEventCallback : Runnable {

    @JvmField
    var optionForceSync: Boolean = false
    @JvmField
    var eventType: String? = null
    @JvmField
    var data: Any? = null
}
