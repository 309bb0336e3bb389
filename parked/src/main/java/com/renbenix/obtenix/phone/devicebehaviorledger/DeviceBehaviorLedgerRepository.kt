package com.renbenix.obtenix.phone.devicebehaviorledger

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerSummaryDto

/**
 * Process-wide singleton. Every call goes to one controller, so snapshots and cached state are
 * shared by all callers for the life of the process.
 */
object DeviceBehaviorLedgerRepository {
    private val controller = DeviceBehaviorLedgerRepositoryController()

    fun snapshotMap(): Map<Long, DeviceBehaviorLedgerSummarySnapshot> {
        return controller.snapshotMap()
    }

    fun snapshot(friendId: Long): DeviceBehaviorLedgerSummarySnapshot? {
        return controller.snapshot(friendId)
    }

    fun isDisplayDisabled(friendId: Long): Boolean {
        return controller.isDisplayDisabled(friendId)
    }

    fun isDisplayAllowed(friendId: Long): Boolean {
        return controller.isDisplayAllowed(friendId)
    }

    /**
     * Returns nothing. Any change is reported only through onChanged, registered under
     * callbackOwner.
     */
    fun refreshSummaryIfNeeded(
        friendInfo: FriendInfo,
        callbackOwner: Class<*>,
        onChanged: () -> Unit
    ) {
        controller.refreshSummaryIfNeeded(
            deviceFriendInfo = friendInfo,
            callbackOwner = callbackOwner,
            onChanged = onChanged
        )
    }

    fun refreshSummaryForHomeVisible(
        friendInfo: FriendInfo,
        callbackOwner: Class<*>,
        onChanged: () -> Unit
    ) {
        controller.refreshSummaryForHomeVisible(
            deviceFriendInfo = friendInfo,
            callbackOwner = callbackOwner,
            onChanged = onChanged
        )
    }

    /**
     * Suspends and returns the result directly. The friend and the owner may both be null, and the
     * controller decides the outcome for null.
     */
    suspend fun refreshSummaryNow(
        friendInfo: FriendInfo?,
        callbackOwner: Class<*>?
    ): DeviceBehaviorLedgerQueryResult {
        return controller.refreshSummaryNow(
            deviceFriendInfo = friendInfo,
            callbackOwner = callbackOwner
        )
    }

    /**
     * This is the only timeline query without a callbackOwner. Defaults: 30 items, filter "all",
     * no time bounds, no video references.
     */
    suspend fun queryLocalTimeline(
        friendInfo: FriendInfo?,
        cursor: String? = null,
        limit: Int = 30,
        filter: String = "all",
        fromTs: Long? = null,
        toTs: Long? = null,
        includeVideoRef: Boolean = false
    ): DeviceBehaviorLedgerQueryResult {
        return controller.queryLocalTimeline(
            deviceFriendInfo = friendInfo,
            cursor = cursor,
            limit = limit,
            filter = filter,
            fromTs = fromTs,
            toTs = toTs,
            includeVideoRef = includeVideoRef
        )
    }

    suspend fun syncTimelineOnOpen(
        friendInfo: FriendInfo?,
        callbackOwner: Class<*>?,
        limit: Int = 30,
        filter: String = "all",
        fromTs: Long? = null,
        toTs: Long? = null,
        includeVideoRef: Boolean = false
    ): DeviceBehaviorLedgerQueryResult {
        return controller.syncTimelineOnOpen(
            deviceFriendInfo = friendInfo,
            callbackOwner = callbackOwner,
            limit = limit,
            filter = filter,
            fromTs = fromTs,
            toTs = toTs,
            includeVideoRef = includeVideoRef
        )
    }

    suspend fun syncTimelineForManualRefresh(
        friendInfo: FriendInfo?,
        callbackOwner: Class<*>?,
        limit: Int = 30,
        filter: String = "all",
        fromTs: Long? = null,
        toTs: Long? = null,
        includeVideoRef: Boolean = false
    ): DeviceBehaviorLedgerQueryResult {
        return controller.syncTimelineForManualRefresh(
            deviceFriendInfo = friendInfo,
            callbackOwner = callbackOwner,
            limit = limit,
            filter = filter,
            fromTs = fromTs,
            toTs = toTs,
            includeVideoRef = includeVideoRef
        )
    }

    /**
     * Takes the same filter and time-range arguments as the timeline queries. Pass the same values
     * that were used for the query being checked.
     */
    fun lastTimelineSuccessAt(
        friendInfo: FriendInfo,
        filter: String = "all",
        fromTs: Long? = null,
        toTs: Long? = null
    ): Long {
        return controller.lastTimelineSuccessAt(
            deviceFriendInfo = friendInfo,
            filter = filter,
            fromTs = fromTs,
            toTs = toTs
        )
    }

    /**
     * The cursor is required here. queryTimeline accepts a null cursor instead.
     */
    suspend fun loadMoreTimeline(
        friendInfo: FriendInfo?,
        callbackOwner: Class<*>?,
        cursor: String,
        limit: Int = 30,
        filter: String = "all",
        fromTs: Long? = null,
        toTs: Long? = null,
        includeVideoRef: Boolean = false
    ): DeviceBehaviorLedgerQueryResult {
        return controller.loadMoreTimeline(
            deviceFriendInfo = friendInfo,
            callbackOwner = callbackOwner,
            cursor = cursor,
            limit = limit,
            filter = filter,
            fromTs = fromTs,
            toTs = toTs,
            includeVideoRef = includeVideoRef
        )
    }

    suspend fun queryTimeline(
        friendInfo: FriendInfo?,
        callbackOwner: Class<*>?,
        cursor: String? = null,
        limit: Int = 30,
        filter: String = "all",
        fromTs: Long? = null,
        toTs: Long? = null,
        includeVideoRef: Boolean = false
    ): DeviceBehaviorLedgerQueryResult {
        return controller.queryTimeline(
            deviceFriendInfo = friendInfo,
            callbackOwner = callbackOwner,
            cursor = cursor,
            limit = limit,
            filter = filter,
            fromTs = fromTs,
            toTs = toTs,
            includeVideoRef = includeVideoRef
        )
    }

    /**
     * This is the only query whose result is nullable, so callers must handle null. It takes no
     * cursor and no includeVideoRef.
     */
    suspend fun queryReplayDisplayGate(
        friendInfo: FriendInfo?,
        callbackOwner: Class<*>?,
        limit: Int = 30,
        filter: String = "all",
        fromTs: Long? = null,
        toTs: Long? = null
    ): DeviceBehaviorLedgerQueryResult? {
        return controller.queryReplayDisplayGate(
            deviceFriendInfo = friendInfo,
            callbackOwner = callbackOwner,
            limit = limit,
            filter = filter,
            fromTs = fromTs,
            toTs = toTs
        )
    }

    fun clear() {
        controller.clear()
    }

    fun reconcileVisibleFriends(friendInfos: List<FriendInfo>) {
        controller.reconcileVisibleFriends(friendInfos)
    }

    fun clearPersistentForCurrentUser() {
        controller.clearPersistentForCurrentUser()
    }

    fun clearPersistentForUser(userId: Long) {
        controller.clearPersistentForUser(userId)
    }

    /**
     * The home window defaults to RECENT_3_HOURS. The Boolean returned is the controller's answer.
     */
    fun putDebugSummarySnapshot(
        friendId: Long,
        summary: DeviceBehaviorLedgerSummaryDto,
        homeWindow: DeviceBehaviorLedgerHomeSummaryWindow = DeviceBehaviorLedgerHomeSummaryWindow.RECENT_3_HOURS
    ): Boolean {
        return controller.putDebugSummarySnapshot(
            friendId = friendId,
            summary = summary,
            homeWindow = homeWindow
        )
    }

    fun putDebugEmptySnapshot(friendId: Long): Boolean {
        return controller.putDebugEmptySnapshot(friendId)
    }

    fun putDebugHiddenSnapshot(friendId: Long): Boolean {
        return controller.putDebugHiddenSnapshot(friendId)
    }

    fun clearDebugSnapshots() {
        controller.clearDebugSnapshots()
    }
}
