/*
 * Pulls offline new messages from the server and hands the returned text to the conversation
 * listener on the UI thread. Both public entry points launch the same suspend procedure on the
 * default coroutine scope. The forced one runs at once, while the soft one runs only when the
 * throttle task lets it through. The procedure is guarded by a time lock, and a run whose lock
 * check returns false is skipped without making a request.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.message.offlinenewmsg

import com.renbenix.obtenix.client.bothdeviceandphone.qmsdk.QMCoreApi
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.kmp.client.common.TaskTimeLock
import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.requestservice.msg.OfflineNewMsgRequestService
import com.renbenix.obtenix.platform.schedule.ContinuousTriggerThrottleTask
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager

import kotlinx.coroutines.launch

/**
 * 负责拉取离线新消息
 */
object OfflineNewMessagePullManager {

    /**
     * Passed to the throttle task below as the interval that governs soft refreshes.
     */
    private const val SOFT_REFRESH_INTERVAL = 600000L

    private val taskTimeLock = TaskTimeLock(120000L)
    private val continuousTriggerThrottleTask = ContinuousTriggerThrottleTask(SOFT_REFRESH_INTERVAL)

    /**
     * 强制刷新获取离线消息
     */
    fun refreshNewMessagePullForce() {
        Logger.info("refreshNewMessagePullForce, ${CalledByLogMsgHelper().getUpperLevelCalledByLog()}")

        // The forced run is recorded with the throttle task before launching, while the launch
        // itself bypasses triggerUnderControl.
        continuousTriggerThrottleTask.recordActionRunOutOfControl()

        ThreadPoolExecutorManager.getDefaultScope().launch {
            refreshNewMessagePullProcedure()
        }
    }

    /**
     * 软刷新获取离线消息
     */
    fun refreshNewMessagePullSoftly() {
        Logger.info("refreshNewMessagePullSoftly, ${CalledByLogMsgHelper().getUpperLevelCalledByLog()}")

        // The label and lambda go to the throttle task, which decides whether the launch block
        // runs on this call.
        continuousTriggerThrottleTask.triggerUnderControl(
            "refreshNewMessagePullSoftly"
        ) {
            ThreadPoolExecutorManager.getDefaultScope().launch {
                refreshNewMessagePullProcedure()
            }
        }
    }

    internal suspend fun refreshNewMessagePullProcedure() {
        // 检查是否已经在运行中，如果在超时时限内进行则return
        if (!taskTimeLock.setTaskStartUnlessTaskProcessingOrWaitTooLong()) {
            Logger.error("refreshNewMessagePullProcedure already, skip")
            return
        }

        try {
            val offlineNewMsgRequestService = OfflineNewMsgRequestService()
            val webResult = offlineNewMsgRequestService.requestPullNewMsgSuspend()
            val isResponseOK = XjbWebResultSuspendUtil.isResponseRetOK(webResult)

            if (isResponseOK) {
                // A null webResult or null data gives a null message. Data that is not a String
                // makes the cast throw, which the catch below handles.
                val message = webResult?.data as String?

                ApplicationContext.runOnUiThread {
                    // When no conversation listener is set, the pulled message is dropped.
                    QMCoreApi.getConversationListener()?.getMessage(message)
                }
            } else {
                Logger.error("pull msg error:${webResult?.retCode}")
            }
        } catch (e: Exception) {
            Logger.error(e.stackTraceToString())
        }

        // 释放锁
        taskTimeLock.setTaskEnd()
    }

}
