/*
 * Invoking it passes the stored tag to the manager's finishByeAllAfterPeerConnectionClosed and
 * does nothing else.
 */
package com.renbenix.obtenix.client.common.rtc.call

/**
 * 处理ByeAll相关任务
 */
class ByeAllInternalTask(
    private val manager: DefaultXjbCallManager,
    private val tag: Int
) {
    suspend operator fun invoke() {
        manager.finishByeAllAfterPeerConnectionClosed(tag)
    }
}
