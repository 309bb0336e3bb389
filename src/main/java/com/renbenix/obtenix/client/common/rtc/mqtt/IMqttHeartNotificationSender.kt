/*
 * Declares a single strike call that takes no arguments and returns nothing.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

interface IMqttHeartNotificationSender {
    fun strike()
}
