/*
 * Contract for a component that can invalidate its ping task.
 */
package com.renbenix.obtenix.platform.rtc.call

interface ICallServerPing {

    fun invalidatePingTask()
}
