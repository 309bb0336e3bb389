/*
 * Runs a delayed MQTT heartbeat through one shared LastOverrideScheduleTask, and both init and
 * reset go through the same scheduling step. When the task fires, it calls the current sender, and
 * any exception is logged rather than thrown to the scheduler.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt.impl

import com.renbenix.obtenix.client.common.rtc.mqtt.IMqttHeartNotificationSender
import com.renbenix.obtenix.platform.schedule.LastOverrideScheduleTask
import com.obtenix.qmsdk.SdkContext

object MqttHeartBeatManager {

    private val lastOverrideScheduleTask = LastOverrideScheduleTask()

    /**
     * It is read when the task runs, so a sender swapped in later is used by already scheduled
     * tasks.
     */
    var mqttHeartNotificationSender: IMqttHeartNotificationSender = MqttHeartNotificationSender()

    /**
     * The delay is in milliseconds and is read at each schedule, so a change only affects later
     * schedules.
     */
    var timeout = 30_000L

    fun initMqttHeartBeat() {
        SdkContext.getLogger().info("initMqttHeartBeat")
        scheduleHeartTask()
    }

    fun resetHeartBeatTask() {
        scheduleHeartTask()
    }

    private fun cancelScheduleHeartTask() {
        lastOverrideScheduleTask.invalidateScheduleTask()
    }

    private fun scheduleHeartTask() {
        lastOverrideScheduleTask.triggerScheduleTaskDelayed(timeout) {
            try {
                SdkContext.getLogger().debug("strike mqtt heart beat:${lastOverrideScheduleTask.scheduleLastTaskId}")
                mqttHeartNotificationSender.strike()
            } catch (e: Exception) {
                SdkContext.getLogger().error("ex:${e.stackTraceToString()}")
            }
        }
    }


}
