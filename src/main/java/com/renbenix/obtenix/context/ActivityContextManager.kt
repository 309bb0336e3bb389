/*
 * Supplies an Activity to code that holds no reference to one. getActivityContext tries three
 * sources in order: the current activity tracked by ActivityLifecycleManager, the main activity
 * registered through setMainActivityForActivityContext, and the owner of
 * FragmentControllerFactory._legacyController. It returns null, after logging the caller, only
 * when all three give nothing.
 */
package com.renbenix.obtenix.context

import android.app.Activity
import com.renbenix.obtenix.application.ActivityLifecycleManager
import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.ui.fragment.fragmentcontroller.FragmentControllerFactory
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic

object ActivityContextManager {

    /**
     * Held weakly so the registered activity can still be garbage collected once destroyed; get()
     * then returns null and the fallback moves on.
     */
    private var mainActivityForActivityContext: WeakReference<Activity>? = null


    /**
     * Passing null stores a reference whose get() is null, so the main-activity fallback is
     * skipped.
     */
    fun setMainActivityForActivityContext(mainActivityForActivityContext: Activity?) {
        this.mainActivityForActivityContext = WeakReference(mainActivityForActivityContext)
    }

    /**
     * 获取当前App的 Activity，
     * 注意：在某些场景，本方法有可能会获取主Activity的context而不是当前Activity的context，被一些系统API要求传入Activity的使用场景，是错误实现不可取的。
     * 在满足能传入 context 的场景，更推荐传入 Context 而不是 Activity。
     */
    fun getActivityContext(): Activity? {
        val currentActivity = ActivityLifecycleManager.getInstance().currentActivity
        if (currentActivity != null) {
            return currentActivity
        } else {
            Logger.warn("current activity null, fallback")

            // 先回退到主Activity，再回退到Fragment控制器的宿主
            mainActivityForActivityContext?.get()?.let {
                return it
            }

            FragmentControllerFactory._legacyController?.let {
                return it.owner
            }
            Logger.error("FragmentControllerFactory controller null:" + CalledByLogMsgHelper().upperLevelCalledByLog)
            return null
        }
    }

    @JvmStatic
    @Deprecated("请使用kotlin的单例访问，这是老的java方法", level = DeprecationLevel.WARNING)
    fun getInstance(): ActivityContextManager {
        return this
    }
}
