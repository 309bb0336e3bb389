/*
 * Scheduled-task handle whose cancel does nothing and holds no state.
 */
package com.renbenix.obtenix.phone.rtc.call

object NoopVideoCallWaitScheduledTask : PhoneMqttReadyVideoCallScheduledTask {
    override fun cancel() = Unit
}
