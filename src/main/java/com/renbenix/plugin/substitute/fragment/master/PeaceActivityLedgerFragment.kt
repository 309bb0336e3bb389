/*
 * Shows one device's activity ledger as a dated, filterable timeline, or, when the launch
 * arguments describe an activity segment, as the list of recordings inside that segment's time
 * window. Page loads, manual refreshes and recording-count lookups run as coroutines in the view's
 * lifecycle scope. Each one captures requestGeneration when it starts and drops its result once a
 * newer request has bumped that counter. Results are sorted by the policy functions at the end
 * into replacing the screen, keeping the current list with a retry or toast, or clearing the
 * content. The display mapper then turns the records or recordings into sections. The inner
 * adapter draws each section as a date header followed by a day container.
 */
package com.renbenix.plugin.substitute.fragment.master

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerRecordDto
import com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment.BaseFriendFragment
import com.renbenix.obtenix.phone.devicebehaviorledger.DeviceBehaviorLedgerQueryResult
import com.renbenix.obtenix.phone.devicebehaviorledger.DeviceBehaviorLedgerRepository
import com.renbenix.obtenix.phone.devicebehaviorledger.PeaceActivityLedgerDebugFixture
import com.renbenix.obtenix.phone.devicebehaviorledger.PeaceActivityLedgerDisplayCategory
import com.renbenix.obtenix.phone.devicebehaviorledger.PeaceActivityLedgerDisplayMapper
import com.renbenix.obtenix.phone.devicebehaviorledger.PeaceActivityLedgerFilterOption
import com.renbenix.obtenix.phone.devicebehaviorledger.PeaceActivityLedgerLaunchArgs
import com.renbenix.obtenix.phone.devicebehaviorledger.PeaceActivityLedgerPageDisplay
import com.renbenix.obtenix.phone.devicebehaviorledger.PeaceActivityLedgerRow
import com.renbenix.obtenix.phone.devicebehaviorledger.PeaceActivityLedgerRowAction
import com.renbenix.obtenix.phone.devicebehaviorledger.PeaceActivityLedgerSection
import com.renbenix.obtenix.phone.devicebehaviorledger.PeaceActivityLedgerTextSet
import com.renbenix.obtenix.phone.devicebehaviorledger.PeaceActivityRecordingCountKey
import com.renbenix.obtenix.phone.devicebehaviorledger.PeaceActivityRecordingCountState
import com.renbenix.obtenix.phone.devicebehaviorledger.PeaceActivityReplayDisplayGateQuery
import com.renbenix.obtenix.phone.devicebehaviorledger.PeaceActivityReplayError
import com.renbenix.obtenix.phone.devicebehaviorledger.PeaceActivityReplayListItemArgs
import com.renbenix.obtenix.phone.devicebehaviorledger.PeaceActivityReplayNavigation
import com.renbenix.obtenix.phone.devicebehaviorledger.PeaceActivityReplayNavigationArgs
import com.renbenix.obtenix.phone.devicebehaviorledger.PeaceActivityReplayRecordingListRequest
import com.renbenix.obtenix.phone.devicebehaviorledger.PeaceActivityReplayRecordingListResult
import com.renbenix.obtenix.phone.devicebehaviorledger.PeaceActivityReplayRepository
import com.renbenix.obtenix.phone.devicebehaviorledger.planPeaceActivityLedgerAppendUpdate
import com.renbenix.obtenix.phone.devicebehaviorledger.planPeaceActivityLedgerSectionUpdate
import com.renbenix.obtenix.phone.ui.navigation.PhoneNavigationOpenHelper
import com.renbenix.obtenix.ui.fragment.ILegacyFragmentShowHide
import com.renbenix.obtenix.ui.toast.ToastManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Fragment driving both modes; the mode is fixed by launchArgs.isActivitySegment, which is checked
 * throughout to skip paging, the refresh chip and recording counts in segment mode.
 */
open class PeaceActivityLedgerFragment : BaseFriendFragment(), ILegacyFragmentShowHide {

    /**
     * View references are nullable and reset to null in onDestroyView, so every use goes through a
     * safe call and becomes a no-op after the view is gone.
     */
    private var titleView: TextView? = null
    private var debugMenuButton: TextView? = null
    private var deviceName: TextView? = null
    private var summary: TextView? = null
    private var debugBadge: TextView? = null
    private var refreshChip: TextView? = null
    private var filterScroll: HorizontalScrollView? = null
    private var filterContainer: LinearLayout? = null
    private var recyclerView: RecyclerView? = null
    private var stateContainer: View? = null
    private var progressBar: ProgressBar? = null
    private var stateIcon: ImageView? = null
    private var stateTitle: TextView? = null
    private var stateDesc: TextView? = null
    private var retryButton: Button? = null
    private var loadMoreButton: TextView? = null

    /**
     * One adapter instance for the fragment's life; it is detached from the RecyclerView in
     * onDestroyView and reattached in onViewCreated.
     */
    private val adapter = PeaceActivityAdapter()
    /**
     * Assigned in onViewCreated before the first render; any render path reached earlier would
     * throw because the property is lateinit.
     */
    private lateinit var displayMapper: PeaceActivityLedgerDisplayMapper
    private val replayRepository = PeaceActivityReplayRepository()
    /**
     * Timeline records for list mode, accumulated across pages. A first-page Success replaces them
     * and a load-more Success appends to them.
     */
    private val records = mutableListOf<DeviceBehaviorLedgerRecordDto>()
    /**
     * Recordings for segment mode, filled only by a successful recording-list result and cleared
     * on every first-page load.
     */
    private val recordingItems = mutableListOf<PeaceActivityReplayListItemArgs>()
    /**
     * Per-key recording count shown on ledger rows: Loading while a lookup is pending, then
     * Success with a count or Failure. Entries for keys no longer visible are pruned in
     * scheduleRecordingCountLoads.
     */
    private val recordingCountStates = mutableMapOf<PeaceActivityRecordingCountKey, PeaceActivityRecordingCountState>()
    /**
     * The single pending count lookup; a new batch cancels it, and so do first-page loads, content
     * clears and view destruction.
     */
    private var recordingCountLoadJob: Job? = null
    /**
     * True only after a successful recording list, so the segment page can tell a real count of
     * zero from an unknown count.
     */
    private var recordingListCountKnown = false

    /**
     * Filter key sent with every timeline query; "all" also decides whether the filter strip
     * scrolls back to its start after rendering.
     */
    private var selectedFilter: String = "all"
    private var debugMode: String = "real"
    /**
     * Arguments parsed once from the fragment bundle; launchArgs is reset to this copy by
     * applyDebugModeLaunchArgs.
     */
    private var baseLaunchArgs: PeaceActivityLedgerLaunchArgs = PeaceActivityLedgerLaunchArgs()
    private var launchArgs: PeaceActivityLedgerLaunchArgs = PeaceActivityLedgerLaunchArgs()
    /**
     * Opaque paging cursor from the last successful page, passed back on load more and reset to
     * null on every first-page load.
     */
    private var nextCursor: String? = null
    private var hasMore: Boolean = false
    /**
     * True while a first page, a manual refresh or a recording list is pending; it blocks load
     * more and manual refresh and disables the refresh chip.
     */
    private var loading: Boolean = false
    /**
     * True only while an appended page is pending; updateLoadMore then shows a disabled "loading
     * more" button.
     */
    private var loadingMore: Boolean = false
    /**
     * Incremented by every new request and by onDestroyView; a coroutine whose captured value no
     * longer matches discards its result, so only the newest request ever touches the screen.
     */
    private var requestGeneration: Int = 0
    /**
     * Time of the last successful timeline sync as read from the repository. Zero or less makes
     * the refresh chip show plain refresh text.
     */
    private var lastTimelineSuccessAtMs: Long = 0L
    /**
     * Set while a manual refresh is syncing. The paired generation lets finishLatestSync ignore a
     * sync that a newer request has already superseded.
     */
    private var latestSyncInFlight: Boolean = false
    private var latestSyncInFlightGeneration: Int = 0
    /**
     * Non-null after a load-more failure while rows are shown; the load-more button then displays
     * this text instead of its normal label.
     */
    private var loadMoreErrorText: String? = null
    private var hideDebugEntrancesForOffline: Boolean = false

    /**
     * Parses the arguments before any view exists so the first render already uses the right mode
     * and filter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        baseLaunchArgs = PeaceActivityLedgerLaunchArgs.fromBundle(arguments)
        launchArgs = baseLaunchArgs
        // In segment mode only "env" and "op" survive as the initial filter; anything else becomes
        // "all".
        selectedFilter = launchArgs.initialFilterFor()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            com.renbenix.changjingmao.phone.R.layout.fragment_peace_activity_ledger,
            container,
            false
        )
    }

    /**
     * The order matters: views must be bound and displayMapper created before
     * renderHeaderAndFilters and loadFirstPage, because both read views and build a display page
     * through the mapper.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitle(view)
        bindViews(view)
        // The mapper captures the default locale and every resolved string at this point, so later
        // locale changes only take effect when the view is recreated.
        displayMapper = PeaceActivityLedgerDisplayMapper(
            locale = Locale.getDefault(),
            textSet = buildTextSet()
        )
        recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        recyclerView?.adapter = adapter
        retryButton?.setOnClickListener { loadFirstPage() }
        loadMoreButton?.setOnClickListener { loadMore() }
        refreshChip?.setOnClickListener { refreshLatestPageManually() }
        setupDebugBadge()
        // Read before the first render so the refresh chip shows the stored last-success time
        // immediately, not plain refresh text.
        lastTimelineSuccessAtMs = queryLastTimelineSuccessAt()
        // Draws the header and filter strip from the empty state while the first page loads.
        renderHeaderAndFilters()
        loadFirstPage()
    }

    /**
     * Bumping requestGeneration first makes any coroutine that still resumes drop its result
     * instead of touching views that are being released.
     */
    override fun onDestroyView() {
        requestGeneration += 1
        recordingCountLoadJob?.cancel()
        recordingCountLoadJob = null
        // Detaching the adapter lets the RecyclerView release its view holders while the adapter
        // itself survives with the fragment.
        recyclerView?.adapter = null
        titleView = null
        debugMenuButton = null
        deviceName = null
        summary = null
        debugBadge = null
        refreshChip = null
        filterScroll = null
        filterContainer = null
        recyclerView = null
        stateContainer = null
        progressBar = null
        stateIcon = null
        stateTitle = null
        stateDesc = null
        retryButton = null
        loadMoreButton = null
        super.onDestroyView()
    }

    /**
     * Binds the title bar; the back button goes back through MasterFragmentController rather than
     * the fragment manager directly.
     */
    private fun initTitle(view: View) {
        titleView = view.findViewById(com.renbenix.changjingmao.phone.R.id.tv_title_bar_title)
        updateTitle()
        titleView?.setOnLongClickListener { false }
        debugMenuButton = view.findViewById(com.renbenix.changjingmao.phone.R.id.tv_title_bar_more)

        val backButton = view.findViewById<View>(com.renbenix.changjingmao.phone.R.id.iv_title_bar_back)
        backButton?.setOnClickListener { MasterFragmentController.chgFragmentBack() }
    }

    /**
     * Looks up every content view once; the IDs come from the fragment layout inflated in
     * onCreateView.
     */
    private fun bindViews(view: View) {
        deviceName = view.findViewById(com.renbenix.changjingmao.phone.R.id.tv_peace_activity_device_name)
        summary = view.findViewById(com.renbenix.changjingmao.phone.R.id.tv_peace_activity_summary)
        debugBadge = view.findViewById(com.renbenix.changjingmao.phone.R.id.tv_peace_activity_debug_badge)
        refreshChip = view.findViewById(com.renbenix.changjingmao.phone.R.id.tv_peace_activity_refresh_chip)
        filterScroll = view.findViewById(com.renbenix.changjingmao.phone.R.id.hsv_peace_activity_filters)
        filterContainer = view.findViewById(com.renbenix.changjingmao.phone.R.id.ll_peace_activity_filters)
        recyclerView = view.findViewById(com.renbenix.changjingmao.phone.R.id.rv_peace_activity_ledger)
        stateContainer = view.findViewById(com.renbenix.changjingmao.phone.R.id.ll_peace_activity_state)
        progressBar = view.findViewById(com.renbenix.changjingmao.phone.R.id.pb_peace_activity_loading)
        stateIcon = view.findViewById(com.renbenix.changjingmao.phone.R.id.iv_peace_activity_state_icon)
        stateTitle = view.findViewById(com.renbenix.changjingmao.phone.R.id.tv_peace_activity_state_title)
        stateDesc = view.findViewById(com.renbenix.changjingmao.phone.R.id.tv_peace_activity_state_desc)
        retryButton = view.findViewById(com.renbenix.changjingmao.phone.R.id.btn_peace_activity_retry)
        loadMoreButton = view.findViewById(com.renbenix.changjingmao.phone.R.id.btn_peace_activity_load_more)
    }

    /**
     * Resolves every display string up front into one text set, so the mapper builds labels,
     * titles and summaries without needing a Context.
     */
    private fun buildTextSet(): PeaceActivityLedgerTextSet {
        return PeaceActivityLedgerTextSet(
            filterAll = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_filter_all),
            filterEnv = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_filter_env),
            filterCall = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_filter_call),
            filterOperation = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_filter_operation),
            filterApp = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_filter_app),
            today = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_today),
            yesterday = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_yesterday),
            noTodayActivity = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_summary_no_today),
            todayActivityFormatter = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_summary_activity_formatter),
            todayOperationFormatter = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_summary_operation_formatter),
            todayAppFormatter = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_summary_app_formatter),
            todayMissedCallFormatter = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_summary_missed_today_formatter),
            todayCallFormatter = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_summary_call_formatter),
            missedCallFormatter = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_summary_missed_formatter),
            hasReplay = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_summary_has_replay),
            environmentMotionTitleFormatter = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_motion_title_formatter),
            environmentMotionTitleFallback = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_motion_title_fallback),
            environmentMotionDurationFormatter = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_motion_duration_formatter),
            motionChangeFormatter = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_motion_change_formatter),
            missedCallTitle = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_missed_call_title),
            callTitle = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_call_title),
            groupCallTitle = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_group_call_title),
            silentWatchStartTitle = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_silent_watch_start),
            silentWatchEndTitle = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_silent_watch_end),
            silentWatchTitle = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_silent_watch_title),
            remoteControlStartTitle = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_remote_control_start),
            remoteControlEndTitle = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_remote_control_end),
            remoteControlTitle = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_remote_control_title),
            operationFallbackTitle = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_operation_fallback),
            operationOpenTitleFormatter = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_operation_title_formatter),
            appFallbackTitle = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_app_fallback),
            appUsageTitleFormatter = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_app_title_formatter),
            appOpenFallbackTitle = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_app_open_fallback),
            appOpenTitleFormatter = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_app_open_title_formatter),
            fromDesktop = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_from_desktop),
            returnedDesktop = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_returned_desktop),
            durationLessThanMinute = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_duration_less_than_minute),
            durationMinutesFormatter = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_duration_minutes_formatter),
            durationHoursFormatter = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_duration_hours_formatter),
            durationHoursMinutesFormatter = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_duration_hours_minutes_formatter),
            actorFormatter = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_actor_formatter),
            actorListSeparator = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_actor_list_separator),
            fullDateTimePattern = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_full_datetime_pattern),
            unknownTime = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_unknown_time),
            segmentFilterEnv = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_segment_filter_env),
            segmentFilterOperation = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_segment_filter_operation),
            segmentEnvironmentTitle = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_segment_motion_title),
            segmentEmpty = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_segment_empty),
            segmentEmptyDesc = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_segment_empty_desc),
            recordingRowTitle = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_recording_row_title),
            recordingStartTimeFormatter = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_recording_start_time_formatter),
            recordingCountFormatter = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_recording_count_formatter),
            recordingCountLoading = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_recording_count_loading),
            recordingCountFailure = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_recording_count_failure),
            recordingTotalCountFormatter = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_recording_total_count_formatter),
            recordingCompactTitleFormatter = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_recording_compact_title_formatter),
            selfCheckCompletedTitle = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_self_check_completed_title),
            powerOnRunningTitle = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_power_on_running_title),
            buttonReturnDesktopTitle = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_button_return_desktop_title),
            noReplaySensorRecordingDisabled = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_no_replay_reason_sensor_recording_disabled),
            noReplayPrivacyMode = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_no_replay_reason_privacy_mode),
            noReplayAvSessionOccupied = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_no_replay_reason_av_session_occupied),
            noReplayDarkImage = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_no_replay_reason_dark_image),
            noReplayRecordingSaveFailed = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_no_replay_reason_recording_save_failed),
            noReplayRecordingUploadFailed = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_no_replay_reason_recording_upload_failed),
            noReplayRecordingRegisterFailed = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_no_replay_reason_recording_register_failed),
            noReplayReplayLinkFailed = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_no_replay_reason_replay_link_failed),
            wirelessSosPressedTitle = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_wireless_sos_pressed_title),
            wirelessPirActivityFallbackTitle = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_wireless_pir_activity_fallback_title),
            wirelessPirSingleRoomTitleFormatter = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_wireless_pir_single_room_title_formatter),
            wirelessPirMultiRoomActivityTitle = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_wireless_pir_multi_room_activity_title),
            wirelessPirRoomSeparator = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_wireless_pir_room_separator),
            wirelessPirTriggerCountFormatter = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_wireless_pir_trigger_count_formatter)
        )
    }

    /**
     * Both debug entrances start hidden and no shown path makes them visible.
     */
    private fun setupDebugBadge() {
        debugMenuButton?.visibility = View.GONE
        debugBadge?.visibility = View.GONE
    }

    /**
     * Records whether the current state is offline; both debug entrances stay hidden whatever the
     * value.
     */
    private fun updateDebugEntrancesForState(isOffline: Boolean) {
        hideDebugEntrancesForOffline = isOffline
        debugMenuButton?.visibility = View.GONE
        debugBadge?.visibility = View.GONE
    }

    private fun setDebugMode(mode: String) {
        debugMode = mode
        applyDebugModeLaunchArgs()
        updateTitle()
        updateDebugBadge()
        loadFirstPage()
        openDebugReplayIfNeeded(mode)
    }

    /**
     * Restores the launch arguments from the bundle copy and recomputes the filter with the same
     * segment-mode rule as onCreate.
     */
    private fun applyDebugModeLaunchArgs() {
        launchArgs = baseLaunchArgs
        selectedFilter = launchArgs.initialFilterFor()
    }

    /**
     * Segment mode is titled as a recording list, list mode as the activity ledger.
     */
    private fun updateTitle() {
        titleView?.text = getString(
            if (launchArgs.isActivitySegment) {
                com.renbenix.changjingmao.phone.R.string.peace_activity_recording_list_title
            } else {
                com.renbenix.changjingmao.phone.R.string.peace_activity_ledger_title
            }
        )
    }

    /**
     * Example: initialFilter "call" with isActivitySegment true gives "all"; with
     * isActivitySegment false it stays "call".
     */
    private fun PeaceActivityLedgerLaunchArgs.initialFilterFor(): String {
        return when {
            isActivitySegment -> if (initialFilter == "env" || initialFilter == "op") initialFilter else "all"
            else -> initialFilter
        }
    }

    private fun updateDebugBadge() {
        debugBadge?.visibility = View.GONE
    }

    @StringRes
    private fun debugModeLabelRes(mode: String): Int {
        return when (mode) {
            "list" -> com.renbenix.changjingmao.phone.R.string.peace_activity_debug_mode_list
            "playable_recording_list" -> com.renbenix.changjingmao.phone.R.string.peace_activity_debug_mode_playable_recording_list
            "activity_segment" -> com.renbenix.changjingmao.phone.R.string.peace_activity_debug_mode_activity_segment
            "empty" -> com.renbenix.changjingmao.phone.R.string.peace_activity_debug_mode_empty
            "offline" -> com.renbenix.changjingmao.phone.R.string.peace_activity_debug_mode_offline
            "permission" -> com.renbenix.changjingmao.phone.R.string.peace_activity_debug_mode_permission
            "unsupported" -> com.renbenix.changjingmao.phone.R.string.peace_activity_debug_mode_unsupported
            "error" -> com.renbenix.changjingmao.phone.R.string.peace_activity_debug_mode_error
            "no_replay_reason" -> com.renbenix.changjingmao.phone.R.string.peace_activity_debug_mode_no_replay_reason
            "expired_recording_list" -> com.renbenix.changjingmao.phone.R.string.peace_activity_debug_mode_expired_recording_list
            "expired_replay" -> com.renbenix.changjingmao.phone.R.string.peace_activity_debug_mode_expired_replay
            "load_more_error" -> com.renbenix.changjingmao.phone.R.string.peace_activity_debug_mode_load_more_error
            else -> com.renbenix.changjingmao.phone.R.string.peace_activity_debug_mode_real
        }
    }

    /**
     * Resets paging, recording state and manual-refresh tracking, then starts page one under a
     * fresh generation. Records are kept, so the current list stays on screen until
     * handleQueryResult replaces it; only an empty list switches to the loading state.
     */
    private fun loadFirstPage() {
        requestGeneration += 1
        latestSyncInFlight = false
        latestSyncInFlightGeneration = 0
        // Re-read because the filter or time range may have changed, and the chip text is
        // refreshed right after.
        lastTimelineSuccessAtMs = queryLastTimelineSuccessAt()
        recordingCountLoadJob?.cancel()
        recordingCountLoadJob = null
        recordingItems.clear()
        recordingCountStates.clear()
        recordingListCountKnown = false
        nextCursor = null
        hasMore = false
        loadMoreErrorText = null
        updateRefreshChip()
        // The first page is never an append; in segment mode loadPage sends this to
        // loadRecordingList instead.
        loadPage(append = false, generation = requestGeneration)
    }

    /**
     * Ignored in segment mode, while any load is running, and when the last page reported no more.
     */
    private fun loadMore() {
        if (launchArgs.isActivitySegment || loading || !hasMore) {
            return
        }
        // The pre-incremented generation also invalidates a pending recording-count job, whose
        // keys stay Loading and are requested again after the appended page arrives.
        loadPage(append = true, generation = ++requestGeneration)
    }

    /**
     * Ignored in segment mode, during any load, and while a previous manual sync is still running.
     */
    private fun refreshLatestPageManually() {
        if (launchArgs.isActivitySegment || loading || latestSyncInFlight) {
            return
        }
        val generation = ++requestGeneration
        // Filter and time range are captured so the result can be dropped if the query changed
        // while the sync ran.
        val requestFilter = selectedFilter
        val requestFromTs = launchArgs.queryFromTs()
        val requestToTs = launchArgs.queryToTs()
        loading = true
        loadingMore = false
        loadMoreErrorText = null
        // Marks the sync as in flight, which switches the chip to its refreshing text and disables
        // it.
        startLatestSync(generation)
        // With nothing shown a full loading state appears; otherwise the list stays and only the
        // load-more button is refreshed.
        if (records.isEmpty()) {
            showLoading()
        } else {
            updateLoadMore()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            val syncResult = try {
                syncTimelineForManualRefresh(
                    query = requestFilter,
                    fromTs = requestFromTs,
                    toTs = requestToTs
                )
            } catch (error: CancellationException) {
                // Cancellation is rethrown so the coroutine stops normally; any other throwable
                // becomes an Error result carrying its message.
                throw error
            } catch (error: Throwable) {
                DeviceBehaviorLedgerQueryResult.Error(error.message)
            } finally {
                // Runs on success, failure and cancellation alike, so the in-flight flag never
                // stays set for this generation.
                finishLatestSync(generation)
            }
            // Checked before loading is cleared, so a stale sync cannot reset flags that a newer
            // request owns.
            if (!isLatestPageRequestCurrent(generation, requestFilter, requestFromTs, requestToTs)) {
                return@launch
            }
            loading = false
            loadingMore = false
            // Success or Empty re-reads the local store; Offline, Timeout and Error keep the list;
            // DisplayDisabled, PermissionDenied and Unsupported clear or replace it.
            when (peaceActivityManualRefreshResultPolicy(syncResult)) {
                // After a successful sync the first page is read from the local store with the
                // captured query, and the success time is re-read for the chip.
                PeaceActivityManualRefreshResultPolicy.READ_LOCAL_AFTER_SYNC -> {
                    lastTimelineSuccessAtMs = queryLastTimelineSuccessAt(
                        query = requestFilter,
                        fromTs = requestFromTs,
                        toTs = requestToTs
                    )
                    val result = queryLocalTimeline(
                        cursor = null,
                        query = requestFilter,
                        fromTs = requestFromTs,
                        toTs = requestToTs
                    )
                    // The local read suspends again, so currency is checked a second time before
                    // rendering.
                    if (!isLatestPageRequestCurrent(generation, requestFilter, requestFromTs, requestToTs)) {
                        return@launch
                    }
                    handleQueryResult(result, append = false, generation = generation)
                }
                // A failed sync keeps existing rows and only shows a toast; with no rows the error
                // goes through handleQueryResult, which shows the offline or error state.
                PeaceActivityManualRefreshResultPolicy.PRESERVE_WITH_TOAST -> {
                    if (records.isNotEmpty()) {
                        ToastManager.showUiToast(getString(com.renbenix.changjingmao.phone.R.string.peace_activity_refresh_failed_keep_old))
                        showRecords()
                    } else {
                        handleQueryResult(syncResult, append = false, generation = generation)
                    }
                }
                // Unsupported is cleared here and again inside handleQueryResult; DisplayDisabled
                // and PermissionDenied are cleared by their own show functions.
                PeaceActivityManualRefreshResultPolicy.CLEAR_AND_HIDE -> {
                    if (syncResult == DeviceBehaviorLedgerQueryResult.Unsupported) {
                        clearTimelineContent()
                    }
                    handleQueryResult(syncResult, append = false, generation = generation)
                }
            }
        }
    }

    /**
     * A manual-refresh result counts as current only if no newer request started and the filter
     * and both query bounds still match what was captured.
     */
    private fun isLatestPageRequestCurrent(
        generation: Int,
        requestFilter: String,
        requestFromTs: Long?,
        requestToTs: Long?
    ): Boolean {
        return generation == requestGeneration &&
            selectedFilter == requestFilter &&
            launchArgs.queryFromTs() == requestFromTs &&
            launchArgs.queryToTs() == requestToTs
    }

    /**
     * Segment mode always goes to the recording list. Otherwise a first page calls
     * syncTimelineOnOpen and an append calls loadMoreTimeline with the current cursor.
     */
    private fun loadPage(append: Boolean, generation: Int) {
        if (launchArgs.isActivitySegment) {
            loadRecordingList(generation)
            return
        }
        loading = true
        loadingMore = append
        loadMoreErrorText = null
        // An append only switches the load-more button to its loading form; a first page shows the
        // loading state only when no records are shown.
        if (append) {
            updateLoadMore()
        } else if (records.isEmpty()) {
            showLoading()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            val result = if (append) {
                loadMoreTimeline(cursor = nextCursor)
            } else {
                syncTimelineOnOpen()
            }
            // A superseded request returns before touching loading, since the newer request owns
            // that flag.
            if (generation != requestGeneration) {
                return@launch
            }
            // Only a first page updates the success time that the chip shows; load more leaves it
            // unchanged.
            if (!append) {
                lastTimelineSuccessAtMs = queryLastTimelineSuccessAt()
            }
            loading = false
            loadingMore = false
            handleQueryResult(result, append = append, generation = generation)
        }
    }

    /**
     * Remembers which generation owns the sync, so a later finishLatestSync from an older request
     * cannot clear the flag.
     */
    private fun startLatestSync(generation: Int) {
        latestSyncInFlight = true
        latestSyncInFlightGeneration = generation
        updateRefreshChip()
    }

    /**
     * Returns early when another request has taken over or loadFirstPage has already reset the
     * owner to zero.
     */
    private fun finishLatestSync(generation: Int) {
        if (latestSyncInFlightGeneration != generation) {
            return
        }
        latestSyncInFlight = false
        latestSyncInFlightGeneration = 0
        updateRefreshChip()
    }

    /**
     * Defaults read the current filter and query bounds at call time; the manual refresh passes
     * its captured values instead.
     */
    private fun queryLastTimelineSuccessAt(
        query: String = selectedFilter,
        fromTs: Long? = launchArgs.queryFromTs(),
        toTs: Long? = launchArgs.queryToTs()
    ): Long {
        return DeviceBehaviorLedgerRepository.lastTimelineSuccessAt(
            friendInfo = friendInfo,
            filter = query,
            fromTs = fromTs,
            toTs = toTs
        )
    }

    /**
     * Drops all list and recording state and cancels the pending count job. Views are not touched,
     * so callers must render a new state afterwards.
     */
    private fun clearTimelineContent() {
        recordingCountLoadJob?.cancel()
        recordingCountLoadJob = null
        records.clear()
        recordingItems.clear()
        recordingCountStates.clear()
        recordingListCountKnown = false
        hasMore = false
        nextCursor = null
        loadMoreErrorText = null
    }

    /**
     * Loads the segment's recordings; paging state is cleared because the recording list is never
     * paged.
     */
    private fun loadRecordingList(generation: Int) {
        loading = true
        loadingMore = false
        hasMore = false
        nextCursor = null
        loadMoreErrorText = null
        showLoading()
        viewLifecycleOwner.lifecycleScope.launch {
            val result = queryRecordingList()
            // A stale result is dropped before the loading flags are reset.
            if (generation != requestGeneration) {
                return@launch
            }
            loading = false
            loadingMore = false
            handleRecordingListResult(result)
        }
    }

    /**
     * Reads up to 30 records from the local store only, starting at the given cursor; null means
     * the first page.
     */
    private suspend fun queryLocalTimeline(
        cursor: String?,
        query: String = selectedFilter,
        fromTs: Long? = launchArgs.queryFromTs(),
        toTs: Long? = launchArgs.queryToTs()
    ): DeviceBehaviorLedgerQueryResult {
        return DeviceBehaviorLedgerRepository.queryLocalTimeline(
            friendInfo = friendInfo,
            cursor = cursor,
            limit = 30,
            filter = query,
            fromTs = fromTs,
            toTs = toTs
        )
    }

    /**
     * First-page sync on open, asking for up to 30 records with the current filter and query
     * bounds.
     */
    private suspend fun syncTimelineOnOpen(): DeviceBehaviorLedgerQueryResult {
        return DeviceBehaviorLedgerRepository.syncTimelineOnOpen(
            friendInfo = friendInfo,
            callbackOwner = javaClass,
            limit = 30,
            filter = selectedFilter,
            fromTs = launchArgs.queryFromTs(),
            toTs = launchArgs.queryToTs()
        )
    }

    /**
     * With isDebugBuild passed as false the helper returns false, so the repository's
     * manual-refresh sync runs with the captured filter and bounds.
     */
    private suspend fun syncTimelineForManualRefresh(
        query: String,
        fromTs: Long?,
        toTs: Long?
    ): DeviceBehaviorLedgerQueryResult {
        return if (peaceActivityUseDebugLocalTimelineForManualRefresh(false, debugMode)) {
            queryLocalTimeline(
                cursor = null,
                query = query,
                fromTs = fromTs,
                toTs = toTs
            )
        } else {
            DeviceBehaviorLedgerRepository.syncTimelineForManualRefresh(
                friendInfo = friendInfo,
                callbackOwner = javaClass,
                limit = 30,
                filter = query,
                fromTs = fromTs,
                toTs = toTs
            )
        }
    }

    /**
     * Same selection as the manual refresh: passing false means the repository's load-more call
     * runs with the given cursor and the current filter and bounds.
     */
    private suspend fun loadMoreTimeline(cursor: String?): DeviceBehaviorLedgerQueryResult {
        return if (peaceActivityUseDebugLocalTimelineForLoadMore(false, debugMode)) {
            queryLocalTimeline(cursor = cursor)
        } else {
            DeviceBehaviorLedgerRepository.loadMoreTimeline(
                friendInfo = friendInfo,
                callbackOwner = javaClass,
                cursor = cursor,
                limit = 30,
                filter = selectedFilter,
                fromTs = launchArgs.queryFromTs(),
                toTs = launchArgs.queryToTs()
            )
        }
    }

    /**
     * Builds the segment's time window, checks through the display-permission gate that the window
     * has displayable ledger records, and only then asks the replay repository for its recordings.
     */
    private suspend fun queryRecordingList(): PeaceActivityReplayRecordingListResult {
        val deviceName = displayDeviceName()
        // Null means the arguments describe no usable segment, and that yields an empty recording
        // list rather than an error.
        val mainDisplaySegment = launchArgs.toDisplaySegment(
            fallbackDeviceName = deviceName,
            fallbackActivityTitle = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_segment_default_title)
        ) ?: return PeaceActivityReplayRecordingListResult.Success(emptyList())
        // A negative padding counts as zero. Example: startTs 1_000_000, endTs 1_600_000 and
        // padding 30_000 give a window of 970_000 to 1_630_000, while the strict bounds stay
        // 1_000_000 to 1_600_000.
        val windowPaddingMs = mainDisplaySegment.windowPaddingMs.coerceAtLeast(0L)
        // Kept at 1 or more, so a start near zero cannot produce a zero or negative bound.
        val fromTs = (mainDisplaySegment.startTs - windowPaddingMs).coerceAtLeast(1L)
        val toTs = mainDisplaySegment.endTs + windowPaddingMs
        // DisplayDisabled passes through; Success with no records and Empty give an empty list;
        // every other gate result becomes a FETCH_FAILED failure.
        return when (val gate = queryDisplayPermissionGate(selectedFilter, fromTs, toTs)) {
            DeviceBehaviorLedgerQueryResult.DisplayDisabled -> PeaceActivityReplayRecordingListResult.DisplayDisabled
            is DeviceBehaviorLedgerQueryResult.Success -> {
                if (gate.reply.records.isEmpty()) {
                    PeaceActivityReplayRecordingListResult.Success(emptyList())
                } else {
                    replayRepository.listRecordings(
                        PeaceActivityReplayRecordingListRequest(
                            friendId = friendId,
                            startTs = fromTs,
                            endTs = toTs,
                            rowTitle = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_recording_row_title),
                            strictStartTs = mainDisplaySegment.startTs,
                            strictEndTs = mainDisplaySegment.endTs
                        )
                    )
                }
            }
            is DeviceBehaviorLedgerQueryResult.Empty -> PeaceActivityReplayRecordingListResult.Success(emptyList())
            else -> PeaceActivityReplayRecordingListResult.Failure(PeaceActivityReplayError.FETCH_FAILED)
        }
    }

    /**
     * Starts count lookups for ledger rows that have a count key. Keys already counted
     * successfully are skipped, the rest go to Loading, and one coroutine fills them in. It is
     * called before showRecords, so the first render already shows the Loading states.
     */
    private fun scheduleRecordingCountLoads(generation: Int) {
        if (launchArgs.isActivitySegment || !PeaceActivityReplayNavigation.isAvailable()) {
            return
        }
        // Keys come from the mapper with native replay treated as available; records without a key
        // are left out and duplicate keys are collapsed.
        val visibleKeys = records.mapNotNull { record ->
            displayMapper.recordingCountKey(friendId, record, nativeReplayAvailable = true)
        }.distinct()
        // Counts for keys that left the list are discarded, so the map only holds rows that can be
        // drawn.
        recordingCountStates.keys.retainAll(visibleKeys.toSet())
        // Insertion-ordered, so lookups run in the order the rows appear.
        val requestsToLoad = linkedMapOf<PeaceActivityRecordingCountKey, PeaceActivityReplayRecordingListRequest>()
        // Failure and Loading states are retried; only Success is kept. A key whose request cannot
        // be built becomes Failure at once.
        visibleKeys.forEach { key ->
            if (recordingCountStates[key] is PeaceActivityRecordingCountState.Success || requestsToLoad.containsKey(key)) {
                return@forEach
            }
            val request = buildRecordingCountRequest(key)
            if (request == null) {
                recordingCountStates[key] = PeaceActivityRecordingCountState.Failure
            } else {
                requestsToLoad[key] = request
                recordingCountStates[key] = PeaceActivityRecordingCountState.Loading
            }
        }
        if (requestsToLoad.isEmpty()) {
            return
        }
        // Any earlier batch is cancelled before this one starts.
        recordingCountLoadJob?.cancel()
        recordingCountLoadJob = viewLifecycleOwner.lifecycleScope.launch {
            // History is primed once for the whole batch; if that fails, every key in the batch
            // becomes Failure without a per-key query.
            val historyPrimed = replayRepository.primeRecordingHistory(requestsToLoad.values.toList())
            if (generation != requestGeneration) {
                return@launch
            }
            // Keys are queried one by one, and the generation is re-checked after each suspend so
            // a newer request stops the loop.
            requestsToLoad.forEach { (key, request) ->
                val state = if (historyPrimed) {
                    queryRecordingCount(key, request)
                } else {
                    PeaceActivityRecordingCountState.Failure
                }
                if (generation != requestGeneration) {
                    return@launch
                }
                recordingCountStates[key] = state
            }
            // Rows are refreshed only if the fragment is still in list mode with records to show.
            if (!launchArgs.isActivitySegment && records.isNotEmpty()) {
                refreshRecordingCountRows()
            }
        }
    }

    /**
     * The count is the number of recordings returned; DisplayDisabled and Failure both become
     * Failure.
     */
    private suspend fun queryRecordingCount(
        key: PeaceActivityRecordingCountKey,
        request: PeaceActivityReplayRecordingListRequest
    ): PeaceActivityRecordingCountState {
        return when (val result = replayRepository.listRecordings(request)) {
            is PeaceActivityReplayRecordingListResult.Success -> {
                PeaceActivityRecordingCountState.Success(result.items.size)
            }
            PeaceActivityReplayRecordingListResult.DisplayDisabled,
            is PeaceActivityReplayRecordingListResult.Failure -> {
                PeaceActivityRecordingCountState.Failure
            }
        }
    }

    /**
     * Returns null when friendId or startTs is zero or negative, or when endTs is not after
     * startTs. Otherwise it pads the window by 30 seconds on each side.
     */
    private fun buildRecordingCountRequest(key: PeaceActivityRecordingCountKey): PeaceActivityReplayRecordingListRequest? {
        if (key.friendId <= 0L || key.startTs <= 0L || key.endTs <= key.startTs) {
            return null
        }
        val windowPaddingMs = 30_000L.coerceAtLeast(0L)
        // Example: startTs 10_000 gives 10_000 - 30_000 = -20_000, which is raised to 1; endTs
        // 70_000 gives 100_000.
        val fromTs = (key.startTs - windowPaddingMs).coerceAtLeast(1L)
        val toTs = key.endTs + windowPaddingMs
        return PeaceActivityReplayRecordingListRequest(
            friendId = key.friendId,
            startTs = fromTs,
            endTs = toTs,
            rowTitle = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_recording_row_title),
            strictStartTs = key.startTs,
            strictEndTs = key.endTs
        )
    }

    /**
     * Applies a timeline result: Success and Empty update the records, while the other results
     * pick an offline, unsupported, permission, display-disabled or error state. An append keeps
     * existing rows where the state allows it.
     */
    private fun handleQueryResult(
        result: DeviceBehaviorLedgerQueryResult,
        append: Boolean,
        generation: Int
    ) {
        when (result) {
            is DeviceBehaviorLedgerQueryResult.Success -> {
                loadMoreErrorText = null
                // A first page replaces the records and an append adds to them; cursor and hasMore
                // always come from the latest reply.
                if (!append) {
                    records.clear()
                }
                records.addAll(result.reply.records)
                nextCursor = result.reply.nextCursor
                hasMore = result.reply.hasMore
                // A Success that leaves no records at all shows the empty message with a retry
                // button.
                if (records.isEmpty()) {
                    showMessage(emptyTitle(), emptyDesc(), retry = true)
                } else {
                    scheduleRecordingCountLoads(generation)
                    showRecords(append = append)
                }
            }
            is DeviceBehaviorLedgerQueryResult.Empty -> {
                loadMoreErrorText = null
                // An empty append only ends paging and keeps the rows; an empty first page clears
                // them.
                if (append) {
                    hasMore = false
                    updateLoadMore()
                } else {
                    records.clear()
                    showMessage(emptyTitle(), emptyDesc(), retry = true)
                }
            }
            // Offline always maps to PRESERVE_WITH_RETRY, so an append keeps the rows with a retry
            // label, while a first page shows the full offline state.
            DeviceBehaviorLedgerQueryResult.Offline -> {
                val policy = peaceActivityLoadMoreFailurePolicy(result)
                if (append && policy == PeaceActivityLoadMoreFailurePolicy.PRESERVE_WITH_RETRY) {
                    showFailure(
                        append = true,
                        title = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_offline),
                        desc = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_offline_desc)
                    )
                } else {
                    showOfflineMessage()
                }
            }
            // Unsupported always clears the list, even during an append, because showFailure is
            // called with append false.
            DeviceBehaviorLedgerQueryResult.Unsupported -> {
                clearTimelineContent()
                showFailure(
                    append = false,
                    title = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_unsupported),
                    desc = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_unsupported_desc)
                )
            }
            DeviceBehaviorLedgerQueryResult.PermissionDenied -> showPermissionDenied()
            DeviceBehaviorLedgerQueryResult.DisplayDisabled -> showDisplayDisabled()
            // Timeout and Error keep shown rows during an append; showFailure falls back to a full
            // message when no rows exist.
            DeviceBehaviorLedgerQueryResult.Timeout,
            is DeviceBehaviorLedgerQueryResult.Error -> {
                showFailure(
                    append = append,
                    title = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_error),
                    desc = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_error_desc)
                )
            }
        }
    }

    /**
     * Applies a segment-mode result. NO_VIDEO is shown like an empty list with retry, EXPIRED
     * without retry, and any other error as a fetch failure.
     */
    private fun handleRecordingListResult(result: PeaceActivityReplayRecordingListResult) {
        when (result) {
            is PeaceActivityReplayRecordingListResult.Success -> {
                recordingItems.clear()
                recordingItems.addAll(result.items)
                // Set only here, so the count on the segment page is shown only after a successful
                // list.
                recordingListCountKnown = true
                if (recordingItems.isEmpty()) {
                    showMessage(
                        title = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_recording_empty),
                        desc = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_recording_empty_desc),
                        retry = true
                    )
                } else {
                    showRecords()
                }
            }
            PeaceActivityReplayRecordingListResult.DisplayDisabled -> showDisplayDisabled()
            is PeaceActivityReplayRecordingListResult.Failure -> {
                recordingListCountKnown = false
                when (result.error) {
                    PeaceActivityReplayError.NO_VIDEO -> {
                        showMessage(
                            title = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_recording_empty),
                            desc = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_recording_empty_desc),
                            retry = true
                        )
                    }
                    PeaceActivityReplayError.EXPIRED -> {
                        showMessage(
                            title = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_recording_expired),
                            desc = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_recording_expired_desc),
                            retry = false
                        )
                    }
                    else -> {
                        showFailure(
                            append = false,
                            title = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_replay_fetch_failed),
                            desc = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_error_desc)
                        )
                    }
                }
            }
        }
    }

    /**
     * Clears the content and shows the display-disabled message. The chip is hidden after
     * showMessage because the header render inside it would show the chip again.
     */
    private fun showDisplayDisabled() {
        clearTimelineContent()
        showMessage(
            title = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_display_disabled),
            desc = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_display_disabled_desc),
            retry = true
        )
        hideRefreshChip()
    }

    /**
     * Same order as showDisplayDisabled: clear, show the message, then hide the chip that the
     * header render made visible.
     */
    private fun showPermissionDenied() {
        clearTimelineContent()
        showMessage(
            title = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_permission_denied),
            desc = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_permission_denied_desc),
            retry = true
        )
        hideRefreshChip()
    }

    /**
     * Re-checks the display gate before opening a replay. Nothing happens without an
     * AppCompatActivity host. DisplayDisabled, Empty and other results replace the screen instead
     * of navigating.
     */
    private fun openReplayWithDisplayGate(args: PeaceActivityReplayNavigationArgs) {
        val activity = activity as? AppCompatActivity ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            when (val gate = queryReplayDisplayGate(args)) {
                DeviceBehaviorLedgerQueryResult.DisplayDisabled -> {
                    showDisplayDisabled()
                }
                is DeviceBehaviorLedgerQueryResult.Success -> {
                    val recordId = args.recordId
                    // A blank or null recordId needs no match; otherwise a gate record with the
                    // same id must exist.
                    val replayRecordAvailable =
                        recordId.isNullOrBlank() || gate.reply.records.any { it.id == args.recordId }
                    // Segment mode opens the replay whenever the gate succeeds, whether or not the
                    // record id matched.
                    if (launchArgs.isActivitySegment || replayRecordAvailable) {
                        PeaceActivityReplayNavigation.open(activity, args)
                    } else {
                        showMessage(emptyTitle(), emptyDesc(), retry = true)
                    }
                }
                is DeviceBehaviorLedgerQueryResult.Empty -> {
                    showMessage(emptyTitle(), emptyDesc(), retry = true)
                }
                else -> {
                    showFailure(
                        append = false,
                        title = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_error),
                        desc = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_error_desc)
                    )
                }
            }
        }
    }

    /**
     * Turns the launch arguments, replay arguments and current filter into the gate's filter and
     * time range, then asks the gate.
     */
    private suspend fun queryReplayDisplayGate(args: PeaceActivityReplayNavigationArgs): DeviceBehaviorLedgerQueryResult {
        val query = PeaceActivityReplayDisplayGateQuery.build(
            launchArgs = launchArgs,
            replayArgs = args,
            selectedFilter = selectedFilter
        )
        return queryDisplayPermissionGate(
            query = query.filter,
            fromTs = query.fromTs,
            toTs = query.toTs
        )
    }

    /**
     * Asks the repository's replay display gate for up to 30 records in the given range; callers
     * treat DisplayDisabled as a block and Success or Empty as the answer.
     */
    private suspend fun queryDisplayPermissionGate(
        query: String,
        fromTs: Long?,
        toTs: Long?
    ): DeviceBehaviorLedgerQueryResult {
        return DeviceBehaviorLedgerRepository.queryReplayDisplayGate(
            friendInfo = friendInfo,
            callbackOwner = javaClass,
            limit = 30,
            filter = query,
            fromTs = fromTs,
            toTs = toTs
        )
    }

    /**
     * With append set and rows shown, the rows stay and the load-more button carries a retry
     * label; otherwise a full message with retry replaces them and the chip is hidden.
     */
    private fun showFailure(append: Boolean, title: String, desc: String) {
        if (append && records.isNotEmpty()) {
            loadMoreErrorText = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_load_more_error_retry)
            showRecords(append = true)
            return
        }
        showMessage(title, desc, retry = true)
        hideRefreshChip()
    }

    /**
     * Loading state: list hidden, spinner and title shown, retry and load-more hidden. The chip
     * update runs after loading is set, so it appears disabled.
     */
    private fun showLoading() {
        updateDebugEntrancesForState(isOffline = false)
        updateRefreshChip()
        recyclerView?.visibility = View.GONE
        stateContainer?.visibility = View.VISIBLE
        progressBar?.visibility = View.VISIBLE
        stateIcon?.visibility = View.GONE
        stateTitle?.text = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_loading)
        stateDesc?.visibility = View.GONE
        retryButton?.visibility = View.GONE
        retryButton?.isEnabled = false
        loadMoreButton?.visibility = View.GONE
    }

    /**
     * Offline state: icon and description shown, no retry button, list hidden.
     */
    private fun showOfflineMessage() {
        recyclerView?.visibility = View.GONE
        stateContainer?.visibility = View.VISIBLE
        progressBar?.visibility = View.GONE
        stateIcon?.visibility = View.VISIBLE
        stateTitle?.text = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_offline)
        stateDesc?.visibility = View.VISIBLE
        stateDesc?.text = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_offline_desc)
        retryButton?.visibility = View.GONE
        retryButton?.isEnabled = false
        loadMoreButton?.visibility = View.GONE
        // The header render shows the summary and chip again, so both are hidden after it.
        renderHeaderAndFilters()
        summary?.visibility = View.GONE
        hideRefreshChip()
        updateDebugEntrancesForState(isOffline = true)
    }

    /**
     * Message state with optional description and retry; a blank description hides its view. The
     * header and filters are re-rendered so the filter strip stays usable.
     */
    private fun showMessage(title: String, desc: String?, retry: Boolean) {
        updateDebugEntrancesForState(isOffline = false)
        recyclerView?.visibility = View.GONE
        stateContainer?.visibility = View.VISIBLE
        progressBar?.visibility = View.GONE
        stateIcon?.visibility = View.VISIBLE
        stateTitle?.text = title
        if (desc.isNullOrBlank()) {
            stateDesc?.visibility = View.GONE
        } else {
            stateDesc?.visibility = View.VISIBLE
            stateDesc?.text = desc
        }
        // The retry button is enabled exactly when it is visible.
        retryButton?.visibility = if (retry) View.VISIBLE else View.GONE
        retryButton?.isEnabled = retry
        loadMoreButton?.visibility = View.GONE
        renderHeaderAndFilters()
    }

    /**
     * Renders the current records as a page. If the mapper yields no sections, the empty message
     * is shown instead of a blank list.
     */
    private fun showRecords(append: Boolean = false) {
        val page = currentDisplayPage()
        if (page.sections.isEmpty()) {
            showMessage(emptyTitle(), emptyDesc(), retry = true)
            return
        }
        updateDebugEntrancesForState(isOffline = false)
        stateContainer?.visibility = View.GONE
        recyclerView?.visibility = View.VISIBLE
        renderPage(page, append)
    }

    /**
     * Redraws rows after count lookups finish. If the section structure is unchanged only changed
     * day containers are rebound; otherwise the whole page is resubmitted. With no sections or no
     * RecyclerView it falls back to showRecords.
     */
    private fun refreshRecordingCountRows() {
        val page = currentDisplayPage()
        if (page.sections.isEmpty() || recyclerView == null) {
            showRecords()
            return
        }
        updateDebugEntrancesForState(isOffline = false)
        stateContainer?.visibility = View.GONE
        recyclerView?.visibility = View.VISIBLE
        if (adapter.updateSectionsIfSameStructure(page.sections)) {
            updateLoadMore()
        } else {
            renderPage(page)
        }
    }

    /**
     * Segment mode maps the recordings, with a count only when known. List mode maps the records
     * with the filter, paging state, replay availability and current count states.
     */
    private fun currentDisplayPage(): PeaceActivityLedgerPageDisplay {
        val deviceName = displayDeviceName()
        val activityDisplaySegment = launchArgs.toDisplaySegment(
            fallbackDeviceName = deviceName,
            fallbackActivityTitle = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_segment_default_title)
        )
        if (activityDisplaySegment != null) {
            return displayMapper.mapRecordingListPage(
                friendId = friendId,
                deviceName = deviceName,
                recordings = recordingItems,
                activitySegment = activityDisplaySegment,
                recordingCount = if (recordingListCountKnown) recordingItems.size else null
            )
        }
        return displayMapper.mapPage(
            friendId,
            deviceName,
            records,
            selectedFilter,
            hasMore,
            nextCursor,
            PeaceActivityReplayNavigation.isAvailable(),
            null,
            recordingCountStates
        )
    }

    /**
     * An append first tries to patch the adapter in place; a first page, or an append the plan
     * rejects, resubmits every section.
     */
    private fun renderPage(page: PeaceActivityLedgerPageDisplay, append: Boolean = false) {
        renderHeader(page)
        renderFilters(page.filters)
        if (!append || !adapter.appendSectionsIfCompatible(page.sections)) {
            adapter.submitSections(page.sections)
        }
        updateLoadMore()
    }

    /**
     * Updates only the header and filters, leaving the list and state views as they are.
     */
    private fun renderHeaderAndFilters() {
        val page = currentDisplayPage()
        renderHeader(page)
        renderFilters(page.filters)
    }

    /**
     * Segment mode shows a two-line secondary subtitle, falling back to device name and summary
     * joined by a dot, and hides the summary and chip. List mode shows the device name as a bold
     * single line plus the summary and chip.
     */
    private fun renderHeader(page: PeaceActivityLedgerPageDisplay) {
        if (page.activitySegmentMode) {
            deviceName?.apply {
                text = page.activitySegmentSubtitle
                    ?: "${page.deviceName} · ${page.summaryText}"
                textSize = 15f
                typeface = Typeface.DEFAULT
                maxLines = 2
                ellipsize = null
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        com.renbenix.changjingmao.phone.R.color.phone_home_text_secondary
                    )
                )
            }
            summary?.visibility = View.GONE
            hideRefreshChip()
        } else {
            deviceName?.apply {
                text = page.deviceName
                textSize = 22f
                typeface = Typeface.DEFAULT_BOLD
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        com.renbenix.changjingmao.phone.R.color.phone_home_text_primary
                    )
                )
            }
            summary?.visibility = View.VISIBLE
            summary?.text = page.summaryText
            updateRefreshChip()
        }
    }

    /**
     * Hidden in segment mode. Otherwise the chip shows refreshing text during a manual sync, else
     * text derived from the last success time, and it is disabled while any sync or load runs.
     */
    private fun updateRefreshChip() {
        val refreshChip = refreshChip ?: return
        if (launchArgs.isActivitySegment) {
            hideRefreshChip()
            return
        }
        val text = if (latestSyncInFlight) {
            getString(com.renbenix.changjingmao.phone.R.string.peace_activity_refreshing)
        } else {
            // The clock text uses the fixed HH:mm pattern with Locale.CHINA whatever the device
            // locale.
            peaceActivityRefreshChipText(
                lastSuccessAtMs = lastTimelineSuccessAtMs,
                nowMs = System.currentTimeMillis(),
                refreshText = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_refresh),
                justNowText = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_refresh_just_now),
                updatedTextFormatter = { clockText ->
                    getString(
                        com.renbenix.changjingmao.phone.R.string.peace_activity_refresh_time_formatter,
                        clockText
                    )
                },
                clockFormatter = { timestampMs ->
                    SimpleDateFormat(REFRESH_CLOCK_PATTERN, Locale.CHINA).format(Date(timestampMs))
                }
            )
        }
        refreshChip.visibility = View.VISIBLE
        refreshChip.isEnabled = !latestSyncInFlight && !loading
        // A disabled chip is dimmed to 0.72 alpha rather than hidden.
        refreshChip.alpha = if (refreshChip.isEnabled) 1.0f else 0.72f
        refreshChip.text = text
        refreshChip.contentDescription = getString(
            com.renbenix.changjingmao.phone.R.string.peace_activity_refresh_content_desc,
            text
        )
    }

    /**
     * Hides and disables the chip; updateRefreshChip makes it visible again on the next list-mode
     * header render.
     */
    private fun hideRefreshChip() {
        val refreshChip = refreshChip ?: return
        refreshChip.visibility = View.GONE
        refreshChip.isEnabled = false
    }

    /**
     * Rebuilds the filter strip from scratch on every render. An empty option list hides the whole
     * strip.
     */
    private fun renderFilters(filters: List<PeaceActivityLedgerFilterOption>) {
        val filterContainer = filterContainer ?: return
        if (filters.isEmpty()) {
            filterScroll?.visibility = View.GONE
            filterContainer.removeAllViews()
            return
        }
        filterScroll?.visibility = View.VISIBLE
        filterContainer.removeAllViews()
        filters.forEachIndexed { index, option ->
            val filterView = TextView(filterContainer.context).apply {
                text = option.label
                gravity = Gravity.CENTER
                minHeight = resources.getDimensionPixelSize(com.renbenix.changjingmao.phone.R.dimen.dp_44)
                minWidth = resources.getDimensionPixelSize(com.renbenix.changjingmao.phone.R.dimen.dp_72)
                setPadding(resources.getDimensionPixelSize(com.renbenix.changjingmao.phone.R.dimen.dp_16), 0, resources.getDimensionPixelSize(com.renbenix.changjingmao.phone.R.dimen.dp_16), 0)
                textSize = 15f
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (option.selected) {
                            android.R.color.white
                        } else {
                            com.renbenix.changjingmao.phone.R.color.phone_home_text_secondary
                        }
                    )
                )
                setBackgroundResource(
                    if (option.selected) {
                        com.renbenix.changjingmao.phone.R.drawable.shape_peace_activity_filter_selected
                    } else {
                        com.renbenix.changjingmao.phone.R.drawable.shape_peace_activity_filter_unselected
                    }
                )
                // Tapping the selected filter does nothing; any other filter reloads from the
                // first page.
                setOnClickListener {
                    if (selectedFilter != option.filter) {
                        selectedFilter = option.filter
                        loadFirstPage()
                    }
                }
            }
            filterContainer.addView(
                filterView,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Every chip except the last gets an end margin, so there is no trailing gap.
                    if (index < filters.lastIndex) {
                        marginEnd = resources.getDimensionPixelSize(com.renbenix.changjingmao.phone.R.dimen.dp_12)
                    }
                }
            )
        }
        // Posted so the scroll runs after the new chips are laid out; only the "all" filter
        // scrolls back to the start.
        filterScroll?.post {
            if (selectedFilter == "all") {
                filterScroll?.smoothScrollTo(0, 0)
            }
        }
    }

    /**
     * Picks the load-more button state in priority order: loading, then error with rows shown,
     * then more pages available, then hidden. Segment mode always hides it.
     */
    private fun updateLoadMore() {
        val loadMoreButton = loadMoreButton ?: return
        if (launchArgs.isActivitySegment) {
            loadMoreButton.visibility = View.GONE
            loadMoreButton.isEnabled = false
            return
        }
        val loadMoreError = loadMoreErrorText
        when {
            loadingMore -> {
                loadMoreButton.visibility = View.VISIBLE
                loadMoreButton.isEnabled = false
                loadMoreButton.text = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_loading_more)
            }
            // The error label only shows with rows present; a tap calls loadMore, which still
            // requires hasMore.
            !loadMoreError.isNullOrBlank() && records.isNotEmpty() -> {
                loadMoreButton.visibility = View.VISIBLE
                loadMoreButton.isEnabled = true
                loadMoreButton.text = loadMoreError
            }
            hasMore -> {
                loadMoreButton.visibility = View.VISIBLE
                loadMoreButton.isEnabled = true
                loadMoreButton.text = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_load_more)
            }
            records.isNotEmpty() -> {
                loadMoreButton.visibility = View.GONE
                loadMoreButton.isEnabled = false
            }
            else -> {
                loadMoreButton.visibility = View.GONE
                loadMoreButton.isEnabled = false
            }
        }
    }

    /**
     * Uses the alias, then the user name, then the default name; blank values count as absent.
     */
    private fun displayDeviceName(): String {
        return friendInfo.friend_alias_name?.takeIf { it.isNotBlank() }
            ?: friendInfo.user_name?.takeIf { it.isNotBlank() }
            ?: getString(com.renbenix.changjingmao.phone.R.string.peace_activity_default_device_name)
    }

    /**
     * Empty-state title and description differ between segment mode and list mode.
     */
    private fun emptyTitle(): String {
        return getString(
            if (launchArgs.isActivitySegment) {
                com.renbenix.changjingmao.phone.R.string.peace_activity_segment_empty
            } else {
                com.renbenix.changjingmao.phone.R.string.peace_activity_empty
            }
        )
    }

    private fun emptyDesc(): String {
        return getString(
            if (launchArgs.isActivitySegment) {
                com.renbenix.changjingmao.phone.R.string.peace_activity_segment_empty_desc
            } else {
                com.renbenix.changjingmao.phone.R.string.peace_activity_empty_desc
            }
        )
    }

    /**
     * The four category helpers map each display category to its icon, tint, background and spoken
     * description; the when covers every category without an else.
     */
    private fun categoryIconResource(category: PeaceActivityLedgerDisplayCategory): Int {
        return when (category) {
            PeaceActivityLedgerDisplayCategory.ENVIRONMENT -> com.renbenix.changjingmao.phone.R.drawable.ic_peace_activity_env
            PeaceActivityLedgerDisplayCategory.CALL -> com.renbenix.changjingmao.phone.R.drawable.ic_peace_activity_call
            PeaceActivityLedgerDisplayCategory.OPERATION -> com.renbenix.changjingmao.phone.R.drawable.ic_peace_activity_operation
            PeaceActivityLedgerDisplayCategory.APP -> com.renbenix.changjingmao.phone.R.drawable.ic_peace_activity_app
        }
    }

    private fun categoryIconDescription(category: PeaceActivityLedgerDisplayCategory): String {
        return when (category) {
            PeaceActivityLedgerDisplayCategory.ENVIRONMENT -> getString(com.renbenix.changjingmao.phone.R.string.peace_activity_category_env_desc)
            PeaceActivityLedgerDisplayCategory.CALL -> getString(com.renbenix.changjingmao.phone.R.string.peace_activity_category_call_desc)
            PeaceActivityLedgerDisplayCategory.OPERATION -> getString(com.renbenix.changjingmao.phone.R.string.peace_activity_category_operation_desc)
            PeaceActivityLedgerDisplayCategory.APP -> getString(com.renbenix.changjingmao.phone.R.string.peace_activity_category_app_desc)
        }
    }

    private fun categoryIconColor(category: PeaceActivityLedgerDisplayCategory): Int {
        return when (category) {
            PeaceActivityLedgerDisplayCategory.ENVIRONMENT -> com.renbenix.changjingmao.phone.R.color.peace_activity_icon_env
            PeaceActivityLedgerDisplayCategory.CALL -> com.renbenix.changjingmao.phone.R.color.peace_activity_icon_call
            PeaceActivityLedgerDisplayCategory.OPERATION -> com.renbenix.changjingmao.phone.R.color.peace_activity_icon_operation
            PeaceActivityLedgerDisplayCategory.APP -> com.renbenix.changjingmao.phone.R.color.peace_activity_icon_app
        }
    }

    private fun categoryIconBackground(category: PeaceActivityLedgerDisplayCategory): Int {
        return when (category) {
            PeaceActivityLedgerDisplayCategory.ENVIRONMENT -> com.renbenix.changjingmao.phone.R.drawable.shape_peace_activity_icon_env_bg
            PeaceActivityLedgerDisplayCategory.CALL -> com.renbenix.changjingmao.phone.R.drawable.shape_peace_activity_icon_call_bg
            PeaceActivityLedgerDisplayCategory.OPERATION -> com.renbenix.changjingmao.phone.R.drawable.shape_peace_activity_icon_operation_bg
            PeaceActivityLedgerDisplayCategory.APP -> com.renbenix.changjingmao.phone.R.drawable.shape_peace_activity_icon_app_bg
        }
    }

    private fun openDebugReplayIfNeeded(mode: String) {
        // The debug replay shortcut is disabled in this build.
    }

    private fun openDebugReplayIfNeededRun() {
        val activity = activity as? AppCompatActivity ?: return
        PeaceActivityReplayNavigation.open(
            activity = activity,
            args = PeaceActivityLedgerDebugFixture.expiredReplayArgs(
                friendId = friendId,
                deviceName = displayDeviceName()
            )
        )
    }

    /**
     * Flattens sections into two items each: the date header at position 2i and the day container
     * at 2i + 1. Example: section 3 occupies positions 6 and 7.
     */
    private inner class PeaceActivityAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Kept in step with items, so the update planners can compare old and new sections.
         */
        private val sections = mutableListOf<PeaceActivityLedgerSection>()
        private val items = mutableListOf<PeaceActivityDisplayItem>()

        /**
         * Full replacement: every old item is reported removed and every new one inserted.
         */
        fun submitSections(newSections: List<PeaceActivityLedgerSection>) {
            val oldCount = items.size
            sections.clear()
            sections.addAll(newSections)
            items.clear()
            if (oldCount > 0) {
                notifyItemRangeRemoved(0, oldCount)
            }
            newSections.forEach { section ->
                items.add(PeaceActivityDisplayItem(viewType = VIEW_TYPE_DATE_HEADER, section = section))
                items.add(PeaceActivityDisplayItem(viewType = VIEW_TYPE_DAY_CONTAINER, section = section))
            }
            if (items.isNotEmpty()) {
                notifyItemRangeInserted(0, items.size)
            }
        }

        /**
         * Returns false when the planner finds no append plan. Otherwise the old section slots are
         * rewritten in place, new sections are added at the end, and only changed day containers
         * plus the inserted range are notified.
         */
        fun appendSectionsIfCompatible(newSections: List<PeaceActivityLedgerSection>): Boolean {
            val appendPlan = planPeaceActivityLedgerAppendUpdate(sections, newSections) ?: return false
            val oldSectionCount = sections.size
            val oldItemCount = items.size
            sections.clear()
            sections.addAll(newSections)
            // Indexes newSections up to the old section count, so it requires the accepted list to
            // be at least that long.
            for (index in 0 until oldSectionCount) {
                val section = newSections[index]
                items[dateHeaderPosition(index)] = PeaceActivityDisplayItem(VIEW_TYPE_DATE_HEADER, section)
                items[dayContainerPosition(index)] = PeaceActivityDisplayItem(VIEW_TYPE_DAY_CONTAINER, section)
            }
            newSections.drop(oldSectionCount).forEach { section ->
                items.add(PeaceActivityDisplayItem(VIEW_TYPE_DATE_HEADER, section))
                items.add(PeaceActivityDisplayItem(VIEW_TYPE_DAY_CONTAINER, section))
            }
            appendPlan.changedSectionIndexes.forEach { sectionIndex ->
                notifyItemChanged(dayContainerPosition(sectionIndex), PAYLOAD_ROWS_CHANGED)
            }
            // Example: 3 old sections (6 items) and 2 inserted ones give
            // notifyItemRangeInserted(6, 4).
            if (appendPlan.insertedSectionCount > 0) {
                notifyItemRangeInserted(oldItemCount, appendPlan.insertedSectionCount * 2)
            }
            return true
        }

        /**
         * Returns false when the planner rejects the new sections. Otherwise all slots are
         * rewritten and only changed day containers get a partial rebind.
         */
        fun updateSectionsIfSameStructure(newSections: List<PeaceActivityLedgerSection>): Boolean {
            val updatePlan = planPeaceActivityLedgerSectionUpdate(sections, newSections) ?: return false
            sections.clear()
            sections.addAll(newSections)
            // Writes to existing positions only, so it relies on the new list having the same
            // section count as the current one.
            newSections.forEachIndexed { index, section ->
                val dateHeaderPosition = dateHeaderPosition(index)
                val dayContainerPosition = dayContainerPosition(index)
                items[dateHeaderPosition] = PeaceActivityDisplayItem(VIEW_TYPE_DATE_HEADER, section)
                items[dayContainerPosition] = PeaceActivityDisplayItem(VIEW_TYPE_DAY_CONTAINER, section)
            }
            updatePlan.changedSectionIndexes.forEach { sectionIndex ->
                notifyItemChanged(dayContainerPosition(sectionIndex), PAYLOAD_ROWS_CHANGED)
            }
            return true
        }

        override fun getItemViewType(position: Int): Int = items[position].viewType

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == VIEW_TYPE_DATE_HEADER) {
                DateHeaderViewHolder(
                    inflater.inflate(
                        com.renbenix.changjingmao.phone.R.layout.item_peace_activity_date_header,
                        parent,
                        false
                    )
                )
            } else {
                DayContainerViewHolder(
                    inflater.inflate(
                        com.renbenix.changjingmao.phone.R.layout.item_peace_activity_day_container,
                        parent,
                        false
                    )
                )
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val section = items[position].section
            when (holder) {
                is DateHeaderViewHolder -> holder.bind(section)
                is DayContainerViewHolder -> holder.bind(section)
            }
        }

        /**
         * A day container with the rows-changed payload rebinds its rows in place; every other
         * case does a full bind.
         */
        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            if (holder is DayContainerViewHolder && payloads.contains(PAYLOAD_ROWS_CHANGED)) {
                holder.updateRows(items[position].section)
                return
            }
            onBindViewHolder(holder, position)
        }

        override fun getItemCount(): Int = items.size

        private fun dayContainerPosition(sectionIndex: Int): Int = dateHeaderPosition(sectionIndex) + 1

        private fun dateHeaderPosition(sectionIndex: Int): Int = sectionIndex * 2

        /**
         * Shows the section's date label.
         */
        inner class DateHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val label: TextView = itemView.findViewById(com.renbenix.changjingmao.phone.R.id.tv_peace_activity_date_header)!!

            fun bind(section: PeaceActivityLedgerSection) {
                label.text = section.dateLabel
            }
        }

        /**
         * Holds one day's rows as inflated child views in a LinearLayout, not as a nested list.
         */
        inner class DayContainerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val rowsContainer: LinearLayout =
                itemView.findViewById(com.renbenix.changjingmao.phone.R.id.ll_peace_activity_day_rows)!!

            /**
             * Full bind: all row views are removed and inflated again, and the last row is flagged
             * so it gets no divider.
             */
            fun bind(section: PeaceActivityLedgerSection) {
                rowsContainer.removeAllViews()
                section.rows.forEachIndexed { index, row ->
                    val rowView = LayoutInflater.from(rowsContainer.context).inflate(
                        com.renbenix.changjingmao.phone.R.layout.item_peace_activity_ledger,
                        rowsContainer,
                        false
                    )
                    bindRow(rowView, row, isLast = index == section.rows.lastIndex)
                    rowsContainer.addView(rowView)
                }
            }

            /**
             * A different row count forces a full bind; with the same count each existing row view
             * is rebound without inflating.
             */
            fun updateRows(section: PeaceActivityLedgerSection) {
                if (rowsContainer.childCount != section.rows.size) {
                    bind(section)
                    return
                }
                section.rows.forEachIndexed { index, row ->
                    bindRow(rowsContainer.getChildAt(index), row, isLast = index == section.rows.lastIndex)
                }
            }

            /**
             * Binds one row. Because row views are reused by updateRows, the action views are
             * reset before the row's own action is applied.
             */
            private fun bindRow(rowView: View, row: PeaceActivityLedgerRow, isLast: Boolean) {
                // Compact rows use the smaller minimum height and never show a subtitle.
                rowView.findViewById<LinearLayout>(com.renbenix.changjingmao.phone.R.id.ll_peace_activity_row_content)!!.minimumHeight =
                    resources.getDimensionPixelSize(
                        if (row.compact) com.renbenix.changjingmao.phone.R.dimen.dp_72 else com.renbenix.changjingmao.phone.R.dimen.dp_84
                    )
                val icon = rowView.findViewById<ImageView>(com.renbenix.changjingmao.phone.R.id.tv_peace_activity_type_icon)!!
                icon.setImageResource(categoryIconResource(row.category))
                icon.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(rowView.context, categoryIconColor(row.category))
                )
                icon.setBackgroundResource(categoryIconBackground(row.category))
                icon.contentDescription = categoryIconDescription(row.category)

                val title = rowView.findViewById<TextView>(com.renbenix.changjingmao.phone.R.id.tv_peace_activity_row_title)!!
                title.text = row.title
                title.maxLines = 1

                val subtitleContainer = rowView.findViewById<LinearLayout>(com.renbenix.changjingmao.phone.R.id.ll_peace_activity_row_subtitle)!!
                val subtitle = rowView.findViewById<TextView>(com.renbenix.changjingmao.phone.R.id.tv_peace_activity_row_subtitle)!!
                val subtitleText = row.subtitle
                val hasSubtitle = !row.compact && !subtitleText.isNullOrBlank()
                subtitle.text = subtitleText
                subtitle.visibility = if (hasSubtitle) View.VISIBLE else View.GONE

                rowView.findViewById<View>(com.renbenix.changjingmao.phone.R.id.v_peace_activity_row_divider)!!.visibility =
                    if (isLast) View.GONE else View.VISIBLE
                val replayButton = rowView.findViewById<TextView>(com.renbenix.changjingmao.phone.R.id.btn_peace_activity_replay)!!
                val noReplayInfoButton = rowView.findViewById<ImageView>(com.renbenix.changjingmao.phone.R.id.iv_peace_activity_no_replay_info)!!
                val action = row.action
                resetRowActionView(replayButton)
                resetNoReplayInfoView(noReplayInfoButton)
                replayButton.visibility = View.GONE
                noReplayInfoButton.visibility = View.GONE
                // The subtitle container also stays visible for NoReplayInfo, since the info icon
                // sits inside it.
                subtitleContainer.visibility =
                    if (hasSubtitle || action is PeaceActivityLedgerRowAction.NoReplayInfo) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                when (action) {
                    is PeaceActivityLedgerRowAction.ViewEvents -> {
                        replayButton.visibility = View.VISIBLE
                        bindViewEventsAction(replayButton, action)
                    }
                    is PeaceActivityLedgerRowAction.Replay -> {
                        replayButton.visibility = View.VISIBLE
                        bindReplayAction(replayButton, action)
                    }
                    is PeaceActivityLedgerRowAction.NoReplayInfo -> {
                        noReplayInfoButton.visibility = View.VISIBLE
                        bindNoReplayInfoAction(noReplayInfoButton, action)
                    }
                    null -> Unit
                }
            }

            /**
             * Restores the replay button's default text, padding, colors, background and drawables
             * and removes its listener, so nothing from a previous action carries over.
             */
            private fun resetRowActionView(button: TextView) {
                button.text = ""
                button.contentDescription = null
                button.minWidth = resources.getDimensionPixelSize(com.renbenix.changjingmao.phone.R.dimen.dp_80)
                button.setPadding(
                    resources.getDimensionPixelSize(com.renbenix.changjingmao.phone.R.dimen.dp_10),
                    0,
                    resources.getDimensionPixelSize(com.renbenix.changjingmao.phone.R.dimen.dp_10),
                    0
                )
                button.setTextColor(
                    ContextCompat.getColor(button.context, com.renbenix.changjingmao.phone.R.color.phone_home_primary)
                )
                button.setBackgroundResource(com.renbenix.changjingmao.phone.R.drawable.shape_peace_activity_replay_button)
                button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                TextViewCompat.setCompoundDrawableTintList(button, null)
                button.setOnClickListener(null)
            }

            /**
             * Restores the info icon's default image, tint and description and removes its
             * listener.
             */
            private fun resetNoReplayInfoView(button: ImageView) {
                button.contentDescription = null
                button.setImageResource(com.renbenix.changjingmao.phone.R.drawable.ic_phone_home_material_info)
                button.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(button.context, com.renbenix.changjingmao.phone.R.color.phone_home_text_secondary)
                )
                button.setOnClickListener(null)
            }

            /**
             * Opens a new ledger page scoped to the action's segment, passing its time range,
             * title, device name, filter and window padding.
             */
            private fun bindViewEventsAction(button: TextView, action: PeaceActivityLedgerRowAction.ViewEvents) {
                button.text = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_view_events)
                button.contentDescription = button.text
                button.setOnClickListener {
                    val args = action.args
                    PhoneNavigationOpenHelper.openPeaceActivityLedgerPage(
                        friendId = args.friendId,
                        startTs = args.startTs,
                        endTs = args.endTs,
                        activityTitle = args.activityTitle,
                        deviceName = args.deviceName,
                        filter = args.filter,
                        windowPaddingMs = args.windowPaddingMs
                    )
                }
            }

            /**
             * Replay goes through the display gate instead of opening directly.
             */
            private fun bindReplayAction(button: TextView, action: PeaceActivityLedgerRowAction.Replay) {
                button.text = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_replay)
                button.contentDescription = button.text
                button.setOnClickListener {
                    openReplayWithDisplayGate(action.args)
                }
            }

            /**
             * Tapping the info icon shows the action's message as a toast.
             */
            private fun bindNoReplayInfoAction(button: ImageView, action: PeaceActivityLedgerRowAction.NoReplayInfo) {
                button.contentDescription = getString(com.renbenix.changjingmao.phone.R.string.peace_activity_no_replay_info_action_desc)
                button.setOnClickListener {
                    ToastManager.showUiToast(action.message)
                }
            }
        }
    }

    /**
     * One adapter item: the view type plus the section it draws; the header and the container of
     * one day share the same section.
     */
    private data class PeaceActivityDisplayItem(
        val viewType: Int,
        val section: PeaceActivityLedgerSection
    )

    /**
     * View type IDs, the partial-rebind payload and the refresh chip's clock pattern.
     */
    private companion object {
        const val VIEW_TYPE_DATE_HEADER = 1
        const val VIEW_TYPE_DAY_CONTAINER = 2
        const val ITEMS_PER_SECTION = 2
        const val PAYLOAD_ROWS_CHANGED = "peace_activity_rows_changed"
        const val REFRESH_CLOCK_PATTERN = "HH:mm"
    }

    override fun onChgFragmentShow(extraParam: Any?) {

    }

    override fun onChgFragmentHide(extraParam: Any?) {

    }
}

/**
 * Successes less than one minute old show as "just now" on the chip.
 */
private const val REFRESH_JUST_NOW_WINDOW_MS = 60_000L

/**
 * True only for a debug build whose mode is not "real", including a null mode; then load more
 * reads the local store instead of the repository.
 */
fun peaceActivityUseDebugLocalTimelineForLoadMore(
  isDebugBuild: Boolean,
  debugMode: String?,
): Boolean {
  return isDebugBuild && debugMode != "real"
}

/**
 * Same rule as the load-more helper, applied to the manual refresh.
 */
fun peaceActivityUseDebugLocalTimelineForManualRefresh(
  isDebugBuild: Boolean,
  debugMode: String?,
): Boolean {
  return isDebugBuild && debugMode != "real"
}

/**
 * Decides how a failed append is shown. The when has no else branch, so it must be exhaustive and
 * any new result type has to be placed in a group.
 */
fun peaceActivityLoadMoreFailurePolicy(
  result: DeviceBehaviorLedgerQueryResult,
): PeaceActivityLoadMoreFailurePolicy = when (result) {
  DeviceBehaviorLedgerQueryResult.DisplayDisabled,
  DeviceBehaviorLedgerQueryResult.PermissionDenied,
  -> PeaceActivityLoadMoreFailurePolicy.CLEAR_AND_HIDE

  DeviceBehaviorLedgerQueryResult.Offline,
  DeviceBehaviorLedgerQueryResult.Timeout,
  is DeviceBehaviorLedgerQueryResult.Error,
  -> PeaceActivityLoadMoreFailurePolicy.PRESERVE_WITH_RETRY

  DeviceBehaviorLedgerQueryResult.Unsupported,
  is DeviceBehaviorLedgerQueryResult.Empty,
  is DeviceBehaviorLedgerQueryResult.Success,
  -> PeaceActivityLoadMoreFailurePolicy.REPLACE_SCREEN
}

/**
 * Groups manual-refresh results: Success and Empty re-read local data, network-type failures keep
 * the list with a toast, and access or support failures clear it.
 */
fun peaceActivityManualRefreshResultPolicy(
  result: DeviceBehaviorLedgerQueryResult,
): PeaceActivityManualRefreshResultPolicy = when (result) {
  is DeviceBehaviorLedgerQueryResult.Success,
  is DeviceBehaviorLedgerQueryResult.Empty,
  -> PeaceActivityManualRefreshResultPolicy.READ_LOCAL_AFTER_SYNC

  DeviceBehaviorLedgerQueryResult.Offline,
  DeviceBehaviorLedgerQueryResult.Timeout,
  is DeviceBehaviorLedgerQueryResult.Error,
  -> PeaceActivityManualRefreshResultPolicy.PRESERVE_WITH_TOAST

  DeviceBehaviorLedgerQueryResult.DisplayDisabled,
  DeviceBehaviorLedgerQueryResult.PermissionDenied,
  DeviceBehaviorLedgerQueryResult.Unsupported,
  -> PeaceActivityManualRefreshResultPolicy.CLEAR_AND_HIDE
}

/**
 * Example with nowMs 1_000_000: lastSuccessAtMs 0 gives the refresh text, 970_000 gives "just
 * now", 900_000 gives the formatted clock of 900_000, and 1_200_000 (in the future) also gives
 * "just now".
 */
fun peaceActivityRefreshChipText(
  lastSuccessAtMs: Long,
  nowMs: Long,
  refreshText: String,
  justNowText: String,
  updatedTextFormatter: (String) -> String,
  clockFormatter: (Long) -> String,
): String = when {
  // A difference of 0 to 59_999 ms falls in the window. A future timestamp makes the difference
  // negative, so it is caught by the next check instead.
  lastSuccessAtMs <= 0L -> refreshText
  (nowMs - lastSuccessAtMs) in 0L until REFRESH_JUST_NOW_WINDOW_MS -> justNowText
  lastSuccessAtMs > nowMs -> justNowText
  else -> updatedTextFormatter(clockFormatter(lastSuccessAtMs))
}
