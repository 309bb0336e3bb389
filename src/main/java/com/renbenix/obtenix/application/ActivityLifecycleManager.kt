/*
 * Tracks app visibility by counting started and resumed activities through one set of lifecycle
 * callbacks, keeping every created and not yet destroyed activity in a stack and holding a weak
 * reference to the last resumed one. The counters only move once activityLifecycleCallbacks is
 * registered with the Application; before that both counts are zero, so every background query
 * reports true. isApplicationBackground adds a fallback based on the time of the last pause for
 * when onStop is missed. All state lives in this singleton object.
 */
package com.renbenix.obtenix.application

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.renbenix.obtenix.log.Logger
import java.lang.ref.WeakReference
import java.util.Stack

/**
 * List和mActivityStartStateCount不是完全同步的，当多次存在多级导航情况时，例如MainActivity打开了FragmentA，FragmentA打开了FragmentB，
 * 此时防后台重启的代码不能依赖List.size不是1代表在前台，而应该使用onStart，onStop和mActivityStartStateCount的关系，这时onStop的时候，
 * mActivityStartStateCount是0，List中是存在有Activity列表的，用List为空即在前台来判断就会不正确，所以在app切入后台的检查业务中依赖mActivityStartStateCount是否为0即可
 * 具体操作起来：比如底部标签页切换 -> fragment2 ->点击HOME切入后台，此时调用 isApplicationBackground满足 mActivityStartStateCount = 0要件，从而判断为后台
 */
object ActivityLifecycleManager {
    /**
     * Goes up in onActivityResumed and down in onActivityPaused; zero means no activity is
     * resumed.
     */
    private var mActivityResumeStateCount = 0
    /**
     * Goes up in onActivityStarted and down in onActivityStopped; zero is the main background
     * test.
     */
    private var mActivityStartStateCount = 0

    /**
     * Activities are added on create and removed by identity on destroy, so an entry can leave
     * from the middle and the order is creation order, not a strict stack.
     */
    val activityStack = Stack<Activity>()
    /**
     * Weak so a destroyed activity can still be collected; it is never cleared on pause or
     * destroy, so currentActivity can return a paused or finishing activity.
     */
    private var currentActivityWeakRef: WeakReference<Activity>? = null

    val activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks =
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activityStack.add(activity)
                Logger.debug( "onActivityCreated: " + activity.javaClass.simpleName)
            }

            override fun onActivityStarted(activity: Activity) {
                mActivityStartStateCount++
                Logger.debug( "onActivityStarted: mActivityStartStateCount: $mActivityStartStateCount --- ${activity.javaClass.simpleName}")
            }

            override fun onActivityResumed(activity: Activity) {
                mActivityResumeStateCount++
                Logger.debug( "onActivityResumed: mActivityResumeStateCount:$mActivityResumeStateCount --- ${activity.javaClass.simpleName}")
                // Overwritten on each resume, so the latest resumed activity wins.
                currentActivityWeakRef = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                mActivityResumeStateCount--
                if (mActivityResumeStateCount == 0) {
                    noResumeActivityLastPauseTime = System.currentTimeMillis()
                }
                Logger.debug( "onActivityPaused: mActivityResumeStateCount:$mActivityResumeStateCount --- ${activity.javaClass.simpleName}")
            }

            override fun onActivityStopped(activity: Activity) {
                mActivityStartStateCount--
                Logger.debug( "onActivityStopped: mActivityStartStateCount: $mActivityStartStateCount --- ${activity.javaClass.simpleName}")
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                activityStack.remove(activity)

                Logger.debug( "onActivityDestroyed: " + activity.javaClass.simpleName)
            }
        }


    //增强限定之一：除了onStop判断以外，没有Resume的Activity、栈中只剩一个Activity且最后一次pause超过200ms时也视为后台
    fun isApplicationBackground(): Boolean {
        val conditionOnStop = mActivityStartStateCount == 0
        // Example: one activity left, paused at t=1000 with no onStop yet; at t=1250 the gap is
        // 250 > 200, so this is true, while at t=1150 it is false.
        val conditionNoResumedActivity =
            mActivityResumeStateCount == 0 && activityStack.size == 1 &&
                    System.currentTimeMillis() - noResumeActivityLastPauseTime > 200
        // Logged only when the fallback alone decides background.
        if (!conditionOnStop && conditionNoResumedActivity) Logger.info("onStop not call")
        val bRet = conditionOnStop || conditionNoResumedActivity
        Logger.debug( "bg:$bRet")
        return bRet
    }

    @JvmStatic
    fun isApplicationUiStoppedForCleanup(): Boolean {
        // Uses only the start count, without the pause-time fallback.
        val bRet = mActivityStartStateCount == 0
        Logger.debug( "uiStoppedForCleanup:$bRet")
        return bRet
    }

    /**
     * Starts at 0, so before any pause the gap is the whole current time and always passes the 200
     * ms test.
     */
    private var noResumeActivityLastPauseTime = 0L

    val hasResumedActivity: Boolean
        get() = mActivityResumeStateCount > 0

    /**
     * Entries are removed only in onActivityDestroyed, not here.
     */
    fun finishActivityList() {
        for (activity in activityStack) {
            activity.finish()
        }
    }

    val currentActivity: Activity?
        get() = currentActivityWeakRef?.get()

    /**
     * Gives Java callers the singleton itself.
     */
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): ActivityLifecycleManager {
        return this
    }
}
