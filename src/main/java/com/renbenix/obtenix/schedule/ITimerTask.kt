/*
 * Declares the per-tick callback that timer tasks such as HaServerRecoverTask implement.
 */
package com.renbenix.obtenix.schedule

interface ITimerTask {
    fun increaseTimerCount()
}
