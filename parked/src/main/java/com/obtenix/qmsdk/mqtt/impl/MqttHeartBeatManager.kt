/*
 * Schedules an MQTT heartbeat: after timeout milliseconds, the shared task runs the sender's
 * strike and logs any exception instead of letting it escape. Both init and reset call the same
 * scheduling method.
 */
package com.obtenix.qmsdk.mqtt.impl

import com.renbenix.obtenix.platform.schedule.LastOverrideScheduleTask
import com.obtenix.qmsdk.SdkContext
import com.obtenix.qmsdk.mqtt.IMqttHeartNotificationSender

object MqttHeartBeatManager {
    private val lastOverrideScheduleTask: LastOverrideScheduleTask = LastOverrideScheduleTask()
    var mqttHeartNotificationSender: IMqttHeartNotificationSender = MqttHeartNotificationSender()
    /**
     * 30 * 1000 gives 30000 ms (30 s). It is read at each scheduling, so a change takes effect on
     * the next one.
     */
    var timeout: Long = 30 * 1000L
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
                SdkContext.getLogger().debug(
                    "strike mqtt heart beat:${lastOverrideScheduleTask.getScheduleLastTaskId()}"
                )
                mqttHeartNotificationSender.strike()
            } catch (ex: Exception) {
                SdkContext.getLogger().error(
                    "ex:${ex.stackTraceToString()}"
                )
            }
        }
    }
}
