/*
 * Runnable that, when run, passes its stored peer id and bye tag to
 * XjbCallManager.onChannelCloseInternal.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

internal class XjbCallManagerToByePeerDueTuTimeOutOrError(private val peerId: Long, private val byeTag : Int) : Runnable {
    override fun run() {
        XjbCallManager.onChannelCloseInternal(peerId, byeTag)
    }
}
