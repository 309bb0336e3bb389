/*
 * Gives timer tasks a tick counter that subclasses advance and resetCounter zeroes.
 */
package com.renbenix.obtenix.schedule

abstract class BaseTimerTask:ITimerTask {
    protected var counter = 0

    fun resetCounter(){
        counter = 0
    }
}
