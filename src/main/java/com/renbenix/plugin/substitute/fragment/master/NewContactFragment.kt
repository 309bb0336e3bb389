package com.renbenix.plugin.substitute.fragment.master

import android.Manifest
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.FriendInfo
import com.renbenix.plugin.substitute.entity.NewContactBean
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.cellphone.databinding.FragmentNewContactBinding
import com.renbenix.obtenix.context.ActivityContextManager
import com.renbenix.obtenix.entity.UnReadMsgBean
import com.renbenix.obtenix.event.AppCommonEventObserver
import com.renbenix.obtenix.event.AppCommonEventType
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.kmp.client.phone.pages.contact.BottomMenuLocalRecord
import com.renbenix.obtenix.kmp.client.phone.pages.contact.BottomMenuManager
import com.renbenix.obtenix.kmp.common.userrelation.FriendFlagHelper
import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.os.AndroidSystemHelper
import com.renbenix.obtenix.phone.devicebehaviorledger.DeviceBehaviorLedgerRepository
import com.renbenix.obtenix.phone.devicenetworkstatus.DeviceNetworkStatusRepository
import com.renbenix.obtenix.phone.remotecontrol.NativeRemoteControlGate
import com.renbenix.obtenix.phone.remotecontrol.PhoneUserRemoteControlOpenHelper
import com.renbenix.obtenix.phone.rtc.call.PhoneMqttReadyVideoCallWaiter
import com.renbenix.obtenix.phone.rtc.call.PhoneStartCallFragmentHelper
import com.renbenix.obtenix.phone.ui.contact.ContactFunctionController
import com.renbenix.obtenix.phone.ui.contact.ContactListCardAdapter
import com.renbenix.obtenix.phone.ui.contact.HomeBoxAppLockRepository
import com.renbenix.obtenix.phone.ui.contact.HomeDeviceSelectionPolicy
import com.renbenix.obtenix.phone.ui.contact.HomeDeviceSelectionStorageAction
import com.renbenix.obtenix.phone.ui.contact.HomeDeviceSelectionStore
import com.renbenix.obtenix.phone.ui.dialog.PermissionTipDialogManager
import com.renbenix.obtenix.phone.ui.navigation.PhoneNavigationOpenHelper
import com.renbenix.obtenix.phone.ui.orientation.PhoneNormalPageOrientationHelper
import com.renbenix.obtenix.phone.ui.tabbar.PhoneTabbarFragmentEventObserver
import com.renbenix.obtenix.phone.ui.tabbar.PhoneTabbarFragmentEventType
import com.renbenix.obtenix.phone.userrelation.contactrefresh.ContactRefreshManager
import com.renbenix.obtenix.platform.event.AbstractEventCallback
import com.renbenix.obtenix.platform.eventhelper.ContinuousTriggerChecker
import com.renbenix.obtenix.platform.schedule.LastOverrideScheduleTask
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.ui.contact.UnreadMsgEventType
import com.renbenix.obtenix.ui.contact.UnreadMsgManager
import com.renbenix.obtenix.ui.fragment.BaseControllerFragment
import com.renbenix.obtenix.ui.fragment.ILegacyFragmentShowHide
import com.renbenix.obtenix.ui.statusbar.StatusBarDisplayManager
import com.renbenix.obtenix.ui.toast.ToastManager
import com.renbenix.obtenix.ui.utils.V
import com.renbenix.obtenix.userrelation.ContactListManager
import com.renbenix.obtenix.userrelation.ExperienceXjbListManager

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class NewContactFragment : BaseControllerFragment(), ILegacyFragmentShowHide {
    /**
     * Timing example for the device switch: the outgoing card animates for 110 ms, the list is
     * rebuilt at 110 ms, and the incoming card then animates for 140 ms, about 250 ms in total.
     * The 420 ms fallback release leaves room for a late frame.
     */
    private companion object {
        const val HOME_DEVICE_SWITCH_CLICK_DURATION_MS = 90L
        const val HOME_DEVICE_SWITCH_OUT_DURATION_MS = 110L
        const val HOME_DEVICE_SWITCH_IN_DURATION_MS = 140L
        const val HOME_DEVICE_SWITCH_REFRESH_DELAY_MS = 110L
        const val HOME_DEVICE_SWITCH_FALLBACK_RELEASE_MS = 420L
        const val HOME_DEVICE_SWITCH_CLICK_SCALE = 1.03f
        const val HOME_DEVICE_SWITCH_OUT_SCALE = 0.98f
        const val HOME_DEVICE_SWITCH_IN_START_SCALE = 0.98f
        const val HOME_DEVICE_SWITCH_OUT_ALPHA = 0.86f
        const val HOME_DEVICE_SWITCH_IN_START_ALPHA = 0.88f
        const val HOME_DEVICE_SWITCH_TRANSLATION_Y_DP = 4f
        const val HOME_BACKGROUND_CENTER_Y = 0.18f
        const val HOME_BOTTOM_MENU_MAX_COUNT = 2
        const val HOME_BOTTOM_OLD_IMAGE_MAX_COUNT = 1
    }

    /**
     * IF_NEEDED lets the repositories decide whether to fetch. FORCE_VISIBLE is used when the page
     * is created, shown, or a device is selected. DISPLAY_ONLY rebuilds the list from cached state
     * without starting a fetch, so refresh callbacks cannot loop back into another fetch.
     */
    private enum class HomeBehaviorLedgerRefreshMode {
        IF_NEEDED,
        FORCE_VISIBLE,
        DISPLAY_ONLY
    }

    private var _binding: FragmentNewContactBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Async callbacks must check _binding
     * instead.
     */
    private val binding get() = _binding!!
    private val displayItemList = mutableListOf<NewContactBean>()
    private val contactFunctionController = ContactFunctionController()
    private val homeDeviceSelectionStore = HomeDeviceSelectionStore()
    /**
     * Views whose scale, alpha or translation were changed by the switch animation. Every one is
     * reset to its resting values when the animation finishes or is cancelled.
     */
    private val homeDeviceSwitchAnimatedViews = mutableListOf<View>()
    var isAfterInitView = false
    private var tv_title: TextView? = null
    private var iv_more: ImageView? = null
    private var lv_friends: RecyclerView? = null
    private var mAdapter: ContactListCardAdapter? = null
    private var experienceAndAgencyList: MutableList<FriendInfo>? = null
    private var selectedHomeDeviceFriendId: Long? = null
    private var homeDeviceSwitchAnimating = false
    /**
     * Bumped for every switch and every cancel. Delayed runnables and end actions carrying an
     * older token do nothing, so a stale animation cannot touch the current one.
     */
    private var homeDeviceSwitchToken = 0
    private var homeDeviceSwitchHostView: View? = null
    private var pendingHomeDeviceSwitchRefreshRunnable: Runnable? = null
    private var pendingHomeDeviceSwitchReleaseRunnable: Runnable? = null

    /**
     * Decides whether an event arrives too soon after earlier ones, using 2 and 1000 ms as its
     * arguments. It drives the debounce in eventTriggerRefreshUnderControl.
     */
    private val continuousTriggerChecker =
        ContinuousTriggerChecker(2, 1000L)

    private val refreshContactDisplayLastOverrideScheduleTask: LastOverrideScheduleTask =
        LastOverrideScheduleTask()

    var contactInfoRefreshedEventCallback: com.renbenix.obtenix.platform.event.AbstractEventCallback =
        object : com.renbenix.obtenix.platform.event.AbstractEventCallback() {
            override fun run() {
                eventTriggerRefreshUnderControl()
            }
        }

    var onlineStatusRefreshedEventCallback: com.renbenix.obtenix.platform.event.AbstractEventCallback =
        object : com.renbenix.obtenix.platform.event.AbstractEventCallback() {
            override fun run() {
                eventTriggerRefreshUnderControl()
            }
        }

    /**
     * Event callbacks may arrive off the main thread. The list rebuild is always hopped onto the
     * UI thread.
     */
    val bottomMenuItemRemovedEventCallback: com.renbenix.obtenix.platform.event.AbstractEventCallback =
        object : com.renbenix.obtenix.platform.event.AbstractEventCallback() {
            override fun run() {
                ApplicationContext.runOnUiThread {
                    refreshDataDisplayInternally()
                }
            }
        }

    var contactInfoModifiedEventCallback: com.renbenix.obtenix.platform.event.AbstractEventCallback =
        object : com.renbenix.obtenix.platform.event.AbstractEventCallback() {
            override fun run() {
                ApplicationContext.runOnUiThread {
                    refreshDataDisplayInternally()
                }
            }
        }

    /**
     * Replacing the contact tab only asks for a soft contact reload. The display refresh follows
     * from the resulting contact events.
     */
    var contactTabReplaceEventCallback: AbstractEventCallback =
        object : AbstractEventCallback() {
            override fun run() {
                ContactRefreshManager.instance.refreshContactLikeListSoftly()
            }
        }

    var unreadMsgUpdatedEventCallback: com.renbenix.obtenix.platform.event.AbstractEventCallback =
        object : com.renbenix.obtenix.platform.event.AbstractEventCallback() {
            override fun run() {
                ApplicationContext.runOnUiThread {
                    refreshDataDisplayInternally()
                }
            }
        }

    private fun getActivityContext(): Activity {
        // Throws if no activity context is registered.
        return ActivityContextManager.getActivityContext()!!
    }

    /**
     * Photo sending is handled by the parent page. When hosted elsewhere, the user gets a toast
     * and nothing is sent.
     */
    private fun requestSendPhotoFromParent(friendInfo: FriendInfo, isExperience: Boolean) {
        val hostFragment = parentFragment as? NewPhoneMainFragment
        if (hostFragment == null) {
            Logger.error("send photo host fragment missing")
            ToastManager.showUiToastOverride("页面状态异常，请稍后重试")
            return
        }
        hostFragment.requestSendPhotoFromContact(friendInfo, isExperience)
    }

    /**
     * An isolated event refreshes at once and drops any deferred refresh. A burst of events is
     * deferred 500 ms through the schedule task, so the list is not rebuilt for every event.
     */
    private fun eventTriggerRefreshUnderControl() {
        if (continuousTriggerChecker.checkWhetherContinuousTriggerForThisTrigger() == false) {
            refreshContactDisplayLastOverrideScheduleTask.invalidateScheduleTask()
            ApplicationContext.runOnUiThread {
                refreshDataDisplayInternally()
            }
        } else {
            refreshContactDisplayLastOverrideScheduleTask.triggerScheduleTaskDelayed(500L) {
                ApplicationContext.runOnUiThread {
                    // The deferred refresh is also reported to the checker as a trigger.
                    continuousTriggerChecker.checkWhetherContinuousTriggerForThisTrigger()
                    refreshDataDisplayInternally()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNewContactBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Pending work is cancelled before super and before _binding is cleared. Animation resets
        // and removing callbacks still need the views.
        cancelPendingVideoCall("destroy_view")
        cancelHomeDeviceSwitchAnimation(resetViews = true)
        DeviceNetworkStatusRepository.clear()
        DeviceBehaviorLedgerRepository.clear()
        HomeBoxAppLockRepository.clear()
        _binding?.root?.setOnApplyWindowInsetsListener(null)
        // Resetting the locked inset lets a recreated view lock onto fresh window insets.
        stableHomeTopInsetPx = null
        hasLockedHomeTopInsetFromWindow = false
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        restoreHomeWindowLayout(activity)
        this.applyHomeTopSafeArea(view)
        this.initView(view)
    }

    /**
     * The scrim is made purely decorative and raised above the content, so it covers the status
     * bar area without taking touches or accessibility focus.
     */
    private fun applyHomeTopSafeArea(rootView: View) {
        val topScrim = binding.homeTopScrim
        val topScrimElevation = resources.getDimension(R.dimen.phone_home_top_scrim_elevation)
        topScrim.isClickable = false
        topScrim.isFocusable = false
        topScrim.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        topScrim.elevation = topScrimElevation
        topScrim.translationZ = 0f
        topScrim.bringToFront()
        // Starts with a candidate of 0, which resolves to the fallback inset, so the content is
        // padded before any real insets arrive.
        applyHomeTopInset(rootView, 0)
        // The scrim gradient is sized by the root height. It is rebuilt whenever the layout
        // changes.
        rootView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateHomeTopScrimBackground(rootView, topScrim)
        }
        rootView.setOnApplyWindowInsetsListener { _, insets ->
            applyHomeTopInset(rootView, resolveTopInset(insets))
            insets
        }
        // Insets are requested now and again after the first layout pass. rootWindowInsets is null
        // until the view is attached, and resolveTopInset turns null into 0.
        rootView.requestApplyInsets()
        rootView.post {
            applyHomeTopInset(rootView, resolveTopInset(rootView.rootWindowInsets))
            rootView.requestApplyInsets()
        }
    }

    /**
     * Pads the content down by the resolved top inset and makes the scrim exactly that tall. The
     * scrim's layout params are only reassigned when the height changes, to avoid extra layout
     * passes.
     */
    private fun applyHomeTopInset(rootView: View, topInsetCandidate: Int) {
        val currentBinding = _binding ?: return
        val contentContainer = currentBinding.homeContentContainer
        val topScrim = currentBinding.homeTopScrim
        val topInsetPx = resolveStableHomeTopInset(topInsetCandidate)
        contentContainer.setPadding(
            contentContainer.paddingLeft,
            topInsetPx,
            contentContainer.paddingRight,
            contentContainer.paddingBottom
        )
        if (topScrim.layoutParams.height != topInsetPx) {
            val layoutParams = topScrim.layoutParams
            layoutParams.height = topInsetPx
            topScrim.layoutParams = layoutParams
        }
        updateHomeTopScrimBackground(rootView, topScrim)
    }

    private var stableHomeTopInsetPx: Int? = null
    private var hasLockedHomeTopInsetFromWindow = false

    /**
     * The top inset is locked on the first trusted window value and kept until the view is
     * destroyed. Later inset dispatches, which may report 0 or an inflated value while the window
     * flags change, cannot make the header jump.
     */
    private fun resolveStableHomeTopInset(topInsetCandidate: Int): Int {
        // The fallback is the larger of the app dimension and the system status_bar_height. It is
        // never below either.
        val fallbackTopInsetPx = maxOf(
            resources.getDimensionPixelSize(R.dimen.phone_home_top_safe_fallback),
            getStatusBarHeightFallback()
        )
        if (stableHomeTopInsetPx == null) {
            stableHomeTopInsetPx = fallbackTopInsetPx
        }
        if (!hasLockedHomeTopInsetFromWindow &&
            isHomeTopInsetCandidateTrusted(
                topInsetCandidate = topInsetCandidate,
                fallbackTopInsetPx = fallbackTopInsetPx
            )
        ) {
            // A candidate below the fallback is raised to the fallback. Example: fallback 72,
            // candidate 63 gives 72.
            stableHomeTopInsetPx = maxOf(fallbackTopInsetPx, topInsetCandidate)
            hasLockedHomeTopInsetFromWindow = true
        }
        return stableHomeTopInsetPx ?: fallbackTopInsetPx
    }

    /**
     * Rejects zero or negative values and anything more than half the fallback or half the top bar
     * height above the fallback. Example: fallback 72 and bar height 112 allow at most 72 +
     * max(36, 56) = 128.
     */
    private fun isHomeTopInsetCandidateTrusted(topInsetCandidate: Int, fallbackTopInsetPx: Int): Boolean {
        if (topInsetCandidate <= 0) {
            return false
        }
        val maxReasonableInsetPx = fallbackTopInsetPx + maxOf(
            fallbackTopInsetPx / 2,
            resources.getDimensionPixelSize(R.dimen.phone_home_top_bar_height) / 2
        )
        return topInsetCandidate <= maxReasonableInsetPx
    }

    /**
     * Returns the taller of the status bar and the display cutout, so content clears a notch
     * deeper than the status bar. Null insets give 0, which is never trusted.
     */
    private fun resolveTopInset(insets: WindowInsets?): Int {
        if (insets == null) {
            return 0
        }
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
                maxOf(
                    insets.getInsets(WindowInsets.Type.statusBars()).top,
                    insets.getInsets(WindowInsets.Type.displayCutout()).top
                )

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ->
                maxOf(insets.systemWindowInsetTop, insets.displayCutout?.safeInsetTop ?: 0)

            else -> insets.systemWindowInsetTop
        }
    }

    /**
     * The drawable gets the full root height, so the short scrim shows the top slice of a
     * page-tall gradient. Example: a root of 2000 px and a scrim of 96 px show only the first 96
     * px, which lie inside the band before the 0.18 stop at 360 px.
     */
    private fun updateHomeTopScrimBackground(rootView: View, topScrim: View) {
        val scrimHeight = topScrim.layoutParams?.height ?: topScrim.height
        val backgroundHeight = maxOf(
            rootView.height,
            maxOf(scrimHeight, 1)
        )
        topScrim.background = HomeTopScrimDrawable(
            backgroundHeight = backgroundHeight,
            startColor = ContextCompat.getColor(rootView.context, R.color.phone_home_brand_start),
            centerColor = ContextCompat.getColor(rootView.context, R.color.phone_home_brand_end),
            endColor = ContextCompat.getColor(rootView.context, R.color.phone_home_page_warm)
        )
    }

    /**
     * Reads the platform status bar dimension by name. If it is missing or the lookup fails, the
     * result is 0 and the app dimension alone sets the fallback.
     */
    private fun getStatusBarHeightFallback(): Int {
        return try {
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
        } catch (_: Exception) {
            0
        }
    }

    /**
     * Puts the window back into immersive status bar mode. Other pages may have changed it, and
     * insets are requested again so the locked top inset can be resolved.
     */
    private fun restoreHomeWindowLayout(activity: Activity) {
        val window: Window = activity.window
        StatusBarDisplayManager.getInstance().resetStatusBarDefaultStatus(window)
        AndroidSystemHelper.immersiveStatusBar(window)
        AndroidSystemHelper.setStatusBarMode(window, false)
        window.decorView.requestApplyInsets()
        window.decorView.requestLayout()
    }

    /**
     * Vertical gradient from startColor through centerColor at 18% down to endColor, stretched
     * over backgroundHeight rather than the drawable's own bounds.
     */
    private class HomeTopScrimDrawable(
        private val backgroundHeight: Int,
        private val startColor: Int,
        private val centerColor: Int,
        private val endColor: Int
    ) : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        override fun draw(canvas: Canvas) {
            // Uses the larger of the requested height and the bounds, never less than 1, so the
            // gradient end point never coincides with its start.
            val safeHeight = maxOf(backgroundHeight, bounds.height(), 1).toFloat()
            paint.shader = LinearGradient(
                0f,
                0f,
                0f,
                safeHeight,
                intArrayOf(startColor, centerColor, endColor),
                floatArrayOf(0f, HOME_BACKGROUND_CENTER_Y, 1f),
                Shader.TileMode.CLAMP
            )
            canvas.drawRect(bounds, paint)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
            invalidateSelf()
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
            invalidateSelf()
        }

        /**
         * Reported as translucent because the gradient colours and setAlpha may carry
         * transparency.
         */
        override fun getOpacity(): Int = android.graphics.PixelFormat.TRANSLUCENT
    }

    private fun initView(v: View) {
        // The title and more button exist in the layout but are hidden on this page. Clearing the
        // click listener keeps the hidden button inert.
        tv_title = V.f(v, R.id.tv_title) as TextView?
        tv_title?.visibility = View.GONE
        iv_more = V.f(v, R.id.iv_more) as ImageView?
        iv_more?.visibility = View.GONE
        iv_more?.setOnClickListener(null)
        lv_friends = V.f(v, R.id.lv_friends) as RecyclerView?

        initViewData()
        // Set before the first refresh, so code checking this flag sees the view as ready while
        // the first list is built.
        isAfterInitView = true
        // The first build forces a fetch of the device ledger and app lock state.
        refreshDataDisplayInternally(HomeBehaviorLedgerRefreshMode.FORCE_VISIBLE)

        // Callbacks are registered with this class as the owner key.
        AppCommonEventObserver.addCallback(
            AppCommonEventType.CONTACT_INFO_REFRESHED,
            contactInfoRefreshedEventCallback, javaClass
        )
        AppCommonEventObserver.addCallback(
            AppCommonEventType.ONLINE_STATUS_REFRESHED,
            onlineStatusRefreshedEventCallback, javaClass
        )

        AppCommonEventObserver.addCallback(
            AppCommonEventType.BOTTOM_MENU_ITEM_REMOVED,
            bottomMenuItemRemovedEventCallback, javaClass
        )

        AppCommonEventObserver.addCallback(
            AppCommonEventType.CONTACT_INFO_MODIFIED,
            contactInfoModifiedEventCallback, javaClass
        )

        PhoneTabbarFragmentEventObserver.getInstance().addCallback(
            PhoneTabbarFragmentEventType.REPLACE_CONTACT,
            contactTabReplaceEventCallback, javaClass
        )

        UnreadMsgManager.getInstance().addCallback(
            UnreadMsgEventType.UNREAD_MSG_UPDATE,
            unreadMsgUpdatedEventCallback, javaClass
        )

        ContactRefreshManager.instance.refreshContactLikeListSoftly()

    }

    override fun onResume() {
        super.onResume()
    }

    private fun initViewData() {
        mAdapter = ContactListCardAdapter(displayItemList)
        // Any card action that is not a video call cancels a pending MQTT-ready video call.
        mAdapter!!.setHomeNonVideoActionCallback { reason ->
            cancelPendingVideoCall(reason)
        }
        mAdapter!!.setHomeDeviceSelectedCallback { friendInfo, clickedCard ->
            selectHomeDeviceWithLightAnimation(friendInfo, clickedCard)
        }
        // A lock state change only redraws from cached state. The view may be gone by the time
        // this runs.
        mAdapter!!.setHomeBoxAppLockChangedCallback {
            ApplicationContext.runOnUiThread {
                if (_binding != null) {
                    refreshDataDisplayInternally(HomeBehaviorLedgerRefreshMode.DISPLAY_ONLY)
                }
            }
        }
        // The card's own result callback runs first. The list is rebuilt only while the view still
        // exists.
        mAdapter!!.setHomeDeviceNetworkStatusRefreshCallback { friendInfo, onResult ->
            DeviceNetworkStatusRepository.refreshNow(friendInfo, javaClass) { result ->
                ApplicationContext.runOnUiThread {
                    onResult(result)
                    if (_binding != null) {
                        refreshDataDisplayInternally()
                    }
                }
            }
        }
        // 按卡片按钮类型生成点击事件
        mAdapter!!.setClickCallbackBuilder { bean, buildType ->
            when (buildType) {
                // Button types: 1 video call, 2 send photo, 3 send text, 4 manage contact, 5
                // device info, 6 silent watch, 7 remote control. Any other value only logs an
                // error.
                1 -> {
                    View.OnClickListener {
                        Logger.info("contact call")
                        PermissionTipDialogManager.tipDialogWrapper(
                            getActivityContext(),
                            listOf(
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO
                            ),
                            "APP需要相机和麦克风权限用于视频通话，请允许权限。您如果拒绝权限请求，将无法使用上述功能。"
                        ) {
                            clickToStartCallOutWithPermissionCheck(bean.friendInfo)
                        }
                    }
                }

                2 -> {
                    View.OnClickListener {
                        Logger.info("send photo")
                        // Every non-call action cancels a pending video call first, so a waiting
                        // call cannot start while the user is elsewhere.
                        cancelPendingVideoCall("send_photo")
                        // Actions whose bean has no friendInfo do nothing.
                        bean.friendInfo?.let {
                            requestSendPhotoFromParent(
                                it,
                                ExperienceXjbListManager.getInstance().judgeExperience(it.friend_id)
                            )
                        }
                    }
                }

                3 -> {
                    View.OnClickListener {
                        Logger.info("send text")
                        cancelPendingVideoCall("send_text")
                        bean.friendInfo?.let {
                            PermissionTipDialogManager.tipDialogWrapper(
                                getActivityContext(),
                                listOf(Manifest.permission.RECORD_AUDIO),
                                "APP需要麦克风权限用于发送消息，请允许权限。您如果拒绝权限请求，将无法使用上述功能。"
                            ) {
                                startSendMessageWithPermissionCheck(it)
                            }
                        }
                    }
                }

                4 -> {
                    View.OnClickListener {
                        Logger.info("home manage contact")
                        cancelPendingVideoCall("home_manage_contact")
                        bean.friendInfo?.let {
                            PhoneNavigationOpenHelper.openShareInviteForFriend(it.friend_id)
                        }
                    }
                }

                5 -> {
                    View.OnClickListener {
                        Logger.info("home device info")
                        cancelPendingVideoCall("home_device_info")
                        bean.friendInfo?.let {
                            PhoneNavigationOpenHelper.openDeviceInfoForFriend(it.friend_id)
                        }
                    }
                }

                6 -> {
                    View.OnClickListener {
                        Logger.info("home silent watch")
                        cancelPendingVideoCall("home_silent_watch")
                        bean.friendInfo?.let {
                            PermissionTipDialogManager.tipDialogWrapper(
                                getActivityContext(),
                                listOf(
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.RECORD_AUDIO
                                ),
                                "APP需要相机和麦克风权限用于视频通话，请允许权限。您如果拒绝权限请求，将无法使用上述功能。"
                            ) {
                                startHomeSilentWatchWithPermissionCheck(it)
                            }
                        }
                    }
                }

                7 -> {
                    View.OnClickListener {
                        Logger.info("home remote control")
                        cancelPendingVideoCall("home_remote_control")
                        bean.friendInfo?.let {
                            openHomeRemoteControl(it)
                        }
                    }
                }

                else -> {
                    View.OnClickListener { Logger.error("unknown buildType:$buildType") }
                }
            }
        }
        lv_friends!!.layoutManager = LinearLayoutManager(activity)
        lv_friends!!.adapter = mAdapter


    }

    /**
     * Ignores invalid ids, the already selected device, and clicks made while a switch is
     * animating. If the views cannot animate, it falls back to an immediate selection without
     * animation.
     */
    private fun selectHomeDeviceWithLightAnimation(friendInfo: FriendInfo, clickedCard: View) {
        val friendId = friendInfo.friend_id
        if (friendId <= 0) {
            return
        }
        if (selectedHomeDeviceFriendId == friendId) {
            return
        }
        if (homeDeviceSwitchAnimating) {
            Logger.info("home device switch ignored while animating:$friendId")
            return
        }
        val recyclerView = lv_friends
        val mainCard = findVisibleHomeMainCard()
        if (_binding == null ||
            recyclerView == null ||
            !isHomeDeviceSwitchAnimationEnabled() ||
            !clickedCard.isShown ||
            clickedCard.windowToken == null ||
            mainCard == null ||
            !mainCard.isShown
        ) {
            // Covers a destroyed view, animations disabled system-wide, a detached or hidden card,
            // and no visible main card on screen.
            applyHomeDeviceSelection(friendId)
            return
        }

        homeDeviceSwitchAnimating = true
        val token = ++homeDeviceSwitchToken
        homeDeviceSwitchHostView = recyclerView
        homeDeviceSwitchAnimatedViews.clear()
        trackHomeDeviceSwitchAnimatedView(clickedCard)
        trackHomeDeviceSwitchAnimatedView(mainCard)
        animateHomeDeviceSwitchClickedCard(clickedCard, token)
        animateHomeDeviceSwitchOutgoing(mainCard)

        val refreshRunnable = Runnable {
            if (token != homeDeviceSwitchToken || _binding == null) {
                finishHomeDeviceSwitchAnimation(token)
                return@Runnable
            }
            pendingHomeDeviceSwitchRefreshRunnable = null
            applyHomeDeviceSelection(friendId)
            // The incoming animation is posted, so it runs after the adapter has rebound the main
            // card for the new device.
            val posted = recyclerView.post {
                playHomeDeviceSwitchIncoming(token)
            }
            // If posting fails, the animation lock is released at once rather than waiting for the
            // fallback.
            if (!posted) {
                finishHomeDeviceSwitchAnimation(token)
            }
        }
        pendingHomeDeviceSwitchRefreshRunnable = refreshRunnable
        // postDelayed returns false when the view is not attached to a window. In that case the
        // selection is applied immediately.
        if (!recyclerView.postDelayed(refreshRunnable, HOME_DEVICE_SWITCH_REFRESH_DELAY_MS)) {
            refreshRunnable.run()
        }

        // Safety net: even if the incoming end action never fires, homeDeviceSwitchAnimating is
        // cleared after 420 ms and further clicks are accepted.
        val releaseRunnable = Runnable {
            finishHomeDeviceSwitchAnimation(token)
        }
        pendingHomeDeviceSwitchReleaseRunnable = releaseRunnable
        if (!recyclerView.postDelayed(releaseRunnable, HOME_DEVICE_SWITCH_FALLBACK_RELEASE_MS)) {
            finishHomeDeviceSwitchAnimation(token)
        }
    }

    /**
     * A failed save is only logged. The in-memory selection and the display still switch to the
     * new device.
     */
    private fun applyHomeDeviceSelection(friendId: Long) {
        val oldFriendId = selectedHomeDeviceFriendId
        // A pending call for the previously selected device is cancelled before the selection
        // changes.
        cancelPendingVideoCall("selected_friend_changed", oldFriendId)
        val saved = homeDeviceSelectionStore.saveSelectedFriendId(friendId)
        if (!saved) {
            Logger.warn("home device selection persist failed or skipped:$friendId")
        }
        selectedHomeDeviceFriendId = friendId
        refreshDataDisplayInternally(HomeBehaviorLedgerRefreshMode.FORCE_VISIBLE)
    }

    /**
     * Brief pulse: the card grows to 103% over 90 ms, then returns over 90 ms. The return is
     * skipped if a newer switch or a cancel has bumped the token.
     */
    private fun animateHomeDeviceSwitchClickedCard(clickedCard: View, token: Int) {
        clickedCard.animate().cancel()
        clickedCard.animate()
            .scaleX(HOME_DEVICE_SWITCH_CLICK_SCALE)
            .scaleY(HOME_DEVICE_SWITCH_CLICK_SCALE)
            .alpha(0.94f)
            .setDuration(HOME_DEVICE_SWITCH_CLICK_DURATION_MS)
            .withEndAction {
                if (token != homeDeviceSwitchToken) {
                    return@withEndAction
                }
                clickedCard.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f)
                    .setDuration(HOME_DEVICE_SWITCH_CLICK_DURATION_MS)
                    .start()
            }
            .start()
    }

    private fun animateHomeDeviceSwitchOutgoing(mainCard: View) {
        mainCard.animate().cancel()
        mainCard.animate()
            .alpha(HOME_DEVICE_SWITCH_OUT_ALPHA)
            .scaleX(HOME_DEVICE_SWITCH_OUT_SCALE)
            .scaleY(HOME_DEVICE_SWITCH_OUT_SCALE)
            .translationY(-homeDeviceSwitchTranslationYPx())
            .setDuration(HOME_DEVICE_SWITCH_OUT_DURATION_MS)
            .start()
    }

    /**
     * The card view found here may be a different instance from the one animated out, because the
     * list was rebuilt. It is tracked again so it is reset at the end.
     */
    private fun playHomeDeviceSwitchIncoming(token: Int) {
        if (token != homeDeviceSwitchToken || _binding == null) {
            finishHomeDeviceSwitchAnimation(token)
            return
        }
        val mainCard = findVisibleHomeMainCard()
        if (mainCard == null || !mainCard.isShown) {
            finishHomeDeviceSwitchAnimation(token)
            return
        }
        trackHomeDeviceSwitchAnimatedView(mainCard)
        mainCard.animate().cancel()
        // Starts slightly faded, shrunk and 4 dp low, mirroring the outgoing move up, then settles
        // to rest.
        mainCard.alpha = HOME_DEVICE_SWITCH_IN_START_ALPHA
        mainCard.scaleX = HOME_DEVICE_SWITCH_IN_START_SCALE
        mainCard.scaleY = HOME_DEVICE_SWITCH_IN_START_SCALE
        mainCard.translationY = homeDeviceSwitchTranslationYPx()
        mainCard.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .translationY(0f)
            .setDuration(HOME_DEVICE_SWITCH_IN_DURATION_MS)
            .withEndAction {
                finishHomeDeviceSwitchAnimation(token)
            }
            .start()
    }

    /**
     * Only the switch that owns the current token may finish. A stale release or end action
     * returns without touching newer state.
     */
    private fun finishHomeDeviceSwitchAnimation(token: Int) {
        if (token != homeDeviceSwitchToken) {
            return
        }
        val host = homeDeviceSwitchHostView
        pendingHomeDeviceSwitchRefreshRunnable?.let { runnable ->
            host?.removeCallbacks(runnable)
        }
        pendingHomeDeviceSwitchReleaseRunnable?.let { runnable ->
            host?.removeCallbacks(runnable)
        }
        pendingHomeDeviceSwitchRefreshRunnable = null
        pendingHomeDeviceSwitchReleaseRunnable = null
        homeDeviceSwitchAnimatedViews.forEach { view ->
            resetHomeDeviceSwitchAnimatedView(view)
        }
        homeDeviceSwitchAnimatedViews.clear()
        homeDeviceSwitchHostView = null
        homeDeviceSwitchAnimating = false
    }

    /**
     * Invalidates every in-flight runnable and end action by bumping the token. View reset is
     * optional, because the views may be about to be discarded.
     */
    private fun cancelHomeDeviceSwitchAnimation(resetViews: Boolean) {
        homeDeviceSwitchToken += 1
        val host = homeDeviceSwitchHostView
        pendingHomeDeviceSwitchRefreshRunnable?.let { runnable ->
            host?.removeCallbacks(runnable)
        }
        pendingHomeDeviceSwitchReleaseRunnable?.let { runnable ->
            host?.removeCallbacks(runnable)
        }
        pendingHomeDeviceSwitchRefreshRunnable = null
        pendingHomeDeviceSwitchReleaseRunnable = null
        if (resetViews) {
            homeDeviceSwitchAnimatedViews.forEach { view ->
                resetHomeDeviceSwitchAnimatedView(view)
            }
        }
        homeDeviceSwitchAnimatedViews.clear()
        homeDeviceSwitchHostView = null
        homeDeviceSwitchAnimating = false
    }

    private fun resetHomeDeviceSwitchAnimatedView(view: View) {
        view.animate().cancel()
        // Clears the animator's end action, so a finish callback from an earlier switch cannot
        // fire later.
        view.animate().withEndAction(null)
        view.alpha = 1f
        view.scaleX = 1f
        view.scaleY = 1f
        view.translationX = 0f
        view.translationY = 0f
    }

    private fun trackHomeDeviceSwitchAnimatedView(view: View) {
        if (!homeDeviceSwitchAnimatedViews.contains(view)) {
            homeDeviceSwitchAnimatedViews.add(view)
        }
    }

    /**
     * Finds the first attached child bound to a type 7 item, the selected device card, and returns
     * its inner card view. Children without an adapter position, such as those being removed, are
     * skipped.
     */
    private fun findVisibleHomeMainCard(): View? {
        val recyclerView = lv_friends ?: return null
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i) ?: continue
            val position = recyclerView.getChildViewHolder(child).adapterPosition
            if (position == RecyclerView.NO_POSITION) {
                continue
            }
            if (displayItemList.getOrNull(position)?.type != 7) {
                continue
            }
            return child.findViewById(R.id.phone_home_main_card)
        }
        return null
    }

    private fun isHomeDeviceSwitchAnimationEnabled(): Boolean {
        // ValueAnimator.areAnimatorsEnabled needs API 26. Older versions are treated as enabled.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
            ValueAnimator.areAnimatorsEnabled()
    }

    private fun homeDeviceSwitchTranslationYPx(): Float {
        return HOME_DEVICE_SWITCH_TRANSLATION_Y_DP * resources.displayMetrics.density
    }

    @NeedsPermission(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    )
    /**
     * Any stored service call entry is removed before placing a user-initiated call. Call way 1 is
     * used here and 3 for silent watch.
     */
    fun clickToStartCallOut(friendInfo: FriendInfo?) {
        removeServiceCall()
        PhoneStartCallFragmentHelper.startCallOutBySelectedCallWay(friendInfo, 1)
    }

    @OnPermissionDenied(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    )
    fun showCameraOrRecordCameraDenied() {
        ToastManager.showApplicationToast(getString(R.string.camera_or_mic_denied_tip))
    }

    fun showCameraDenied() {
        ToastManager.showApplicationToast(getString(R.string.camera_denied_tip))
    }

    @NeedsPermission(
        Manifest.permission.RECORD_AUDIO
    )
    fun startSendMessage(friendInfo: FriendInfo) {
        val isExperience = ExperienceXjbListManager.getInstance().judgeExperience(friendInfo.friend_id)
        contactFunctionController.sendMessage(getActivityContext(), friendInfo, isExperience)
    }

    @NeedsPermission(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    )
    fun startHomeSilentWatch(friendInfo: FriendInfo) {
        cancelPendingVideoCall("start_home_silent_watch")
        removeServiceCall()
        PhoneStartCallFragmentHelper.startCallOutBySelectedCallWay(friendInfo, 3)
    }

    /**
     * Uses the native remote control when the gate allows it. Otherwise it falls back to the
     * legacy page, which needs the microphone permission.
     */
    private fun openHomeRemoteControl(friendInfo: FriendInfo) {
        val gate = NativeRemoteControlGate.evaluate(friendInfo)
        Logger.info(
            "home remote control gate," +
                    " friendId:${friendInfo.friend_id}," +
                    " native:${gate.enabled}," +
                    " reason:${gate.reason}," +
                    " appVersion:${friendInfo.appVersion}"
        )
        if (gate.enabled) {
            startHomeRemoteControl(friendInfo)
        } else {
            PermissionTipDialogManager.tipDialogWrapper(
                getActivityContext(),
                listOf(
                    Manifest.permission.RECORD_AUDIO
                ),
                "APP需要麦克风权限用于旧版远程控屏，请允许权限。您如果拒绝权限请求，将无法使用上述功能。"
            ) {
                startLegacyHomeRemoteControlWithPermissionCheck(friendInfo)
            }
        }
    }

    @NeedsPermission(
        Manifest.permission.RECORD_AUDIO
    )
    fun startLegacyHomeRemoteControl(friendInfo: FriendInfo) {
        cancelPendingVideoCall("start_legacy_home_remote_control")
        PhoneNavigationOpenHelper.openH5UserRemoteControlForFriend(friendInfo.friend_id)
    }

    fun startHomeRemoteControl(friendInfo: FriendInfo) {
        cancelPendingVideoCall("start_home_remote_control")
        PhoneUserRemoteControlOpenHelper.open(friendInfo, "home_fragment")
    }

    /**
     * Failures are only printed, so placing the call continues regardless.
     */
    private fun removeServiceCall() {
        try {
            SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("serivcecall")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null friendId is passed through to the waiter unchanged.
     */
    private fun cancelPendingVideoCall(reason: String, friendId: Long? = null) {
        PhoneMqttReadyVideoCallWaiter.cancelPending(reason, friendId)
    }

    private fun showHomeRemoteControlH5PermissionTip(friendInfo: FriendInfo) {
        PermissionTipDialogManager.tipDialogWrapper(
            getActivityContext(),
            listOf(
                Manifest.permission.RECORD_AUDIO
            ),
            "APP需要麦克风权限用于远程控屏，请允许权限。您如果拒绝权限请求，将无法使用上述功能。"
        ) {
            startLegacyHomeRemoteControlWithPermissionCheck(friendInfo)
        }
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    fun showRecordAudioDenied() {
        ToastManager.showApplicationToast(getString(R.string.mic_denied_tip))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // NOTE: delegate the permission handling to generated method
        onRequestPermissionsResult(requestCode, grantResults)
    }

    //重新组装首页列表数据并刷新未读数
    private fun refreshDataDisplayInternally(
        behaviorLedgerRefreshMode: HomeBehaviorLedgerRefreshMode = HomeBehaviorLedgerRefreshMode.IF_NEEDED
    ) {
        Logger.info("refreshDataDisplayInternally:${CalledByLogMsgHelper().getUpperLevelCalledByLog()}")
        // Badge total: unread counts for the synthetic new friend entry (-3) plus every device
        // friend. Unread entries for other ids are not counted.
        var contactCount = 0
        var doubleWayFriendList =
            ContactListManager.doubleWayFriendListCloneDeviceOnly
        try {
            var unReadMsgNum = 0
            UnreadMsgManager.getInstance().reloadUserUnReadMsgObject()
            // Each contact still flagged as a new friend adds 1 to the synthetic -3 entry.
            for (frd in ContactListManager.friendListClone) {
                if (FriendFlagHelper.isNewFriend(frd.friend_flag)) {
                    unReadMsgNum++
                }
            }
            val newFriendTmp = UnReadMsgBean()
            newFriendTmp.setNum(unReadMsgNum)
            newFriendTmp.setFriendId(-3)

            UnreadMsgManager.getInstance().putUnReadMsgBean(-3L, newFriendTmp)
            val homeUnreadFriendIds = LinkedHashSet<Long>()
            homeUnreadFriendIds.add(-3L)
            for (contact in doubleWayFriendList) {
                homeUnreadFriendIds.add(contact.friend_id)
            }
            val unReadMsgObject = UnreadMsgManager.getInstance().getUnReadMsgObject()!!
            if (unReadMsgObject.isNotEmpty()) {
                unReadMsgObject.forEach { entry ->
                    val unReadMsgBean = entry.value
                    if (homeUnreadFriendIds.contains(unReadMsgBean.friendId)) {
                        contactCount += unReadMsgBean.num
                    }
                }
            }

            // The badge on the parent is only updated while the parent is the current page.
            if (MasterFragmentController.isCurrentTagFragmentEqual(NewPhoneMainFragment::class.java)) {
                val viewPageFragment =
                    MasterFragmentController.getFragmentByTag(NewPhoneMainFragment::class.java.name) as NewPhoneMainFragment?
                viewPageFragment?.changeUnReadView(contactCount)
            }

            // The list is cleared only after the badge is computed. An exception in the badge step
            // leaves the previous list on screen.
            displayItemList.clear()
            val showNewFriend = UnreadMsgManager.getInstance().getUnReadMsgBean(-3)?.let {
                it.num > 0
            } ?: false

            // The device list comes from a clone, so the checks below do not see concurrent
            // changes.
            if (doubleWayFriendList.isNotEmpty()) {
                DeviceBehaviorLedgerRepository.reconcileVisibleFriends(doubleWayFriendList)
                val previousSelectedFriendId = selectedHomeDeviceFriendId
                val selectedFriend = resolveSelectedHomeDevice(doubleWayFriendList)
                val otherDevices = doubleWayFriendList
                    .filterNot { it.friend_id == selectedFriend.friend_id }
                // A selection that no longer resolves to itself, such as a removed device, cancels
                // that device's pending call.
                if (previousSelectedFriendId != null && previousSelectedFriendId != selectedFriend.friend_id) {
                    cancelPendingVideoCall(
                        reason = "selected_friend_invalid",
                        friendId = previousSelectedFriendId
                    )
                }
                // Type 7 is the selected device card, always first with sort 0.
                // findVisibleHomeMainCard relies on this type.
                val mainDevice = NewContactBean().apply {
                    type = 7
                    sort = 0
                    friendInfo = selectedFriend
                    selectedFriendId = selectedFriend.friend_id
                    deviceBehaviorLedgerSummarySnapshot =
                        DeviceBehaviorLedgerRepository.snapshot(selectedFriend.friend_id)
                    deviceBehaviorLedgerDisplayDisabled =
                        DeviceBehaviorLedgerRepository.isDisplayDisabled(selectedFriend.friend_id)
                    deviceBehaviorLedgerDisplayAllowed =
                        DeviceBehaviorLedgerRepository.isDisplayAllowed(selectedFriend.friend_id)
                    applyHomeTopNewFriend(this, showNewFriend)
                }
                displayItemList.add(mainDevice)
                // Status, ledger and lock fetches are started only for the selected device. Their
                // callbacks rebuild the list again.
                refreshHomeDeviceNetworkStatus(selectedFriend)
                refreshHomeDeviceBehaviorLedger(selectedFriend, behaviorLedgerRefreshMode)
                refreshHomeBoxAppLockStatus(selectedFriend, behaviorLedgerRefreshMode)
                if (otherDevices.isNotEmpty()) {
                    // Type 8 groups every unselected device in one entry.
                    val otherDeviceEntry = NewContactBean().apply {
                        type = 8
                        sort = 1
                        deviceList = otherDevices
                        selectedFriendId = selectedFriend.friend_id
                    }
                    displayItemList.add(otherDeviceEntry)
                }
            } else {
                cancelPendingVideoCall("device_list_empty")
                selectedHomeDeviceFriendId = null
                homeDeviceSelectionStore.clearSelectedFriendId()
                DeviceBehaviorLedgerRepository.reconcileVisibleFriends(emptyList())
                DeviceBehaviorLedgerRepository.clear()
                HomeBoxAppLockRepository.clear()
                val emptyDevice = NewContactBean().apply {
                    type = 9
                    applyHomeTopNewFriend(this, showNewFriend)
                }
                displayItemList.add(emptyDevice)
            }

            displayItemList.addAll(selectHomeBottomMenus(BottomMenuManager.getBottomMenuListForDisplay()))
            mAdapter?.setHomeDeviceNetworkStatusMap(DeviceNetworkStatusRepository.snapshotMap())
            mAdapter?.setHomeDeviceNetworkRecentSnapshotMap(DeviceNetworkStatusRepository.recentSnapshotMap())
            mAdapter?.setHomeBoxAppLockStateMap(
                HomeBoxAppLockRepository.displayStateMap(doubleWayFriendList)
            )
            mAdapter?.setData(displayItemList)
            // The whole list is rebound, since items can change type and count on every rebuild.
            mAdapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Places the new friend prompt in the top card's temporary slot, keyed by the same synthetic
     * id -3 as the unread entry.
     */
    private fun applyHomeTopNewFriend(item: NewContactBean, showNewFriend: Boolean) {
        if (!showNewFriend) {
            return
        }
        item.homeTopTemporaryFriendId = -3L
        item.homeTopTemporaryTitle = getString(R.string.phone_home_new_friend_title)
        item.homeTopTemporaryDescription = getString(R.string.phone_home_new_friend_desc)
    }

    /**
     * At most two menus in list order, of which at most one is type 4. Example: menus resolving to
     * [4, 4, 11, 11] give [4, 11].
     */
    private fun selectHomeBottomMenus(bottomMenus: List<BottomMenuLocalRecord>): List<NewContactBean> {
        val result = mutableListOf<NewContactBean>()
        var enterLinkCount = 0
        for (bottomMenu in bottomMenus) {
            if (result.size >= HOME_BOTTOM_MENU_MAX_COUNT) {
                break
            }
            val menuType = resolveHomeBottomMenuType(bottomMenu)
            if (menuType == 4) {
                if (enterLinkCount >= HOME_BOTTOM_OLD_IMAGE_MAX_COUNT) {
                    continue
                }
                enterLinkCount++
            }
            result.add(NewContactBean().apply {
                type = menuType
                this.bottomMenu = bottomMenu
            })
        }
        return result
    }

    /**
     * Type 4 only when there is no icon or local picture and both picUrl and redirectUrl are set.
     * Everything else is type 11.
     */
    private fun resolveHomeBottomMenuType(bottomMenu: BottomMenuLocalRecord): Int {
        val hasTitle = !bottomMenu.iconUrl.isNullOrBlank() || bottomMenu.picLocalResId != null ||
            !bottomMenu.picLocalResPath.isNullOrBlank()
        val hasRedirectUrl = !bottomMenu.picUrl.isNullOrBlank() &&
            !bottomMenu.redirectUrl.isNullOrBlank()
        return if (!hasTitle && hasRedirectUrl) {
            4
        } else {
            11
        }
    }

    /**
     * Requires a non-empty list, because first() would throw otherwise. The caller only invokes it
     * when devices exist. If the policy returns no id, or an id missing from the list, the first
     * device is used.
     */
    private fun resolveSelectedHomeDevice(doubleWayFriendList: List<FriendInfo>): FriendInfo {
        val decision = HomeDeviceSelectionPolicy.resolve(
            doubleWayFriendList.map { it.friend_id },
            selectedHomeDeviceFriendId,
            homeDeviceSelectionStore.readSelectedFriendId()
        )
        val resolvedFriend = decision.selectedFriendId
            ?.let { selectedFriendId ->
                doubleWayFriendList.firstOrNull { it.friend_id == selectedFriendId }
            }
            ?: doubleWayFriendList.first()
        // The resolved device becomes the in-memory selection even when saving it fails.
        selectedHomeDeviceFriendId = resolvedFriend.friend_id
        when (decision.storageAction) {
            HomeDeviceSelectionStorageAction.SAVE_SELECTED -> {
                val saved = homeDeviceSelectionStore.saveSelectedFriendId(resolvedFriend.friend_id)
                if (!saved) {
                    Logger.warn(
                        "home device selection fallback persist failed:${resolvedFriend.friend_id}"
                    )
                }
            }
            HomeDeviceSelectionStorageAction.CLEAR_SELECTION -> {
                homeDeviceSelectionStore.clearSelectedFriendId()
            }
            HomeDeviceSelectionStorageAction.NONE -> Unit
        }
        return resolvedFriend
    }

    private fun refreshHomeDeviceNetworkStatus(friendInfo: FriendInfo) {
        DeviceNetworkStatusRepository.refreshIfNeeded(friendInfo, javaClass) {
            ApplicationContext.runOnUiThread {
                if (_binding != null) {
                    refreshDataDisplayInternally()
                }
            }
        }
    }

    private fun refreshHomeDeviceBehaviorLedger(
        friendInfo: FriendInfo,
        refreshMode: HomeBehaviorLedgerRefreshMode
    ) {
        // DISPLAY_ONLY rebuilds must not start a fetch. The summary callback itself rebuilds with
        // DISPLAY_ONLY, so the cycle ends there.
        if (refreshMode == HomeBehaviorLedgerRefreshMode.DISPLAY_ONLY) {
            return
        }
        val deviceFriendId = friendInfo.friend_id
        val onSummaryRefreshed = {
            ApplicationContext.runOnUiThread {
                // Results arriving after the view is destroyed, or after another device was
                // selected, are dropped.
                if (_binding != null && selectedHomeDeviceFriendId == deviceFriendId) {
                    refreshDataDisplayInternally(
                        behaviorLedgerRefreshMode = HomeBehaviorLedgerRefreshMode.DISPLAY_ONLY
                    )
                }
            }
            Unit
        }
        when (refreshMode) {
            HomeBehaviorLedgerRefreshMode.FORCE_VISIBLE ->
                DeviceBehaviorLedgerRepository.refreshSummaryForHomeVisible(
                    friendInfo,
                    javaClass,
                    onSummaryRefreshed
                )
            HomeBehaviorLedgerRefreshMode.IF_NEEDED ->
                DeviceBehaviorLedgerRepository.refreshSummaryIfNeeded(
                    friendInfo,
                    javaClass,
                    onSummaryRefreshed
                )
            HomeBehaviorLedgerRefreshMode.DISPLAY_ONLY -> Unit
        }
    }

    private fun refreshHomeBoxAppLockStatus(friendInfo: FriendInfo, refreshMode: HomeBehaviorLedgerRefreshMode) {
        // Mirrors the ledger refresh: DISPLAY_ONLY never fetches, and stale or post-destroy
        // results are ignored.
        if (refreshMode == HomeBehaviorLedgerRefreshMode.DISPLAY_ONLY) {
            return
        }
        val deviceFriendId = friendInfo.friend_id
        val onRefreshed = {
            ApplicationContext.runOnUiThread {
                if (_binding != null && selectedHomeDeviceFriendId == deviceFriendId) {
                    refreshDataDisplayInternally(
                        behaviorLedgerRefreshMode = HomeBehaviorLedgerRefreshMode.DISPLAY_ONLY
                    )
                }
            }
            Unit
        }
        when (refreshMode) {
            HomeBehaviorLedgerRefreshMode.FORCE_VISIBLE ->
                HomeBoxAppLockRepository.refreshForHomeVisible(
                    friendInfo,
                    javaClass,
                    onRefreshed
                )
            HomeBehaviorLedgerRefreshMode.IF_NEEDED ->
                HomeBoxAppLockRepository.refreshIfNeeded(
                    friendInfo,
                    javaClass,
                    onRefreshed
                )
            HomeBehaviorLedgerRefreshMode.DISPLAY_ONLY -> Unit
        }
    }

    //start ILegacyFragmentShowHide
    override fun onChgFragmentShow(extraParam: Any?) {
        // Another page may have changed the orientation and status bar. Both are restored now and
        // again after the next layout pass, and the top inset is re-applied then, when
        // rootWindowInsets are available.
        val activity = getActivityContext()
        PhoneNormalPageOrientationHelper.restorePortraitForNormalPhonePage(
            activity,
            "NewContactFragment.onChgFragmentShow"
        )
        restoreHomeWindowLayout(activity)
        _binding?.root?.let { root ->
            root.post {
                restoreHomeWindowLayout(activity)
                applyHomeTopInset(root, resolveTopInset(root.rootWindowInsets))
                root.requestApplyInsets()
            }
        }
        // Becoming visible forces a fresh ledger and lock fetch for the selected device.
        refreshDataDisplayInternally(HomeBehaviorLedgerRefreshMode.FORCE_VISIBLE)
    }

    override fun onChgFragmentHide(extraParam: Any?) {
        // A hidden page must not keep a video call waiting to start.
        cancelPendingVideoCall("fragment_hide")
    }
    //end
}
