/*
 * Routes every fragment change into the main frame container and handles back navigation for it,
 * as one app-wide controller. All chgFragment overloads funnel into chgFragmentInternal, which
 * maps the tag "back" to chgFragmentBack. Otherwise it builds the fragment by reflection, or takes
 * it from CallFragmentInstanceManager for call tags, and adds it in a transaction. Back requests
 * let an IFragmentBackInterceptor fragment consume them before popFragment removes the current
 * fragment. The methods share the inherited currentTag, fragList, lastBtTime and owner, and are
 * synchronized on this object; while owner is null, requests are queued through
 * pendingFragmentInQueue.
 */
package com.renbenix.plugin.substitute.manager

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.renbenix.changjingmao.phone.R
import com.renbenix.plugin.substitute.common.CommonUtils
import com.renbenix.plugin.substitute.component.ProcessShow
import com.renbenix.plugin.substitute.fragment.base.CallFragment
import com.renbenix.plugin.substitute.fragment.master.LoginFragment
import com.renbenix.plugin.substitute.fragment.master.NewPhoneMainFragment
import com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment.FragmentController
import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.ui.fragment.CallFragmentInstanceManager
import com.renbenix.obtenix.ui.fragment.BaseFragment
import com.renbenix.obtenix.ui.fragment.LoadingFragment
import com.renbenix.obtenix.ui.fragment.fragmentcontroller.IFragmentBackInterceptor
import kotlin.jvm.JvmStatic

object MasterFragmentController : FragmentController() {

    init{
        // Set in init so the inherited call fragment class is in place before any chgFragment
        // call.
        callFragmentClass = CallFragment::class.java
    }

    override fun chgFragment(fragmentClass: Class<*>) {
        // The class name doubles as the tag, which chgFragmentInternal later hands to
        // Class.forName.
        chgFragmentInternal(R.id.frame_main, fragmentClass.name, null)
    }

    override fun chgFragment(tag: String) {
        chgFragmentInternal(R.id.frame_main, tag, null)
    }

    override fun chgFragment(fragmentClass: Class<*>, bundle: Bundle?) {
        chgFragmentInternal(R.id.frame_main, fragmentClass.name, bundle)
    }

    override fun chgFragment(tag: String, bundle: Bundle?) {
        chgFragmentInternal(R.id.frame_main, tag, bundle)
    }

    @Synchronized
    override fun chgFragmentBack() {
        Logger.info("chgFragmentBack," + CalledByLogMsgHelper().getUpperLevelCalledByLog())
        val curFrag: Fragment? = getCurrentTagFragment()
        // An interceptor that returns true consumes the back press, so nothing is popped.
        if (curFrag is IFragmentBackInterceptor) {
            if (curFrag.interceptBack()) {
                return
            }
        }
        popFragment()
    }

    @Synchronized
    fun popFragment() {
        // Resetting to 0 keeps the next chgFragment from logging the too-fast warning, since the
        // elapsed time then far exceeds 500 ms.
        lastBtTime = 0
        if (owner == null) {
            // With no owner activity, the queued tag is "back", the same tag chgFragmentInternal
            // turns into chgFragmentBack.
            pendingFragmentInQueue("back", null)
            return
        }
        CommonUtils.hideSoftInput()
        // With one or no fragment left, the task goes to the background instead of emptying the
        // frame.
        if (fragList.size <= 1) {
            Logger.info("fragmentQueue <= 1, auto move to background")
            owner?.moveTaskToBack(true)
        } else {
            // Copied to a local so the mutable inherited property can be null-checked.
            val curTag: String? = currentTag
            if (curTag != null) {
                removeCurrentFragIfEqualTo(curTag)
            } else {
                Logger.error("currentTag null")
            }
        }
    }

    @Synchronized
    private fun chgFragmentInternal(rFrameId: Int, fragTag: String, extras: Bundle?) {
        Logger.info("chgFragment:" + fragTag + "," + CalledByLogMsgHelper().getUpperLevelCalledByLogPlus(1))
        // The tag form accepts any string, so "back" is caught here and treated as a back press.
        if ("back" == fragTag) {
            chgFragmentBack()
            return
        }
        // It warns only when every check holds, and it never blocks the change. For example, a
        // non-exempt tag requested 200 ms after the last change, with a non-empty queue and no
        // LoadingFragment on screen, is logged.
        if ((currentTag == null || currentTag != LoadingFragment::class.java.name) && fragTag != LoginFragment::class.java.name
            && fragTag != "BlackFragment" && fragTag != LoadingFragment::class.java.name && fragTag != NewPhoneMainFragment::class.java.name
            && fragTag != "SubContactFragment" && !isTagCallFragment(fragTag) && System.currentTimeMillis() - lastBtTime < 500 && !isFragmentQueueEmpty()
        ) {
            //跳转过快时只记录警告
            Logger.warn("chgfragment may too fast:$fragTag")
        }
        // A LoadingFragment change stores 0, so the change after a loading screen is never
        // flagged.
        lastBtTime = if (fragTag == LoadingFragment::class.java.name) 0 else System.currentTimeMillis()
        if (owner == null) {
            pendingFragmentInQueue(fragTag, extras)
            return
        }
        ProcessShow.close()
        var fg: Fragment? = null
        // The same tag creates no new instance. It re-shows the fragment and sends onShow with
        // isOnShowSameTag "true", plus extras under "bundle" when they are non-null; setArguments
        // is not called on this path.
        if (fragTag == currentTag) {
            showCurrentTag()
            fg = getCurrentTagFragment()
            val fragParam: MutableMap<String, Any> = HashMap()
            fragParam["isOnShowSameTag"] = "true"
            if(extras!=null){
                fragParam["bundle"] = extras
            }
            val fragContext = FragmentContext()
            fragContext.fragment = fg
            fragContext.extraParam = fragParam
            //trigger onShow event
            triggerFragmentEvent(FRAGMENT_EVENT_ON_SHOW, fg, fragContext)
            return
        } else {
            //如果当前是callFragment且未挂断，不允许引起fragment变更
            if (isCurrentTagFragmentCallFragment() && fragTag != LoadingFragment::class.java.name) {
                // Only a LoadingFragment can replace an active call fragment; any other request is
                // dropped without queuing.
                return
            }
            CommonUtils.hideSoftInput()
            if (isTagCallFragment(fragTag)) {
                if (isCurrentTagFragmentCallFragment()) {
                    // A call fragment is never stacked on top of another call fragment.
                    return
                }
                //callFragment的反射需要用单独的逻辑，不允许反射newinstance
                fg = CallFragmentInstanceManager.getInstance()
                if (fg == null) {
                    return
                }
            } else {
                // The tag must name a class with a public no-arg constructor that is a
                // BaseFragment. Otherwise the exception is logged and the change is abandoned.
                fg = try {
                    Class.forName(fragTag).newInstance() as BaseFragment
                } catch (e1: Exception) {
                    e1.printStackTrace()
                    Logger.error("chgFragment:" + e1.stackTraceToString())
                    return
                }
            }
            try {
                // Fragment.setArguments throws IllegalStateException once the fragment is added
                // and its state is saved; the error is printed and the change goes on.
                fg.setArguments(extras)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Without a fragmentManager, no transaction runs and currentTag stays unchanged, yet
            // fg is still appended to fragList.
            if (fragmentManager != null) {
                val fragmentTransaction = fragmentManager!!.beginTransaction()
                // The first fragment gets no slide animation.
                val isFirstEntry = if (fragList.size == 0) true else false

                //首次进入或关闭动画时不做切换动画
                if (!CommonUtils.judgeFunction("noAnim") && !isFirstEntry) {
                    // 设置fragment 切换动画
                    fragmentTransaction.setCustomAnimations(R.animator.fragment_slide_right_enter, R.animator.fragment_slide_left_exit)
                }
                // onHide reaches the outgoing fragment before the new one is committed.
                if (currentTag != null) {
                    val fragmentByTag = getFragmentByTag(currentTag) as BaseFragment?
                    //trigger onHide event
                    triggerFragmentEvent(FRAGMENT_EVENT_ON_HIDE, fragmentByTag)
                }
                try {
                    //防止fragment多次加入后出现重叠
                    val frg: Fragment? = getFragmentByTag(fragTag)
                    // An older instance with the same tag is removed from both the manager and
                    // fragList, so the frame holds one fragment per tag.
                    if (frg != null) {
                        Logger.info("frag repeat:$fragTag")
                        fragmentTransaction.remove(frg)
                        fragList.remove(frg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The fragment is added, not replaced, so earlier fragments stay beneath it until
                // popFragment removes the current one.
                fragmentTransaction.add(rFrameId, fg, fragTag)
                currentTag = fragTag
                // This does not throw after onSaveInstanceState, but the change can be lost if the
                // activity is restored.
                fragmentTransaction.commitAllowingStateLoss()
            }
            //add all fragments to queue(created)
            fragList.add(fg!!)
        }
        // Reached only after a new fragment was created, not on the same-tag path.
        cancelCount = 0
    }

    override fun showDefaultContextFragment() {
        Logger.error("phone not implement context fragment")
    }

    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): MasterFragmentController {
        // Returns the object itself; JvmStatic exposes it as a static method to Java callers.
        return MasterFragmentController
    }
}
