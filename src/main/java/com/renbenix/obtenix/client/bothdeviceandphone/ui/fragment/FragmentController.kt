/*
 * Keeps a stack of fragments for one owning activity: fragList holds the added fragments in order,
 * and currentTag names the one on top. Most removal methods remove from the FragmentManager and
 * from fragList, then move currentTag to the last remaining entry or to null. Show and hide
 * notices go straight to fragments that implement ILegacyFragmentShowHide. LegacyBaseFragment
 * instances are notified later through a main-looper Handler message that carries a
 * FragmentContext. Open requests can be queued in pendedFragmentInfoList and replayed through
 * chgFragment, and initByActivity sets the owner, FragmentManager and Handler before the rest is
 * used.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.renbenix.obtenix.client.bothdeviceandphone.R
import com.renbenix.obtenix.config.OemItem
import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.ui.fragment.BaseFragment
import com.renbenix.obtenix.ui.fragment.ILegacyFragmentShowHide
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment
import com.renbenix.obtenix.ui.fragment.fragmentcontroller.FragmentControllerFactory

/**
 * The no-argument constructor leaves owner and fragmentManager null until setOwnerActivity or
 * initByActivity supplies them.
 */
abstract class FragmentController constructor() : FragmentControllerFactory.ILegacyFragmentController {

    private var ownerActivity: AppCompatActivity? = null

    /**
     * Takes the FragmentManager from the activity's supportFragmentManager, so the removal methods
     * can commit without first calling initByActivity.
     */
    constructor(a: AppCompatActivity) : this() {
        setOwner(a)
        fragmentManager = a.supportFragmentManager
    }

    override val owner: AppCompatActivity?
        get() = ownerActivity

    /**
     * Records only the activity; setOwnerActivity calls this and also refreshes fragmentManager.
     */
    open fun setOwner(activity: AppCompatActivity?) {
        ownerActivity = activity
    }

    /**
     * Compared by class name against tags in isTagCallFragment; while it is null, no tag counts as
     * the call fragment.
     */
    var callFragmentClass: Class<*>? = null
    /**
     * These codes serve both as Message.what and as the type argument of
     * handleFragmentShowHideEventByInterface; any other value is only logged.
     */
    protected val FRAGMENT_EVENT_ON_SHOW = 0
    protected val FRAGMENT_EVENT_ON_HIDE = 1
    /**
     * Deferred open requests, replayed in insertion order and then cleared by
     * openPendedFragmentIfExist; the same tag may appear more than once.
     */
    protected var pendedFragmentInfoList = mutableListOf<PendedFragmentInfo>()

    /**
     * fragTag is later passed to chgFragment together with its optional arguments bundle.
     */
    data class PendedFragmentInfo constructor(val fragTag:String, val bundle:Bundle?)

    fun isFragmentPended(): Boolean {
        return pendedFragmentInfoList.isNotEmpty()
    }

    /**
     * Returns false when there is no owner, so a detached controller reads like a stopped one.
     */
    fun isOwnerActivityAtLeastStartedState(): Boolean {
        return owner?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) ?: false
    }

    @Deprecated("")
    protected fun initFragmentEventHandler() {
        // Returning early keeps the existing Handler and any messages already queued on it.
        if (null != handler) {
            return //already init
        }
        // Bound to the main looper, so the onShow/onHide callbacks run on the UI thread after the
        // current message finishes, not inside the caller's stack.
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                try {
                    val frag: LegacyBaseFragment?
                    var extraObj: Map<String, Any>? = null
                    // msg.obj may be a bare LegacyBaseFragment with no extra parameters, or a
                    // FragmentContext carrying one plus extraParam; triggerFragmentEvent only
                    // sends the latter.
                    if (msg.obj is LegacyBaseFragment) {
                        frag = msg.obj as LegacyBaseFragment
                    } else if (msg.obj is FragmentContext) {
                        val context = msg.obj as FragmentContext
                        // A context holding a non-LegacyBaseFragment makes this cast throw, and
                        // the catch below only logs it.
                        frag = context.fragment as LegacyBaseFragment?
                        extraObj = context.extraParam
                    } else {
                        Logger.error("unknown context obj type:" + msg.obj)
                        frag = null
                    }
                    if (frag == null) {
                        Logger.error("no fragment specified")
                        return
                    }
                    if (msg.what == FRAGMENT_EVENT_ON_HIDE) {
                        frag.triggerOnHide(extraObj)
                    } else if (msg.what == FRAGMENT_EVENT_ON_SHOW) {
                        frag.triggerOnShow(extraObj)
                    } else {
                        Logger.error("unknown fragment event type:" + msg.what)
                    }
                } catch (ex: Exception) {
                    Logger.error("ex:" + ex.stackTraceToString())
                }
            }
        }
    }

    /**
     * 用于标识fragment事件的context(上下文)参数
     * @param extraParam 需要额外传递的一些参数，用key-value形式传输
     */
    class FragmentContext constructor() {
        @JvmField
        var fragment: Fragment? = null
        @JvmField
        var extraParam:Map<String, Any>? = null
        companion object {
            const val PARAM_KEY_IS_ON_SHOW_SAME_TAG = "isOnShowSameTag"
            const val PARAM_KEY_BUNDLE = "bundle"
        }
    }

    /**
     * @warning The handler path is only for LegacyBaseFragment, BaseFragment should Use ILegacyFragmentShowHide
     */
    protected fun triggerFragmentEvent(fragmentEventType: Int, fragment: BaseFragment?, fragContext:FragmentContext? = null) {
        if (fragment is ILegacyFragmentShowHide) {
            handleFragmentShowHideEventByInterface(fragmentEventType, fragment, fragContext?.extraParam)
        } else if (fragment is LegacyBaseFragment) {
            // Before initByActivity has created the Handler, the event is only logged and is not
            // kept for later.
            if (null != handler) {
                // A caller's context is reused and its fragment field overwritten, so two pending
                // events sharing one context would both reach the fragment set last.
                val context = fragContext ?: FragmentContext()
                context.fragment = fragment
                val m = Message()
                m.what = fragmentEventType
                m.obj = context
                handler?.sendMessage(m)
            } else {
                Logger.error("handler null")
            }
        } else {
            Logger.info("fragment not support onShow/onHide event")
        }

    }

    /**
     * Runs synchronously on the caller's thread; exceptions from the callbacks are logged and
     * swallowed, so the removal or navigation that triggered them continues.
     */
    protected fun handleFragmentShowHideEventByInterface(fragmentEventType:Int, fragment: ILegacyFragmentShowHide, extraParam: Map<*, *>?) {
        try {
            if (fragmentEventType == FRAGMENT_EVENT_ON_HIDE) {
                fragment.onChgFragmentHide(extraParam)
            } else if (fragmentEventType == FRAGMENT_EVENT_ON_SHOW) {
                fragment.onChgFragmentShow(extraParam)
            } else {
                Logger.error("unknown fragment event type:" + fragmentEventType)
            }
        } catch (ex: Exception) {
            Logger.error("ex:" + ex.message)
            ex.printStackTrace()
        }
    }

    /**
     * Fragments in the order they were added; the last element is the top of the stack, and its
     * tag becomes currentTag after removals.
     */
    @JvmField
    protected var fragList = ArrayList<Fragment>()

    /**
     * Tag of the top fragment; null or empty means there is no current fragment, which
     * isCurrentTagEmpty and isFragmentQueueEmpty test with TextUtils.isEmpty.
     */
    @Deprecated("")
    @JvmField
    var currentTag: String? = ""
    var originalTag: String = ""
    @JvmField
    var fragmentManager: FragmentManager? = null
    /**
     * Reset to 0 by removeAll.
     */
    @JvmField
    protected var lastBtTime: Long = 0

    @JvmField
    protected var cancelCount = 0
    @Deprecated("")
    protected var handler: Handler? = null //for fragment event message

    /**
     * With null, only the owner is cleared and fragmentManager keeps its previous value.
     */
    protected fun setOwnerActivity(activity: AppCompatActivity?) {
        setOwner(activity)
        activity?.let {
            fragmentManager = it.supportFragmentManager
        }
    }

    /**
     * Does nothing when there is no manager or no fragment with currentTag, and sends no onShow
     * event.
     */
    protected fun showCurrentTag() {
        val fragManager = fragmentManager ?: return
        val oldFrag = fragManager.findFragmentByTag(currentTag) ?: return
        val fragmentTransaction = fragManager.beginTransaction()
        fragmentTransaction.show(oldFrag)
        fragmentTransaction.commitAllowingStateLoss()
    }

    @Deprecated("这个处理逻辑感觉有问题(currentTag为什么置空)，目前也只有少数已废弃页面调用，后续考虑删除")
    fun destroyCurrentTag() {
        // Unlike removeCurrentFragIfEqualTo, this removes without hide/show events or animation,
        // then makes the new last list entry current.
        val fragManager = fragmentManager ?: return
        val oldFrag = fragManager.findFragmentByTag(currentTag) ?: return
        val fragmentTransaction = fragManager.beginTransaction()
        fragmentTransaction.remove(oldFrag)
        fragmentTransaction.commitAllowingStateLoss()
        fragList.remove(oldFrag)
        if (fragList.size > 0) {
            currentTag = fragList[fragList.size - 1].tag
        } else {
            currentTag = null
        }
    }

    /**
     * All removals go into one transaction, so the whole stack goes in a single commit;
     * commitAllowingStateLoss lets it run even after the activity saved its state.
     */
    protected fun removeAllInternal() {
        val fragManager = fragmentManager ?: return
        val fragmentTransaction = fragManager.beginTransaction()
        for (fragment in fragList) {
            if (fragment == null) {
                Logger.error(
                    "frg null," + CalledByLogMsgHelper().getUpperLevelCalledByLog()
                )
                continue
            }
            fragmentTransaction.remove(fragment)
        }
        fragmentTransaction.commitAllowingStateLoss()
        fragList.clear()
        currentTag = null
    }

    /**
     * Acts only when fragTag is the top tag, so a close request for a fragment no longer on top is
     * ignored. Example: with fragList [A, B] and currentTag B, calling with B hides B, removes it,
     * sets currentTag to A and sends A an onShow.
     */
    @Synchronized
    fun removeCurrentFragIfEqualTo(fragTag: String) {
        if (fragTag != currentTag) {
            return
        }
        val fragMgr = fragmentManager
        if (null != fragMgr) {
            val toBeRemovedFragment = getCurrentTagFragment()
            if (null != toBeRemovedFragment) {
                triggerFragmentEvent(FRAGMENT_EVENT_ON_HIDE, toBeRemovedFragment)
                val fragmentTransaction = fragMgr?.beginTransaction()
                fragmentTransaction?.let {
                    // The slide animation is skipped when OemItem.isOem reports noAnim.
                    if (!OemItem.isOem("noAnim")) {
                        fragmentTransaction.setCustomAnimations(
                            R.animator.fragment_slide_left_enter,
                            R.animator.fragment_slide_right_exit
                        );
                    }
                    fragmentTransaction.remove(toBeRemovedFragment)
                    fragmentTransaction.commitAllowingStateLoss()
                    fragList.remove(toBeRemovedFragment)
                }
            } else {
                Logger.error("SHOULD NOT happen: remove, but current fragment null:" + currentTag)
            }
            // This also runs when the top fragment was not found, so currentTag is resynced from
            // fragList in that case too.
            if (fragList.isNotEmpty()) {
                currentTag = fragList.last().tag
                val currFrag = getCurrentTagFragment()
                triggerFragmentEvent(FRAGMENT_EVENT_ON_SHOW, currFrag)
            } else {
                Logger.info("fraglist empty after remove")
                currentTag = null
            }
        }
    }

    /**
     * fragmentName is compared with each fragment's class name, not its tag, and is then stored as
     * currentTag. Every fragment of that class stays, and all others are removed in one
     * transaction.
     */
    fun removeAllFragmentExcept(fragmentName: String) {
        val fragMgr = fragmentManager
        if (null == fragMgr) {
            Logger.error(
                "fragmentManager null," + CalledByLogMsgHelper().getUpperLevelCalledByLog()
            )
            return
        }
        val transaction = fragMgr.beginTransaction()
        var containsExpected = false
        val toBeRemovedFragments = mutableListOf<Fragment>()
        fragList.forEach { fragment ->
            if (fragment.javaClass.name != fragmentName) { //not the expected fragment
                toBeRemovedFragments.add(fragment)
                transaction.remove(fragment)
            } else {
                containsExpected = true
            }
        }
        transaction.commitAllowingStateLoss()
        fragList.removeAll(toBeRemovedFragments)
        if (!containsExpected) {
            //does not contain expected fragment

            //TODO: why currentTag set null, maybe(currentTag is clue for fragList)?
            currentTag = null
        } else {
            currentTag = fragmentName
        }
    }

    /**
     * Null, empty or blank tags return null without asking the FragmentManager.
     */
    override fun getFragmentByTag(tag: String?): Fragment? {
        return tag?.takeIf { it.isNotBlank() }?.let { fragmentManager?.findFragmentByTag(it) }
    }

    /**
     * Switching to a different non-null activity clears the list and tag without removing those
     * fragments from the old manager, while the same activity keeps the current state. The Handler
     * is set up on every call.
     */
    fun initByActivity(activity: AppCompatActivity?) {
        Logger.info("initByActivity," + CalledByLogMsgHelper().getUpperLevelCalledByLog())
        //@TODO: 暂时如果activity一样，就不处理，后续考虑公用fragComtroller的逻辑
        if (null == owner || owner != activity) {
            activity?.let {
                setOwnerActivity(it)
                fragList.clear()
                currentTag = null
            }
        }
        initFragmentEventHandler()
    }

    /**
     * Clears the owner only when it is the activity being destroyed, so a late release from an
     * older activity leaves a newer owner in place.
     */
    fun release(destroyedActivity: Activity) {
        Logger.info("release," + CalledByLogMsgHelper().getUpperLevelCalledByLog())
        if (owner == destroyedActivity) {
            setOwnerActivity(null)
        } else {
            Logger.error("owner not match destroyed activity:" + destroyedActivity)
        }
    }

    fun removeAll() {
        Logger.info("removeAll," + CalledByLogMsgHelper().getUpperLevelCalledByLog())
        lastBtTime = 0
        //TODO: fragmentmanager maybe null, or if activity is null, fragmentList is not 0
        owner?.let { removeAllInternal() }
    }

    /**
     * Pops from the top until currentTag equals fragmentName, in one transaction committed at the
     * end, and sends no hide or show events. Example: with fragList [A, B, C], currentTag C and
     * target A, it removes C (currentTag B), removes B (currentTag A) and stops.
     */
    fun backToFragment(fragmentName: String) {
        Logger.info("backToFragment," + CalledByLogMsgHelper().getUpperLevelCalledByLog())
        if (null == owner) {
            Logger.error("owner null, wait for activity to create")
            return
        }
        val fragmentManager = fragmentManager ?: return
        val fragmentTransaction = fragmentManager.beginTransaction()
        var fragment: Fragment?
        while (true) {
            fragment = fragmentManager.findFragmentByTag(currentTag)
            if (currentTag != null && currentTag == fragmentName) {
                break
            }
            // Popping stops once one fragment is left, so the bottom of the stack is never removed
            // here even if the target is absent.
            if (fragList.size > 1) {
                if (fragment != null) {
                    fragmentTransaction.remove(fragment)
                    fragList.remove(fragment)
                } else {
                    Logger.error("err:oldfrg null:" + currentTag)
                    // When the manager no longer knows currentTag, the last list entry is dropped
                    // only if its tag matches, keeping fragList in step with currentTag.
                    if (fragList[fragList.size - 1].tag == currentTag) {
                        fragmentTransaction.remove(fragList.removeAt(fragList.size - 1))
                    }
                }
                currentTag = fragList[fragList.size - 1].tag
            } else {
                Logger.error("err:currentTag:" + currentTag)
                break
            }
        }
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Returns null when currentTag is empty or not found; a fragment that is not a BaseFragment
     * makes the cast throw.
     */
    fun getCurrentTagFragment(): BaseFragment? {
        return getFragmentByTag(currentTag) as BaseFragment?
    }

    override fun isCurrentTagEmpty(): Boolean {
        return TextUtils.isEmpty(currentTag)
    }

    /**
     * Empty only when there is no current fragment and nothing is queued.
     */
    override fun isFragmentQueueEmpty():Boolean {
        return TextUtils.isEmpty(currentTag) && !isFragmentPended()
    }

    /**
     * currentTag is checked first, so an empty tag counts as at most one fragment even while
     * fragList still holds entries.
     */
    fun isFragmentQueueAtMostOneFragment(): Boolean {
        return TextUtils.isEmpty(currentTag) || fragList.size <= 1
    }

    protected fun isTagCallFragment(tag: String?): Boolean {
        return tag != null && (callFragmentClass?.name == tag)
    }

    fun isCallFragmentPended():Boolean {
        return pendedFragmentInfoList.any { isTagCallFragment(it.fragTag) }
    }

    /**
     * Replays in queue order, then clears; requests are not deduplicated, so a tag queued twice is
     * opened twice.
     */
    fun openPendedFragmentIfExist() {
        Logger.info("openPendedFragmentIfExist, ${pendedFragmentInfoList.size}" +
                ";" + CalledByLogMsgHelper().getUpperLevelCalledByLog())
        pendedFragmentInfoList.forEach {
            val toOpenIt = it.fragTag
            Logger.info("open pending frag:$toOpenIt")
            chgFragment(toOpenIt, it.bundle)
        }
        pendedFragmentInfoList.clear()
    }

    /**
     * Matches only where fragments are tagged with their class name.
     */
    override fun isCurrentTagFragmentEqual(fragmentClass: Class<*>): Boolean {
        return currentTag != null && currentTag == fragmentClass.name
    }

    override fun isCurrentTagFragmentEqual(fragmentName: String): Boolean {
        return currentTag != null && currentTag == fragmentName
    }

    override fun isCurrentTagFragmentCallFragment(): Boolean {
        return isTagCallFragment(currentTag)
    }

    override fun existFragment(fragmentClass: Class<*>): Boolean {
        return existFragment(fragmentClass.name)
    }

    /**
     * Removes the top fragment without events and leaves currentTag naming the removed tag.
     */
    protected fun closeCurrentTag() {
        Logger.info("closeCurrentTag," + CalledByLogMsgHelper().getUpperLevelCalledByLog())
        val fragMgr = fragmentManager
        if (null != fragMgr) {
            val toBeRemovedFragment = fragMgr.findFragmentByTag(currentTag)
            if (null != toBeRemovedFragment) {
                val fragmentTransaction = fragMgr.beginTransaction()
                fragmentTransaction.remove(toBeRemovedFragment)
                fragmentTransaction.commitAllowingStateLoss()
                fragList.remove(toBeRemovedFragment)
            }
        }
    }

     protected fun pendingFragmentInQueue(tag: String, bundle: Bundle?) {
        Logger.info("pendingFragmentInQueue:$tag")
        pendedFragmentInfoList.add(PendedFragmentInfo(tag, bundle))
    }

    /**
     * Asks the FragmentManager rather than fragList, and returns false when there is no manager.
     */
    protected fun existFragment(tag: String): Boolean {
        return fragmentManager?.findFragmentByTag(tag) != null
    }

    /**
     * Same as passing a null context, so LegacyBaseFragment events carry no extra parameters.
     */
    protected fun triggerFragmentEvent(fragmentEventType: Int, fragment: BaseFragment?) {
        triggerFragmentEvent(fragmentEventType, fragment, null)
    }
}
