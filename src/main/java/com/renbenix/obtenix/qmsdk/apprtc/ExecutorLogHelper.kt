/*
 * Runs tasks on a given executor and logs, through the SDK logger, when each task is queued, when
 * it starts and when it ends.
 */
package com.renbenix.obtenix.qmsdk.apprtc

import com.obtenix.qmsdk.SdkContext

import java.util.concurrent.ExecutorService

import kotlin.jvm.JvmStatic

object ExecutorLogHelper {

    @JvmStatic
    fun executorLogWaitToStart(keyword: String) {
        SdkContext.getLogger().info("executor to run,$keyword")
    }

    @JvmStatic
    fun executorLogRunningStart(keyword: String) {
        SdkContext.getLogger().info("executor running,$keyword")
    }

    @JvmStatic
    fun executeWithTag(executor: ExecutorService, tag: String?, runnable: Runnable) {
        // With a null tag the queued and start lines are skipped, but the end line still prints,
        // showing "null" as the tag.
        if (tag != null) {
            executorLogWaitToStart(tag)
        }
        executor.execute {
            if (tag != null) {
                executorLogRunningStart(tag)
            }
            runnable.run()
            // Written only if run returns normally; a thrown exception skips it.
            SdkContext.getLogger().debug("executor end,$tag")
        }
    }

}
