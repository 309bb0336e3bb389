/*
 * Declares the read-only millisecond timestamp carried by a scheduler trigger.
 */
package com.renbenix.obtenix.schedule

interface ITimerTrigger {
    val timeStamp:Long
}
