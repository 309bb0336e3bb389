/*
 * Holds all state of the one current RTC call as a process-wide singleton, and keeps a second set
 * of "latest" records that remain readable after the call ends. A session starts through
 * ensureSessionStarted or initSessionBeforeCall, which both reach startNewSession. That step
 * resets the per-call records and gives the session a new startup-recovery generation.
 * resetSessionAfterCall clears the live state, the generation, the collections and the ICE lists,
 * but leaves the latest* values in place. TURN probe results are stored as a strict anchor list
 * plus a fallback list, each bound to a group id, and are read back through group-checked getters
 * such as getRelayFallbackIceServers. Startup recovery code reads buildStartupRecoverySnapshot and
 * calls resetStartupSessionLocallyForRecovery; that reset runs only while the caller's expected
 * generation and group id still match.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc

import android.text.TextUtils

import com.renbenix.common.bean.FriendInfo
import com.renbenix.common.bean.IUserInfoCompatible
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallHeartBeatManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallPeerListManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.RtcCallStartupRecoveryGuard
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.RtcStartupRecoverySnapshot
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callsession.EmergencyCallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.videocall.MultiPartyCallManager
import com.renbenix.obtenix.client.common.rtc.callping.CallTurnProbeSelection
import com.renbenix.obtenix.client.common.rtc.callping.CallTurnProbeSelector
import com.renbenix.obtenix.client.common.rtc.callping.TurnProbeTarget
import com.renbenix.obtenix.client.common.rtc.callping.TurnProbeUriParser
import com.renbenix.obtenix.client.common.rtc.callsignaling.CallSignalingContextManager
import com.renbenix.obtenix.context.AppInfoContextHelper
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.client.common.rtc.CallWayEnum
import com.renbenix.obtenix.kmp.common.api.bean.IceServer
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo
import com.renbenix.obtenix.kmp.common.rtc.bean.Attendant
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.rtc.call.ICallSessionManager
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.rtc.videocall.callsession.CallDurationCounter
import com.renbenix.obtenix.screenorientation.ScreenOrientationSetting
import com.renbenix.obtenix.userrelation.UIFriendManager
import com.obtenix.qmsdk.apprtc.CallUtils

import java.util.Random

import org.webrtc.SessionDescription

/**
 * 本通电话会话管理器
 */
object CallSessionManager: ICallSessionManager {

    /**
     * Values for missedCallReasonType; startNewSession puts NONE back at the start of every
     * session.
     */
    const val MISSED_CALL_REASON_NONE = 0
    const val MISSED_CALL_REASON_TIMEOUT = 1
    const val MISSED_CALL_REASON_REFUSED = 2
    const val MISSED_CALL_REASON_CANCELED = 3
    const val MISSED_CALL_REASON_BUSY = 4

    private const val PARAM_KEY_SESSION_TIME = "sessionTimeStamp"
    /**
     * Sentinel for "no probe timing": getTurnProbeElapsedMsForSummary returns it when no valid
     * anchor exists, and saveIncomingCallerProbeAnchor stores it because no local probe ran on
     * that path.
     */
    private const val PROBE_ELAPSED_UNKNOWN_MS = -1L
    private const val SUMMARY_PATH_TURN_PROBE: String = "server/probe"
    /**
     * fallbackSource tag for anchors written by saveIncomingCallerProbeAnchor;
     * clearStaleTurnProbeAnchorStateForSessionStart keeps such an anchor even while the current
     * groupId is still blank.
     */
    private const val TURN_ANCHOR_SOURCE_INCOMING_REMOTE_SELECTED = "incoming_remote_selected"

    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): CallSessionManager {
        // Returns the object itself, so Java callers and Kotlin callers share the same singleton
        // state.
        return this
    }

    @Deprecated("")
    var isIscall = false

    /** 是否处于会话中 */
    @Volatile
    var isInCallSession = false
        /**
         * Set to true only in startNewSession and to false only in resetSessionAfterCall;
         * ensureSessionStarted reads it to decide whether to reuse the running session.
         */
        private set

    /** 当前处于通话中（主要看这个状态） */
    @Volatile
    override var isCallConnected = false
        set(value) {
            // Storing true cancels the startup watchdog, marks the latest call as connected and
            // starts the connected-time count. Storing false only updates the field, so
            // isLatestCallConnected stays true after the call.
            field = value
            //当isCallConnected被设置为true时，再取消watchdog。
            if(value) {
                RtcCallStartupRecoveryGuard.cancelWatchdog(RtcCallStartupRecoveryGuard.WatchdogCancelReason.CALL_CONNECTED)
                this.isLatestCallConnected = value
                latestCallDurationCounter.triggerConnectedStartTime()
            }
        }

    /** 最近一次通话是否曾接通 */
    @Volatile
    override var isLatestCallConnected = false
        /**
         * Becomes true only through the isCallConnected setter and is cleared only in
         * startNewSession, so after resetSessionAfterCall it still tells whether the finished call
         * ever connected.
         */
        private set

    /** 手机端外呼的竖屏精简模式 */
    @Volatile
    var isPhoneOutgoingPortraitLiteMode = false

    /** 最近一次通话会话的开始时间 */
    @Volatile
    var latestCallSessionBeginTime: Long = 0
        /**
         * startNewSession also copies this value into startupRecoveryBeginTimeMs, so recovery
         * elapsed time is measured from the same instant.
         */
        private set

    /** 最近一次通话会话的结束时间 */
    @Volatile
    private var latestCallSessionEndTime: Long = 0

    /**
     * Number of the current session for startup recovery; 0 means no active generation. It is
     * written under startupRecoveryLock, and recovery callers pass the value they saw back as
     * expectedGeneration.
     */
    @Volatile
    var startupRecoveryGeneration: Long = 0L
        private set

    /**
     * Base time for elapsedMs in buildStartupRecoverySnapshot; 0 (after clearing) makes the
     * snapshot report -1.
     */
    @Volatile
    private var startupRecoveryBeginTimeMs: Long = 0L
    /**
     * Counter that is only ever incremented and never reset, so session numbers keep rising even
     * when startupRecoveryGeneration is cleared to 0 in between, e.g. 1, then 0 after reset, then
     * 2.
     */
    private var lastStartupRecoveryGeneration: Long = 0L
    /**
     * Guards startupRecoveryGeneration, startupRecoveryBeginTimeMs and
     * lastStartupRecoveryGeneration as one unit.
     */
    private val startupRecoveryLock = Any()

    /** 当前是否已有 group id */
    val isExistGroupId: Boolean
        get() = groupId.isNotBlank()

    fun isGroupIdConflictWithExistGroupId(groupIdIn: String?) :Boolean{
        // Reports a conflict only when both ids are non-empty and differ; an empty id on either
        // side never conflicts, e.g. existing "" with incoming "g2" gives false.
        return !TextUtils.isEmpty(groupIdIn) && !TextUtils.isEmpty(groupId) && groupId != groupIdIn
    }

    fun isGroupIdMatchWithExistGroupId(groupIdIn: String?) :Boolean{
        // A blank stored id never matches, even when groupIdIn is blank too.
        return groupId.isNotBlank() && groupId == groupIdIn
    }

    /** 主叫为true，被叫为false  */
    @Volatile
    override var isCallOut = false

    @Volatile
    override var callOutWay = 0
        set(value) {
            // Only nonzero values are copied to latestCallOutWay, so resetting to 0 after a call
            // keeps the last real way until startNewSession zeroes it.
            field = value
            if (value != 0) {
                latestCallOutWay = value
            }
        }

    @Volatile
    override var callInWay = 0
        set(value) {
            // Same rule as callOutWay: a nonzero value is copied into latestCallInWay, and 0
            // leaves it alone.
            field = value
            if (value != 0) {
                latestCallInWay = value
            }
        }

    @Volatile
    private var latestCallOutWay = 0

    @Volatile
    private var latestCallInWay = 0

    /** 本次通话的 group id，非空时同步记录到 latestCallGroupId */
    @Volatile
    override var groupId: String = ""
        set(value) {
            // Because blank values are not copied, clearGroupId at call end leaves
            // latestCallGroupId holding the finished call's id.
            field = value
            if (value.isNotBlank()) {
                latestCallGroupId = value
            }
        }

    @Volatile
    var latestCallGroupId: String = ""
        private set

    // 通话方式：3 为监控，4 为屏幕共享
    fun isLatestCallMonitor(): Boolean {
        // Reads the latest* ways, so the answer survives resetSessionAfterCall until the next
        // startNewSession zeroes them.
        return latestCallOutWay == CallWayEnum.CALL_WAY_MONITOR || latestCallInWay == CallWayEnum.CALL_WAY_MONITOR
    }

    fun isLatestCallScreenSharing(): Boolean {
        return latestCallOutWay == CallWayEnum.CALL_WAY_SCREEN_SHARING || latestCallInWay == CallWayEnum.CALL_WAY_SCREEN_SHARING
    }

    /** 记录当前通话方名称列表，主要在多方时需要 */
    private val _callNameList = mutableListOf<String>()
    /**
     * Returns a copy taken under the list's lock, so callers can iterate it while names are being
     * added or cleared.
     */
    val callNameList: List<String> get() = synchronized(_callNameList) { _callNameList.toList() }

    override fun getPeerInfoListCopy(): List<FriendInfo> {
        return CallPeerListManager.getPeerInfoList()
    }

    override fun getPeerInfoCount(): Int {
        return CallPeerListManager.getPeerListCount()
    }

    fun clearCallNameList() {
        synchronized(_callNameList) {
            _callNameList.clear()
        }
    }

    override fun addToCallNameList(name: String?) {
        synchronized(_callNameList) {
            // A null name is stored as "", which still counts toward the size used by
            // isMultipartyCall.
            _callNameList.add(name ?: "")
        }
    }

    fun setRecvAttendants(value: MutableList<Attendant>) {
        // Replaces the list that revAttendants refers to; getRecvAttendants hands out that same
        // mutable list, so clearing one clears the other.
        revAttendants = value
    }
    fun getRecvAttendants(): MutableList<Attendant> {
        return revAttendants
    }

    @Deprecated("CallUtils移植，需再整理")
    override val callingUids: MutableList<Long> = ArrayList()

    @Deprecated("CallUtils移植，需再整理")
    override var revAttendants: MutableList<Attendant> = ArrayList()

    @Deprecated("CallUtils移植，需再整理")
    override val revOfferUids: MutableList<Long> = ArrayList()

    /**
     * Replaced as a whole by saveOfferSignalingParametersInSdpMap and emptied by clearIceServers,
     * which also drops all TURN probe anchor state.
     */
    override var iceServers: MutableList<IceServer> = ArrayList()
    /**
     * 主叫 caller 的原始或旧排序 IceServer 列表
     */
    var rawOrLegacySortedIceServers: MutableList<IceServer> = mutableListOf()
        private set
    /**
     * Group id the fallback list was saved for; blank means it is not bound, and
     * getValidRawOrLegacyIceServers then accepts any requested group.
     */
    private var rawOrLegacySortedIceServersGroupId: String = ""

    /** 是否有一方已接受通话 */
    var callInLocalAccepted = false
    var callOutRemoteAccepted = false
    /**itf: 来电事件监听*/
    override var agencyCallListener: CallUtils.AgencyCallListener? = null

    override var emergentCallListener: CallUtils.EmergentCallListener? = null

    /** 是否有一方已接受通话 */
    val isCallAccepted: Boolean
        get() = callInLocalAccepted || callOutRemoteAccepted

    fun getCurrentCallWay(): Int {
        // Chooses by direction: callOutWay when calling out, otherwise callInWay; 0 when that way
        // was never set or has been reset.
        return if (isCallOut) {
            callOutWay
        } else {
            callInWay
        }
    }

    fun getLatestCallWay(): Int {
        // Same direction choice but over the latest* values, which are still set after
        // resetSessionAfterCall.
        return if (isCallOut) {
            latestCallOutWay
        } else {
            latestCallInWay
        }
    }

    fun isMonitoringCall(): Boolean {
        return callOutWay == CallWayEnum.CALL_WAY_MONITOR || callInWay == CallWayEnum.CALL_WAY_MONITOR
    }

    fun isScreenSharingCall(): Boolean {
        return callOutWay == CallWayEnum.CALL_WAY_SCREEN_SHARING || callInWay == CallWayEnum.CALL_WAY_SCREEN_SHARING
    }

    fun isMultipartyCall(): Boolean {
        // More than one recorded name counts as multiparty, e.g. two names give true and one gives
        // false.
        return _callNameList.size > 1
    }

    /** 是否开启了夜视 */
    var isNightVisionOpen = false

    /** 夜视开启时的时间戳 */
    var nightVisionOpenTimestamp: Long = 0

    fun isInNightVisionCall(): Boolean {
        return isNightVisionOpen
    }

    @Volatile
    private var _isHungup = true

    /** 是否为紧急通话 */
    override fun isCurrentCallEmergencyCall(): Boolean {
        return EmergencyCallSessionManager.isInEmergencyCallSession()
    }

    /** 是否通话已挂断 */
    override val isHungUp: Boolean
        get() {
            if (_isHungup) {
                // Logs on every read while hung up, including reads made by
                // buildStartupRecoverySnapshot.
                Logger.info("already hangup")
            }
            return _isHungup
        }

    /** 被叫方的用户 id，每次读取时重新计算 */
    var calleeUserId: Long = 0
        get() {
            // The getter discards the stored value and recomputes it. When calling out it uses the
            // first main peer's friend_id, otherwise the current user's own id, and 0 when neither
            // is available. Anything written through the setter is overwritten on the next read.
            field = 0L
            if (isCallOut) {
                val firstMainPeerInfo = CallPeerListManager.getFirstMainPeerInfo()
                if (firstMainPeerInfo != null) {
                    field = firstMainPeerInfo.friend_id
                }
            } else {
                val userMe: IUserInfoCompatible? = AppUserContext.getInstance().getUserMe()
                if (userMe != null) {
                    field = userMe.id
                }
            }
            return field
        }
        private set

    /** 被叫方的名称，每次读取时重新计算 */
    var calleeName: String? = ""
        get() {
            // Recomputed on each read the same way as calleeUserId; it yields null, not "", when
            // no peer or user is available.
            field = null
            if (isCallOut) {
                val firstMainPeerInfo = CallPeerListManager.getFirstMainPeerInfo()
                if (firstMainPeerInfo != null) {
                    field = UIFriendManager.getInstance().getFriendDisplayName(firstMainPeerInfo)
                }
            } else {
                val userMe: IUserInfoCompatible? = AppUserContext.getInstance().getUserMe()
                if (userMe != null) {
                    field = userMe.user_name
                }
            }
            return field
        }
        private set

    /** 本次通话的未接原因 */
    @Volatile
    var missedCallReasonType: Int = MISSED_CALL_REASON_NONE

    override fun setHangUp() {
        // Besides the flag, it records the connected end time on the duration counter.
        _isHungup = true
        latestCallDurationCounter.triggerConnectedEndTime()
    }

    fun resetHangUpStatus() {
        _isHungup = false
    }

    override fun getGroupIdOrCreateIfNeeded(friendId: Long): String {
        // Creates an id only if none exists, so repeated calls within one call return the same id.
        createGroupIdIfNotExist(friendId)
        return groupId
    }

    override fun createGroupIdIfNotExist(friendId: Long) {
        if(!isExistGroupId) {
            // The id is "<owner id>," + current millis + a six-digit zero-padded random number,
            // because nextInt(999999) gives 0 to 999998. On the phone end the owner is the friend;
            // otherwise it is the host's own user. Example: friendId 42, millis T and random 123
            // give "42," + T + "000123".
            if (AppInfoContextHelper.isAppEndPhone()) {
                groupId =
                    "$friendId," + System.currentTimeMillis() + String.format(
                        "%06d",
                        Random().nextInt(999999)
                    )
            } else {
                groupId =
                    "${SdkInterfaceManager.getHostApplicationItf().get_me().id}," + System.currentTimeMillis() + String.format(
                        "%06d",
                        Random().nextInt(999999)
                    )
            }
            latestCallGroupId = groupId
        }
    }

    override fun clearGroupId() {
        groupId = ""
    }

    /** 会议参与者集合，<friendId, List<Attendant>> */
    override val attendantsMap: MutableMap<Long, MutableList<Attendant>> = HashMap()
    override fun putAttendantsMap(friendId: Long, atts: MutableList<Attendant>) {
        // Replaces any list already stored for the same friend instead of merging with it.
        attendantsMap[friendId] = atts
    }

    override fun clearAttendantsMap() {
        attendantsMap.clear()
    }

    /** 合并通话的参与者缓存 */
    override var attendantsMapForMergeCall: MutableMap<Long, List<Attendant>> = LinkedHashMap()

    @Deprecated("CallUtils移植，需再整理")
    override var isSending:Boolean = false

    /** 本地摄像头的显示宽度  */
    override var localVideoWidth : Int = 0
    /** 本地摄像头的显示高度  */
    override var localVideoHeight  : Int = 0

    /** 横竖屏标记，"landscape" 表示横屏 */
    @Deprecated("CallUtils移植，需再整理")
    override var lanOrport: String? = null

    @Deprecated("CallUtils移植，需再整理")
    override val sdpMap: MutableMap<Long, SessionDescription> = LinkedHashMap()

    override val waitingUids: MutableList<Long> = ArrayList()
    fun isNeedLandscape(): Boolean {
        // Only the exact string "landscape" counts; null or any other text gives false.
        return if ("landscape" == lanOrport) {
            true
        } else false
    }

    /** 待应答的对端信息 */
    val needAnswerPeerMap: MutableMap<Long, FriendInfo> = LinkedHashMap()

    @Volatile
    var isLocalCallSessionStarter = false
        private set

    @Volatile
    var isLocalMultipartyStarter = false
        private set

    var latestActiveConnectionCandidateType: String? = null

    var latestVideoCodecSend: String? = null
    var latestVideoCodecRecv: String? = null

    @Volatile
    var latestCallRouteQualityRecordNote: String? = null

    /** 最近一次主叫的主节点信息 */
    @Volatile
    var latestCallOutMainPeer: IPeerInfo? = null

    override fun clearIceServers() {
        // Because this also clears the probe anchors and the fallback list, resetSessionAfterCall,
        // which calls it, discards all TURN selection state.
        iceServers.clear()
        clearTurnProbeAnchorState("clearIceServers")
    }

    /** 主叫 probe 锚定后的 ICE 顺序 */
    var strictCallerProbeIceServers: MutableList<IceServer> = mutableListOf()
        private set

    /** turn anchor state，用于串联 probe、ICE 以及摘要日志 */
    var turnAnchorState: TurnAnchorState? = null
        private set

    /** 保存本地 caller anchor，并记录 fallback 列表 */
    fun saveCallerTurnProbeSelection(
        selection: CallTurnProbeSelection,
        groupId: String,
        source: String
    ) {
        // The fallback list and its group binding are always saved first. With strictEnabled, the
        // strict list and an anchor holding the selected host and port are stored. Otherwise the
        // strict list is emptied and an anchor with null host and port is kept, so the summary
        // getters still report fallbackReason and elapsed time but no selected host.
        rawOrLegacySortedIceServers = copyIceServers(selection.fallbackIceServers)
        rawOrLegacySortedIceServersGroupId = groupId
        if (selection.strictEnabled) {
            strictCallerProbeIceServers = copyIceServers(selection.strictCallerProbeIceServers)
            turnAnchorState = TurnAnchorState(
                selectedTurnUri = selection.selectedTarget?.iceServer?.uri,
                selectedHost = selection.selectedTarget?.host,
                selectedPort = selection.selectedTarget?.port,
                fallbackSource = selection.fallbackSource,
                fallbackReason = selection.fallbackReason,
                probeElapsedMs = selection.elapsedMs,
                createdAtMs = System.currentTimeMillis(),
                groupId = groupId,
                callId = groupId
            )
            Logger.info(
                "turn_probe_selector anchor_saved source=$source, groupId=$groupId, " +
                        "selected=${selection.selectedTarget?.host}:${selection.selectedTarget?.port}, " +
                        "strictCount=${strictCallerProbeIceServers.size}, fallbackCount=${rawOrLegacySortedIceServers.size}"
            )
            logTurnProbeSelectionSummary(
                state = turnAnchorState!!,
                strictEnabled = true,
                candidateCount = selection.candidateCount,
                probeableCount = selection.probeableCount,
                source = source,
                backupHosts = formatTurnProbeBackupHostsForLog(strictCallerProbeIceServers)
            )
        } else {
            strictCallerProbeIceServers.clear()
            turnAnchorState = TurnAnchorState(
                selectedTurnUri = null,
                selectedHost = null,
                selectedPort = null,
                fallbackSource = selection.fallbackSource,
                fallbackReason = selection.fallbackReason,
                probeElapsedMs = selection.elapsedMs,
                createdAtMs = System.currentTimeMillis(),
                groupId = groupId,
                callId = groupId
            )
            Logger.info(
                "turn_probe_selector fallback_saved source=$source, groupId=$groupId, " +
                        "fallback_reason=${selection.fallbackReason}, " +
                        "fallback_candidate_count=${rawOrLegacySortedIceServers.size}"
            )
            logTurnProbeSelectionSummary(
                state = turnAnchorState!!,
                strictEnabled = false,
                candidateCount = selection.candidateCount,
                probeableCount = selection.probeableCount,
                source = source,
                backupHosts = "none"
            )
        }
    }

    private fun logTurnProbeSelectionSummary(
        state: TurnAnchorState,
        strictEnabled: Boolean,
        candidateCount: Int,
        probeableCount: Int,
        source: String,
        backupHosts: String
    ) {
        // Writes one line per selection. Every free-text field passes through summaryLogToken, so
        // values cannot break the space-separated key=value layout.
        Logger.info(
            "rtc_turn_probe_selection_summary summaryPath=$SUMMARY_PATH_TURN_PROBE " +
                "callGroupId=${state.groupId.summaryLogToken()} " +
                "callId=${state.callId.summaryLogToken()} " +
                "source=${source.summaryLogToken(48)} " +
                "probeSelectionSource=${state.fallbackSource.summaryLogToken(48)} " +
                "probeSelectedHost=${formatTurnProbeSelectedHost(state).summaryLogToken()} " +
                "probeBackupHosts=${backupHosts.summaryLogToken(256)} " +
                "probeFailureKind=${state.fallbackReason.summaryLogToken(48)} " +
                "probeElapsedMs=${state.probeElapsedMs} " +
                "strictEnabled=$strictEnabled " +
                "candidateCount=$candidateCount " +
                "probeableCount=$probeableCount"
        )
    }

    /** probe 摘要字段，只读取与当前 groupId 一致的 anchor */
    override fun getTurnProbeSelectedHostForSummary(): String? {
        // Only an anchor for the current group counts, and both host and port are needed, e.g.
        // host "h" with port 5000 gives "h:5000"; a missing port gives null.
        val state = getValidTurnAnchorStateForSummary() ?: return null
        val host = state.selectedHost
        val port = state.selectedPort
        return if (host != null && port != null) "$host:$port" else null
    }

    override fun getTurnProbeFailureKindForSummary(): String? {
        return getValidTurnAnchorStateForSummary()?.fallbackReason
    }

    override fun getTurnProbeElapsedMsForSummary(): Long {
        // Returns -1 when no valid anchor exists, so a stored elapsed time of 0 can be told apart
        // from "unknown".
        return getValidTurnAnchorStateForSummary()?.probeElapsedMs ?: PROBE_ELAPSED_UNKNOWN_MS
    }

    private fun getValidTurnAnchorStateForSummary(): TurnAnchorState? {
        val state = turnAnchorState ?: return null
        val currentGroupId = groupId
        // With no current group, no anchor is reported, even one saved earlier under some id.
        if (currentGroupId.isBlank()) {
            return null
        }
        // Every shown writer sets callId equal to groupId, so in practice both fields must equal
        // the current groupId.
        return if (state.groupId == currentGroupId && state.callId == currentGroupId) {
            state
        } else {
            null
        }
    }

    private fun formatTurnProbeBackupHostsForLog(iceServers: List<IceServer>): String {
        // Keeps entries whose URI starts with "turn" in any case, which also matches "turns". It
        // drops each entry that findUniqueCallerProbeSelectedTurn accepts on its own, i.e. the
        // selected one. Each remaining entry is written as host:port when it parses as a probeable
        // UDP TURN, otherwise as its trimmed URI. The results are joined with "|", or "none" when
        // empty.
        val backupServers = iceServers
            .filter { it.uri?.startsWith("turn", ignoreCase = true) == true }
            .filterNot { CallTurnProbeSelector.findUniqueCallerProbeSelectedTurn(listOf(it)) != null }
        return backupServers
            .mapNotNull { server ->
                TurnProbeUriParser.parseProbeableUdpTurn(server)?.let { "${it.host}:${it.port}" }
                    ?: server.uri?.trim()?.takeIf { it.isNotEmpty() }
            }
            .joinToString("|")
            .ifBlank { "none" }
    }

    private fun formatTurnProbeSelectedHost(state: TurnAnchorState): String? {
        val host = state.selectedHost
        val port = state.selectedPort
        return if (host != null && port != null) "$host:$port" else null
    }

    private fun String?.summaryLogToken(maxLength: Int = 128): String {
        // Trims the text, turns each run of whitespace, ",", ";" or "|" into one "_", then cuts it
        // to maxLength; null or blank gives "unknown". Example: " a, b " becomes "a_b".
        val token = this?.trim()
            ?.replace(Regex("""[\s,;|]+"""), "_")
            ?.take(maxLength)
        return token?.takeIf { it.isNotBlank() } ?: "unknown"
    }

    fun getValidStrictCallerProbeIceServers(groupIdIn: String?): List<IceServer>? {
        val state = turnAnchorState ?: return null
        // A blank requested id or an anchor from another group rejects the list. Unlike the
        // fallback getter, there is no lenient case here.
        if (groupIdIn.isNullOrBlank() || state.groupId != groupIdIn) {
            Logger.info(
                "turn_probe_selector strict_invalid groupId=$groupIdIn, " +
                        "anchorGroupId=${state.groupId}"
            )
            return null
        }
        // Also rejects the list when it no longer holds exactly one recognisable selected TURN
        // entry; on success the caller gets a copy.
        if (CallTurnProbeSelector.findUniqueCallerProbeSelectedTurn(strictCallerProbeIceServers) == null) {
            Logger.info("turn_probe_selector strict_invalid unique_anchor_missing")
            return null
        }
        return copyIceServers(strictCallerProbeIceServers)
    }

    fun getValidRawOrLegacyIceServers(groupIdIn: String?): List<IceServer>? {
        if (rawOrLegacySortedIceServers.isEmpty()) {
            return null
        }
        // Lenient by design: the list is refused only when both the requested id and the stored id
        // are non-blank and differ. Example: stored "g1" and requested null returns the list;
        // stored "g1" and requested "g2" returns null.
        if (!groupIdIn.isNullOrBlank() &&
            rawOrLegacySortedIceServersGroupId.isNotBlank() &&
            rawOrLegacySortedIceServersGroupId != groupIdIn
        ) {
            Logger.info(
                "turn_probe_selector fallback_invalid groupId=$groupIdIn, " +
                        "fallbackGroupId=$rawOrLegacySortedIceServersGroupId"
            )
            return null
        }
        return copyIceServers(rawOrLegacySortedIceServers)
    }

    fun getRelayFallbackIceServers(groupIdIn: String?): List<IceServer>? {
        // Tries three sources in order and returns the first non-empty one: the group-checked
        // strict anchor list, then the current session's iceServers, then the group-checked
        // fallback list. Each is reduced to TURN entries and copied. null means none of them had a
        // TURN server.
        val strictTurnServers = getValidStrictCallerProbeIceServers(groupIdIn)
            ?.let { filterTurnIceServers(it) }
        if (!strictTurnServers.isNullOrEmpty()) {
            Logger.info(
                "relay_fallback_anchor anchorSource=caller_probe_selected " +
                    "iceCount=${strictTurnServers.size}"
            )
            return strictTurnServers
        }
        val currentTurnServers = filterTurnIceServers(iceServers)
        if (currentTurnServers.isNotEmpty()) {
            Logger.info(
                "relay_fallback_anchor anchorSource=current_session " +
                    "iceCount=${currentTurnServers.size}"
            )
            return currentTurnServers
        }
        val legacyTurnServers = getValidRawOrLegacyIceServers(groupIdIn)
            ?.let { filterTurnIceServers(it) }
        if (!legacyTurnServers.isNullOrEmpty()) {
            Logger.info(
                "relay_fallback_anchor anchorSource=legacy_sorted " +
                    "iceCount=${legacyTurnServers.size}"
            )
            return legacyTurnServers
        }
        Logger.info("relay_fallback_skip skipReason=no_turn_ice_server groupId=$groupIdIn")
        return null
    }

    fun getRelayFallbackAnchorSource(groupIdIn: String?): String {
        // Must keep the same order as getRelayFallbackIceServers, so the label names the source
        // that method would return; the labels match its anchorSource log values.
        return when {
            !getValidStrictCallerProbeIceServers(groupIdIn)
                ?.let { filterTurnIceServers(it) }
                .isNullOrEmpty() -> "caller_probe_selected"
            filterTurnIceServers(iceServers).isNotEmpty() -> "current_session"
            !getValidRawOrLegacyIceServers(groupIdIn)
                ?.let { filterTurnIceServers(it) }
                .isNullOrEmpty() -> "legacy_sorted"
            else -> "none"
        }
    }

    fun saveLegacyFallbackIceServers(
        fallbackIceServers: List<IceServer>,
        groupId: String,
        reason: String,
        source: String,
        preserveTurnAnchor: Boolean = false
    ) {
        // With preserveTurnAnchor false, the strict list and the anchor are dropped together with
        // saving the new fallback list. With true, an earlier anchor survives and the summary
        // getters keep reporting it.
        rawOrLegacySortedIceServers = copyIceServers(fallbackIceServers)
        rawOrLegacySortedIceServersGroupId = groupId
        if (!preserveTurnAnchor) {
            strictCallerProbeIceServers.clear()
            turnAnchorState = null
        }
        Logger.info(
            "turn_probe_selector legacy_fallback_saved source=$source, groupId=$groupId, " +
                    "fallback_reason=$reason, fallback_candidate_count=${rawOrLegacySortedIceServers.size}, " +
                    "preserve_anchor=$preserveTurnAnchor"
        )
    }

    fun saveIncomingCallerProbeAnchor(
        strictIceServers: List<IceServer>,
        groupId: String,
        source: String
    ) {
        // selected is null when the remote list has no unique selected TURN entry; target is also
        // null when that entry is not a probeable UDP TURN URI, and host and port are then
        // recorded as null.
        val selected = CallTurnProbeSelector.findUniqueCallerProbeSelectedTurn(strictIceServers)
        val target: TurnProbeTarget? = selected?.let { TurnProbeUriParser.parseProbeableUdpTurn(it) }
        // The incoming path drops any earlier fallback list and its group binding, so
        // getValidRawOrLegacyIceServers returns null until a new one is saved.
        rawOrLegacySortedIceServers.clear()
        rawOrLegacySortedIceServersGroupId = ""
        strictCallerProbeIceServers = copyIceServers(strictIceServers)
        turnAnchorState = TurnAnchorState(
            selectedTurnUri = selected?.uri,
            selectedHost = target?.host,
            selectedPort = target?.port,
            fallbackSource = TURN_ANCHOR_SOURCE_INCOMING_REMOTE_SELECTED,
            fallbackReason = "remote_selected",
            probeElapsedMs = PROBE_ELAPSED_UNKNOWN_MS,
            createdAtMs = System.currentTimeMillis(),
            groupId = groupId,
            callId = groupId
        )
        Logger.info(
            "incoming_remote_selected source=$source, groupId=$groupId, " +
                    "selected=${target?.host}:${target?.port}, strictCount=${strictCallerProbeIceServers.size}"
        )
        // probeableCount is 0 and candidateCount is the whole remote list, because this side ran
        // no probe.
        logTurnProbeSelectionSummary(
            state = turnAnchorState!!,
            strictEnabled = true,
            candidateCount = strictIceServers.size,
            probeableCount = 0,
            source = source,
            backupHosts = formatTurnProbeBackupHostsForLog(strictCallerProbeIceServers)
        )
    }

    fun clearLatestCallRouteQualityRecordNote(reason: String) {
        // Logs only when a note was actually present; the note is cleared either way.
        if (!latestCallRouteQualityRecordNote.isNullOrBlank()) {
            Logger.info("call_route_record_note clear reason=$reason")
        }
        latestCallRouteQualityRecordNote = null
    }

    fun clearTurnProbeAnchorState(reason: String) {
        // Logs only when something was stored; the clearing below always runs.
        if (rawOrLegacySortedIceServers.isNotEmpty() ||
            strictCallerProbeIceServers.isNotEmpty() ||
            turnAnchorState != null
        ) {
            Logger.info("turn_probe_selector anchor_cleared reason=$reason")
        }
        rawOrLegacySortedIceServers.clear()
        rawOrLegacySortedIceServersGroupId = ""
        strictCallerProbeIceServers.clear()
        turnAnchorState = null
    }

    private fun clearStaleTurnProbeAnchorStateForSessionStart() {
        val currentGroupId = groupId
        val anchorState = turnAnchorState
        val hasUniqueAnchor =
            CallTurnProbeSelector.findUniqueCallerProbeSelectedTurn(strictCallerProbeIceServers) != null
        // The anchor is kept only if it exists and the strict list still has a unique selected
        // TURN entry. In addition, the anchor's group must equal the current group, or the current
        // group must be blank and the anchor must come from the incoming path. Example: an
        // incoming anchor saved before groupId was assigned is kept, while a caller anchor for
        // "g1" when the current group is "g2" is cleared.
        if (anchorState != null && hasUniqueAnchor &&
            (anchorState.groupId == currentGroupId ||
                (currentGroupId.isBlank() &&
                    anchorState.fallbackSource == TURN_ANCHOR_SOURCE_INCOMING_REMOTE_SELECTED))
        ) {
            Logger.info(
                "turn_probe_selector anchor_preserved reason=initSessionBeforeCall, " +
                        "groupId=$currentGroupId, anchorGroupId=${anchorState.groupId}, " +
                        "strictCount=${strictCallerProbeIceServers.size}"
            )
            return
        }
        clearTurnProbeAnchorState("initSessionBeforeCall")
    }

    override fun markLocalCallSessionStarter(source: String) {
        // Idempotent apart from the log text, which shows whether the flag was already set.
        if (!isLocalCallSessionStarter) {
            Logger.info("localCallSessionStarter=true, source=$source")
        } else {
            Logger.info("localCallSessionStarter already true, source=$source")
        }
        isLocalCallSessionStarter = true
    }

    fun clearLocalCallSessionStarter(reason: String) {
        if (isLocalCallSessionStarter) {
            Logger.info("localCallSessionStarter=false, reason=$reason")
        }
        isLocalCallSessionStarter = false
    }

    /** 标记本地主动发起了多方对聊 */
    fun markLocalMultipartyStarter(source: String) {
        if (!isLocalMultipartyStarter) {
            Logger.info("localMultipartyStarter=true, source=$source")
        } else {
            Logger.info("localMultipartyStarter already true, source=$source")
        }
        isLocalMultipartyStarter = true
    }

    fun clearLocalMultipartyStarter(reason: String) {
        if (isLocalMultipartyStarter) {
            Logger.info("localMultipartyStarter=false, reason=$reason")
        }
        isLocalMultipartyStarter = false
    }

    private fun commonResetAtBothBeforeAndAfter() {
        isNightVisionOpen = false
        nightVisionOpenTimestamp = 0
    }

    /**
     * 初始状态集
     */
    override fun initSessionBeforeCall() {
        // Always starts a new session, even when one is running, unlike ensureSessionStarted.
        startNewSession("legacy_init_session_before_call")
    }

    /** 已在会话中时复用当前会话，返回是否新开了会话 */
    @Synchronized
    fun ensureSessionStarted(source: String): Boolean {
        if (isInCallSession) {
            Logger.info(
                "call_session_start_reused source=$source generation=$startupRecoveryGeneration " +
                    "groupIdPresent=${!groupId.isBlank()} callWay=${getCurrentCallWay()}"
            )
            return false
        }
        startNewSession(source)
        return true
    }

    @Synchronized
    private fun startNewSession(source: String) {
        Logger.info("call_session_start_new source=$source")
        // The begin time is taken first, so the recovery begin time copied below is the same
        // value.
        latestCallSessionBeginTime = System.currentTimeMillis()
        // The increment and the publish happen under startupRecoveryLock, e.g. a counter at 4
        // becomes 5 and the session gets generation 5.
        val generation = synchronized(startupRecoveryLock) {
            lastStartupRecoveryGeneration += 1
            startupRecoveryGeneration = lastStartupRecoveryGeneration
            startupRecoveryBeginTimeMs = latestCallSessionBeginTime
            startupRecoveryGeneration
        }
        Logger.info("rtc_startup_recovery_generation_started generation=$generation source=$source")

        isInCallSession = true
        latestCallDurationCounter.reset()

        _isHungup = false
        // These writes go through the private setters, but the getters recompute the callee fields
        // on every read anyway.
        calleeUserId = 0
        calleeName = ""
        missedCallReasonType = MISSED_CALL_REASON_NONE

        isLatestCallConnected = false
        // Copies the current groupId, which may still be blank; the groupId setter fills it in
        // once an id is assigned.
        latestCallGroupId = groupId
        latestActiveConnectionCandidateType = null
        latestVideoCodecSend = null
        latestVideoCodecRecv = null
        latestCallRouteQualityRecordNote = null
        latestLocalVideoOrientation = null
        latestRemoteVideoOrientation = null
        // The latest ways restart at 0 and are filled again by the callOutWay and callInWay
        // setters when nonzero values are stored.
        latestCallInWay = 0
        latestCallOutWay = 0
        latestCallOutMainPeer = null
        //重置标记
        CallSignalingContextManager.clearIceRestartRelayMarkers("initSessionBeforeCall")

        clearLocalCallSessionStarter(reason = "initSessionBeforeCall")
        clearLocalMultipartyStarter(reason = "initSessionBeforeCall")
        // Runs after the other resets and compares the anchor against the groupId as it stands at
        // this moment.
        clearStaleTurnProbeAnchorStateForSessionStart()

        needAnswerPeerMap.clear()
    }

    override fun resetSessionAfterCall() {
        resetSessionAfterCall(RtcCallStartupRecoveryGuard.WatchdogCancelReason.SESSION_ENDED)
    }

    private fun resetSessionAfterCall(cancelReason: RtcCallStartupRecoveryGuard.WatchdogCancelReason) {
        // The watchdog is cancelled and the generation cleared first, so recovery code sees no
        // active session during the rest of the reset. The latest* records are not touched, which
        // keeps them readable after the call.
        RtcCallStartupRecoveryGuard.cancelWatchdog(cancelReason)
        clearStartupRecoveryState("resetSessionAfterCall")
        latestCallSessionEndTime = System.currentTimeMillis()
        isInCallSession = false
        // Goes through the setter; storing false only writes the field and does not touch
        // isLatestCallConnected.
        isCallConnected = false
        callOutWay = 0
        callInWay = 0
        callInLocalAccepted = false
        callOutRemoteAccepted = false
        clearGroupId()
        clearAttendantsMap()
        clearCallNameList()
        attendantsMapForMergeCall.clear()
        getRecvAttendants().clear()
        // Also clears the strict anchor, the fallback list and turnAnchorState.
        clearIceServers()
        CallPeerListManager.clearAllPeerInfo()
        callingUids.clear()
        revAttendants.clear()
        revOfferUids.clear()
        sdpMap.clear()
        lanOrport = null
        isPhoneOutgoingPortraitLiteMode = false
        waitingUids.clear()
        isSending = false
        CallSignalingContextManager.clearIceRestartRelayMarkers("resetSessionAfterCall")
        CallHeartBeatManager.clearTimerHeartBeat()
        MultiPartyCallManager.getInstance().resetHideInviteMultiPartyEntryIcon()
        clearLocalCallSessionStarter("resetSessionAfterCall")
        clearLocalMultipartyStarter("resetSessionAfterCall")
        Logger.info("resetSessionAfterCall")
    }

    fun buildStartupRecoverySnapshot(
        reason: String,
        source: String,
        expectedGeneration: Long?,
        expectedGroupId: String?,
        expectedPeerId: Long?,
        remoteVisible: Boolean,
        isBusyOrMergeContext: Boolean = false,
        callWayOverride: Int? = null
    ): RtcStartupRecoverySnapshot {
        // Captures the current state for recovery decisions. The arguments are positional, so
        // their order must follow the RtcStartupRecoverySnapshot constructor.
        val now = System.currentTimeMillis()
        val beginTimeMs = startupRecoveryBeginTimeMs
        // Example: begin 1000 and now 4500 give 3500; a cleared begin time of 0 gives -1.
        val elapsedMs = if (beginTimeMs > 0L) now - beginTimeMs else -1L
        // Without an explicit peer id, it falls back to the first main peer, and to null when
        // there is none.
        val peerId = expectedPeerId ?: CallPeerListManager.getFirstMainPeerInfo()?.peerId
        val hasPendingOffer = revOfferUids.isNotEmpty() || sdpMap.isNotEmpty()
        val sending = isSending
        // Any of three signals counts as remote activity: the caller reports the remote as
        // visible, an offer or SDP is pending, or a send is in progress.
        val hasRemoteActivity = remoteVisible || hasPendingOffer || sending
        return RtcStartupRecoverySnapshot(
            isInCallSession,
            isCallConnected,
            isCallAccepted,
            isHungUp,
            elapsedMs,
            callWayOverride ?: getCurrentCallWay(),
            groupId,
            peerId,
            CallPeerListManager.getPeerListCount(),
            isStartupRecoveryMultipartyContext(isBusyOrMergeContext),
            hasPendingOffer,
            sending,
            isBusyOrMergeContext,
            source,
            reason,
            startupRecoveryGeneration,
            expectedGeneration,
            expectedGroupId,
            hasRemoteActivity
        )
    }

    fun resetStartupSessionLocallyForRecovery(
        reason: String,
        source: String,
        expectedGeneration: Long?,
        expectedGroupId: String?
    ): Boolean {
        // The expectation check and the reset both run under the object's monitor, which
        // startNewSession also holds, so no new session can start between them.
        return synchronized(this) {
            synchronized(startupRecoveryLock) {
                // When the check fails, the return leaves both monitors and the session is left
                // unchanged.
                if (!isStartupRecoveryExpectationMatched(expectedGeneration, expectedGroupId)) {
                    Logger.info(
                        "rtc_startup_recovery_local_reset_ignored reason=expectation_mismatch source=$source " +
                            "expectedGeneration=$expectedGeneration currentGeneration=$startupRecoveryGeneration " +
                            "expectedGroupIdMissing=${expectedGroupId.isNullOrBlank()} " +
                            "currentGroupIdMissing=${groupId.isBlank()}"
                    )
                    return false
                }
            }
            Logger.warn(
                "rtc_startup_recovery_local_reset_apply reason=$reason source=$source " +
                    "generation=$startupRecoveryGeneration groupIdMissing=${groupId.isBlank()}"
            )
            // The session is marked hung up before the reset, so the duration counter records its
            // end time. The reset passes RECOVERY_RESET_COMPLETED as the watchdog cancel reason.
            setHangUp()
            resetSessionAfterCall(RtcCallStartupRecoveryGuard.WatchdogCancelReason.RECOVERY_RESET_COMPLETED)
            true
        }
    }

    private fun isStartupRecoveryMultipartyContext(isBusyOrMergeContext: Boolean): Boolean {
        // Any single signal is enough: a busy or merge context, local multiparty start, several
        // names, or any attendant collection that is not empty.
        return isBusyOrMergeContext || isLocalMultipartyStarter || isMultipartyCall() ||
            attendantsMap.isNotEmpty() || attendantsMapForMergeCall.isNotEmpty() ||
            getRecvAttendants().isNotEmpty()
    }

    private fun isStartupRecoveryExpectationMatched(expectedGeneration: Long?, expectedGroupId: String?): Boolean {
        // A null expected generation skips this check; otherwise it must equal the current
        // generation, e.g. expected 5 with current 6 gives false.
        if (expectedGeneration != null && expectedGeneration != startupRecoveryGeneration) {
            return false
        }
        val normalizedGroupId = expectedGroupId?.takeIf { it.isNotBlank() }
        // The group check passes when the expected id is null or blank, when the current id is
        // blank, or when the two are equal. Example: expected "g1" with current "" passes.
        return normalizedGroupId == null || groupId.isBlank() || normalizedGroupId == groupId
    }

    private fun clearStartupRecoveryState(reason: String) {
        val clearedGeneration = synchronized(startupRecoveryLock) {
            val generation = startupRecoveryGeneration
            // Clearing returns the generation to 0, while the next startNewSession still numbers its
            // session above every earlier one. The log line is written only when a generation was actually active.
            startupRecoveryGeneration = 0L
            startupRecoveryBeginTimeMs = 0L
            generation
        }
        // After a reset has already cleared the generation, a second clear finds 0 and logs
        // nothing.
        if (clearedGeneration > 0L) {
            Logger.info("rtc_startup_recovery_generation_cleared reason=$reason generation=$clearedGeneration")
        }
    }

    fun isAudioCall(): Boolean {
        val isAudioCall = SdkInterfaceManager.getHostApplicationItf().globalMap["isAudioCall"]
        // Only the exact value "1" under "isAudioCall" in the host's global map counts as an audio
        // call.
        return isAudioCall != null && "1" == isAudioCall
    }

    override fun getPeerInfoById(peerId: Long): FriendInfo? {
        return CallPeerListManager.getPeerInfoById(peerId)
    }

    override fun addPeerInfo(peerInfo: FriendInfo) {
        CallPeerListManager.addPeerInfo(peerInfo)
    }

    override fun removePeerInfo(peerId: Long) {
        CallPeerListManager.removePeerInfo(peerId)
    }

    override fun clearAllPeerInfo() {
        CallPeerListManager.clearAllPeerInfo()
    }

    fun saveOfferSignalingParametersInSdpMap(uid: Long, iceServers: MutableList<IceServer>, sdp: SessionDescription) {
        // Stores the given list object itself as iceServers, not a copy, and keeps one SDP per
        // uid, replacing any earlier one.
        CallSessionManager.iceServers = iceServers
        sdpMap[uid] = sdp
    }

    /** 本地视频采集的横竖屏模式 */
    private var latestLocalVideoOrientation: String? = null
    /** 远端视频采集的横竖屏模式 */
    private var latestRemoteVideoOrientation: String? = null

    fun setLatestLocalVideoOrientation(latestLocalVideoOrientation: String?) {
        this.latestLocalVideoOrientation = latestLocalVideoOrientation
    }

    fun setLatestRemoteVideoOrientation(latestRemoteVideoOrientation: String?) {
        this.latestRemoteVideoOrientation = latestRemoteVideoOrientation
    }

    fun isLatestLocalVideoLandscape():Boolean {
        // Landscape is decided by ScreenOrientationSetting.checkLandscape on the stored text;
        // startNewSession resets both stored orientations to null.
        return ScreenOrientationSetting.checkLandscape(latestLocalVideoOrientation)
    }

    fun isLatestRemoteVideoLandscape():Boolean {
        return ScreenOrientationSetting.checkLandscape(latestRemoteVideoOrientation)
    }

    /**
     * Builds a new list with each element passed through cloneAsCopy, so the lists saved and
     * returned here are separate list objects from the caller's.
     */
    private fun copyIceServers(iceServers: List<IceServer>): MutableList<IceServer> =
        iceServers.map { it.cloneAsCopy() }.toMutableList()

    /**
     * The "turn" prefix test ignores case and matches both "turn:" and "turns:" URIs, while
     * "stun:" entries are dropped; the kept entries are copied the same way as in copyIceServers.
     */
    private fun filterTurnIceServers(iceServers: List<IceServer>): MutableList<IceServer> =
        iceServers
            .filter { it.uri?.startsWith("turn", ignoreCase = true) == true }
            .map { it.cloneAsCopy() }
            .toMutableList()

    /**
     * Describes one TURN selection, either from a local probe or received from the remote side.
     * Summary getters accept it only when groupId and callId both equal the current groupId.
     */
    data class TurnAnchorState(
        val selectedTurnUri: String?,
        val selectedHost: String?,
        val selectedPort: Int?,
        val fallbackSource: String,
        val fallbackReason: String,
        val probeElapsedMs: Long,
        val createdAtMs: Long,
        val groupId: String,
        val callId: String?
    )

    /** 最近一次通话的时长计数器 */
    private val latestCallDurationCounter = CallDurationCounter()

    fun getLatestCallDuration(): Long {
        // Reads the counter's callDurationTime as is; the value stays available after
        // resetSessionAfterCall until the next session resets it.
        return latestCallDurationCounter.callDurationTime
    }

}
