/*
 * Names the verbosity levels chosen by MqttNotificationDiagnosticPolicy: three compact levels and
 * one full.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

enum class MqttNotificationLogMode {
    HEARTBEAT_COMPACT,
    ONLINE_CHECK_COMPACT,
    STATEFUL_COMPACT,
    DETAILED,
}
