package com.renbenix.obtenix.client.common.rtc.call

import com.obtenix.qmsdk.SdkContext
import kotlinx.coroutines.CancellationException

class ExecuteCallTaskInFlowTask(
    private val logTag: String,
    private val callTask: suspend () -> Unit
) {
    suspend operator fun invoke() {
        val start = System.currentTimeMillis()
        try {
            callTask()
            val cost = System.currentTimeMillis() - start
            SdkContext.getLogger().info("call flow end:$logTag,${cost}ms")
        } catch (e: Throwable) {
            SdkContext.getLogger().error("ex:" + e.stackTraceToString())
            // Only cancellation goes on to the caller; a failed task is logged and dropped.
            if (e is CancellationException) throw e
        }
    }
}
