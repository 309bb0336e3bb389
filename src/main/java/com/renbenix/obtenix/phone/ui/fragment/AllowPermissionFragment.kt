/*
 * Shows a permission setup guide as a Compose screen inside a view-binding layout, built from a
 * guide snapshot that is loaded in the background. A load result flows through
 * applySnapshotLoadResult and buildRenderState into applyRenderState, which updates the Compose
 * state fields that the screen reads, so assigning them recomposes it. Row and status taps change
 * the expanded item, may run the item's native setup action, and then recompute statuses from the
 * current snapshot without reloading it. The Back key is first offered to a fullscreen handler
 * that the screen registers. Five quick taps on the title copy a diagnostic report to the
 * clipboard.
 */
package com.renbenix.obtenix.phone.ui.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.lifecycleScope
import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.cellphone.databinding.LayoutAllowPermissionBinding
import com.renbenix.obtenix.client.common.composeui.theme.QmAppTheme
import com.renbenix.obtenix.context.AppInfoContext
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.permission.PermissionHelp
import com.renbenix.obtenix.permission.PermissionUtils
import com.renbenix.obtenix.phone.keepalive.KeepAliveHelper
import com.renbenix.obtenix.phone.permissionguide.AndroidPermissionGuideAssetReader
import com.renbenix.obtenix.phone.permissionguide.NoopPermissionGuideSnapshotSource
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideRemotePrefetchCoordinator
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideSnapshotLoadResult
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideSnapshotRefreshRunner
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideSnapshotResultSource
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideSnapshotSource
import com.renbenix.obtenix.phone.permissionguide.PermissionSetupAction
import com.renbenix.obtenix.phone.permissionguide.PermissionSetupActionClassification
import com.renbenix.obtenix.phone.permissionguide.PermissionSetupActionResult
import com.renbenix.obtenix.phone.permissionguide.PermissionSetupActionStrategy
import com.renbenix.obtenix.phone.permissionguide.PermissionSetupActionTarget
import com.renbenix.obtenix.phone.permissionguide.PermissionSetupGuideRenderState
import com.renbenix.obtenix.phone.permissionguide.PermissionSetupGuideRenderStateFactory
import com.renbenix.obtenix.phone.permissionguide.PermissionSetupGuideSource
import com.renbenix.obtenix.phone.permissionguide.PermissionSetupItem
import com.renbenix.obtenix.phone.permissionguide.PermissionSetupItemActionRouter
import com.renbenix.obtenix.phone.permissionguide.PermissionSetupItemKeyState
import com.renbenix.obtenix.phone.permissionguide.PermissionSetupStatus
import com.renbenix.obtenix.phone.permissionguide.PermissionSetupStatusResolver
import com.renbenix.obtenix.phone.permissionguide.debug.PermissionGuideDebugSnapshotSourceFactory
import com.renbenix.obtenix.phone.permissionguide.diagnostic.PermissionGuideDiagnosticFormatter
import com.renbenix.obtenix.phone.permissionguide.diagnostic.PermissionGuideDiagnosticReport
import com.renbenix.obtenix.phone.permissionguide.diagnostic.PermissionGuideMediaDiagnosticEvent
import com.renbenix.obtenix.phone.permissionguide.remote.DeviceInfoSnapshot
import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideRemoteRepository
import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideRemoteSnapshot
import com.renbenix.obtenix.phone.permissionguide.ui.PermissionSetupScreen
import com.renbenix.obtenix.ui.fragment.fragmentcontroller.IFragmentKeyEventInterceptor
import com.renbenix.obtenix.ui.toast.ToastManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Any state change must go through applyRenderState, which ignores updates once the view binding
 * is gone.
 */
class AllowPermissionFragment : PhoneTitleBarFragment(), IFragmentKeyEventInterceptor {
    private var _binding: LayoutAllowPermissionBinding? = null
    /**
     * This throws after onDestroyView clears _binding, so it is only valid between onCreateView
     * and onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * These Compose state fields are read inside setContent, so assigning one recomposes
     * PermissionSetupScreen. expandedItemKey holds at most one open item, and null means none is
     * open.
     */
    private var renderState by mutableStateOf(PermissionSetupGuideRenderState.empty())
    private var expandedItemKey by mutableStateOf<String?>(null)
    /**
     * Inline messages keyed by item key. A later message for the same key replaces the earlier
     * one.
     */
    private var actionMessages by mutableStateOf<Map<String, String>>(emptyMap())
    /**
     * ensureSnapshotSource replaces this only while it is still the no-op instance. A different
     * source assigned before onCreateView is kept.
     */
    internal var snapshotSource: PermissionGuideSnapshotSource = NoopPermissionGuideSnapshotSource
    /**
     * The last applied snapshot. refreshSetupStates and the diagnostic report rebuild from it.
     */
    private var currentSnapshot: PermissionGuideRemoteSnapshot? = null
    /**
     * Starts as a generic-fallback result with no snapshot, so a diagnostic report can be built
     * before any load finishes.
     */
    private var lastSnapshotLoadResult: PermissionGuideSnapshotLoadResult =
        PermissionGuideSnapshotLoadResult(
            snapshot = null,
            source = PermissionGuideSnapshotResultSource.GENERIC_FALLBACK
        )
    /**
     * Deduplicated media events, capped at MAX_MEDIA_DIAGNOSTIC_EVENTS, for the diagnostic report.
     */
    private var mediaDiagnosticEvents by mutableStateOf<List<PermissionGuideMediaDiagnosticEvent>>(emptyList())
    /**
     * Lets refreshRemoteSnapshot skip starting a second load while one is still active.
     */
    private var snapshotRefreshJob: Job? = null
    /**
     * Registered by the screen. It returns true when it consumed a Back press.
     */
    private var overviewFullscreenBackHandler: (() -> Boolean)? = null
    /**
     * Set by createSnapshotSource: true only when the repository source is used.
     */
    private var useSharedRemoteRefresh = false
    private var titleDiagnosticClickCount = 0
    private var titleDiagnosticFirstClickMs = 0L

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LayoutAllowPermissionBinding.inflate(inflater, container, false)
        // The source is created here because createSnapshotSource needs requireContext and
        // arguments.
        ensureSnapshotSource()
        binding.permissionSetupComposeView.apply {
            // Disposes the composition with the view lifecycle, which matches _binding being
            // cleared in onDestroyView.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                QmAppTheme {
                    PermissionSetupScreen(
                        renderState = renderState,
                        expandedItemKey = expandedItemKey,
                        actionMessages = actionMessages,
                        onItemClick = ::onSetupRowClick,
                        onStatusClick = ::onSetupStatusClick,
                        onMediaDiagnosticEvent = ::onMediaDiagnosticEvent,
                        onRegisterOverviewFullscreenBackHandler = { overviewFullscreenBackHandler = it },
                        modifier = Modifier
                    )
                }
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(R.string.phone_video_call_reminder_settings_title)
        setTitleLightColorScheme(true)
        // onResume also calls this on first show. That second call returns early while this job is
        // still active.
        refreshRemoteSnapshot()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume so statuses reflect settings the user changed outside the app.
        refreshRemoteSnapshot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The job ran in viewLifecycleOwner.lifecycleScope, which is cancelled when the view is
        // destroyed. Clearing the reference lets the next view start a fresh load.
        snapshotRefreshJob = null
        titleDiagnosticClickCount = 0
        titleDiagnosticFirstClickMs = 0L
        overviewFullscreenBackHandler = null
        _binding = null
    }

    override fun interceptOnKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The handler is only asked on ACTION_DOWN of Back. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
            event.action == KeyEvent.ACTION_DOWN &&
            overviewFullscreenBackHandler?.invoke() == true
        ) {
            return true
        }
        return false
    }

    private fun refreshSetupStates() {
        // Rebuilds from currentSnapshot with fresh statuses. Generic fallback is allowed unless
        // the screen is currently EMPTY. For example, with source EMPTY and no snapshot, the
        // result is empty() again.
        applyRenderState(buildRenderState(currentSnapshot, allowGenericFallback = renderState.source != PermissionSetupGuideSource.EMPTY))
    }

    /**
     * First loads the cached result on IO, and a throw there is logged and treated as null. Then
     * it starts the refresh in parallel. With a cached snapshot it waits for the refresh as long
     * as needed. Without one it waits at most REMOTE_FIRST_LOAD_FALLBACK_TIMEOUT_MS. For example,
     * if the refresh takes 5 s and nothing is cached, the generic fallback appears at 3 s and the
     * refresh result replaces it at 5 s.
     */
    private fun refreshRemoteSnapshot() {
        if (snapshotRefreshJob?.isActive == true) return
        val source = ensureSnapshotSource()
        snapshotRefreshJob = viewLifecycleOwner.lifecycleScope.launch {
            val cachedResult = withContext(Dispatchers.IO) {
                try {
                    source.loadSnapshotResult()
                } catch (throwable: Throwable) {
                    Logger.error("permission remote snapshot cache load failed:${throwable.stackTraceToString()}")
                    null
                }
            }
            // Shows the cached result before the refresh only when
            // shouldRenderFallbackBeforeRemote accepts it.
            cachedResult?.takeIf { shouldRenderFallbackBeforeRemote(it) }?.let { result ->
                applySnapshotLoadResult(
                    result = result,
                    autoShowResult = shouldRenderFallbackBeforeRemote(result)
                )
            }
            // The refresh receives the cached snapshot if there is one, otherwise the previously
            // applied one.
            val fallbackSnapshot = cachedResult?.snapshot ?: currentSnapshot
            val hasVisibleCache = cachedResult?.snapshot != null
            // Joining the shared refresh happens only for the repository source and only when no
            // cached snapshot is on screen.
            val refreshDeferred = async(Dispatchers.IO) {
                refreshSnapshotForSource(
                    source = source,
                    fallbackSnapshot = fallbackSnapshot,
                    joinSharedRemoteRefresh = useSharedRemoteRefresh && !hasVisibleCache
                )
            }
            if (hasVisibleCache) {
                applySnapshotLoadResult(
                    result = refreshDeferred.await(),
                    autoShowResult = true
                )
            } else {
                // A timeout cancels only this await, not refreshDeferred, so the same refresh is
                // awaited again below.
                val firstResult = withTimeoutOrNull(REMOTE_FIRST_LOAD_FALLBACK_TIMEOUT_MS) {
                    refreshDeferred.await()
                }
                if (firstResult != null) {
                    applySnapshotLoadResult(
                        result = firstResult,
                        autoShowResult = true
                    )
                } else {
                    applySnapshotLoadResult(
                        result = PermissionGuideSnapshotLoadResult(
                            snapshot = null,
                            source = PermissionGuideSnapshotResultSource.GENERIC_FALLBACK
                        ),
                        autoShowResult = true
                    )
                    applySnapshotLoadResult(
                        result = refreshDeferred.await(),
                        autoShowResult = true
                    )
                }
            }
        }
    }

    /**
     * Uses the prefetch coordinator when joining is requested, otherwise the refresh runner, and
     * passes the same source and fallback snapshot to either.
     */
    private suspend fun refreshSnapshotForSource(
        source: PermissionGuideSnapshotSource,
        fallbackSnapshot: PermissionGuideRemoteSnapshot?,
        joinSharedRemoteRefresh: Boolean
    ): PermissionGuideSnapshotLoadResult =
        if (joinSharedRemoteRefresh) {
            PermissionGuideRemotePrefetchCoordinator.refreshCurrentDeviceOrJoin(
                source = source,
                fallbackSnapshot = fallbackSnapshot
            )
        } else {
            PermissionGuideSnapshotRefreshRunner.refresh(
                source = source,
                fallbackSnapshot = fallbackSnapshot
            )
        }

    /**
     * Returns true for any result that carries a snapshot. Without a snapshot, only BUILTIN_ONLY,
     * DISABLED and CACHE_ONLY are shown before the refresh. The when has no else branch, so adding
     * a source value makes this fail to compile until the value is classified here.
     */
    private fun shouldRenderFallbackBeforeRemote(result: PermissionGuideSnapshotLoadResult): Boolean {
        if (result.snapshot != null) return true
        return when (result.source) {
            PermissionGuideSnapshotResultSource.BUILTIN_ONLY,
            PermissionGuideSnapshotResultSource.DISABLED,
            PermissionGuideSnapshotResultSource.CACHE_ONLY -> true
            PermissionGuideSnapshotResultSource.MEMORY,
            PermissionGuideSnapshotResultSource.DISK_CACHE,
            PermissionGuideSnapshotResultSource.CACHE_OR_MEMORY,
            PermissionGuideSnapshotResultSource.REMOTE,
            PermissionGuideSnapshotResultSource.NO_PROFILE,
            PermissionGuideSnapshotResultSource.GENERIC_FALLBACK -> false
        }
    }

    /**
     * Records the result for diagnostics and later status rebuilds. autoShowResult becomes the
     * generic-fallback permission in buildRenderState.
     */
    private fun applySnapshotLoadResult(
        result: PermissionGuideSnapshotLoadResult,
        autoShowResult: Boolean
    ) {
        lastSnapshotLoadResult = result
        currentSnapshot = result.snapshot
        applyRenderState(buildRenderState(result.snapshot, autoShowResult))
    }

    private fun applyRenderState(nextRenderState: PermissionSetupGuideRenderState) {
        // Skipped after the view is destroyed, so a late coroutine result does not touch state or
        // log.
        if (_binding == null) return
        // The expanded key and messages are checked against the new state before it is published.
        expandedItemKey = PermissionSetupItemKeyState.pruneExpandedItemKey(
            expandedItemKey = expandedItemKey,
            renderState = nextRenderState
        )
        actionMessages = PermissionSetupItemKeyState.pruneMessages(
            messages = actionMessages,
            renderState = nextRenderState
        )
        renderState = nextRenderState
        // Logs one summary line on every applied state.
        logDiagnosticSummary()
    }

    /**
     * A snapshot builds items with live statuses through resolveSetupStatus. Without one, it
     * returns empty() when fallback is not allowed. Otherwise it reads the generic guide from
     * assets, and if that throws it logs the error and uses a generic fallback with no items.
     */
    private fun buildRenderState(
        snapshot: PermissionGuideRemoteSnapshot?,
        allowGenericFallback: Boolean
    ): PermissionSetupGuideRenderState =
        if (snapshot != null) {
            PermissionSetupGuideRenderStateFactory.fromSnapshot(
                snapshot = snapshot,
                statusResolver = ::resolveSetupStatus
            )
        } else if (!allowGenericFallback) {
            PermissionSetupGuideRenderState.empty()
        } else {
            runCatching {
                PermissionSetupGuideRenderStateFactory.fromGenericFallback(
                    AndroidPermissionGuideAssetReader(requireContext())
                )
            }.getOrElse { throwable ->
                Logger.error("permission generic fallback load failed:${throwable.stackTraceToString()}")
                PermissionSetupGuideRenderStateFactory.genericFallback(emptyList())
            }
        }

    private fun ensureSnapshotSource(): PermissionGuideSnapshotSource {
        // Uses an identity check so that only the shared no-op instance is replaced.
        if (snapshotSource === NoopPermissionGuideSnapshotSource) {
            snapshotSource = createSnapshotSource()
        }
        return snapshotSource
    }

    /**
     * A source from the debug factory, built from the arguments, takes priority and disables
     * shared refresh. Otherwise the remote repository is used with the application context.
     */
    private fun createSnapshotSource(): PermissionGuideSnapshotSource =
        PermissionGuideDebugSnapshotSourceFactory
            .create(requireContext(), arguments)
            ?.also { useSharedRemoteRefresh = false }
            ?: run {
                useSharedRemoteRefresh = true
                PermissionGuideRemoteRepository(
                    context = requireContext().applicationContext
                )
            }

    /**
     * Counts taps inside a window that starts at the first tap. With a 3000 ms window and a
     * threshold of 5, taps at 0, 500, 1000, 1500 and 2000 ms copy the report. A tap at 3500 ms
     * after a first tap at 0 restarts the count at 1. The first ever tap always restarts, because
     * the start time is 0.
     */
    override fun clickTitle() {
        val now = SystemClock.elapsedRealtime()
        if (now - titleDiagnosticFirstClickMs > TITLE_DIAGNOSTIC_CLICK_WINDOW_MS) {
            titleDiagnosticClickCount = 0
            titleDiagnosticFirstClickMs = now
        }
        titleDiagnosticClickCount += 1
        if (titleDiagnosticClickCount >= TITLE_DIAGNOSTIC_CLICK_THRESHOLD) {
            titleDiagnosticClickCount = 0
            titleDiagnosticFirstClickMs = 0L
            // The counter is reset before copying, so the next copy needs another five taps.
            copyDiagnosticText()
        }
    }

    /**
     * Formats a report and copies it as plain text, then shows a toast. If the clipboard service
     * is missing, it only logs and returns. The log line builds the report a second time.
     */
    private fun copyDiagnosticText() {
        val report = buildDiagnosticReport()
        val text = PermissionGuideDiagnosticFormatter.format(report)
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        if (clipboard == null) {
            Logger.error("permission guide diagnostic clipboard unavailable")
            return
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("permission-guide-diagnostic", text))
        ToastManager.showPhoneToastOverride("权限指导诊断信息已复制")
        Logger.info("permission guide diagnostic copied:" + PermissionGuideDiagnosticFormatter.formatLogSummary(buildDiagnosticReport()))
    }

    /**
     * Deduplicates on mediaType, category, path and itemId joined with "|". The first occurrence
     * is kept, so a repeated event neither moves nor replaces the earlier one. Then only the
     * newest MAX_MEDIA_DIAGNOSTIC_EVENTS are kept. For example, adding an event whose key is
     * already listed leaves the list unchanged, though it is still logged.
     */
    private fun onMediaDiagnosticEvent(event: PermissionGuideMediaDiagnosticEvent) {
        val seen = linkedSetOf<String>()
        mediaDiagnosticEvents = (mediaDiagnosticEvents + event)
            .filter { diagnosticEvent ->
                seen.add(
                    listOf(
                        diagnosticEvent.mediaType,
                        diagnosticEvent.category,
                        diagnosticEvent.path,
                        diagnosticEvent.itemId
                    ).joinToString("|")
                )
            }
            .takeLast(MAX_MEDIA_DIAGNOSTIC_EVENTS)
        Logger.warn(
            "permission guide media diagnostic:${event.mediaType}," +
                    "${event.category},${event.path},${event.itemId}"
        )
    }

    private fun logDiagnosticSummary() {
        Logger.info(PermissionGuideDiagnosticFormatter.formatLogSummary(buildDiagnosticReport()))
    }

    private fun buildDiagnosticReport(): PermissionGuideDiagnosticReport {
        val diagnostic = lastSnapshotLoadResult.diagnostic
        // Uses the device info recorded with the last load if present, otherwise captures it now.
        val deviceInfo = diagnostic.deviceInfo ?: DeviceInfoSnapshot.capture()
        return PermissionGuideDiagnosticReport(
            deviceInfo = deviceInfo,
            appVersionCode = AppInfoContext.appVersionCode.toLongOrNull(),
            loadResult = lastSnapshotLoadResult,
            renderState = renderState,
            snapshot = currentSnapshot,
            mediaEvents = mediaDiagnosticEvents
        )
    }

    /**
     * Each action checks only its own permission and passes false for the other flags. A missing
     * activity also counts as not granted. Only BATTERY_WHITELIST passes batteryWhitelistEnabled.
     * Any other action is resolved with every flag false.
     */
    private fun resolveSetupStatus(action: PermissionSetupAction): PermissionSetupStatus =
        when (action) {
            PermissionSetupAction.BASIC_PERMISSION ->
                PermissionSetupStatusResolver.resolve(
                    action = action,
                    basicPermissionEnabled = activity?.let(PermissionUtils::checkNormalPermissionForPhone) == true,
                    notificationEnabled = false,
                    overlayPermissionEnabled = false
                )
            PermissionSetupAction.NOTIFICATION_MASTER ->
                PermissionSetupStatusResolver.resolve(
                    action = action,
                    basicPermissionEnabled = false,
                    notificationEnabled = KeepAliveHelper.hasNotificationPermission(
                        ApplicationContext.context
                    ),
                    overlayPermissionEnabled = false
                )
            PermissionSetupAction.OVERLAY_PERMISSION ->
                PermissionSetupStatusResolver.resolve(
                    action = action,
                    basicPermissionEnabled = false,
                    notificationEnabled = false,
                    overlayPermissionEnabled = activity?.let(PermissionUtils::checkDrawOverlayPermission) == true
                )
            PermissionSetupAction.BATTERY_WHITELIST ->
                PermissionSetupStatusResolver.resolve(
                    action = action,
                    basicPermissionEnabled = false,
                    notificationEnabled = false,
                    overlayPermissionEnabled = false,
                    batteryWhitelistEnabled = activity?.let(PermissionUtils::isIgnoringBatteryOptimizations) == true
                )
            else -> PermissionSetupStatusResolver.resolve(
                action = action,
                basicPermissionEnabled = false,
                notificationEnabled = false,
                overlayPermissionEnabled = false
            )
        }

    private fun onSetupRowClick(item: PermissionSetupItem) {
        // Tapping the open row closes it, and tapping any other row opens that row instead.
        expandedItemKey = if (expandedItemKey == item.itemKey) null else item.itemKey
    }

    /**
     * Enabled items ignore taps. The first tap on a collapsed item only expands it. A tap on the
     * expanded item runs its native action if the router allows it. A non-blank message is kept
     * inline only for non-remote items and may also be shown as a toast. Statuses are then
     * recomputed.
     */
    private fun onSetupStatusClick(item: PermissionSetupItem) {
        if (item.status == PermissionSetupStatus.ENABLED) return
        if (expandedItemKey != item.itemKey) {
            expandedItemKey = item.itemKey
            return
        }
        if (!PermissionSetupItemActionRouter.shouldRunNativeAction(item)) return
        val result = runSetupAction(item)
        result.message?.takeIf { it.isNotBlank() }?.let { message ->
            if (!item.isRemote) {
                actionMessages = actionMessages + (item.itemKey to message)
            }
            if (shouldToastSetupActionMessage(result)) {
                ToastManager.showPhoneToastOverride(message)
            }
        }
        refreshSetupStates()
    }

    /**
     * Toasts only when nothing opened, the target is NONE and the classification is GUIDE_ONLY.
     * The null-action result has target GUIDE_ONLY, so it never qualifies.
     */
    private fun shouldToastSetupActionMessage(result: PermissionSetupActionResult): Boolean =
        !result.opened &&
                result.target == PermissionSetupActionTarget.NONE &&
                result.classification == PermissionSetupActionClassification.GUIDE_ONLY

    /**
     * The when covers null and every listed action without else, so a new action value has to be
     * routed here before this compiles.
     */
    private fun runSetupAction(item: PermissionSetupItem): PermissionSetupActionResult =
        when (item.setupAction) {
            null ->
                PermissionSetupActionResult(
                    opened = false,
                    target = PermissionSetupActionTarget.GUIDE_ONLY,
                    classification = PermissionSetupActionClassification.GUIDE_ONLY,
                    reason = "guide_only"
                )
            PermissionSetupAction.BASIC_PERMISSION ->
                requestBasicPermissions()
            PermissionSetupAction.NOTIFICATION_MASTER,
            PermissionSetupAction.OVERLAY_PERMISSION,
            PermissionSetupAction.BATTERY_WHITELIST,
            PermissionSetupAction.NOTIFICATION_BANNER_LOCK,
            PermissionSetupAction.NOTIFICATION_CALL_INVITE,
            PermissionSetupAction.NOTIFICATION_LIGHT_SCREEN,
            PermissionSetupAction.BACKGROUND_LOCK,
            PermissionSetupAction.BATTERY_POLICY,
            PermissionSetupAction.AUTOSTART,
            PermissionSetupAction.BACKGROUND_POPUP,
            PermissionSetupAction.APP_DETAILS ->
                PermissionSetupActionStrategy.run(
                    item = item,
                    profile = renderState.selectedProfile
                )
        }

    /**
     * Starts the basic permission request and reports a permission-dialog target. Any throw is
     * logged and turned into a result that carries only a message.
     */
    private fun requestBasicPermissions(): PermissionSetupActionResult =
        runCatching {
            showAllPermissionSuccessWithPermissionCheck()
            // Positional arguments, so they must follow the constructor's parameter order.
            PermissionSetupActionResult(
                "请在系统权限弹窗中允许所需权限；授权后返回本页会自动刷新。",
                true,
                PermissionSetupActionTarget.PERMISSION_DIALOG,
                false,
                PermissionSetupActionClassification.DIRECT_TARGET,
                "runtime_permission_dialog_opened"
            )
        }.getOrElse { throwable ->
            Logger.error("request basic permissions failed:${throwable.stackTraceToString()}")
            PermissionSetupActionResult(
                message = "基础权限申请未能发起。请进入应用信息 > 权限，手动允许相机和麦克风权限。"
            )
        }

    fun showAllPermissionSuccess() {
        // Writes the message under the basic item's key, then rebuilds statuses.
        actionMessages = actionMessages + (basicPermissionItemKey() to "基础权限已开启。返回本页后可继续检查其他设置。")
        refreshSetupStates()
    }

    /**
     * 显示权限未授权提示
     */
    fun noPermission() {
        // Records an inline message and shows the default tips before rebuilding statuses.
        actionMessages = actionMessages + (
            basicPermissionItemKey() to "基础权限尚未全部开启，请按当前展开说明继续授权。"
        )
        PermissionHelp.noPermissionDefaultTips(ApplicationContext.context)
        refreshSetupStates()
    }

    /**
     * 显示权限永久拒绝提示
     */
    fun neverAskPermissionAgain() {
        // Same pattern as noPermission, using the tips for the never-ask case.
        actionMessages = actionMessages + (
            basicPermissionItemKey() to "系统已不再弹出基础权限申请，请进入应用信息 > 权限手动开启。"
        )
        PermissionHelp.noPermissionDefaultTipsInNeverAsk(ApplicationContext.context)
        refreshSetupStates()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the request code and grant results to the two-argument handler, then rebuilds
        // statuses from the current snapshot.
        onRequestPermissionsResult(requestCode, grantResults)
        refreshSetupStates()

    }

    /**
     * Uses the item key from the current render state, falling back to the action id when that
     * item is not listed.
     */
    private fun basicPermissionItemKey(): String =
        renderState.findItemKey(PermissionSetupAction.BASIC_PERMISSION)
            ?: PermissionSetupAction.BASIC_PERMISSION.id

    companion object {
        /**
         * Title taps needed within TITLE_DIAGNOSTIC_CLICK_WINDOW_MS to copy diagnostics.
         */
        private const val TITLE_DIAGNOSTIC_CLICK_THRESHOLD = 5
        private const val TITLE_DIAGNOSTIC_CLICK_WINDOW_MS = 3000L
        /**
         * How long the first load waits without a cache before showing the generic fallback.
         */
        private const val REMOTE_FIRST_LOAD_FALLBACK_TIMEOUT_MS = 3000L
        private const val MAX_MEDIA_DIAGNOSTIC_EVENTS = 20
    }

}
