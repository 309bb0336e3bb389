/*
 * Tracks the invite state of a multi-party call so the "invite another party" entry can be hidden
 * after an invite and shown again when the invitation is over. A hide call records the current
 * call size and the invitees, either by id or as an anonymous count. The push, start, response and
 * completion calls then move ids through shared pending, started and push-sent collections. Each
 * visibility check first drops waiting invitees after 20 seconds, then resets all state once
 * nothing is pending or enough parties have joined. The same singleton also converts between peer
 * lists, attendants and friend entries.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.videocall

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallPeerListManager
import com.renbenix.obtenix.kmp.common.rtc.bean.Attendant
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.userrelation.CommonRelationHelper
import com.renbenix.obtenix.userrelation.ContactListManager

/**
 * 多方通话业务
 */
object MultiPartyCallManager {
    /**
     * Invitees that are pending but not started are dropped once they have waited this long; e.g.
     * added at 1000 ms, an invitee is pruned by any refresh at 21000 ms or later.
     */
    private const val WAITING_PUSH_INVITE_TIMEOUT_MS = 20_000L

    /**
     * 是否隐藏多方通信的图标
     */
    var isHideInviteMultiPartyEntryIcon = false
        private set

    /**
     * Call size (peers plus the local user) at the moment the entry was hidden; the anonymous
     * completion check measures growth from this baseline.
     */
    private var inviteEntryHiddenAtCount = 0
    /**
     * Number of invitees tracked without an id; the invitation counts as done once the call size
     * reaches the baseline plus this number.
     */
    private var inviteEntryHiddenAnonymousPendingCount = 0
    /**
     * Invitees with a positive id awaiting an outcome; kept in step with the timestamp map below
     * by putPendingInviteeIfValid, markInviteeCompleted and pruning.
     */
    private val pendingInviteeInfoMap = linkedMapOf<Long, FriendInfo>()
    /**
     * First time each pending id was added; putIfAbsent keeps the earliest value, so marking an
     * invitee again does not extend its timeout.
     */
    private val pendingInviteeTimeMsMap = linkedMapOf<Long, Long>()
    /**
     * Ids whose call has started; these are exempt from the timeout and make a later push response
     * for them return null.
     */
    private val startedInviteeIds = linkedSetOf<Long>()
    /**
     * Ids that already had a push invite; a second markPushInviteSent for the same id returns
     * false until the id is completed or pruned.
     */
    private val pushInviteSentIds = linkedSetOf<Long>()

    /**
     * Returns every field, including both selection fields, to its initial state; refresh calls
     * this once an invitation is finished.
     */
    @Synchronized
    fun resetHideInviteMultiPartyEntryIcon() {
        isHideInviteMultiPartyEntryIcon = false
        inviteEntryHiddenAtCount = 0
        inviteEntryHiddenAnonymousPendingCount = 0
        pendingInviteeInfoMap.clear()
        pendingInviteeTimeMsMap.clear()
        startedInviteeIds.clear()
        pushInviteSentIds.clear()
        selectedToCallPartyList = null
        selectedToCallCurrentInfo = null
    }

    /**
     * Ids of zero or less are skipped; if none remain, the anonymous count becomes the list size
     * with a minimum of 1, so an empty list gives 1 and two id-less invitees give 2. Valid and
     * invalid ids mixed count only the valid ones. The push-sent set is not cleared here.
     */
    @Synchronized
    fun markInviteMultiPartyEntryHidden(
        invitees: List<FriendInfo>,
        currentCount: Int = multiPartyCount,
        currentTimeMs: Long = System.currentTimeMillis()
    ) {
        isHideInviteMultiPartyEntryIcon = true
        inviteEntryHiddenAtCount = currentCount
        inviteEntryHiddenAnonymousPendingCount = 0
        pendingInviteeInfoMap.clear()
        pendingInviteeTimeMsMap.clear()
        startedInviteeIds.clear()
        invitees.forEach { invitee ->
            putPendingInviteeIfValid(invitee, currentTimeMs)
        }
        if (pendingInviteeInfoMap.isEmpty()) {
            inviteEntryHiddenAnonymousPendingCount = invitees.size.coerceAtLeast(minimumValue = 1)
        }
        Logger.info("hide invite multiparty entry at count:$inviteEntryHiddenAtCount,pending:${pendingInviteeInfoMap.keys},anonymous:$inviteEntryHiddenAnonymousPendingCount")
    }

    /**
     * Overload for when only a count is known; e.g. 0 or a negative value is stored as 1.
     */
    @Synchronized
    fun markInviteMultiPartyEntryHidden(
        pendingInviteeCount: Int = 1,
        currentCount: Int = multiPartyCount
    ) {
        isHideInviteMultiPartyEntryIcon = true
        inviteEntryHiddenAtCount = currentCount
        inviteEntryHiddenAnonymousPendingCount = pendingInviteeCount.coerceAtLeast(minimumValue = 1)
        pendingInviteeInfoMap.clear()
        pendingInviteeTimeMsMap.clear()
        startedInviteeIds.clear()
        Logger.info("hide invite multiparty entry at count:$inviteEntryHiddenAtCount,anonymous:$inviteEntryHiddenAnonymousPendingCount")
    }

    /**
     * Returns true only the first time a positive id starts while the call is below the limit of
     * 4; at the limit the invitee is completed, meaning it is removed from every set. On success
     * the invitee also becomes pending if absent and becomes the current selection.
     */
    @Synchronized
    fun markInviteeCallStarted(invitee: FriendInfo, currentCount: Int = multiPartyCount): Boolean {
        val uid = invitee.friend_id
        if (uid <= 0L) return false
        if (uid in startedInviteeIds) {
            Logger.info("multi invite already started:$uid")
            return false
        }
        if (currentCount >= multiPartyCountLimit) {
            Logger.info("multi invite start skipped, count limit reached:$uid,count:$currentCount")
            markInviteeCompleted(uid)
            return false
        }
        putPendingInviteeIfValid(invitee)
        startedInviteeIds.add(uid)
        selectedToCallCurrentInfo = invitee
        Logger.info("multi invite started:$uid")
        return true
    }

    /**
     * Returns true once per positive id and records the invitee as pending with its first
     * timestamp.
     */
    @Synchronized
    fun markPushInviteSent(invitee: FriendInfo): Boolean {
        val uid = invitee.friend_id
        if (uid <= 0L) return false
        if (uid in pushInviteSentIds) {
            Logger.info("multi push invite already sent:$uid")
            return false
        }
        putPendingInviteeIfValid(invitee)
        pushInviteSentIds.add(uid)
        Logger.info("multi push invite sent:$uid")
        return true
    }

    /**
     * Returns the pending invitee for a push response and makes it the current selection, but
     * leaves it pending; null if the id is unknown or its call has already started.
     */
    @Synchronized
    fun takePendingInviteeForPushResponse(senderUid: Long): FriendInfo? {
        val pendingInvitee = pendingInviteeInfoMap[senderUid]
        if (pendingInvitee == null) {
            Logger.info("push invite response not pending:$senderUid")
            return null
        }
        if (senderUid in startedInviteeIds) {
            Logger.info("push invite response already handled:$senderUid")
            return null
        }
        selectedToCallCurrentInfo = pendingInvitee
        return pendingInvitee
    }

    /**
     * Removes the id from all four collections and clears the current selection if it refers to
     * this id; logs only when something was actually removed.
     */
    @Synchronized
    fun markInviteeCompleted(friendId: Long) {
        if (friendId <= 0L) return
        val removedPending = pendingInviteeInfoMap.remove(friendId) != null
        pendingInviteeTimeMsMap.remove(friendId)
        val removedStarted = startedInviteeIds.remove(friendId)
        val removedPushInvite = pushInviteSentIds.remove(friendId)
        if (selectedToCallCurrentInfo?.friend_id == friendId) {
            selectedToCallCurrentInfo = null
        }
        if (removedPending || removedStarted || removedPushInvite) {
            Logger.info("multi invite completed:$friendId")
        }
    }

    /**
     * Anonymous invitees are included, so hiding with an empty list gives 1.
     */
    @Synchronized
    internal fun pendingInviteeCountForTest(): Int {
        return pendingInviteeInfoMap.size + inviteEntryHiddenAnonymousPendingCount
    }

    @Synchronized
    internal fun startedInviteeCountForTest(): Int {
        return startedInviteeIds.size
    }

    @Synchronized
    internal fun pushInviteSentCountForTest(): Int {
        return pushInviteSentIds.size
    }

    /**
     * Not synchronized itself; the refresh it calls is, and the flag is read afterwards.
     */
    fun getShouldHideInviteMultiPartyEntryIcon(): Boolean {
        refreshInviteMultiPartyEntryHiddenState()
        return isHideInviteMultiPartyEntryIcon
    }

    /**
     * Restores only when the call is below the limit and no invite is being sent. E.g. hidden at
     * size 2 with one anonymous invitee, it restores at size 3. With named invitees it restores
     * once each has been completed or has timed out.
     */
    @Synchronized
    internal fun refreshInviteMultiPartyEntryHiddenState(
        currentCount: Int = multiPartyCount,
        isSendingInvite: Boolean = CallSessionManager.isSending,
        currentTimeMs: Long = System.currentTimeMillis()
    ) {
        if (!isHideInviteMultiPartyEntryIcon) return
        pruneExpiredWaitingInvitees(currentTimeMs)
        val hasCompletedInvitation = pendingInviteeInfoMap.isEmpty() &&
            inviteEntryHiddenAnonymousPendingCount == 0
        val hasCompletedAnonymousInvitation =
            inviteEntryHiddenAnonymousPendingCount > 0 &&
            currentCount >= inviteEntryHiddenAtCount + inviteEntryHiddenAnonymousPendingCount
        if ((hasCompletedInvitation || hasCompletedAnonymousInvitation) &&
            currentCount < multiPartyCountLimit &&
            !isSendingInvite
        ) {
            Logger.info("restore invite multiparty entry at count:$currentCount")
            resetHideInviteMultiPartyEntryIcon()
        }
    }

    /**
     * True when one more selection fits: at size 2, one already selected gives 3 < 4 (true), two
     * selected gives 4 < 4 (false).
     */
    fun canSelectAdditionalInvitee(
        selectedCount: Int,
        currentCount: Int = multiPartyCount
    ): Boolean {
        return currentCount + selectedCount < multiPartyCountLimit
    }

    private fun putPendingInviteeIfValid(
        invitee: FriendInfo,
        currentTimeMs: Long = System.currentTimeMillis()
    ) {
        if (invitee.friend_id <= 0L) return
        pendingInviteeInfoMap.putIfAbsent(invitee.friend_id, invitee)
        pendingInviteeTimeMsMap.putIfAbsent(invitee.friend_id, currentTimeMs)
    }

    /**
     * An id without a timestamp falls back to the current time and therefore never expires.
     * Pruning also clears the push-sent mark, so a new push can be sent for that id.
     */
    private fun pruneExpiredWaitingInvitees(currentTimeMs: Long) {
        val expiredIds = pendingInviteeInfoMap.keys.filter { uid ->
            uid !in startedInviteeIds &&
                currentTimeMs - (pendingInviteeTimeMsMap[uid] ?: currentTimeMs) >=
                    WAITING_PUSH_INVITE_TIMEOUT_MS
        }
        expiredIds.forEach { uid ->
            pendingInviteeInfoMap.remove(uid)
            pendingInviteeTimeMsMap.remove(uid)
            pushInviteSentIds.remove(uid)
            Logger.info("multi invite waiting timeout:$uid")
        }
    }

    /**
     * 判断多方通信是否达到了上限
     */
    fun isMultiPartyCountLimitReached(): Boolean {
        // The count includes the local user, so three peers reach the limit of 4.
        val isReach = (multiPartyCount >= multiPartyCountLimit)
        Logger.info("multi count reached:$isReach")
        return isReach
    }

    /**
     * 多方通话的数量限制
     */
    val multiPartyCountLimit = 4

    /**
     * 多方通话的数量
     */
    val multiPartyCount: Int
        get() = (CallPeerListManager.getPeerListCount() + 1).also {
            Logger.debug("multi count:$it")
        }

    /**
     * 是否当前通话里是多方通信
     */
    fun isExistMultiParty() = (multiPartyCount > 2)

    /**
     * 过滤出移动端的联系人来进行多方通信
     */
    fun filterMultiPartyCandidate(friendInfoList: List<FriendInfo>): List<FriendInfo> {
        val multiPartyCandidateList = ArrayList<FriendInfo>()
        for (friendInfo in friendInfoList) {
            // Keeps only entries for which isFriendTypeXjbDevice is false; a new helper is created
            // for each entry.
            if (!CommonRelationHelper().isFriendTypeXjbDevice(friendInfo)) {
                multiPartyCandidateList.add(friendInfo)
            }
        }
        return multiPartyCandidateList
    }

    /**
     * 选中的待通话的电话簿列表
     */
    var selectedToCallPartyList: List<FriendInfo>? = null

    /**
     * 选中的待通话的电话簿中的元素
     */
    var selectedToCallCurrentInfo: FriendInfo? = null

    fun clearSelectedToCallCurrentInfo() {
        selectedToCallCurrentInfo = null
    }

    //region 判断某个通话对象是否已经存在
    @Deprecated("")
    /**
     * 某个通话对象是否已经存在
     */
    fun isAreadyCall(token: String?): Boolean {
        if (!token.isNullOrBlank()) {
            val callingUidList = CallSessionManager.callingUids
            try {
                for (uid in callingUidList) {
                    val newUid = uid.toLong()
                    val token2 = token.split("/").toTypedArray()[1].toLongOrNull()
                    if (token2 != null) {
                        if (newUid == token2) {
                            return true
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }
    //endregion

    //region 多方通话的单例
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance() = this

    //endregion

    /**
     * 将当前通话列表合并通话
     */
    fun buildCurrentPeerListAsAttendantsForMergeCall(newCallInPeerId: Long): List<Attendant> {
        val resultSet = mutableSetOf<Attendant>()
        CallPeerListManager.getPeerInfoList().forEach {
            val attendant = Attendant(it.friend_id, it.topic_tome, "")
            attendant.name = it.user_name
            if (attendant.uid != newCallInPeerId) {
                resultSet.add(attendant)
            }
        }
        return resultSet.toList()
    }

    /**
     * 根据attendant列表构造通话列表
     */
    fun convertAttendantsToFriendList(
        attendants: List<Attendant>,
        outputFriendList: ArrayList<FriendInfo>? = null
    ): ArrayList<FriendInfo> {
        val resultList = (outputFriendList ?: ArrayList<FriendInfo>())
        for (attendant in attendants) {
            Logger.info("attendant id:${attendant.uid}")
            //针对服务器上下发的对方数据做处理
            val friendInfo = ContactListManager.getInstance().getFriendById(attendant.uid) ?: run {
                Logger.info("attendant friend not found, fake one")
                FriendInfo().apply {
                    friend_id = attendant.uid
                    topic_tome = attendant.topic
                    user_name = attendant.name
                }
            }
            resultList.add(friendInfo)
        }
        return resultList
    }
}
