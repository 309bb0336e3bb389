/*
 * Counts calls and, once the counter reaches thresh, asks HaCheckManager to recover if needed,
 * then restarts from zero.
 */
package com.renbenix.obtenix.schedule.timertask

import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.balanceha.HaCheckManager
import com.renbenix.obtenix.schedule.BaseTimerTask

class HaServerRecoverTask: BaseTimerTask() {
    var thresh = 600
    override fun increaseTimerCount() {
        // With thresh 600, calls 1 to 600 raise the counter to 600, and the 601st call fires
        // without counting.
        if(counter >= thresh){
            Logger.debug("task triggered")
            HaCheckManager.triggerRecoverToDefaultIfNeeded()
            counter = 0
            return
        }

        counter++
    }
}
