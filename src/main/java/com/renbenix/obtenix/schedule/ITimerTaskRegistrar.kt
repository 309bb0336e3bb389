/*
 * Declares the receiver that TimerTaskScheduler calls on each tick with a trigger.
 */
package com.renbenix.obtenix.schedule

interface ITimerTaskRegistrar {
    fun trigger(trigger: ITimerTrigger)
}
