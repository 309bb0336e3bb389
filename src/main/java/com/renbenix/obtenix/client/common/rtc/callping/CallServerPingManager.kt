/*
 * Call-period ping handler whose invalidatePingTask does nothing.
 */
package com.renbenix.obtenix.client.common.rtc.callping

import com.renbenix.obtenix.platform.rtc.call.ICallServerPing

/**
 * 通话期间ping流程的处理
 */
object CallServerPingManager : ICallServerPing {

    override fun invalidatePingTask() {
    }
}
