/*
 * Handle returned by the task scheduler so a pending task can be cancelled.
 */
package com.renbenix.obtenix.phone.remotecontrol.session

interface RemoteControlScheduledTask {
    fun cancel()
}
