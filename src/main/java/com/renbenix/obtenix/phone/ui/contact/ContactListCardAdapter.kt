/*
 * Binds the phone home and contact list rows. Each NewContactBean's type picks a layout, and
 * onBindViewHolder routes the item to a binder that fills that layout's views and click handlers.
 * The newer home rows (main device card, two-column device grid, empty state, temporary card, help
 * link) rely on the top-level helper functions above the class to decide which entries, chips and
 * tips appear. The older card types are bound inline in bindData. State the owner pushes in
 * through setters, such as network snapshots, app lock states and callbacks, is only read at the
 * next bind. Many views are reset before being filled, because RecyclerView recycles holders
 * between rows.
 */
package com.renbenix.obtenix.phone.ui.contact

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.api.WebApiHelper
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.VideoCallHistoryRecordManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OfflineTipAtCallEndManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager
import com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment.BaseFriendFragment
import com.renbenix.obtenix.context.AppInfoContext
import com.renbenix.obtenix.event.AppCommonEventObserver
import com.renbenix.obtenix.event.AppCommonEventType
import com.renbenix.obtenix.kmp.client.common.rtc.onlinestatus.IOnlineEntity
import com.renbenix.obtenix.kmp.client.common.userinfo.UserDisplayConditionChecker
import com.renbenix.obtenix.kmp.client.phone.pages.contact.BottomMenuLocalRecord
import com.renbenix.obtenix.kmp.client.phone.pages.contact.BottomMenuManager
import com.renbenix.obtenix.kmp.common.api.bean.ChartDataUserLatestTrigger
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper
import com.renbenix.obtenix.kmp.common.userrelation.FriendFlagHelper
import com.renbenix.obtenix.kmp.server.webapi.config.bean.BottomMenuListGetRecord
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.util.ServerUrlHelper
import com.renbenix.obtenix.phone.devicebehaviorledger.DeviceBehaviorLedgerCompatibilityChecker
import com.renbenix.obtenix.phone.devicebehaviorledger.DeviceBehaviorLedgerHomeSummaryDisplay
import com.renbenix.obtenix.phone.devicebehaviorledger.DeviceBehaviorLedgerHomeSummaryFormatter
import com.renbenix.obtenix.phone.devicebehaviorledger.DeviceBehaviorLedgerHomeSummaryTextSet
import com.renbenix.obtenix.phone.devicenetworkstatus.DeviceNetworkRecentSnapshot
import com.renbenix.obtenix.phone.devicenetworkstatus.DeviceNetworkStatusBottomSheet
import com.renbenix.obtenix.phone.devicenetworkstatus.DeviceNetworkStatusPresentation
import com.renbenix.obtenix.phone.devicenetworkstatus.DeviceNetworkStatusPresentationMapper
import com.renbenix.obtenix.phone.devicenetworkstatus.DeviceNetworkStatusRefreshResult
import com.renbenix.obtenix.phone.devicenetworkstatus.DeviceNetworkStatusSnapshot
import com.renbenix.obtenix.phone.ui.dialog.alertview.AlertViewActionSheet
import com.renbenix.obtenix.phone.ui.fragment.AllowPermissionFragment
import com.renbenix.obtenix.phone.ui.navigation.PhoneNavigationOpenHelper
import com.renbenix.obtenix.phone.ui.navigation.hasActivityOverviewPermission
import com.renbenix.obtenix.phone.ui.navigation.hasPeaceActivityLedgerPermission
import com.renbenix.obtenix.phone.userrelation.RelationHelper
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.ui.animation.ScaleAnimationHelper
import com.renbenix.obtenix.ui.contact.UnreadMsgManager
import com.renbenix.obtenix.ui.dialog.confirm.ConfirmDialogHelper
import com.renbenix.obtenix.ui.image.HeadPhotoLoader
import com.renbenix.obtenix.ui.toast.ApplicationToastManager
import com.renbenix.obtenix.ui.toast.ToastManager
import com.renbenix.obtenix.userrelation.UIFriendManager
import com.renbenix.obtenix.webview.WebviewPhoneHelper
import com.renbenix.plugin.substitute.common.CommonUtils
import com.renbenix.plugin.substitute.entity.NewContactBean
import com.renbenix.plugin.substitute.fragment.master.AddNewFriendFragment
import com.renbenix.plugin.substitute.fragment.master.BindbyDeviceNoFragment
import com.renbenix.plugin.substitute.fragment.master.GetQrFragment
import com.renbenix.plugin.substitute.fragment.master.HistoryFragment
import com.renbenix.plugin.substitute.manager.MasterFragmentController

/**
 * Display length in milliseconds for the toast that buildActivityOverviewPermissionToast builds
 * when the activity overview is denied.
 */
internal const val ACTIVITY_OVERVIEW_PERMISSION_TOAST_DURATION_MS = 5000L
/**
 * The latest trigger text is shown only when all four conditions allow it. Example: ledger not
 * shown, overview available, entry not shown and display not disabled gives true; flipping any one
 * of them gives false. bindHomeMainDevice passes the ledger binder's result as peaceActivityShown.
 */
internal fun shouldShowHomeLatestTrigger(
    peaceActivityShown: Boolean,
    activityOverviewAvailable: Boolean = true,
    peaceActivityHomeEntryShown: Boolean = false,
    peaceActivityDisplayDisabled: Boolean = false,
): Boolean = !peaceActivityShown && activityOverviewAvailable &&
    !peaceActivityHomeEntryShown &&
    !peaceActivityDisplayDisabled

/**
 * Shows the entry whenever a snapshot exists. The online state affects the snapshot through
 * resolveHomeNetworkStatusEntrySnapshot instead.
 */
internal fun shouldShowHomeNetworkStatusEntry(
    snapshot: DeviceNetworkStatusSnapshot?,
    onlineStateUndefined: Boolean,
    online: Boolean,
): Boolean = snapshot != null

internal fun shouldHideHomeActivityOverviewEntry(
    peaceActivityManagedByNative: Boolean,
    peaceActivityHomeEntryShown: Boolean,
    peaceActivityDisplayDisabled: Boolean,
): Boolean = false

/**
 * All three must hold: the ledger permission is granted, the device is managed natively, and
 * display is not disabled. Example: available and native but disabled gives false.
 */
internal fun shouldShowHomePeaceActivityLedgerEntry(
    peaceActivityAvailable: Boolean,
    peaceActivityManagedByNative: Boolean,
    peaceActivityDisplayDisabled: Boolean,
): Boolean = peaceActivityAvailable &&
    peaceActivityManagedByNative &&
    !peaceActivityDisplayDisabled

/**
 * With an empty list, the grid container stays empty after bindHomeDeviceGrid clears it.
 */
internal fun shouldShowHomeDeviceGrid(devices: List<FriendInfo>): Boolean =
    devices.isNotEmpty()

/**
 * videoClickable and videoAlpha are fixed here; only the silent and remote values vary.
 * remoteAvailable needs both permission and version support. Example: permission true and support
 * false gives remoteAvailable false with the version tip.
 */
internal fun buildHomeRtcActionPolicy(
    silentAvailable: Boolean,
    remotePermission: Boolean,
    remoteSupported: Boolean,
    noPermissionTip: String,
    remoteVersionUnsupportedTip: String,
): HomeRtcActionPolicy = HomeRtcActionPolicy(
    videoClickable = true,
    videoAlpha = 1f,
    silentAvailable = silentAvailable,
    remoteAvailable = remotePermission && remoteSupported,
    remoteUnavailableTip = when {
        // Permission is checked before version support, so a user missing both sees the permission
        // tip. When remote is enabled, remoteUnavailableTip still holds noPermissionTip.
        !remotePermission -> noPermissionTip
        !remoteSupported -> remoteVersionUnsupportedTip
        else -> noPermissionTip
    },
)

/**
 * Forces possiblyStale to true when the device is offline or its state is unknown, so the
 * presentation is mapped as stale. Example: a fresh snapshot with online false becomes a copy with
 * possiblyStale true. A fresh snapshot whose known state is online passes through unchanged, with
 * no copy made.
 */
internal fun resolveHomeNetworkStatusEntrySnapshot(
    snapshot: DeviceNetworkStatusSnapshot,
    onlineStateUndefined: Boolean,
    online: Boolean,
): DeviceNetworkStatusSnapshot = if (snapshot.possiblyStale || onlineStateUndefined || !online) {
    snapshot.copy(possiblyStale = true)
} else {
    snapshot
}

internal fun resolveHomeNetworkStatusEntryText(
    presentation: DeviceNetworkStatusPresentation,
): String = presentation.entryText

/**
 * The formatter receives three arguments in this order: the entry label, then the primary summary
 * text, then the secondary summary text.
 */
internal fun buildHomePeaceActivityLedgerContentDescription(
    display: DeviceBehaviorLedgerHomeSummaryDisplay,
    entryText: String,
    formatter: String,
): String = String.format(formatter, entryText, display.primaryText, display.secondaryText)

/**
 * Returns null when the entry is hidden, even if a summary exists. The fallback reuses the title
 * as the latest text and uses zero for the start and end times.
 */
internal fun buildHomePeaceActivityLedgerDisplay(
    peaceActivityHomeEntryShown: Boolean,
    summaryDisplay: DeviceBehaviorLedgerHomeSummaryDisplay?,
    fallbackText: HomePeaceActivityFallbackText,
): DeviceBehaviorLedgerHomeSummaryDisplay? {
    if (!peaceActivityHomeEntryShown) {
        return null
    }
    return summaryDisplay ?: DeviceBehaviorLedgerHomeSummaryDisplay(
        primaryText = fallbackText.title,
        secondaryText = fallbackText.subtitle,
        latestStartTs = 0L,
        latestEndTs = 0L,
        latestText = fallbackText.title,
    )
}

/**
 * Wraps the message with the fixed 5000 ms duration used when a denied activity overview entry is
 * tapped.
 */
internal fun buildActivityOverviewPermissionToast(
    message: String,
): ApplicationToastManager.ToastInfo = ApplicationToastManager.ToastInfo(
    msg = message,
    duration = ACTIVITY_OVERVIEW_PERMISSION_TOAST_DURATION_MS,
)

/**
 * Reduces the navigation permission check to the two-state gate that bindHomeActivityOverviewEntry
 * switches on.
 */
internal fun buildHomeActivityOverviewGateState(
    friendInfo: FriendInfo,
    isAdmin: Boolean,
): HomeActivityOverviewGateState = if (hasActivityOverviewPermission(friendInfo, isAdmin)) {
    HomeActivityOverviewGateState.ALLOWED
} else {
    HomeActivityOverviewGateState.DENIED
}

/**
 * Kotlin evaluates defaults left to right, so the default gate state reuses the isAdmin argument
 * already given. buildHomeMainDeviceActionState passes the same gate the default would compute and
 * keeps the default app version name.
 */
internal fun buildHomeActivityEntryPermissionState(
    friendInfo: FriendInfo,
    isAdmin: Boolean = RelationHelper.isPhoneUserBeDeviceFriendUserTelAdmin(friendInfo),
    phoneVersionName: String = AppInfoContext.appVersionName,
    activityOverviewGateState: HomeActivityOverviewGateState =
        buildHomeActivityOverviewGateState(
            friendInfo,
            isAdmin,
        ),
): HomeActivityEntryPermissionState {
    return HomeActivityEntryPermissionState(
        activityOverviewGateState = activityOverviewGateState,
        peaceActivityAvailable = hasPeaceActivityLedgerPermission(
            friendInfo,
            isAdmin,
            phoneVersionName,
        ),
    )
}

/**
 * Returns null for a non-positive friend id or a missing display; the ledger click then only logs
 * and notifies. display gates the result but is not stored in the target.
 */
internal fun buildHomePeaceActivityLedgerNavigationTarget(
    friendId: Long,
    display: DeviceBehaviorLedgerHomeSummaryDisplay?,
): HomePeaceActivityLedgerNavigationTarget? {
    if (friendId <= 0L || display == null) {
        return null
    }
    return HomePeaceActivityLedgerNavigationTarget(friendId = friendId)
}

/**
 * The strings are read from the given context on every call, with no caching.
 */
internal fun buildHomePeaceActivityFallbackText(context: Context): HomePeaceActivityFallbackText =
    HomePeaceActivityFallbackText(
        title = context.getString(R.string.phone_home_peace_activity_fallback_title),
        subtitle = context.getString(R.string.phone_home_peace_activity_fallback_subtitle),
    )

/**
 * Every string is read from resources on each call. hiddenLegacyLatestTexts is a set, so resources
 * with equal text collapse into one entry.
 */
internal fun buildHomePeaceActivitySummaryTextSet(
    context: Context,
): DeviceBehaviorLedgerHomeSummaryTextSet = DeviceBehaviorLedgerHomeSummaryTextSet(
    recentSummaryFormatter = context.getString(R.string.phone_home_peace_activity_recent_summary_formatter),
    todaySummaryWithClockFormatter = context.getString(R.string.phone_home_peace_activity_today_summary_clock_formatter),
    todaySummaryFormatter = context.getString(R.string.phone_home_peace_activity_today_summary_formatter),
    dynamicCountFormatter = context.getString(R.string.phone_home_peace_activity_count_formatter),
    dynamicCountSingleFormatter = context.getString(R.string.phone_home_peace_activity_count_single_formatter),
    maxDisplayCountFormatter = context.getString(R.string.phone_home_peace_activity_count_max_formatter),
    activityDurationPrimaryFormatter = context.getString(R.string.phone_home_peace_activity_activity_duration_primary_formatter),
    pointPrimaryFormatter = context.getString(R.string.phone_home_peace_activity_point_primary_formatter),
    environmentMotionTitle = context.getString(R.string.peace_activity_motion_title_fallback),
    missedCallTitle = context.getString(R.string.peace_activity_missed_call_title),
    callTitle = context.getString(R.string.peace_activity_call_title),
    silentWatchStartTitle = context.getString(R.string.peace_activity_silent_watch_start),
    silentWatchEndTitle = context.getString(R.string.peace_activity_silent_watch_end),
    remoteControlStartTitle = context.getString(R.string.peace_activity_remote_control_start),
    remoteControlEndTitle = context.getString(R.string.peace_activity_remote_control_end),
    operationFallbackTitle = context.getString(R.string.peace_activity_operation_fallback),
    operationOpenTitleFormatter = context.getString(R.string.peace_activity_operation_title_formatter),
    selfCheckCompletedTitle = context.getString(R.string.peace_activity_self_check_completed_title),
    powerOnRunningTitle = context.getString(R.string.peace_activity_power_on_running_title),
    buttonReturnDesktopTitle = context.getString(R.string.peace_activity_button_return_desktop_title),
    appFallbackTitle = context.getString(R.string.peace_activity_app_fallback),
    appUsageTitleFormatter = context.getString(R.string.peace_activity_app_title_formatter),
    appOpenFallbackTitle = context.getString(R.string.peace_activity_app_open_fallback),
    appOpenTitleFormatter = context.getString(R.string.peace_activity_app_open_title_formatter),
    appRunningFallbackTitle = context.getString(R.string.phone_home_peace_activity_app_running_fallback),
    appRunningTitleFormatter = context.getString(R.string.phone_home_peace_activity_app_running_title_formatter),
    activityFallbackTitle = context.getString(R.string.phone_home_peace_activity_fallback),
    hiddenLegacyLatestTexts = setOf(
        context.getString(R.string.phone_home_peace_activity_legacy_return_desktop),
        context.getString(R.string.phone_home_peace_activity_legacy_open_desktop),
        context.getString(R.string.peace_activity_from_desktop),
        context.getString(R.string.peace_activity_returned_desktop),
    ),
    durationMinutesFormatter = context.getString(R.string.peace_activity_duration_minutes_formatter),
    durationHoursFormatter = context.getString(R.string.peace_activity_duration_hours_formatter),
    durationHoursMinutesFormatter = context.getString(R.string.peace_activity_duration_hours_minutes_formatter),
)

/**
 * State here is shared by all rows and read at bind time. Changing a map or callback does not
 * redraw rows already on screen.
 */
class ContactListCardAdapter(mDatas: List<NewContactBean>) :
    RecyclerView.Adapter<ContactListRecyclerHolder>() {
    // Builds click listeners from an item and an action code. The binders attach code 1 to the
    // call button, 2 to photo, 3 to text, 4 to manage contact, 5 to device info, 6 to silent watch
    // and 7 to remote control. When it is null, none of these listeners are built.
    private var clickCallbackBuilder: ClickCallbackBuilder? = null
    // Invoked when the app lock bottom sheet's completion callback runs.
    private var homeBoxAppLockChangedCallback: (() -> Unit)? = null
    // Receives the device and a completion callback. bindHomeNetworkStatusEntry hands it to the
    // network status sheet as that sheet's refresh action.
    private var homeDeviceNetworkStatusRefreshCallback: ((FriendInfo, (DeviceNetworkStatusRefreshResult) -> Unit) -> Unit)? = null
    // Called with the device and its card view when an unselected grid card is tapped.
    private var homeDeviceSelectedCallback: ((FriendInfo, View) -> Unit)? = null
    // Receives a reason string for every tracked tap other than the video call, such as
    // "activity_overview" or "home_more_history".
    private var homeNonVideoActionCallback: ((String) -> Unit)? = null
    protected var mDatas: List<NewContactBean> = mDatas
    // Network snapshots keyed by friend_id. A device with no entry gets no network chip.
    private var homeDeviceNetworkStatusMap: Map<Long, DeviceNetworkStatusSnapshot> = emptyMap()
    // Recent snapshot lists keyed by friend_id, passed to the network sheet. A missing key becomes
    // an empty list.
    private var homeDeviceNetworkRecentSnapshotMap: Map<Long, List<DeviceNetworkRecentSnapshot>> = emptyMap()
    // App lock display states keyed by friend_id. A missing key hides the lock chip.
    private var homeBoxAppLockStateMap: Map<Long, HomeBoxAppLockDisplayState> = emptyMap()
    private val latestTriggerFormatter = LatestTriggerFormatter()
    // Per-adapter buffer that turns the raw online flags into a display kind for each entity id.
    // setData prunes it down to ids still in the list.
    private val homeOnlineStatusDisplayBuffer = HomeOnlineStatusDisplayBuffer()

    // Replaces the list and prunes buffered online state for entities no longer present. It does
    // not notify the RecyclerView, so the caller must request the redraw.
    fun setData(data: List<NewContactBean>) {
        mDatas = data
        pruneHomeOnlineStatusBufferState()
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): ContactListRecyclerHolder {
        // viewType is the layout id returned by getItemLayoutId, so it is inflated directly.
        val view = LayoutInflater.from(viewGroup.context).inflate(viewType, viewGroup, false)
        return ContactListRecyclerHolder(view)
    }

    override fun onBindViewHolder(contactListRecyclerHolder: ContactListRecyclerHolder, position: Int) {
        val item = getItem(position)
        bindData(contactListRecyclerHolder, item)
    }

    override fun onBindViewHolder(
        contactListRecyclerHolder: ContactListRecyclerHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // Payloads are ignored, so a partial update rebinds the whole row.
        onBindViewHolder(contactListRecyclerHolder, position)
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Because the layout id is the view type, rows of types 1 and 2 share recycled holders:
        // both map to the same layout.
        return getItemLayoutId(item.type)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    fun setClickCallbackBuilder(clickCallbackBuilder: ClickCallbackBuilder?) {
        this.clickCallbackBuilder = clickCallbackBuilder
    }

    fun setHomeNonVideoActionCallback(callback: ((String) -> Unit)?) {
        homeNonVideoActionCallback = callback
    }

    fun setHomeDeviceSelectedCallback(callback: ((FriendInfo, View) -> Unit)?) {
        homeDeviceSelectedCallback = callback
    }

    // Only the map reference is swapped. Visible rows keep their old chips until they are rebound.
    fun setHomeDeviceNetworkStatusMap(statusMap: Map<Long, DeviceNetworkStatusSnapshot>) {
        homeDeviceNetworkStatusMap = statusMap
    }

    fun setHomeDeviceNetworkRecentSnapshotMap(recentSnapshotMap: Map<Long, List<DeviceNetworkRecentSnapshot>>) {
        homeDeviceNetworkRecentSnapshotMap = recentSnapshotMap
    }

    fun setHomeDeviceNetworkStatusRefreshCallback(
        callback: ((FriendInfo, (DeviceNetworkStatusRefreshResult) -> Unit) -> Unit)?
    ) {
        homeDeviceNetworkStatusRefreshCallback = callback
    }

    internal fun setHomeBoxAppLockStateMap(stateMap: Map<Long, HomeBoxAppLockDisplayState>) {
        homeBoxAppLockStateMap = stateMap
    }

    fun setHomeBoxAppLockChangedCallback(callback: (() -> Unit)?) {
        homeBoxAppLockChangedCallback = callback
    }

    fun bindData(holder: ContactListRecyclerHolder, item: NewContactBean) {
        // Types 7 to 11 are home rows with their own binders. They return before the shared view
        // lookups below, which serve the older types 0 to 6.
        if (item.type == 7) {
            bindHomeMainDevice(holder, item)
            return
        }
        if (item.type == 8) {
            bindHomeDeviceGrid(holder, item)
            return
        }
        if (item.type == 9) {
            bindHomeEmptyDevice(holder, item)
            return
        }
        if (item.type == 10) {
            bindHomeTemporaryCard(holder, item)
            return
        }
        if (item.type == 11) {
            bindHomeHelpLink(holder, item)
            return
        }

        val llAddFriend = holder.getView<View>(R.id.ll_add_friend)
        val ivContact = holder.getView<ImageView>(R.id.iv_contact)
        val ivClose = holder.getView<ImageView>(R.id.iv_close)
        val ivOnlineStatus = holder.getView<TextView>(R.id.iv_online_status)
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val tvLatestTrigger = holder.getView<TextView>(R.id.tv_latest_trigger)
        val ivCall = holder.getView<View>(R.id.iv_call)
        val tvUnreadNum = holder.getView<TextView>(R.id.tv_unread_num)
        val llMissedCallBanner =
            holder.getView<View>(R.id.ll_missed_call_banner)
        val ivMissedCallIcon =
            holder.getView<ImageView>(R.id.iv_missed_call_icon)
        val tvMissedCallBanner =
            holder.getView<TextView>(R.id.tv_missed_call_banner)
        val rlSendText =
            holder.getView<View>(R.id.rl_send_text_container)
        val rlSendPhoto =
            holder.getView<View>(R.id.rl_send_photo_container)
        val rlSafetyRecord =
            holder.getView<View>(R.id.rl_safety_record_container)
        val rlMoreOperation =
            holder.getView<View>(R.id.rl_more_operation_container)

        when (val type = item.type) {
            // Type 3 is a section title, and only its text is set.
            3 -> {
                val name = holder.getView<TextView>(R.id.tv_title)
                name.setText(item.titleName)
            }
            1 -> {
                // Types 1 and 2 expect friendInfo to be set on the item.
                val friendInfo = item.friendInfo!!
                // friend id -2 marks the service agency entry
                if (friendInfo.friend_id == -2L) {
                    // Null hides the trigger line and an empty string hides the status view, so
                    // the service card shows neither.
                    bindLatestTrigger(tvLatestTrigger, null)
                    bindOnlineStatusText(ivOnlineStatus, "")
                    ivContact.setImageResource(R.drawable.jgkf)
                    // The name comes from the host global map's "servicename" entry when present,
                    // otherwise from the literal fallback.
                    val value = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("servicename")
                    if (value != null) {
                        tvName.text = value as String
                    } else {
                        tvName.text = "机构客服"
                    }
                    ivCall.setOnClickListener {
                        notifyHomeNonVideoAction("service_agency_call")
                        CommonUtils.callKefu()
                    }
                    // A null friendInfo makes updateUnreadMsgDisplay only reset and hide the
                    // banner and the unread count.
                    updateUnreadMsgDisplay(
                        llMissedCallBanner,
                        ivMissedCallIcon,
                        tvMissedCallBanner,
                        tvUnreadNum,
                        null
                    )
                    rlSendPhoto.setOnClickListener(null)
                    rlSendText.setOnClickListener(null)
                    rlSafetyRecord.setOnClickListener(null)
                    rlMoreOperation.setOnClickListener(null)
                    // The service agency card clears the unread banner and record listeners and
                    // returns before the click builder. Its call button dials the service line instead.
                    return
                } else {
                    // Non-service type 1 cards use a fixed literal name instead of the friend's
                    // display name, but otherwise bind like type 2.
                    HeadPhotoLoader.loadAlwaysOnlineWithDefaultMachineSquare(ivContact, friendInfo)
                    updateOnlineStatusImageDisplay(ivOnlineStatus, friendInfo)
                    tvName.text = "体验机"
                    bindLatestTrigger(tvLatestTrigger, friendInfo.latestTrigger)
                    updateUnreadMsgDisplay(
                        llMissedCallBanner,
                        ivMissedCallIcon,
                        tvMissedCallBanner,
                        tvUnreadNum,
                        null
                    )

                    clickCallbackBuilder?.let {
                        val callListener = it.build(item, 1)
                        val photoListener = it.build(item, 2)
                        val textListener = it.build(item, 3)
                        ivCall.setOnClickListener(callListener)
                        rlSendPhoto.setOnClickListener(photoListener)
                        rlSendText.setOnClickListener(textListener)
                    }
                    // The overview page opens only for a positive friend_id. The log line and the
                    // reason callback fire on every tap.
                    rlSafetyRecord.setOnClickListener {
                        Logger.info("activity overview")
                        notifyHomeNonVideoAction("activity_overview")
                        if (friendInfo.friend_id > 0) {
                            PhoneNavigationOpenHelper.openActivityOverviewPage(friendInfo)
                        }
                    }
                    rlMoreOperation.setOnClickListener {
                        Logger.info("more operation")
                        notifyHomeNonVideoAction("more_history")
                        openHistoryFragment(friendInfo)
                    }
                }
            }
            2 -> {
                val friendInfo = item.friendInfo!!
                HeadPhotoLoader.loadAlwaysOnlineWithDefaultMachineSquare(ivContact, friendInfo)
                updateOnlineStatusImageDisplay(ivOnlineStatus, friendInfo)
                val friendName = UIFriendManager.getInstance().getFriendDisplayName(friendInfo)
                tvName.text = friendName
                bindLatestTrigger(tvLatestTrigger, friendInfo.latestTrigger)

                clickCallbackBuilder?.let {
                    val callListener = it.build(item, 1)
                    val photoListener = it.build(item, 2)
                    val textListener = it.build(item, 3)
                    ivCall.setOnClickListener(callListener)
                    rlSendPhoto.setOnClickListener(photoListener)
                    rlSendText.setOnClickListener(textListener)
                }

                rlSafetyRecord.setOnClickListener {
                    Logger.info("activity overview")
                    notifyHomeNonVideoAction("activity_overview")
                    if (friendInfo.friend_id > 0) {
                        PhoneNavigationOpenHelper.openActivityOverviewPage(friendInfo)
                    }
                }
                rlMoreOperation.setOnClickListener {
                    Logger.info("more operation")
                    notifyHomeNonVideoAction("more_history")
                    openHistoryFragment(friendInfo)
                }
                // updateUnreadMsgDisplay first clears the banner's click listener. The listener
                // below must therefore be set after that call, and only when it returns true.
                val isCallMissed =
                    updateUnreadMsgDisplay(
                        llMissedCallBanner,
                        ivMissedCallIcon,
                        tvMissedCallBanner,
                        tvUnreadNum,
                        friendInfo
                    )
                if (isCallMissed && llMissedCallBanner != null) {
                    llMissedCallBanner.setOnClickListener {
                        Logger.info("missed call banner")
                        notifyHomeNonVideoAction("missed_call_banner")
                        openHistoryFragment(friendInfo)
                    }
                }
            }
            // Type 4 binds the menu picture into ivContact and makes that image the click target.
            // A row with no bottomMenu returns without binding.
            4 -> {
                val bottomMenu = item.bottomMenu
                if (bottomMenu == null) {
                    return
                }
                bindBottomImageLink(ivContact, bottomMenu)
                bindBottomMenuClickAndClose(bottomMenu, ivContact, ivClose)
            }
            5 -> {
            }
            // Type 6 is the add-device row; its scale-touch listener opens the add-device sheet.
            6 -> {
                ScaleAnimationHelper.setTouchToScaleAnimationListener(llAddFriend) {
                    showAddDeviceActionSheet()
                }
            }
            // Type 0 is filled only when at least one invitation is pending. With none, it returns
            // before setting the icon or the text.
            0 -> {
                // -3 holds the pending new-friend invitations
                val unReadMsgBean = UnreadMsgManager.getInstance().getUnReadMsgBean(-3L)
                if (unReadMsgBean == null || unReadMsgBean.num == 0) {
                    return
                }
                ivContact.setImageResource(R.drawable.newfriend_icon)
                val newAddFriendTxt = StringsValue.getStringByID(R.string.new_device_invite)
                tvName.text = newAddFriendTxt
                ivCall.visibility = View.GONE
                // The touch listener returns true for every event, consuming the gesture.
                // Navigation happens only on ACTION_UP.
                holder.itemView.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_UP) {
                        notifyHomeNonVideoAction("new_friend_entry")
                        MasterFragmentController.getInstance()
                            .chgFragment(AddNewFriendFragment::class.java.getName())
                    }
                    true
                }
            }
            else -> {
                // Unknown types are only logged here; getItemLayoutId has already fallen back to
                // the contact card layout for them.
                Logger.error("unknown type:" + type)
            }
        }
    }

    // Binds the main device card, and the order matters. Animations and listeners are cleared
    // first, so a recycled card is clean even when it returns early. The action state is then
    // computed once and drives the ledger, the latest trigger, the chips and every button.
    private fun bindHomeMainDevice(holder: ContactListRecyclerHolder, item: NewContactBean) {
        val itemView = holder.itemView
        resetHomeDeviceSwitchAnimationState(itemView.findViewById(R.id.phone_home_main_card))
        val ivHomeDeviceInfo = itemView.findViewById<ImageView>(R.id.iv_home_device_info)
        // Without iv_contact the card cannot be bound. The info icon's listener is still cleared,
        // so it cannot act on a previous item.
        val ivContact = itemView.findViewById<ImageView>(R.id.iv_contact) ?: run {
            ivHomeDeviceInfo?.setOnClickListener(null)
            return
        }
        ivContact.setOnClickListener(null)
        ivContact.contentDescription = null
        ivHomeDeviceInfo?.setOnClickListener(null)
        // A null friendInfo returns after the clears above, leaving the card without click
        // targets.
        val friendInfo = item.friendInfo ?: return

        val tvName = itemView.findViewById<TextView>(R.id.tv_name)
        val tvOnlineStatus = itemView.findViewById<TextView>(R.id.iv_online_status)
        val tvLatestTrigger = itemView.findViewById<TextView>(R.id.tv_latest_trigger)
        val llMissedCallBanner = itemView.findViewById<View>(R.id.ll_missed_call_banner)
        val ivMissedCallIcon = itemView.findViewById<ImageView>(R.id.iv_missed_call_icon)
        val tvMissedCallBanner = itemView.findViewById<TextView>(R.id.tv_missed_call_banner)
        val llHomeBoxAppLockBanner = itemView.findViewById<View>(R.id.ll_home_box_app_lock_banner)
        val ivHomeBoxAppLockIcon = itemView.findViewById<ImageView>(R.id.iv_home_box_app_lock_icon)
        val tvHomeBoxAppLockBanner = itemView.findViewById<TextView>(R.id.tv_home_box_app_lock_banner)
        val llHomePeaceActivityLedger = itemView.findViewById<View>(R.id.ll_home_peace_activity_ledger)
        val tvHomePeaceActivityTitle = itemView.findViewById<TextView>(R.id.tv_home_peace_activity_title)
        val tvHomePeaceActivitySubtitle = itemView.findViewById<TextView>(R.id.tv_home_peace_activity_subtitle)
        val tvUnreadNum = itemView.findViewById<TextView>(R.id.tv_unread_num)
        val btnVideoCall = itemView.findViewById<View>(R.id.iv_call)
        val btnSendText = itemView.findViewById<View>(R.id.rl_send_text_container)
        val btnSendPhoto = itemView.findViewById<View>(R.id.rl_send_photo_container)
        val btnActivity = itemView.findViewById<View>(R.id.rl_safety_record_container)
        val btnMoreOperation = itemView.findViewById<View>(R.id.rl_more_operation_container)
        val tvManageContact = itemView.findViewById<View>(R.id.tv_home_manage_contact)
        val btnSilentWatch = itemView.findViewById<View>(R.id.btn_home_silent_watch)
        val btnRemoteControl = itemView.findViewById<View>(R.id.btn_home_remote_control)
        val actionState = buildHomeMainDeviceActionState(
            friendInfo = friendInfo,
            peaceActivityDisplayDisabled = item.deviceBehaviorLedgerDisplayDisabled
        )

        bindHomeTopNewFriendBanner(itemView, item)
        HeadPhotoLoader.loadAlwaysOnlineWithDefaultMachineSquare(ivContact, friendInfo)
        // Falls back to a default device name resource when no display name is found.
        val deviceName = UIFriendManager.getInstance().getFriendDisplayName(friendInfo)
            ?: StringsValue.getStringByID(R.string.peace_activity_default_device_name)
        tvName?.text = deviceName
        tvOnlineStatus?.let { bindHomeOnlineStatusText(it, friendInfo) }
        // The summary formatter runs only when the ledger entry is shown; otherwise the display is
        // null and the ledger is hidden. When the entry is shown but the formatter yields null,
        // the fallback title and subtitle are used. The returned flag records whether the ledger
        // was actually bound.
        val shouldBindHomePeaceActivityLedger =
            bindHomePeaceActivityLedger(
                container = llHomePeaceActivityLedger,
                titleView = tvHomePeaceActivityTitle,
                subtitleView = tvHomePeaceActivitySubtitle,
                friendId = friendInfo.friend_id,
                deviceName = deviceName,
                display = buildHomePeaceActivityLedgerDisplay(
                    actionState.peaceActivityHomeEntryShown,
                    actionState.peaceActivityHomeEntryShown
                        .takeIf { it }
                        ?.let {
                            DeviceBehaviorLedgerHomeSummaryFormatter.format(
                                item.deviceBehaviorLedgerSummarySnapshot,
                                buildHomePeaceActivitySummaryTextSet(itemView.context)
                            )
                        },
                    buildHomePeaceActivityFallbackText(itemView.context)
                )
            )
        // The latest trigger line and the ledger do not show together: a bound ledger or a shown
        // entry turns the trigger off.
        if (shouldShowHomeLatestTrigger(
                shouldBindHomePeaceActivityLedger,
                actionState.activityOverviewAvailable,
                actionState.peaceActivityHomeEntryShown,
                actionState.peaceActivityDisplayDisabled
            )
        ) {
            tvLatestTrigger?.let { bindLatestTrigger(it, friendInfo.latestTrigger) }
        } else {
            tvLatestTrigger?.let { hideLatestTrigger(it) }
        }
        // The missed-call banner views double as the network status chip. A pending reminder wins:
        // the lock chip is reset and the banner opens history. Otherwise the same views show the
        // network snapshot, and the lock chip is bound.
        if (updateUnreadMsgDisplay(
                llMissedCallBanner,
                ivMissedCallIcon,
                tvMissedCallBanner,
                tvUnreadNum,
                friendInfo
            )
        ) {
            resetHomeBoxAppLockEntry(llHomeBoxAppLockBanner, ivHomeBoxAppLockIcon, tvHomeBoxAppLockBanner)
            llMissedCallBanner?.setOnClickListener {
                Logger.info("home missed call banner")
                notifyHomeNonVideoAction("home_missed_call_banner")
                openHistoryFragment(friendInfo)
            }
        } else {
            val networkSnapshot = homeDeviceNetworkStatusMap[friendInfo.friend_id]
            val recentSnapshots = homeDeviceNetworkRecentSnapshotMap[friendInfo.friend_id].orEmpty()
            bindHomeNetworkStatusEntry(
                bannerContainer = llMissedCallBanner,
                iconView = ivMissedCallIcon,
                textView = tvMissedCallBanner,
                friendInfo = friendInfo,
                snapshot = networkSnapshot,
                recentSnapshots = recentSnapshots
            )
            val lockState = homeBoxAppLockStateMap[friendInfo.friend_id]
            bindHomeBoxAppLockEntry(
                bannerContainer = llHomeBoxAppLockBanner,
                iconView = ivHomeBoxAppLockIcon,
                textView = tvHomeBoxAppLockBanner,
                friendInfo = friendInfo,
                lockState = lockState
            )
        }

        // The manage contact entry is visible only to admins. Its listener is cleared here and set
        // again below, but only for admins and only when a builder exists.
        tvManageContact?.visibility = if (actionState.isAdmin) View.VISIBLE else View.GONE
        tvManageContact?.setOnClickListener(null)

        bindHomeVideoCallButton(
            button = btnVideoCall,
            item = item,
            actionState = actionState,
            clickCallbackBuilder = clickCallbackBuilder
        )

        // The photo, text, manage and device-info listeners come from the builder. The avatar and
        // the info icon share one device-info listener, and the avatar gets its accessibility
        // label only on this path.
        clickCallbackBuilder?.let { callbackBuilder ->
            btnSendPhoto?.setOnClickListener(callbackBuilder.build(item, 2))
            btnSendText?.setOnClickListener(callbackBuilder.build(item, 3))
            if (actionState.isAdmin) {
                tvManageContact?.setOnClickListener(callbackBuilder.build(item, 4))
            }
            val deviceInfoListener = callbackBuilder.build(item, 5)

            ivContact.contentDescription = itemView.context.getString(R.string.phone_home_device_info)
            ivContact.setOnClickListener(deviceInfoListener)
            ivHomeDeviceInfo?.setOnClickListener(deviceInfoListener)
        }

        // The secondary buttons stay tappable when unavailable so they can show their tip.
        // onAvailableClick builds a fresh listener from code 6 or 7 at tap time and does nothing
        // without a builder.
        bindHomeSecondaryButton(
            button = btnSilentWatch,
            available = actionState.silentAvailable,
            unavailableTip = actionState.noPermissionTip,
            unavailableClickReason = "home_silent_watch_unavailable",
            onAvailableClick = { clickCallbackBuilder?.build(item, 6)?.onClick(it) }
        )
        bindHomeSecondaryButton(
            button = btnRemoteControl,
            available = actionState.remoteAvailable,
            unavailableTip = actionState.remoteUnavailableTip,
            unavailableClickReason = "home_remote_control_unavailable",
            onAvailableClick = { clickCallbackBuilder?.build(item, 7)?.onClick(it) }
        )

        bindHomeActivityOverviewEntryForFriend(btnActivity, friendInfo, actionState)
        btnMoreOperation?.setOnClickListener {
            Logger.info("home more operation")
            notifyHomeNonVideoAction("home_more_history")
            openHistoryFragment(friendInfo)
        }
    }

    // Returns true only when all three views and a display exist; in that case the ledger is shown
    // and tappable. Otherwise it hides the container and blanks both texts, so a recycled card
    // shows nothing stale.
    private fun bindHomePeaceActivityLedger(
        container: View?,
        titleView: TextView?,
        subtitleView: TextView?,
        friendId: Long,
        deviceName: String,
        display: DeviceBehaviorLedgerHomeSummaryDisplay?
    ): Boolean {
        if (container == null || titleView == null || subtitleView == null || display == null) {
            container?.visibility = View.GONE
            container?.setOnClickListener(null)
            container?.isClickable = false
            titleView?.text = ""
            subtitleView?.text = ""
            return false
        }

        titleView.text = display.primaryText
        subtitleView.text = display.secondaryText
        container.contentDescription = buildHomePeaceActivityLedgerContentDescription(
            display,
            container.context.getString(R.string.phone_home_peace_activity_entry),
            container.context.getString(R.string.phone_home_peace_activity_content_description_formatter)
        )
        container.visibility = View.VISIBLE
        container.isClickable = true
        container.setOnClickListener {
            Logger.info("home peace activity ledger")
            notifyHomeNonVideoAction("home_peace_activity_ledger")
            buildHomePeaceActivityLedgerNavigationTarget(
                friendId,
                display
            )?.let { target ->
                PhoneNavigationOpenHelper.openPeaceActivityLedgerPage(target.friendId)
            }
        }
        return true
    }

    // Collects every permission and visibility decision for one bind. Admins get silent watch and
    // remote control regardless of the friend flags, but remote still needs device version
    // support. The ledger counts as managed natively only when its permission and the device
    // compatibility check both pass.
    private fun buildHomeMainDeviceActionState(
        friendInfo: FriendInfo,
        peaceActivityDisplayDisabled: Boolean = false
    ): HomeMainDeviceActionState {
        val isAdmin = RelationHelper.isPhoneUserBeDeviceFriendUserTelAdmin(friendInfo)
        val silentAvailable =
            isAdmin || FriendFlagHelper.isSilentCallEnabled(friendInfo.friend_flag)
        val remoteAvailable =
            isAdmin || FriendFlagHelper.isRemoteControlEnabled(friendInfo.friend_flag)
        val supportsUserRemoteControl =
            UserDisplayConditionChecker().isDeviceSupportUserRemoteControl(friendInfo.appVersion)
        val permissionState = buildHomeActivityEntryPermissionState(
            friendInfo,
            isAdmin,
            activityOverviewGateState = buildHomeActivityOverviewGateState(friendInfo, isAdmin)
        )
        val peaceActivityManagedByNative = permissionState.peaceActivityAvailable &&
            DeviceBehaviorLedgerCompatibilityChecker.isSupported(friendInfo)
        val noPermissionTip = buildHomeNoPermissionTip(friendInfo)
        val remoteVersionUnsupportedTip = StringsValue.getStringByID(R.string.phone_home_remote_version_unsupported)
        val rtcActionPolicy = buildHomeRtcActionPolicy(
            silentAvailable,
            remoteAvailable,
            supportsUserRemoteControl,
            noPermissionTip,
            remoteVersionUnsupportedTip
        )
        // The item's disable flag applies only to natively managed ledgers. Example: disabled true
        // but not native gives false here. The entry still stays hidden in that case, because
        // showing it requires native management.
        val peaceActivityDisplayDisabledForDevice =
            peaceActivityDisplayDisabled && peaceActivityManagedByNative
        val peaceActivityHomeEntryShown = shouldShowHomePeaceActivityLedgerEntry(
            permissionState.peaceActivityAvailable,
            peaceActivityManagedByNative,
            peaceActivityDisplayDisabledForDevice
        )
        val peaceActivityHomeEntryHidden = shouldHideHomeActivityOverviewEntry(
            peaceActivityManagedByNative,
            peaceActivityHomeEntryShown,
            peaceActivityDisplayDisabledForDevice
        )
        return HomeMainDeviceActionState(
            isAdmin = isAdmin,
            videoClickable = rtcActionPolicy.videoClickable,
            videoAlpha = rtcActionPolicy.videoAlpha,
            silentAvailable = rtcActionPolicy.silentAvailable,
            remoteAvailable = rtcActionPolicy.remoteAvailable,
            activityOverviewGateState = permissionState.activityOverviewGateState,
            activityOverviewAvailable = permissionState.activityOverviewAvailable,
            peaceActivityAvailable = permissionState.peaceActivityAvailable,
            peaceActivityManagedByNative = peaceActivityManagedByNative,
            peaceActivityDisplayDisabled = peaceActivityDisplayDisabledForDevice,
            peaceActivityHomeEntryShown = peaceActivityHomeEntryShown,
            peaceActivityHomeEntryHidden = peaceActivityHomeEntryHidden,
            noPermissionTip = noPermissionTip,
            remoteUnavailableTip = rtcActionPolicy.remoteUnavailableTip,
            activityOverviewUnavailableTip = StringsValue.getStringByID(
                R.string.activity_overview_permission_denied_desc
            )
        )
    }

    // The phone number is trimmed. A null or blank value picks the message without a number;
    // otherwise the number fills the formatter.
    private fun buildHomeNoPermissionTip(friendInfo: FriendInfo): String {
        val adminTel = friendInfo.user_tel?.trim()
        return if (adminTel.isNullOrEmpty()) {
            StringsValue.getStringByID(R.string.phone_home_permission_disabled_no_admin_tel)
        } else {
            String.format(
                StringsValue.getStringByID(R.string.phone_home_permission_disabled_with_admin_tel),
                adminTel
            )
        }
    }

    // Only the two known button ids get their icon and label tinted; any other button changes its
    // background only. The button stays enabled in both states. A tap either runs onAvailableClick
    // or reports unavailableClickReason and shows unavailableTip.
    private fun bindHomeSecondaryButton(
        button: View?,
        available: Boolean,
        unavailableTip: String,
        unavailableClickReason: String,
        onAvailableClick: (View) -> Unit
    ) {
        button ?: return
        val context = button.context
        val color = ContextCompat.getColor(
            context,
            if (available) R.color.phone_home_primary else R.color.phone_home_disabled_text
        )

        button.setBackgroundResource(
            if (available) R.drawable.phone_home_secondary_button_soft_background
            else R.drawable.phone_home_secondary_button_soft_disabled_background
        )
        (when (button.id) {
            R.id.btn_home_remote_control -> button.findViewById<ImageView>(R.id.iv_home_remote_control_icon)
            R.id.btn_home_silent_watch -> button.findViewById<ImageView>(R.id.iv_home_silent_watch_icon)
            else -> null
        })?.imageTintList = ColorStateList.valueOf(color)
        (when (button.id) {
            R.id.btn_home_remote_control -> button.findViewById<TextView>(R.id.tv_home_remote_control_text)
            R.id.btn_home_silent_watch -> button.findViewById<TextView>(R.id.tv_home_silent_watch_text)
            else -> null
        })?.setTextColor(color)

        button.isEnabled = true
        button.isClickable = true
        button.setOnClickListener {
            if (available) {
                onAvailableClick(it)
            } else {
                notifyHomeNonVideoAction(unavailableClickReason)
                ToastManager.showApplicationToast(unavailableTip)
            }
        }
    }

    // The call listener is built once at bind time, so with no builder the tap does nothing.
    // videoClickable gates the call, and alpha is reapplied from the state on each bind.
    private fun bindHomeVideoCallButton(
        button: View?,
        item: NewContactBean,
        actionState: HomeMainDeviceActionState,
        clickCallbackBuilder: ClickCallbackBuilder?
    ) {
        button ?: return
        val callListener = clickCallbackBuilder?.build(item, 1)
        button.alpha = actionState.videoAlpha
        button.isEnabled = true
        button.isClickable = true
        button.setOnClickListener {
            if (actionState.videoClickable) {
                callListener?.onClick(it)
            }
        }
    }

    // When hidden, the entry and its click are removed. Otherwise it is visible and enabled, and
    // ALLOWED versus DENIED changes the colours, the backgrounds, and whether a tap navigates or
    // shows the longer permission toast.
    private fun bindHomeActivityOverviewEntry(
        container: View?,
        gateState: HomeActivityOverviewGateState,
        hidden: Boolean,
        unavailableTip: String,
        onAvailableClick: (View) -> Unit
    ) {
        container ?: return
        if (hidden) {
            container.visibility = View.GONE
            container.setOnClickListener(null)
            container.isClickable = false
            return
        }

        container.visibility = View.VISIBLE

        val context = container.context
        val iconChip = container.findViewById<View>(R.id.fl_home_activity_overview_icon_chip)
        val icon = container.findViewById<ImageView>(R.id.iv_home_activity_overview_icon)
        val text = container.findViewById<TextView>(R.id.tv_home_activity_overview_text)
        val available = gateState == HomeActivityOverviewGateState.ALLOWED

        val iconColor = ContextCompat.getColor(
            context,
            if (available) R.color.phone_home_tertiary_icon else R.color.phone_home_disabled_text
        )
        container.alpha = 1f
        container.setBackgroundResource(
            if (available) R.drawable.phone_home_tertiary_action_background
            else R.drawable.phone_home_tertiary_action_disabled_background
        )
        text?.setTextColor(
            ContextCompat.getColor(
                context,
                if (available) R.color.phone_home_tertiary_text else R.color.phone_home_disabled_text
            )
        )
        icon?.imageTintList = ColorStateList.valueOf(iconColor)
        iconChip?.setBackgroundResource(
            if (available) R.drawable.phone_home_tertiary_icon_background
            else R.drawable.phone_home_tertiary_icon_disabled_background
        )

        container.isEnabled = true
        container.isClickable = true
        container.setOnClickListener { view ->
            when (gateState) {
                HomeActivityOverviewGateState.ALLOWED -> onAvailableClick(view)
                HomeActivityOverviewGateState.DENIED -> {
                    notifyHomeNonVideoAction("home_activity_overview_denied")
                    ToastManager.showApplicationToast(
                        buildActivityOverviewPermissionToast(unavailableTip)
                    )
                }
            }
        }
    }

    // Adapts the action state to bindHomeActivityOverviewEntry. The navigation inside runs only
    // for a positive friend_id.
    private fun bindHomeActivityOverviewEntryForFriend(
        container: View?,
        friendInfo: FriendInfo,
        actionState: HomeMainDeviceActionState
    ) {
        bindHomeActivityOverviewEntry(
            container = container,
            gateState = actionState.activityOverviewGateState,
            hidden = actionState.peaceActivityHomeEntryHidden,
            unavailableTip = actionState.activityOverviewUnavailableTip,
            onAvailableClick = {
                Logger.info("home activity overview")
                notifyHomeNonVideoAction("home_activity_overview")
                if (friendInfo.friend_id > 0) {
                    PhoneNavigationOpenHelper.openActivityOverviewPage(friendInfo)
                }
            }
        )
    }

    // Rebuilds the grid from scratch on each bind, since the container is reused. Devices go two
    // per row: five devices give rows of 2, 2 and 1. Rows after the first get a top margin of gap,
    // and the two cards share the row by weight with gap / 2 on their inner sides. Integer
    // division means a gap of 9 leaves 4 on each side.
    private fun bindHomeDeviceGrid(holder: ContactListRecyclerHolder, item: NewContactBean) {
        val container = holder.itemView.findViewById<LinearLayout>(R.id.ll_home_device_grid_container) ?: return
        container.removeAllViews()
        val devices = item.deviceList
        if (!shouldShowHomeDeviceGrid(devices)) {
            return
        }
        val inflater = LayoutInflater.from(container.context)
        val gap = container.resources.getDimensionPixelSize(R.dimen.phone_home_device_grid_gap)
        devices.chunked(2).forEachIndexed { rowIndex, rowItems ->
            val row = LinearLayout(container.context).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    if (rowIndex > 0) {
                        topMargin = gap
                    }
                }
            }
            rowItems.forEachIndexed { colIndex, friendInfo ->
                val cardView = inflater.inflate(R.layout.phone_home_device_grid_card, row, false)
                cardView.layoutParams = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
                ).apply {
                    when (colIndex) {
                        0 -> marginEnd = gap / 2
                        else -> marginStart = gap / 2
                    }
                }
                // Every grid card is bound unselected here, so its tap goes to
                // homeDeviceSelectedCallback.
                bindHomeDeviceGridCard(
                    cardView = cardView,
                    friendInfo = friendInfo,
                    selected = false
                )
                row.addView(cardView)
            }
            // A lone card in the last row gets an invisible weighted spacer, so it keeps half the
            // width instead of stretching across the row.
            if (rowItems.size == 1) {
                row.addView(
                    View(container.context),
                    LinearLayout.LayoutParams(0, 1, 1f).apply {
                        marginStart = gap / 2
                    }
                )
            }
            container.addView(row)
        }
    }

    // Resets the animation state and background, then fills the avatar, admin badge, name, online
    // text and a compact reminder banner. The grid card has no unread count view.
    private fun bindHomeDeviceGridCard(
        cardView: View,
        friendInfo: FriendInfo,
        selected: Boolean
    ) {
        resetHomeDeviceSwitchAnimationState(cardView)
        cardView.setBackgroundResource(
            if (selected) R.drawable.phone_home_small_card_selected_background
            else R.drawable.phone_home_small_card_background
        )
        cardView.findViewById<ImageView>(R.id.iv_contact)?.let { avatar ->
            HeadPhotoLoader.loadAlwaysOnlineWithDefaultMachineSquare(avatar, friendInfo)
        }
        // The admin badge uses the same admin check that decides the main card's manage entry.
        cardView.findViewById<ImageView>(R.id.iv_home_admin_badge)?.visibility = if (
            RelationHelper.isPhoneUserBeDeviceFriendUserTelAdmin(friendInfo)
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }
        cardView.findViewById<TextView>(R.id.tv_name)?.text =
            UIFriendManager.getInstance().getFriendDisplayName(friendInfo)
        cardView.findViewById<TextView>(R.id.iv_online_status)?.let { statusView ->
            bindHomeOnlineStatusText(statusView, friendInfo)
        }
        val missedCallBannerContainer = cardView.findViewById<View>(R.id.ll_missed_call_banner)
        val missedCallBannerIcon = cardView.findViewById<ImageView>(R.id.iv_missed_call_icon)
        val missedCallBannerText = cardView.findViewById<TextView>(R.id.tv_missed_call_banner)
        updateUnreadMsgDisplay(
            missedCallBannerContainer,
            missedCallBannerIcon,
            missedCallBannerText,
            tvUnreadNum = null,
            friendInfo = friendInfo,
            missedVideoTextResId = R.string.contact_card_grid_missed_call_banner_text
        )
        cardView.setOnClickListener {
            if (selected) {
                Logger.info("home device grid selected clicked:${friendInfo.friend_id}")
            } else {
                Logger.info("home device grid select:${friendInfo.friend_id}")
                homeDeviceSelectedCallback?.invoke(friendInfo, cardView)
            }
        }
    }

    // Cancels any running animation and drops its end action, then restores alpha, scale and
    // translation to neutral. A recycled view therefore does not keep a half-finished switch
    // animation.
    private fun resetHomeDeviceSwitchAnimationState(view: View?) {
        view ?: return
        view.animate().cancel()
        view.animate().withEndAction(null)
        view.alpha = 1f
        view.scaleX = 1f
        view.scaleY = 1f
        view.translationX = 0f
        view.translationY = 0f
    }

    // The empty state shares the new-friend banner with the main card. Both the illustration and
    // the add button open the add-device sheet.
    private fun bindHomeEmptyDevice(holder: ContactListRecyclerHolder, item: NewContactBean) {
        val itemView = holder.itemView
        bindHomeTopNewFriendBanner(itemView, item)
        bindAddDeviceClick(holder, R.id.fl_empty_add_device_illustration)
        bindAddDeviceClick(holder, R.id.ll_add_friend)
    }

    // A missing view is skipped. The scale-touch handler calls performClick, so the reason report
    // and the sheet both run through the single click listener.
    private fun bindAddDeviceClick(holder: ContactListRecyclerHolder, viewId: Int) {
        val view = holder.itemView.findViewById<View>(viewId) ?: return
        view.setOnClickListener {
            notifyHomeNonVideoAction("empty_add_device")
            showAddDeviceActionSheet()
        }
        ScaleAnimationHelper.setTouchToScaleAnimationListener(view) {
            view.performClick()
        }
    }

    // A homeTopTemporaryFriendId of 0 means no banner: it is hidden, and both its click and touch
    // listeners are removed. A blank or null title or description falls back to a resource string.
    private fun bindHomeTopNewFriendBanner(itemView: View, item: NewContactBean) {
        val banner = itemView.findViewById<View>(R.id.ll_home_new_friend_banner) ?: return
        if (item.homeTopTemporaryFriendId == 0L) {
            banner.visibility = View.GONE
            banner.setOnClickListener(null)
            banner.setOnTouchListener(null)
            return
        }
        itemView.findViewById<TextView>(R.id.tv_home_new_friend_title)?.text =
            item.homeTopTemporaryTitle?.takeIf { it.isNotBlank() }
                ?: itemView.context.getString(R.string.phone_home_new_friend_title)
        itemView.findViewById<TextView>(R.id.tv_home_new_friend_desc)?.text =
            item.homeTopTemporaryDescription?.takeIf { it.isNotBlank() }
                ?: itemView.context.getString(R.string.phone_home_new_friend_desc)
        banner.visibility = View.VISIBLE
        ScaleAnimationHelper.setTouchToScaleAnimationListener(banner) {
            notifyHomeNonVideoAction("home_new_friend_banner")
            MasterFragmentController.getInstance()
                .chgFragment(AddNewFriendFragment::class.java.name)
        }
    }

    // A null title or description falls back to a resource string. Unlike the top banner, a blank
    // value is shown as it is.
    private fun bindHomeTemporaryCard(holder: ContactListRecyclerHolder, item: NewContactBean) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tv_name)?.text =
            item.temporaryTitle ?: itemView.context.getString(R.string.phone_home_new_friend_title)
        itemView.findViewById<TextView>(R.id.tv_home_temporary_desc)?.text =
            item.temporaryDescription ?: itemView.context.getString(R.string.phone_home_new_friend_desc)
        ScaleAnimationHelper.setTouchToScaleAnimationListener(
            itemView.findViewById(R.id.ll_home_temporary_card)
        ) {
            notifyHomeNonVideoAction("home_temporary_card")
            MasterFragmentController.getInstance()
                .chgFragment(AddNewFriendFragment::class.java.name)
        }
    }

    // Returns without binding when there is no bottomMenu or no icon view. The click target is
    // ll_home_help_link when present, otherwise the whole row.
    private fun bindHomeHelpLink(holder: ContactListRecyclerHolder, item: NewContactBean) {
        val bottomMenu = item.bottomMenu ?: return
        val itemView = holder.itemView
        val ivContact = itemView.findViewById<ImageView>(R.id.iv_contact) ?: return
        val tvName = itemView.findViewById<TextView>(R.id.tv_name)
        val ivClose = itemView.findViewById<ImageView>(R.id.iv_close)
        val clickView = itemView.findViewById<View>(R.id.ll_home_help_link) ?: itemView

        tvName?.text = bottomMenu.redirectTitle?.takeIf { it.isNotBlank() }
            ?: itemView.context.getString(R.string.phone_home_help_fallback_title)
        bindBottomMenuIcon(ivContact, bottomMenu)
        bindBottomMenuClickAndClose(bottomMenu, clickView, ivClose)
    }

    // A non-blank remote picUrl wins over the local resource, and picType "gif" decodes as an
    // animation. With neither source, the image is left untouched.
    private fun bindBottomImageLink(
        imageView: ImageView,
        bottomMenu: BottomMenuLocalRecord
    ) {
        val imageUrl = bottomMenu.picUrl?.takeIf { it.isNotBlank() }
        if (imageUrl != null) {
            val requestUrl = ServerUrlHelper().getFullImageResourceUrlWrapper(imageUrl)
            if (bottomMenu.picType == "gif") {
                Glide.with(imageView).asGif().load(requestUrl).into(imageView)
            } else {
                Glide.with(imageView).load(requestUrl).into(imageView)
            }
            return
        }

        bottomMenu.picLocalResId?.let { resId ->
            if (bottomMenu.picType == "gif") {
                Glide.with(imageView).asGif().load(resId).into(imageView)
            } else {
                Glide.with(imageView).load(resId).into(imageView)
            }
        }
    }

    // Tries sources in a fixed order: iconUrl, picLocalResId, picLocalResPath, picUrl, then the
    // built-in help icon. Only the iconUrl path chains a full fallback request on error; the
    // others fall straight to the help icon.
    private fun bindBottomMenuIcon(
        imageView: ImageView,
        bottomMenu: BottomMenuLocalRecord
    ) {
        val iconUrl = bottomMenu.iconUrl?.takeIf { it.isNotBlank() }
        if (iconUrl != null) {
            val requestUrl = ServerUrlHelper().getFullImageResourceUrlWrapper(iconUrl)
            Glide.with(imageView)
                .load(requestUrl)
                .error(buildBottomMenuFallbackIconRequest(imageView, bottomMenu))
                .fallback(R.drawable.ic_bottom_menu_usage_help)
                .into(imageView)
            return
        }

        bottomMenu.picLocalResId?.let { resId ->
            Glide.with(imageView)
                .load(resId)
                .error(R.drawable.ic_bottom_menu_usage_help)
                .fallback(R.drawable.ic_bottom_menu_usage_help)
                .into(imageView)
            return
        }

        val localPicPath = bottomMenu.picLocalResPath?.takeIf { it.isNotBlank() }
        if (localPicPath != null) {
            Glide.with(imageView)
                .load(localPicPath)
                .error(R.drawable.ic_bottom_menu_usage_help)
                .fallback(R.drawable.ic_bottom_menu_usage_help)
                .into(imageView)
            return
        }

        val imageUrl = bottomMenu.picUrl?.takeIf { it.isNotBlank() }
        if (imageUrl != null) {
            val requestUrl = ServerUrlHelper().getFullImageResourceUrlWrapper(imageUrl)
            Glide.with(imageView)
                .load(requestUrl)
                .error(R.drawable.ic_bottom_menu_usage_help)
                .fallback(R.drawable.ic_bottom_menu_usage_help)
                .into(imageView)
            return
        }

        imageView.setImageResource(R.drawable.ic_bottom_menu_usage_help)
    }

    // Builds the error request for a failed iconUrl, trying picLocalResId, picLocalResPath, picUrl
    // and then the help icon. Each candidate carries its own error and fallback to the help icon.
    private fun buildBottomMenuFallbackIconRequest(
        imageView: ImageView,
        bottomMenu: BottomMenuLocalRecord
    ): RequestBuilder<Drawable> {
        val requestManager = Glide.with(imageView)
        bottomMenu.picLocalResId?.let {
            return requestManager.load(it)
                .error(R.drawable.ic_bottom_menu_usage_help)
                .fallback(R.drawable.ic_bottom_menu_usage_help)
        }

        bottomMenu.picLocalResPath?.takeIf { it.isNotBlank() }?.let {
            return requestManager.load(it)
                .error(R.drawable.ic_bottom_menu_usage_help)
                .fallback(R.drawable.ic_bottom_menu_usage_help)
        }

        bottomMenu.picUrl?.takeIf { it.isNotBlank() }?.let {
            return requestManager
                .load(ServerUrlHelper().getFullImageResourceUrlWrapper(it))
                .error(R.drawable.ic_bottom_menu_usage_help)
                .fallback(R.drawable.ic_bottom_menu_usage_help)
        }

        return requestManager.load(R.drawable.ic_bottom_menu_usage_help)
    }

    // Close is offered only for a closeable menu with a positive id, since that id is what gets
    // saved. A closeable menu without a usable id is logged and shown without a close button.
    private fun bindBottomMenuClickAndClose(
        bottomMenu: BottomMenuListGetRecord,
        clickView: View,
        closeView: ImageView?
    ) {
        if (bottomMenu.isCloseable && bottomMenu.id <= 0L) {
            Logger.warn("bottomMenu closeable item invalid id, title:${bottomMenu.redirectTitle}")
        }
        closeView?.visibility = if (bottomMenu.isCloseable && bottomMenu.id > 0L) {
            View.VISIBLE
        } else {
            View.GONE
        }
        ScaleAnimationHelper.setTouchToScaleAnimationListener(clickView) {
            notifyHomeNonVideoAction("home_bottom_menu")
            openBottomMenu(bottomMenu)
        }
        closeView?.let {
            ScaleAnimationHelper.setTouchToScaleAnimationListener(it) {
                // Without an owner activity the close tap does nothing. Confirming saves the id
                // and fires BOTTOM_MENU_ITEM_REMOVED; cancelling does nothing.
                val root = MasterFragmentController.owner ?: return@setTouchToScaleAnimationListener
                ConfirmDialogHelper().buildConfirmDialog(
                    StringsValue.getStringByID(R.string.phone_home_bottom_menu_close_title),
                    StringsValue.getStringByID(R.string.phone_home_bottom_menu_close_message),
                    StringsValue.getStringByID(R.string.confirm),
                    StringsValue.getStringByID(R.string.cancel),
                    {
                        BottomMenuManager.saveCloseMenuId(bottomMenu.id)
                        AppCommonEventObserver.trigger(AppCommonEventType.BOTTOM_MENU_ITEM_REMOVED)
                    },
                    {}
                ).show(root.supportFragmentManager, "closeBottomMenu")
            }
        }
    }

    // A blank redirectAction means a web link. The "authno" feature flag picks the URL builder
    // without the auth token; otherwise the token is added. A non-blank action is a
    // comma-separated list, checked for openGrantPermission before openRawFragment, so a list with
    // both opens the permission page. Anything else is logged and shows the unsupported toast.
    private fun openBottomMenu(bottomMenu: BottomMenuListGetRecord) {
        val action = bottomMenu.redirectAction
        if (action.isNullOrBlank()) {
            val actualUrl = if (BottomMenuListGetRecord.isFeatureSupport(
                    bottomMenu.ftFlags,
                    "authno"
                )
            ) {
                WebApiHelper
                    .buildWebApiUrlWithQm2HttpsHostAndApiAppBasicInfoParams(bottomMenu.redirectUrl!!)
            } else {
                WebApiHelper
                    .buildWebApiUrlWithQm2HttpsHostAndApiAppBasicInfoParamsPlusAuthToken(
                        bottomMenu.redirectUrl!!
                    )
            }
            WebviewPhoneHelper().openUrlWithWebviewPhone(
                actualUrl,
                bottomMenu.redirectTitle
            )
            return
        }

        if (CommaSeparatorStringHelper.isStrContainsValue(
                action,
                "openGrantPermission"
            )
        ) {
            MasterFragmentController.chgFragment(AllowPermissionFragment::class.java)
            return
        }
        if (CommaSeparatorStringHelper.isStrContainsValue(
                action,
                "openRawFragment"
            )
        ) {
            // openRawFragment needs redirectFragmentStr; when it is null, the user gets an error
            // toast instead.
            val fragmentStr = bottomMenu.redirectFragmentStr
            if (fragmentStr != null) {
                MasterFragmentController.chgFragment(fragmentStr)
            } else {
                Logger.error("action fragmentStr null")
                ToastManager.showPhoneToastOverride("操作出错，跳转页面为空")
            }
            return
        }

        Logger.error("unknown action: $action")
        ToastManager.showPhoneToastOverride("不支持该操作，请尝试更新APP版本后再试")
    }

    // Without an AppCompatActivity owner the sheet cannot be shown, so the device-number binding
    // page opens directly. Option 0 opens device-number binding and option 1 opens the QR page;
    // the cancel index is ignored.
    private fun showAddDeviceActionSheet() {
        val root = MasterFragmentController.owner as? AppCompatActivity
        if (root == null) {
            MasterFragmentController.chgFragment(BindbyDeviceNoFragment::class.java)
            return
        }

        val options = arrayOf(
            StringsValue.getStringByID(R.string.input_xgj_id),
            StringsValue.getStringByID(R.string.scan_qr_code)
        )
        AlertViewActionSheet().show(
            root,
            emptyArray<String>(),
            options,
            cancel = StringsValue.getStringByID(R.string.cancel_)
        ) { which ->
            Logger.info("open add device option:$which")
            when (which) {
                0 -> MasterFragmentController.chgFragment(BindbyDeviceNoFragment::class.java)
                1 -> MasterFragmentController.chgFragment(GetQrFragment::class.java)
            }
        }
    }

    // Home variant of the status line. The span colours only the first character: the online
    // colour for online, and the offline colour for both offline and checking; the rest uses the
    // primary text colour. The buffered decision also decides whether a tap shows the offline tip.
    // When it does not, the view is made unclickable, so recycled rows lose the tip.
    private fun bindHomeOnlineStatusText(tvOnlineStatus: TextView, item: IOnlineEntity) {
        val decision = resolveHomeOnlineStatusDisplay(item)
        val strId = when (decision.kind) {
            HomeOnlineStatusDisplayKind.ONLINE -> R.string.online_status_icon_online_text
            HomeOnlineStatusDisplayKind.OFFLINE -> R.string.online_status_icon_offline_text
            HomeOnlineStatusDisplayKind.CHECKING -> R.string.phone_home_online_status_checking_text
        }
        val colorId = if (decision.kind == HomeOnlineStatusDisplayKind.ONLINE) {
            R.color.phone_home_online
        } else {
            R.color.phone_home_offline
        }
        val dotColor = ContextCompat.getColor(tvOnlineStatus.context, colorId)
        val spannable = SpannableString(tvOnlineStatus.context.getString(strId))
        spannable.setSpan(
            ForegroundColorSpan(dotColor),
            0,
            1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvOnlineStatus.setTextColor(ContextCompat.getColor(tvOnlineStatus.context, R.color.phone_home_text_primary))
        tvOnlineStatus.text = spannable
        tvOnlineStatus.visibility = View.VISIBLE
        if (decision.bindOfflineClick) {
            tvOnlineStatus.setOnClickListener {
                OfflineTipAtCallEndManager.showDeviceOfflineTip(
                    (MasterFragmentController.owner as? AppCompatActivity)?.supportFragmentManager
                )
            }
            tvOnlineStatus.isClickable = true
        } else {
            tvOnlineStatus.setOnClickListener(null)
            tvOnlineStatus.isClickable = false
        }
    }

    // Every view is reset before any check, so a row with no reminder shows nothing stale. Returns
    // true only when a reminder with a count above 0 and a known type is shown. Callers use the
    // result to add a click listener, and on the main card to choose between this banner and the
    // network chip. tvUnreadNum is only ever cleared and hidden here.
    private fun updateUnreadMsgDisplay(
        missedCallBannerContainer: View?,
        ivMissedCallIcon: ImageView?,
        tvMissedCallBanner: TextView?,
        tvUnreadNum: TextView?,
        friendInfo: FriendInfo?,
        missedVideoTextResId: Int = R.string.contact_card_missed_call_banner_text
    ): Boolean {
        tvUnreadNum?.text = ""
        tvUnreadNum?.visibility = View.GONE
        tvMissedCallBanner?.text = ""
        tvMissedCallBanner?.setTextColor(
            ContextCompat.getColor(
                tvMissedCallBanner.context,
                R.color.phone_home_primary
            )
        )
        missedCallBannerContainer?.visibility = View.GONE
        missedCallBannerContainer?.setOnClickListener(null)
        missedCallBannerContainer?.contentDescription = null
        missedCallBannerContainer?.isClickable = false
        missedCallBannerContainer?.isEnabled = true
        missedCallBannerContainer?.setBackgroundResource(R.drawable.phone_home_alert_chip_background)
        ivMissedCallIcon?.setImageDrawable(null)
        ivMissedCallIcon?.imageTintList = null

        if (missedCallBannerContainer == null || tvMissedCallBanner == null || friendInfo == null) {
            return false
        }

        return try {
            val reminder = VideoCallHistoryRecordManager.getHomePendingReminderByFriendId(
                friendInfo.friend_id
            )
            // A count of 0 or less keeps the reset state.
            if (reminder.count <= 0) {
                return false
            }

            val iconColor = ContextCompat.getColor(
                missedCallBannerContainer.context,
                R.color.phone_home_primary
            )
            ivMissedCallIcon?.imageTintList = ColorStateList.valueOf(iconColor)

            val textResId = when (reminder.type) {
                VideoCallHistoryRecordManager.HomePendingReminderType.MISSED_VIDEO -> {
                    ivMissedCallIcon?.setImageResource(R.drawable.ic_phone_menu_monitoring_call)
                    missedVideoTextResId
                }
                VideoCallHistoryRecordManager.HomePendingReminderType.UNREAD_MESSAGE -> {
                    ivMissedCallIcon?.setImageResource(R.drawable.ic_phone_menu_send_msg)
                    R.string.contact_card_unread_message_banner_text
                }
                VideoCallHistoryRecordManager.HomePendingReminderType.NONE -> null
            }
            if (textResId == null) {
                return false
            }

            // The count is passed through getBadgeText before formatting, so the resource receives
            // the badge string rather than the raw number.
            tvMissedCallBanner.text = tvMissedCallBanner.context.getString(
                textResId,
                VideoCallHistoryRecordManager.getBadgeText(reminder.count)
            )
            missedCallBannerContainer.visibility = View.VISIBLE
            missedCallBannerContainer.isClickable = true
            true
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error("ex:${e.message}")
            false
        }
    }

    // Restores the lock chip to its hidden default: empty text, primary colour, chip background,
    // no icon and no click.
    private fun resetHomeBoxAppLockEntry(
        bannerContainer: View?,
        iconView: ImageView?,
        textView: TextView?
    ) {
        textView?.text = ""
        textView?.setTextColor(
            ContextCompat.getColor(
                textView.context,
                R.color.phone_home_primary
            )
        )
        bannerContainer?.visibility = View.GONE
        bannerContainer?.setOnClickListener(null)
        bannerContainer?.contentDescription = null
        bannerContainer?.isClickable = false
        bannerContainer?.isEnabled = true
        bannerContainer?.setBackgroundResource(R.drawable.phone_home_alert_chip_background)
        iconView?.setImageDrawable(null)
        iconView?.imageTintList = null
    }

    // Resets first, then shows the chip only for a present, visible state, and returns whether it
    // is shown. A tap opens the lock sheet for this device and state, and the sheet's completion
    // forwards to homeBoxAppLockChangedCallback.
    private fun bindHomeBoxAppLockEntry(
        bannerContainer: View?,
        iconView: ImageView?,
        textView: TextView?,
        friendInfo: FriendInfo,
        lockState: HomeBoxAppLockDisplayState?
    ): Boolean {
        resetHomeBoxAppLockEntry(bannerContainer, iconView, textView)
        if (bannerContainer == null || textView == null || lockState == null || !lockState.isVisible) {
            return false
        }

        val context = bannerContainer.context
        val text = context.getString(lockState.chipTextResId)
        textView.text = text
        textView.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.phone_home_primary
            )
        )
        iconView?.setImageResource(R.drawable.ic_history_lock_badge_locked)
        iconView?.imageTintList = null
        bannerContainer.setBackgroundResource(R.drawable.phone_home_alert_chip_background)
        bannerContainer.contentDescription = context.getString(
            R.string.phone_home_box_app_lock_chip_content_desc,
            text
        )
        bannerContainer.visibility = View.VISIBLE
        bannerContainer.isClickable = true
        bannerContainer.setOnClickListener {
            Logger.info("home box app lock banner")
            notifyHomeNonVideoAction("home_box_app_lock_banner")
            val root = MasterFragmentController.owner as? AppCompatActivity ?: return@setOnClickListener
            HomeBoxAppLockBottomSheet.show(
                root,
                friendInfo,
                lockState
            ) {
                homeBoxAppLockChangedCallback?.invoke()
            }
        }
        return true
    }

    // A null friendInfo counts as an unknown online state, and an unknown state counts as not
    // online. With no snapshot or with missing views, the chip is reset to defaults and false is
    // returned. Otherwise the snapshot is marked stale when the device is not known to be online,
    // then mapped to text and colours. It is drawn on a rounded background built here, which
    // replaces the resource background that the reset branch restores.
    private fun bindHomeNetworkStatusEntry(
        bannerContainer: View?,
        iconView: ImageView?,
        textView: TextView?,
        friendInfo: FriendInfo?,
        snapshot: DeviceNetworkStatusSnapshot?,
        recentSnapshots: List<DeviceNetworkRecentSnapshot>
    ): Boolean {
        val onlineStateManager = OnlineStatusManager.getInstance()
        val isOnlineStateUndefined = friendInfo?.let {
            onlineStateManager.isEntityOnlineStateUndefined(it)
        } ?: true
        val isOnline = !isOnlineStateUndefined && onlineStateManager.isEntityOnline(friendInfo)
        if (bannerContainer == null ||
            textView == null ||
            !shouldShowHomeNetworkStatusEntry(
                snapshot,
                isOnlineStateUndefined,
                isOnline
            )
        ) {
            bannerContainer?.visibility = View.GONE
            bannerContainer?.setOnClickListener(null)
            bannerContainer?.isClickable = false
            bannerContainer?.isEnabled = true
            bannerContainer?.contentDescription = null
            bannerContainer?.setBackgroundResource(R.drawable.phone_home_alert_chip_background)
            iconView?.setImageDrawable(null)
            iconView?.imageTintList = null
            textView?.text = ""
            textView?.setTextColor(
                ContextCompat.getColor(
                    textView.context,
                    R.color.phone_home_primary
                )
            )
            return false
        }

        val nonNullSnapshot = snapshot ?: return false
        val effectiveSnapshot = resolveHomeNetworkStatusEntrySnapshot(
            nonNullSnapshot,
            isOnlineStateUndefined,
            isOnline
        )
        val context = bannerContainer.context
        val presentation = DeviceNetworkStatusPresentationMapper(context).map(effectiveSnapshot)
        val entryText = resolveHomeNetworkStatusEntryText(presentation)
        textView.text = entryText
        textView.setTextColor(presentation.statusColor)
        iconView?.setImageResource(presentation.connectionIconResId)
        iconView?.imageTintList = ColorStateList.valueOf(presentation.statusColor)
        bannerContainer.background = GradientDrawable().apply {
            setColor(presentation.statusBackgroundColor)
            cornerRadius = bannerContainer.resources
                .getDimensionPixelSize(R.dimen.dp_16)
                .toFloat()
        }
        bannerContainer.contentDescription = entryText
        bannerContainer.visibility = View.VISIBLE
        bannerContainer.isClickable = true
        bannerContainer.isEnabled = true
        bannerContainer.setOnClickListener {
            Logger.info("home device network status banner")
            notifyHomeNonVideoAction("home_device_network_status_banner")
            val root = MasterFragmentController.owner as? AppCompatActivity ?: return@setOnClickListener
            // The refresh callback field is read at tap time. A refresh action is offered to the
            // sheet only when both the device and the callback exist, and it passes the sheet's
            // completion through unchanged.
            val refreshCallback = homeDeviceNetworkStatusRefreshCallback
            DeviceNetworkStatusBottomSheet.show(
                root,
                effectiveSnapshot,
                recentSnapshots,
                if (friendInfo != null && refreshCallback != null) {
                    { onRefreshCompleted ->
                        refreshCallback(friendInfo, onRefreshCompleted)
                    }
                } else {
                    null
                }
            )
        }
        return true
    }

    // Does nothing when no callback is set.
    private fun notifyHomeNonVideoAction(reason: String) {
        homeNonVideoActionCallback?.invoke(reason)
    }

    // Ignores a null device or a non-positive friend_id. Otherwise it stores friend_id under
    // "curfriend" in the host global map, then switches to history with a bundle built for that
    // id.
    private fun openHistoryFragment(friendInfo: FriendInfo?) {
        if (friendInfo == null || friendInfo.friend_id <= 0) {
            return
        }
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap()
            .put("curfriend", friendInfo.friend_id)
        val bundle: Bundle = BaseFriendFragment.buildBundle(friendInfo.friend_id)
        MasterFragmentController.chgFragment(
            HistoryFragment::class.java,
            bundle
        )
    }

    // The returned layout id is also the view type. Types 1 and 2 share the contact card layout,
    // and an unknown type is logged and falls back to that layout.
    protected fun getItemLayoutId(itemType: Int): Int {
        when (itemType) {
            0 -> return R.layout.item_list_new_contact
            1, 2 -> return R.layout.item_list_contact_card
            3 -> return R.layout.item_list_contact_title
            4 -> return R.layout.item_list_contact_link
            5 -> return R.layout.item_list_bottom_tip_line
            6 -> return R.layout.item_list_no_friend_to_add
            7 -> return R.layout.phone_home_main_device_item
            8 -> return R.layout.phone_home_device_grid_item
            9 -> return R.layout.phone_home_empty_device_item
            10 -> return R.layout.phone_home_temporary_card_item
            11 -> return R.layout.phone_home_help_link_item
        }
        Logger.error("unknown type:$itemType")
        return R.layout.item_list_contact_card
    }

    private fun getItem(position: Int): NewContactBean {
        return mDatas[position]
    }

    // A blank formatted text hides the line, which covers both a null trigger and a trigger time
    // of 0 or less.
    private fun bindLatestTrigger(tvLatestTrigger: TextView, latestTrigger: ChartDataUserLatestTrigger?) {
        val text = formatLatestTriggerText(latestTrigger)
        if (text.isBlank()) {
            hideLatestTrigger(tvLatestTrigger)
            return
        }
        tvLatestTrigger.text = text
        tvLatestTrigger.visibility = View.VISIBLE
    }

    private fun hideLatestTrigger(tvLatestTrigger: TextView) {
        tvLatestTrigger.text = ""
        tvLatestTrigger.visibility = View.GONE
    }

    // Null triggers and non-positive times give an empty string. Others are worded by the
    // adapter's LatestTriggerFormatter from the type, time and name.
    private fun formatLatestTriggerText(latestTrigger: ChartDataUserLatestTrigger?): String {
        if (latestTrigger == null) {
            return ""
        }
        if (latestTrigger.triggerTime <= 0) {
            return ""
        }
        return latestTriggerFormatter.createTriggerPromptByTriggerType(
            latestTrigger.type,
            latestTrigger.triggerTime,
            latestTrigger.name
        )
    }

    // Variant for the older cards. It uses the same buffered decision as the home version, but
    // with fixed literal dot colours, white text via bindOnlineStatusText, and no offline tap
    // handling.
    private fun updateOnlineStatusImageDisplay(ivOnlineStatus: TextView, item: IOnlineEntity) {
        val decision = resolveHomeOnlineStatusDisplay(item)
        val strId = when (decision.kind) {
            HomeOnlineStatusDisplayKind.ONLINE -> R.string.online_status_icon_online_text
            HomeOnlineStatusDisplayKind.OFFLINE -> R.string.online_status_icon_offline_text
            HomeOnlineStatusDisplayKind.CHECKING -> R.string.phone_home_online_status_checking_text
        }
        val dotColor = if (decision.kind == HomeOnlineStatusDisplayKind.ONLINE) {
            Color.parseColor("#67C23A")
        } else {
            Color.parseColor("#909399")
        }
        bindOnlineStatusText(ivOnlineStatus, ivOnlineStatus.context.getString(strId), dotColor)
    }

    // Reads the three raw flags for the entity from OnlineStatusManager and hands them, keyed by
    // onlineEntityId, to the display buffer. The buffer returns the kind to show and whether to
    // bind the offline tap. A null entity passes a null id.
    private fun resolveHomeOnlineStatusDisplay(item: IOnlineEntity?): HomeOnlineStatusDisplayDecision {
        val onlineStateManager = OnlineStatusManager.getInstance()
        val isOnlineStateUndefined = onlineStateManager.isEntityOnlineStateUndefined(item)
        val isOnline = onlineStateManager.isEntityOnline(item)
        val isOffline = onlineStateManager.isEntityOffline(item)
        return homeOnlineStatusDisplayBuffer.resolve(
            item?.onlineEntityId,
            isOnlineStateUndefined,
            isOnline,
            isOffline
        )
    }

    private fun pruneHomeOnlineStatusBufferState() {
        homeOnlineStatusDisplayBuffer.prune(collectHomeOnlineStatusActiveEntityIds(mDatas))
    }

    // Text that is blank after trimming hides the view. Otherwise the text has at least one
    // character, so colouring the range 0 to 1 with dotColor stays in bounds. The default dotColor
    // is transparent.
    private fun bindOnlineStatusText(
        ivOnlineStatus: TextView,
        statusText: String,
        dotColor: Int = Color.TRANSPARENT
    ) {
        val text = statusText.trim()
        if (text.isBlank()) {
            ivOnlineStatus.text = ""
            ivOnlineStatus.visibility = View.GONE
            return
        }
        val spannable = SpannableString(text)
        spannable.setSpan(
            ForegroundColorSpan(dotColor),
            0,
            1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ivOnlineStatus.setTextColor(Color.WHITE)
        ivOnlineStatus.text = spannable
        ivOnlineStatus.visibility = View.VISIBLE
    }

    // Per-bind snapshot of the decisions from buildHomeMainDeviceActionState. The main card's
    // binders read it, so each decision is computed once per bind.
    private data class HomeMainDeviceActionState(
        val isAdmin: Boolean,
        val videoClickable: Boolean,
        val videoAlpha: Float,
        val silentAvailable: Boolean,
        val remoteAvailable: Boolean,
        val activityOverviewGateState: HomeActivityOverviewGateState,
        val activityOverviewAvailable: Boolean,
        val peaceActivityAvailable: Boolean,
        val peaceActivityManagedByNative: Boolean,
        val peaceActivityDisplayDisabled: Boolean,
        val peaceActivityHomeEntryShown: Boolean,
        val peaceActivityHomeEntryHidden: Boolean,
        val noPermissionTip: String,
        val remoteUnavailableTip: String,
        val activityOverviewUnavailableTip: String
    )

}
