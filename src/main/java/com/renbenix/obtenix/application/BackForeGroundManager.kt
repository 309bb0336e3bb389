/*
 * Reports whether the app is in the background and moves it to the back or front.
 * isApplicationBackground uses ActivityLifecycleManager's counters, while isAppForeground asks
 * ProcessLifecycleOwner, so the two answers can disagree. Each path to the front ends in
 * toForeGroundInUiThreadProcedure, which starts ApplicationContext.defaultActivityClassToOpen on
 * the UI thread with NEW_TASK and, if given, a target fragment name and bundle. toForeground and
 * toForegroundIfInBackground do this only when the background check is true; both
 * toForegroundAlways overloads skip the check.
 */
package com.renbenix.obtenix.application

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.LogMsgFormatter
import com.renbenix.obtenix.log.Logger

object BackForeGroundManager {
    private val application: Application
        get() = ApplicationContext.application

    @JvmStatic
    val isApplicationBackground: Boolean
        get() {
            val bRet = ActivityLifecycleManager.isApplicationBackground()
            // Adds who called this to the log.
            Logger.info("bg:$bRet, ${CalledByLogMsgHelper().upperLevelCalledByLog}") //敢直接在这个工具类里调用info，而不是deubg
            return bRet
        }

    fun isAppForeground(): Boolean {
        val currentState = ProcessLifecycleOwner.get().lifecycle.currentState
        Logger.debug("currentState:$currentState")
        // STARTED or RESUMED counts as foreground; CREATED or lower does not.
        return currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    @JvmStatic
    fun toBackground(activity: Activity?) {
        Logger.info("toBackground")
        // With a null activity only the first log runs and nothing moves.
        activity?.run {
            Logger.info("toBg")
            runOnUiThread {
                // The true argument moves the task back even when this activity isn't the task's
                // root.
                moveTaskToBack(true)
            }
        }
    }

    @Deprecated("请使用toForegroundIfInBackground和toForegroundAlways")
    @JvmStatic
    fun toForeground() {
        Logger.info("toForeground," + LogMsgFormatter().format("calledBy", 3)) //敢直接在这个工具类里调用info，而不是deubg
        if (isApplicationBackground)
            toForeGroundInUiThreadProcedure()
    }

    fun toForegroundAlways(
    ) {
        Logger.info("toForegroundAlways," + LogMsgFormatter().format("calledBy", 3)) //敢直接在这个工具类里调用info，而不是deubg
        toForeGroundInUiThreadProcedure()
    }

    /**
     * A call with no arguments picks the overload above; this one needs at least the fragment
     * name.
     */
    fun toForegroundAlways(
        targetFragmentStr: String?,
        targetFragmentBundle: Bundle? = null
    ) {
        Logger.info("toForegroundAlways," + LogMsgFormatter().format("calledBy", 3)) //敢直接在这个工具类里调用info，而不是deubg
        toForeGroundInUiThreadProcedure(targetFragmentStr, targetFragmentBundle)
    }

    private fun toForeGroundInUiThreadProcedure(
        targetFragmentName: String? = null,
        targetFragmentBundle: Bundle? = null
    ) {
        ApplicationContext.runOnUiThread {
            Logger.info("toFg")
            application.run {
                Intent(
                    applicationContext,
                    ApplicationContext.defaultActivityClassToOpen
                ).apply {
                    //被启动的是this application的各个activity这个很重要,必须设置这个标志才能提到前台
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Both extras are put only for a non-blank name, so a bundle passed with a
                    // null or blank name is dropped.
                    if (targetFragmentName.isNullOrBlank().not()) {
                        putExtra("fragmentnavigation.OPEN_TARGET_FRAGMENT_NAME", targetFragmentName)
                        putExtra("fragmentnavigation.OPEN_TARGET_FRAGMENT_BUNDLE", targetFragmentBundle)
                    }
                    startActivity(this)
                }
            }
        }
    }

    @JvmStatic
    fun toForegroundIfInBackground() {
        Logger.info("toForegroundIfInBackground:" + LogMsgFormatter().format("calledBy", 3))
        // Behaves the same as the deprecated toForeground.
        if (isApplicationBackground) {
            toForeGroundInUiThreadProcedure()
        }
    }
}
