/*
 * Clock and delayed-task source, each scheduled task returning a cancellable handle.
 */
package com.renbenix.obtenix.phone.remotecontrol.session

interface RemoteControlTaskScheduler {
    val nowMs: Long

    fun schedule(delayMs: Long, task: () -> Unit): RemoteControlScheduledTask
}
