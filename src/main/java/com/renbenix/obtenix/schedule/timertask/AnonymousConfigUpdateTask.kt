/*
 * Counts timer ticks; when the counter reaches thresh, it asks for an anonymous config update if
 * the current one is not valid and restarts from 0.
 */
package com.renbenix.obtenix.schedule.timertask

import com.renbenix.obtenix.config.serverside.AppAnonymousConfigServerRetriever
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.schedule.BaseTimerTask
import com.renbenix.obtenix.schedule.ITimerTask

class AnonymousConfigUpdateTask: BaseTimerTask(), ITimerTask {
    var thresh: Int = 6 * 3600 //6 小时
    init {
        // With thresh at 21600 the counter starts at 18000, so the 3601st call triggers the first
        // update. After that, updates come every 21601 calls.
        this.counter = thresh - 3600 //1h prior to immediate update
    }

    override fun increaseTimerCount() {
        if (counter >= thresh) {
            Logger.debug("task triggered")
            AppAnonymousConfigServerRetriever.updateFromServerIfNotValid();
            counter = 0;
        } else {
            counter++;
        }
    }
}
