/*
 * Lists the four health levels that a MqttHealthSnapshot can report.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

enum class MqttHealthState {
    HEALTHY,
    SUSPECT,
    DEGRADED,
    RECONNECTING,
}
