/*
 * Records each video call locally, queues it for upload, and keeps per-friend missed-video counts
 * that feed the home screen reminder. initHistoryRecord is called when a call starts and
 * recordHistoryAtCallEnd when it ends; the end step builds a history item, appends an upload
 * record to a JSON list in preferences, starts the upload, and for a missed call (msg_type 3)
 * raises both the general unread bean and a separate missed-video count. Two in-memory count maps,
 * keyed by friend id, are reloaded from SDK preferences whenever the current user id differs from
 * the one they were loaded for, and are only touched inside synchronized(this). Reminder reads
 * merge these counts with UnreadMsgManager counts, subtracting each friend's missed value from
 * that friend's unread so one missed call is not counted twice, and totals are capped at 9999.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.context.UserLegacyIdentityHelper
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.builder.LocalChatHistoryBuilder
import com.renbenix.obtenix.context.AppInfoContext
import com.renbenix.obtenix.context.AppInfoContextHelper
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil
import com.renbenix.obtenix.entity.MsgNotify
import com.renbenix.obtenix.entity.UnReadMsgBean
import com.renbenix.obtenix.entity.VideoCallRecordInfo
import com.renbenix.obtenix.entity.VideoHistoryInfo
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.ui.contact.UnreadMsgEventType
import com.renbenix.obtenix.ui.contact.UnreadMsgManager
import com.renbenix.obtenix.userrelation.ContactListManager
import com.renbenix.obtenix.userrelation.OperatorListManager
import org.apache.commons.lang3.StringUtils

/**
 * 本地通话记录与未接视频提醒计数入口。
 *
 * 未接视频计数保存在独立的 map 中；普通聊天未读从 UnreadMsgManager 读取。
 */
object VideoCallHistoryRecordManager {
    /**
     * Key suffix for the legacy badge map; the stored key is the user id followed by this suffix,
     * so user 42 reads "42VoiceMissedBadgeCountMap".
     */
    private const val BADGE_COUNT_PREF_SUFFIX = "VoiceMissedBadgeCountMap"
    /**
     * Key suffix for the missed-video map, combined with the user id the same way as the legacy
     * badge key.
     */
    private const val MISSED_VIDEO_COUNT_PREF_SUFFIX = "MissedVideoCallCountMap"
    /**
     * Cap applied to each per-friend count, to every sum, and to the returned totals.
     */
    private const val BADGE_COUNT_UPPER_LIMIT = 9999
    /**
     * User id the in-memory map was loaded for; null means it has not been loaded yet, so the
     * first access always reads preferences.
     */
    private var badgeCountMapLoadedUserId: Long? = null
    private var missedVideoCountMapLoadedUserId: Long? = null

    /**
     * Set by initHistoryRecord and passed with the end time to the history builder, so it must be
     * reset before each call.
     */
    var startTimeMillis: Long = 0
    var calleeId: Long = 0
    /**
     * Passed into the upload record at call end; initHistoryRecord resets it to 0.
     */
    var callerId: Long = 0
    /**
     * Passed into the upload record at call end and cleared when a call starts.
     */
    var recordVideoName: String = ""

    /**
     * 标记是否是手动挂断的，如果是则未接来电不计入未读
     */
    var isHungUpbySelfClick = false
    /**
     * Maps friend id to count. Reload replaces the whole object, so code outside the lock gets a
     * copy from getMissedVideoCountMapSnapshot instead of a reference.
     */
    private var badgeCountMap: MutableMap<Long, Int> = hashMapOf()
    private var missedVideoCountMap: MutableMap<Long, Int> = hashMapOf()

    /**
     * Only one type is reported per friend; resolveHomePendingReminderFromCounts picks
     * MISSED_VIDEO before UNREAD_MESSAGE.
     */
    enum class HomePendingReminderType {
        NONE,
        MISSED_VIDEO,
        UNREAD_MESSAGE
    }

    data class HomePendingReminder(
        val type: HomePendingReminderType,
        val count: Int
    )


    /**
     * Resets per-call state. If it is skipped, the next call end measures from the previous start
     * time and may read a stale hang-up flag.
     */
    fun initHistoryRecord() {
        startTimeMillis = System.currentTimeMillis()
        recordVideoName = ""

        calleeId = 0L
        callerId = 0L
        isHungUpbySelfClick = false
    }

    /**
     * 记录通话记录信息
     *
     * @param firstMainPeerInfo
     */
    fun recordHistoryAtCallEnd(firstMainPeerInfo: FriendInfo) {
        val endTimeMillis = System.currentTimeMillis()
        // Agency service peers are stored under "-2", which saveUnRead handles in its own branch.
        val friendIdStr = if (OperatorListManager.isAgencyService(firstMainPeerInfo)) {
            "-2"
        } else {
            firstMainPeerInfo.peerId.toString()
        }
        val localChatHistoryBuilder = LocalChatHistoryBuilder()
        // 最终生成的history内容
        val item = localChatHistoryBuilder.buildLocalChatHistoryRecordForVideoCall(
            startTimeMillis,
            endTimeMillis,
            friendIdStr,
            AppInfoContext.deviceName
        )

        Logger.info("addhistory:${item.contactid},${item.msg_type}")

        // An empty or absent stored list parses to null and is replaced with a new list, so the
        // first call still writes a one-element list.
        val gson = Gson()
        val listType = object : TypeToken<MutableList<VideoCallRecordInfo>>() {}.type
        val tempvideohistory = PreferenceUtil.getInstance().getString("tempvideohistory", "")
        var videoHistoryList = gson.fromJson<MutableList<VideoCallRecordInfo>>(tempvideohistory, listType)
        if (videoHistoryList == null) {
            videoHistoryList = mutableListOf()
        }
        val videoCallHistoryBuilder = VideoCallHistoryForUploadBuilder()
        val videoCallRecord = videoCallHistoryBuilder.createVideoHistoryRecordForThisCall(
            item,
            callerId,
            recordVideoName
        )
        // The list is written back before the upload starts, so the record stays pending if the
        // request fails; the upload clears the key only on success.
        videoHistoryList.add(videoCallRecord)
        PreferenceUtil.getInstance().setString("tempvideohistory", gson.toJson(videoHistoryList))
        uploadVideoHistory()
        // Missed calls are counted as unread only on builds that are not device-like.
        if (!AppInfoContextHelper.isAppEndDeviceLike()) {
            // 未接来电记录存储未读消息
            if (item.msg_type == 3) {
                // The flag is consumed here, so a self hang-up stops counting only for this call.
                if (isHungUpbySelfClick) {
                    isHungUpbySelfClick = false
                } else {
                    saveUnRead(item.contactid)
                }
            }
        }
        // Every call type is added to the user's chat history, missed or not.
        val accId = UserLegacyIdentityHelper.getUserLegacyIdentity()
        ChatHistoryManager.addHistoryForUser(context, accId, item)
    }

    /**
     * Reloads the unread object first so the increment is applied to the latest stored state and
     * not to a stale cache.
     */
    private fun saveUnRead(friendIdStr: String) {
        // 在 SP 里保存未读消息状态
        UnreadMsgManager.getInstance().reloadUserUnReadMsgObject()
        val friendId: Long
        var isNeedSave = false
        var currentMissedVideoFriendId = 0L
        // An agency missed call is counted only if a non-empty preference exists under the current
        // user's id; otherwise isNeedSave stays false.
        if (friendIdStr == "-2") {
            // 是否之前保存过客服未读信息
            val hasSaveAgencyUnreadMsg =
                !TextUtils.isEmpty(PreferenceUtil.getInstance().getString(AppUserContext.getUserMe()?.id.toString(), ""))
            if (hasSaveAgencyUnreadMsg) {
                isNeedSave = true
                friendId = -2L
                var unReadMsgBean = UnreadMsgManager.getInstance().getUnReadMsgBean(friendId)
                if (unReadMsgBean == null) {
                    unReadMsgBean = UnReadMsgBean()
                    unReadMsgBean.friendId = friendId
                }
                unReadMsgBean.num++
                UnreadMsgManager.getInstance().putUnReadMsgBean(friendId, unReadMsgBean)
                currentMissedVideoFriendId = friendId
            }
        } else {
            // A blank id becomes friend 0. A bean under 0 can still be incremented, but
            // increaseMissedVideoCountForMissedCall ignores 0.
            if (StringUtils.isNotBlank(friendIdStr)) {
                friendId = friendIdStr.toLong()
            } else {
                friendId = 0
                Logger.error("friendId str empty:$friendIdStr")
            }
            val contactList: List<FriendInfo>? = ContactListManager.friendListClone
            // Counting needs a non-empty contact list; with none, no bean is changed and no
            // missed-video count is added.
            if (contactList != null && contactList.size > 0) {
                isNeedSave = true
                val messageData = MsgNotify()
                messageData.setSenderUID(friendIdStr)
                messageData.setRevUID(AppUserContext.getUserMe()?.id.toString())
                var unReadMsgBean = UnreadMsgManager.getInstance().getUnReadMsgBean(friendId)
                if (unReadMsgBean == null) {
                    unReadMsgBean = UnReadMsgBean()
                    unReadMsgBean.friendId = friendId
                }
                unReadMsgBean.num++
                UnreadMsgManager.getInstance().putUnReadMsgBean(friendId, unReadMsgBean)
                currentMissedVideoFriendId = friendId
            }
        }
        // Saved on every path, including when nothing changed.
        UnreadMsgManager.getInstance().saveUnreadMsgObject()

        // Both stores grow by one for the same missed call, which is why later reads and clears
        // subtract the missed count from unread.
        if (isNeedSave) {
            increaseMissedVideoCountForMissedCall(currentMissedVideoFriendId)
        }
    }

    /**
     * 本地老视频未接来电独立计数增加，用于首页红点/角标提醒。
     * 该计数不代表普通聊天未读消息，不能和 UnreadMsgManager 合并保存。
     */
    @JvmStatic
    fun increaseBadgeCountForMissedCall(friendId: Long) {
        increaseMissedVideoCountForMissedCall(friendId)
    }

    /**
     * 指定好友的未接视频计数加一（上限 9999），有变化时保存并通知刷新。
     */
    @JvmStatic
    fun increaseMissedVideoCountForMissedCall(friendId: Long) {
        // Friend id 0 means no friend here; it is never counted or stored.
        if (friendId == 0L) {
            return
        }
        var changed = false
        synchronized(this) {
            reloadMissedVideoCountMapIfNeededLocked()
            val count = missedVideoCountMap[friendId] ?: 0
            // At the cap, 9999 stays 9999, newCount equals count, and nothing is saved or
            // notified.
            val newCount = (count + 1).coerceAtMost(BADGE_COUNT_UPPER_LIMIT)
            if (newCount != count) {
                missedVideoCountMap[friendId] = newCount
                changed = true
                saveMissedVideoCountMapLocked()
            }
        }
        // Listeners are notified after the lock is released, so they run without holding this
        // object's monitor.
        if (changed) {
            notifyBadgeCountChanged()
        }
    }

    /**
     * 只清当前好友的老视频未接提醒，不影响普通未读消息。
     */
    @JvmStatic
    fun clearBadgeCountByFriendId(friendId: Long) {
        clearHomePendingReminderByFriendId(friendId, notifyChanged = true)
    }

    /**
     * 清理指定好友的未接视频独立计数和旧 badge 计数。
     */
    @JvmStatic
    @JvmOverloads
    fun clearHomePendingReminderByFriendId(friendId: Long, notifyChanged: Boolean = true): Boolean {
        // Id 0 is never stored, so nothing can be cleared for it.
        if (friendId == 0L) {
            return false
        }
        var changed = false
        synchronized(this) {
            reloadBadgeCountMapIfNeededLocked()
            reloadMissedVideoCountMapIfNeededLocked()
            // The friend is removed from both maps, and each map is saved only if it held the key.
            // UnreadMsgManager is not changed here, unlike
            // clearAllLocalMissedVideoPendingReminder.
            val missedMapChanged = missedVideoCountMap.remove(friendId) != null
            val legacyBadgeMapChanged = badgeCountMap.remove(friendId) != null
            changed = missedMapChanged || legacyBadgeMapChanged
            if (missedMapChanged) {
                saveMissedVideoCountMapLocked()
            }
            if (legacyBadgeMapChanged) {
                saveBadgeCountMapLocked()
            }
        }
        if (changed && notifyChanged) {
            notifyBadgeCountChanged()
        }
        return changed
    }

    /**
     * 清理当前账号下所有本地视频未接提醒，并从普通未读消息中扣减对应的未接视频数。
     *
     * @param notifyChanged 是否主动通知入口刷新
     * @return 是否有任何本地提醒计数被清理或扣减
     */
    @JvmStatic
    fun clearAllLocalMissedVideoPendingReminder(notifyChanged: Boolean = true): Boolean {
        // A missing or non-positive user id returns false. ownerUserId is passed to every load and
        // save, so they all use one key even if the current user changes during the call.
        val ownerUserId = getCurrentPendingReminderUserId() ?: return false
        val removedMissedVideoCountEntries: Map<Long, Int>
        var changed = false
        synchronized(this) {
            reloadBadgeCountMapIfNeededLocked(ownerUserId)
            reloadMissedVideoCountMapIfNeededLocked(ownerUserId)
            // Valid entries are copied before clearing, so the deduction from unread after the
            // lock still knows each friend's missed count.
            removedMissedVideoCountEntries = getLocalPendingReminderCountEntries(missedVideoCountMap)
            // 清掉当前用户所有有效的未接视频计数和旧 badge 计数
            val missedMapChanged = clearLocalPendingReminderCountEntries(missedVideoCountMap)
            // loadCountMap already drops zero ids and non-positive counts, so in practice this
            // empties each map.
            val legacyBadgeMapChanged = clearLocalPendingReminderCountEntries(badgeCountMap)
            changed = missedMapChanged || legacyBadgeMapChanged
            if (missedMapChanged) {
                saveMissedVideoCountMapLocked(ownerUserId)
            }
            if (legacyBadgeMapChanged) {
                saveBadgeCountMapLocked(ownerUserId)
            }
        }
        // Runs outside the lock on the copied entries. Its result is ORed in, so changed becomes
        // true when only the unread store changed.
        val deductedUnreadStorage = deductClearedMissedVideoFromUnread(removedMissedVideoCountEntries)
        changed = changed || deductedUnreadStorage
        if (changed && notifyChanged) {
            notifyBadgeCountChanged()
        }
        return changed
    }

    /**
     * 默认主动通知入口刷新。
     */
    @JvmStatic
    fun clearAllLocalMissedVideoPendingReminder(): Boolean {
        // A plain no-argument overload for Java callers, because the two-argument form has no
        // @JvmOverloads.
        return clearAllLocalMissedVideoPendingReminder(notifyChanged = true)
    }

    /**
     * Returns a new map of entries with a non-zero id and a positive count, in the source map's
     * iteration order.
     */
    internal fun getLocalPendingReminderCountEntries(countMap: Map<Long, Int>): Map<Long, Int> {
        val entries = LinkedHashMap<Long, Int>()
        countMap.forEach { (countFriendId, count) ->
            if (countFriendId != 0L && count > 0) {
                entries[countFriendId] = count
            }
        }
        return entries
    }

    /**
     * Detects removal by comparing sizes before and after, since removeAll's own result is not
     * used.
     */
    internal fun clearLocalPendingReminderCountEntries(countMap: MutableMap<Long, Int>): Boolean {
        val originalSize = countMap.size
        countMap.entries.removeAll { (countFriendId, count) ->
            countFriendId != 0L && count > 0
        }
        return countMap.size != originalSize
    }

    /**
     * 从普通未读计数中扣掉对应的未接视频数。
     */
    internal fun deductMissedVideoUnreadCounts(
        missedVideoCounts: Map<Long, Int>,
        unreadCounts: MutableMap<Long, Int>
    ): Boolean {
        // Deducts per friend. Unread 5 with missed 2 leaves 3; unread 2 with missed 3 removes the
        // key. Friends absent from unreadCounts are skipped, and any deduction sets changed.
        var changed = false
        missedVideoCounts.forEach { (countFriendId, missedCount) ->
            if (countFriendId == 0L || missedCount <= 0 || !unreadCounts.containsKey(countFriendId)) {
                return@forEach
            }
            val currentUnreadCount = unreadCounts[countFriendId] ?: 0
            // 逐个 key 扣减对应未接视频数，保证多人未读只清视频值，文本未读保持不变。
            if (currentUnreadCount <= missedCount) {
                unreadCounts.remove(countFriendId)
            } else {
                unreadCounts[countFriendId] = currentUnreadCount - missedCount
            }
            changed = true
        }
        return changed
    }

    /**
     * Copies each friend's bean num into a plain map, deducts through
     * deductMissedVideoUnreadCounts, then writes back: a positive result updates the bean, and
     * anything else removes it.
     */
    private fun deductClearedMissedVideoFromUnread(missedVideoCounts: Map<Long, Int>): Boolean {
        if (missedVideoCounts.isEmpty()) {
            return false
        }

        val unreadManager = UnreadMsgManager.getInstance()
        // Reloaded so the deduction starts from stored values and not from a stale cache.
        unreadManager.reloadUserUnReadMsgObject()
        val unreadCounts = hashMapOf<Long, Int>()
        missedVideoCounts.keys.forEach { countFriendId ->
            unreadManager.getUnReadMsgBean(countFriendId)?.let { unreadMsgBean ->
                unreadCounts[countFriendId] = unreadMsgBean.num
            }
        }

        val changed = deductMissedVideoUnreadCounts(missedVideoCounts, unreadCounts)
        if (!changed) {
            return false
        }

        // A friend with no bean has no entry in unreadCounts, so updatedCount is null and the
        // remove call is also made for that friend.
        missedVideoCounts.keys.forEach { countFriendId ->
            val updatedCount = unreadCounts[countFriendId]
            val unreadMsgBean = unreadManager.getUnReadMsgBean(countFriendId)
            if (updatedCount != null && updatedCount > 0) {
                if (unreadMsgBean != null) {
                    unreadMsgBean.num = updatedCount
                    unreadManager.putUnReadMsgBean(countFriendId, unreadMsgBean)
                }
            } else {
                unreadManager.removeUnReadMsgBean(countFriendId)
            }
        }
        unreadManager.saveUnreadMsgObject()
        return true
    }

    /**
     * 当前好友独立视频未接计数
     */
    @JvmStatic
    fun getBadgeCountByFriendId(friendId: Long): Int {
        // Reads only the missed-video map; the legacy badge map is not consulted.
        return getMissedVideoCountByFriendId(friendId)
    }

    @JvmStatic
    fun getMissedVideoCountByFriendId(friendId: Long): Int {
        // Id 0 reads as 0 without loading the map.
        if (friendId == 0L) {
            return 0
        }
        synchronized(this) {
            reloadMissedVideoCountMapIfNeededLocked()
            return missedVideoCountMap[friendId] ?: 0
        }
    }

    /**
     * 首页角标总数，同 getPendingReminderTotalCount。
     */
    @JvmStatic
    fun getBadgeTotalCount(): Int {
        return getPendingReminderTotalCount()
    }

    /**
     * Sums every friend's normalized count with capping, so the result is at most 9999.
     */
    @JvmStatic
    fun getMissedVideoTotalCount(): Int {
        val total: Int
        synchronized(this) {
            reloadMissedVideoCountMapIfNeededLocked()
            total = sumCountMap(missedVideoCountMap)
        }
        return total
    }

    /**
     * 视频未接优先，普通未读仅在没有未接时生效。
     */
    @JvmStatic
    fun getHomePendingReminderByFriendId(friendId: Long): HomePendingReminder {
        // Unread is reloaded before reading so it can be compared with the freshly loaded missed
        // count.
        if (friendId == 0L) {
            return HomePendingReminder(HomePendingReminderType.NONE, 0)
        }
        val missedVideoCount = getMissedVideoCountByFriendId(friendId)
        UnreadMsgManager.getInstance().reloadUserUnReadMsgObject()
        val totalUnreadCount = UnreadMsgManager.getInstance().getUnreadCountByFriendId(friendId)
        return resolveHomePendingReminderFromCounts(missedVideoCount, totalUnreadCount)
    }

    /**
     * 根据独立视频未接计数和全部普通未读口径，返回唯一入口展示类型。
     */
    @JvmStatic
    fun resolveHomePendingReminderFromCounts(
        missedVideoCount: Int,
        unreadCount: Int
    ): HomePendingReminder {
        // unreadCount is assumed to include the missed calls. Missed 2 with unread 5 gives
        // MISSED_VIDEO 2; missed 0 with unread 5 gives UNREAD_MESSAGE 5; missed 0 with unread -1
        // gives NONE 0.
        val safeMissedVideoCount = normalizeCount(missedVideoCount)
        val safeUnreadOnlyCount = normalizeCount(unreadCount - safeMissedVideoCount)
        return when {
            safeMissedVideoCount > 0 -> {
                HomePendingReminder(HomePendingReminderType.MISSED_VIDEO, safeMissedVideoCount)
            }
            safeUnreadOnlyCount > 0 -> {
                HomePendingReminder(HomePendingReminderType.UNREAD_MESSAGE, safeUnreadOnlyCount)
            }
            else -> {
                HomePendingReminder(HomePendingReminderType.NONE, 0)
            }
        }
    }

    /**
     * 首页一级角标总数：独立视频未接 + 非视频未接未读。
     */
    @JvmStatic
    fun getPendingReminderTotalCount(): Int {
        // The missed map is copied under the lock and unread is read outside it, so the two
        // sources can differ slightly in time.
        val missedVideoCounts = getMissedVideoCountMapSnapshot()
        UnreadMsgManager.getInstance().reloadUserUnReadMsgObject()
        val unreadCounts = UnreadMsgManager.getInstance().getUnreadCountMapSnapshot()
        return calculatePendingReminderTotalCount(missedVideoCounts, unreadCounts)
    }

    /**
     * 将独立视频未接计数与全部普通未读口径合并成首页角标总数。
     * unreadCounts 已包含某个好友的视频未接值时，会先减掉对应 missed 值，避免重复计数。
     */
    @JvmStatic
    fun calculatePendingReminderTotalCount(
        missedVideoCounts: Map<Long, Int>?,
        unreadCounts: Map<Long, Int>?
    ): Int {
        // Missed {7:2} with unread {7:5, 8:3} gives 2 + (5-2) + 3 = 8. A friend with missed calls
        // but no unread entry still counts, and id 0 is skipped in both maps.
        var total = 0
        val missedVideoCountByFriend = hashMapOf<Long, Int>()
        missedVideoCounts?.forEach { (countFriendId, count) ->
            if (countFriendId == 0L) {
                return@forEach
            }
            val safeCount = normalizeCount(count)
            if (safeCount > 0) {
                missedVideoCountByFriend[countFriendId] = safeCount
                total = addCapped(total, safeCount)
            }
        }
        unreadCounts?.forEach { (countFriendId, count) ->
            if (countFriendId == 0L) {
                return@forEach
            }
            val safeCount = normalizeCount(count)
            val missedVideoCount = missedVideoCountByFriend[countFriendId] ?: 0
            val nonVideoUnreadCount = normalizeCount(safeCount - missedVideoCount)
            if (nonVideoUnreadCount > 0) {
                total = addCapped(total, nonVideoUnreadCount)
            }
        }
        // The running total is already capped by addCapped; this keeps the result within the cap
        // when both maps are empty or null.
        return total.coerceAtMost(BADGE_COUNT_UPPER_LIMIT)
    }

    @JvmStatic
    fun getBadgeText(friendBadgeCount: Int): String {
        return when {
            friendBadgeCount >= 100 -> "99+"
            friendBadgeCount > 0 -> friendBadgeCount.toString()
            else -> ""
        }
    }

    /**
     * 不再累加计数，保留空实现。
     */
    @JvmStatic
    fun increaseBadgeCountForVoiceMessages(increaseMap: Map<Long, Int>) {
    }

    @JvmStatic
    fun notifyHomePendingReminderChanged() {
        notifyBadgeCountChanged()
    }

    /**
     * Each step has its own try, so a failed unread event does not block the phone badge refresh.
     * The phone helper is found by class name and invoked as a static method with a null receiver
     * and the application context.
     */
    private fun notifyBadgeCountChanged() {
        try {
            UnreadMsgManager.getInstance().trigger(UnreadMsgEventType.UNREAD_MSG_UPDATE)
        } catch (e: Exception) {
            Logger.error("notify unread event failed:" + e.message)
        }

        if (AppInfoContextHelper.isAppEndPhone()) {
            try {
                val notificationHelperClass = Class.forName("com.renbenix.obtenix.phone.notify.NotificationHelper")
                val refreshMethod = notificationHelperClass.getMethod(
                    "refreshPendingReminderBadgeNotification",
                    Context::class.java
                )
                refreshMethod.invoke(null, context)
            } catch (e: Exception) {
                Logger.error("refresh phone badge failed:" + e.message)
            }
        }
    }

    /**
     * Returns a copy made under the lock, so callers can iterate it without locking.
     */
    private fun getMissedVideoCountMapSnapshot(): Map<Long, Int> {
        synchronized(this) {
            reloadMissedVideoCountMapIfNeededLocked()
            return HashMap(missedVideoCountMap)
        }
    }

    /**
     * 读/写未接视频计数 map 前，若当前用户 id 与已加载的不一致则重新加载。
     * 调用方必须在 synchronized(this) 内。
     */
    private fun reloadMissedVideoCountMapIfNeededLocked() {
        // With no signed-in user the id is 0, so keys beginning with "0" are read.
        val userId = AppUserContext.getUserMe()?.id ?: 0L
        reloadMissedVideoCountMapIfNeededLocked(userId)
    }

    private fun reloadMissedVideoCountMapIfNeededLocked(userId: Long) {
        // Preferences are read only when the user id changes. Otherwise the in-memory map is used
        // as is, so writes to the same key from elsewhere are not seen until the user id changes.
        if (missedVideoCountMapLoadedUserId != userId) {
            missedVideoCountMap = loadCountMap(
                fileNamePrefix = "$userId$MISSED_VIDEO_COUNT_PREF_SUFFIX",
                logName = "missed video count"
            )
            missedVideoCountMapLoadedUserId = userId
        }
    }

    /**
     * 读/写旧 badge map 前，若当前用户 id 与已加载的不一致则重新加载。
     * 调用方必须在 synchronized(this) 内。
     */
    private fun reloadBadgeCountMapIfNeededLocked() {
        val userId = AppUserContext.getUserMe()?.id ?: 0L
        reloadBadgeCountMapIfNeededLocked(userId)
    }

    private fun reloadBadgeCountMapIfNeededLocked(userId: Long) {
        if (badgeCountMapLoadedUserId != userId) {
            badgeCountMap = loadCountMap(
                fileNamePrefix = "$userId$BADGE_COUNT_PREF_SUFFIX",
                logName = "legacy badge count"
            )
            badgeCountMapLoadedUserId = userId
        }
    }

    /**
     * An empty value or a parse failure gives an empty map, so a corrupt entry resets that user's
     * counts instead of throwing.
     */
    private fun loadCountMap(fileNamePrefix: String, logName: String): MutableMap<Long, Int> {
        val json = SdkPreferenceUtil.getInstance().getString(fileNamePrefix, "")
        val countMap = if (!TextUtils.isEmpty(json)) {
            try {
                val type = object : TypeToken<MutableMap<Long, Int>>() {}.type
                Gson().fromJson<MutableMap<Long, Int>>(json, type) ?: HashMap()
            } catch (e: Exception) {
                Logger.error(logName + " parse failed:" + e.message)
                HashMap()
            }
        } else {
            HashMap()
        }
        // Zero ids and non-positive counts are dropped on load, so every cached entry has a
        // positive count.
        countMap.entries.removeAll { (countFriendId, count) ->
            countFriendId == 0L || count <= 0
        }
        return countMap
    }

    /** 调用方必须已在 synchronized(this) 内 */
    private fun saveBadgeCountMapLocked() {
        val userId = AppUserContext.getUserMe()?.id ?: 0L
        saveBadgeCountMapLocked(userId)
    }

    /** 调用方必须已在 synchronized(this) 内 */
    private fun saveBadgeCountMapLocked(userId: Long) {
        // The whole map is written each time, replacing the stored JSON for that user.
        SdkPreferenceUtil.getInstance().setString(
            "$userId$BADGE_COUNT_PREF_SUFFIX",
            Gson().toJson(badgeCountMap)
        )
    }

    /** 调用方必须已在 synchronized(this) 内 */
    private fun saveMissedVideoCountMapLocked() {
        val userId = AppUserContext.getUserMe()?.id ?: 0L
        saveMissedVideoCountMapLocked(userId)
    }

    /** 调用方必须已在 synchronized(this) 内 */
    private fun saveMissedVideoCountMapLocked(userId: Long) {
        SdkPreferenceUtil.getInstance().setString(
            "$userId$MISSED_VIDEO_COUNT_PREF_SUFFIX",
            Gson().toJson(missedVideoCountMap)
        )
    }

    private fun getCurrentPendingReminderUserId(): Long? {
        val userId = AppUserContext.getUserMe()?.id ?: 0L
        // Zero or negative ids become null, which makes the clear-all path return false.
        return userId.takeIf { it > 0L }
    }

    /**
     * Each value is clamped to the 0–9999 range before it is added, so negative entries cannot
     * lower the total.
     */
    private fun sumCountMap(countMap: Map<Long, Int>): Int {
        var total = 0
        countMap.values.forEach { count ->
            total = addCapped(total, normalizeCount(count))
        }
        return total.coerceAtMost(BADGE_COUNT_UPPER_LIMIT)
    }

    /**
     * Clamps to the range 0–9999.
     */
    private fun normalizeCount(count: Int): Int {
        return count.coerceAtLeast(0).coerceAtMost(BADGE_COUNT_UPPER_LIMIT)
    }

    private fun addCapped(current: Int, delta: Int): Int {
        // Callers pass non-negative values of at most 9999, so the sum stays far below Int
        // overflow before the cap is applied.
        return (current + delta).coerceAtMost(BADGE_COUNT_UPPER_LIMIT)
    }

    /**
     * 上传通话记录到服务器
     */
    fun uploadVideoHistory() {
        // Each call starts a new thread that sends the whole pending list. On success the list is
        // cleared; "ignoreCode" is set to "1" before the request and reset to "" on both success
        // and error.
        Thread {
            val gson = Gson()
            val listType = object : TypeToken<MutableList<VideoCallRecordInfo>>() {}.type
            val tempvideohistory = SdkPreferenceUtil.getInstance().getString("tempvideohistory", "")
            var videoHistoryList = gson.fromJson<MutableList<VideoCallRecordInfo>>(tempvideohistory, listType)
            if (videoHistoryList == null) {
                videoHistoryList = mutableListOf()
            }
            // An empty pending list sends nothing and leaves "ignoreCode" unchanged.
            if (videoHistoryList.size > 0) {
                val recordList = videoHistoryList
                val videoHistoryInfo = VideoHistoryInfo()
                videoHistoryInfo.setRecordInfo(recordList)
                val callBack = object : ResultCallback() {
                    override fun processMessage(data: String?) {
                        try {
                            SdkPreferenceUtil.getInstance().setString("tempvideohistory", "")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        SdkPreferenceUtil.getInstance().setString("ignoreCode", "")
                    }

                    override fun onError(error: Int) {
                        Log.d("sub", "error=$error")
                        SdkPreferenceUtil.getInstance().setString("ignoreCode", "")
                    }
                }
                callBack.isFaultTolerant = true
                SdkPreferenceUtil.getInstance().setString("ignoreCode", "1")
                SdkInterfaceManager.getHostNetItf().c2s_cmd(
                    "/app/user/uploadVideoCallList",
                    "videoCallRecordInfoList",
                    videoHistoryInfo,
                    callBack
                )
            }
        }.start()
    }

    /**
     * Resolved on each access, so no Context reference is kept in this object.
     */
    private val context: Context
        get() = ApplicationContext.getContext()
}
