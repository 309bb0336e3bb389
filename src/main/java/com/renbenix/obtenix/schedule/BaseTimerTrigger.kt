/*
 * Carries a timestamp; TimerTaskScheduler builds one per tick with current millis.
 */
package com.renbenix.obtenix.schedule

class BaseTimerTrigger(timeStamp:Long): ITimerTrigger {
    override var timeStamp: Long = timeStamp
}
