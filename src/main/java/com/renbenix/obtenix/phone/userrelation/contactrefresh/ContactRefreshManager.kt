/*
 * Keeps the contact list current by fetching the friend list and then the operator list inside one
 * coroutine on the default scope. Forced refreshes run that procedure right away and report the
 * run to a ContinuousTriggerLastOverrideTask; soft refreshes go through the same task, whose
 * target action is the same procedure. A successful friend fetch copies dev_status over from the
 * old list and passes the old and new lists to the online-status helper, which sets the contact
 * list. It then stamps l_refreshtime and fires CONTACT_INFO_REFRESHED. A suspend helper listens
 * for that event to wait until a given friend appears, with a timeout.
 */
package com.renbenix.obtenix.phone.userrelation.contactrefresh

import android.os.SystemClock
import com.renbenix.common.bean.FriendInfo
import com.renbenix.common.c2s.FriendListResult
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.FriendOnlineStatusHelper
import com.renbenix.obtenix.event.AppCommonEventObserver
import com.renbenix.obtenix.event.AppCommonEventType
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.common.api.bean.ChartDataUserLatestTrigger
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper
import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil.isResponseRetOK
import com.renbenix.obtenix.network.qmrequest.requestservice.activityhistory.ActivityHistoryRequestService
import com.renbenix.obtenix.network.qmrequest.requestservice.friend.FriendRequestService
import com.renbenix.obtenix.network.qmrequest.requestservice.operator.OperatorRequestService
import com.renbenix.obtenix.phone.rtc.call.anti_feedback.FirstCallAntiFeedbackPolicy
import com.renbenix.obtenix.platform.event.AbstractEventCallback
import com.renbenix.obtenix.platform.event.WeakRefCallback
import com.renbenix.obtenix.platform.schedule.ContinuousTriggerLastOverrideTask
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.userrelation.ContactListManager
import com.renbenix.obtenix.userrelation.OperatorListManager
import com.renbenix.obtenix.userrelation.contactrefresh.IContactRefresher
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 全局的刷新联系人信息的管理类，整合相关刷新请求，维护联系人列表中的好友的信息。
 */
object ContactRefreshManager: IContactRefresher {

    /**
     * Wall-clock milliseconds of the last friend-list refresh that returned a non-null list; zero
     * means no valid refresh since start or since invalidateRefreshTime.
     */
    private var l_refreshtime: Long = 0  //记录本次刷新的时间

    /**
     * Default wait limit for refreshContactLikeListForceAndWaitForFriend; with it, a friend not
     * found within 8000 ms yields TIMEOUT_OR_FAILED.
     */
    private const val REFRESH_WAIT_TIMEOUT_MILLIS = 8_000L

    /**
     * True once a successful refresh has stamped l_refreshtime, until invalidateRefreshTime resets
     * it to zero.
     */
    fun isRefreshTimeValid(): Boolean {
        return l_refreshtime > 0
    }

    fun invalidateRefreshTime() {
        l_refreshtime = 0
    }

    /**
     * Starts the refresh coroutine at once, skipping the throttle, and then tells the throttling
     * task about this run.
     */
    override fun refreshContactLikeListForce() {
        Logger.info("refreshContactLikeListForce" + CalledByLogMsgHelper().getUpperLevelCalledByLog())
        refreshContactListProcedure()
        //同时，根据 严格控速 原则，请记录一下
        refreshContactContinuousTriggerLastOverrideTask.recordActionRunOutOfControl()
    }

    /**
     * 强刷联系人，并等到 contactList 里确实能通过 friendId 查到目标后再返回。
     * 这里不关心目标好友在线/离线。
     */
    suspend fun refreshContactLikeListForceAndWaitForFriend(
        friendId: Long,
        timeoutMillis: Long = REFRESH_WAIT_TIMEOUT_MILLIS
    ): ContactRefreshWaitResult {
        // Non-positive ids return TARGET_NOT_VISIBLE immediately, with no refresh and no listener.
        if (friendId <= 0L) {
            return ContactRefreshWaitResult(ContactRefreshWaitStatus.TARGET_NOT_VISIBLE, null)
        }
        // On timeout the coroutine is cancelled, which runs the invokeOnCancellation cleanup, and
        // the null result becomes TIMEOUT_OR_FAILED. A failed friend request fires no event, so a
        // failure also ends here as a timeout.
        return withTimeoutOrNull(timeoutMillis) {
            suspendCancellableCoroutine<ContactRefreshWaitResult> { cont ->
                //给每次等待都拼一个唯一的 callbackId
                val callbackId = "${ContactRefreshManager::class.java.name}.waitFriend.${SystemClock.elapsedRealtimeNanos()}.${refreshWaitCallbackSerial.incrementAndGet()}"
                //WeakRefCallback 只弱引用回调，这里持有强引用，直到等待结束
                val callbackHolder = arrayOfNulls<AbstractEventCallback>(1)
                // Runs on every CONTACT_INFO_REFRESHED event, including refreshes started
                // elsewhere. While the friend is missing, it stays registered and waits for the
                // next event.
                val callback = object : AbstractEventCallback() {
                    override fun run() {
                        //每次 refresh 完成后都去查一下目标好友，查到了就可以结束等待；查不到就继续等下一次 refresh。
                        val friend = ContactListManager.getInstance().getFriendById(friendId)
                        if (friend == null) {
                            Logger.info("wait friend after contact refresh: targetFound:false")
                            return
                        }
                        val result = ContactRefreshWaitResult(
                            status = ContactRefreshWaitStatus.TARGET_FOUND,
                            friendInfo = friend
                        )
                        Logger.info("wait friend after contact refresh: targetFound:true")
                        // Unregisters and drops the strong reference before resuming, so later
                        // events cannot resume the finished continuation. The isActive check skips
                        // resuming a wait that timed out or was cancelled.
                        AppCommonEventObserver.removeCallback(AppCommonEventType.CONTACT_INFO_REFRESHED.toString(), callbackId)
                        callbackHolder[0] = null
                        if (cont.isActive) {
                            cont.resume(result)
                        }
                    }
                }
                callbackHolder[0] = callback
                // Cleanup for timeout or caller cancellation; without it the listener would stay
                // registered under callbackId after the wait ends.
                cont.invokeOnCancellation {
                    AppCommonEventObserver.removeCallback(AppCommonEventType.CONTACT_INFO_REFRESHED.toString(), callbackId)
                    callbackHolder[0] = null
                }
                //先监听“刷新完成”事件，再触发强刷，避免刷新回调先于监听注册而丢失。
                AppCommonEventObserver.addCallback(
                    AppCommonEventType.CONTACT_INFO_REFRESHED.toString(),
                    WeakRefCallback(callback),
                    callbackId
                )
                // A friend already in the list is still reported only after this refresh fires its
                // event.
                refreshContactLikeListForce()
            }
        } ?: ContactRefreshWaitResult(ContactRefreshWaitStatus.TIMEOUT_OR_FAILED, null)
    }

    /**
     * The task decides when to run refreshContactListProcedure, its target action set below.
     */
    override fun refreshContactLikeListSoftly() {
        Logger.info("refreshContactLikeListSoftly," + CalledByLogMsgHelper().getUpperLevelCalledByLog())
        //受控触发，以防太快频繁
        refreshContactContinuousTriggerLastOverrideTask.triggerUnderControl()
    }

    /**
     * Returns to the caller at once. The operator request always follows the friend-list step,
     * even when that step failed, because the failure only returns early.
     */
    private fun refreshContactListProcedure() {
        Logger.info("refreshContactLikeList：更新联系人,${CalledByLogMsgHelper().getUpperLevelCalledByLog()}")
        val cotx = ThreadPoolExecutorManager.getDefaultScope()
        cotx.launch {
            requestGetFriendListAndResultProcess()
            requestOperatorListAndResultProcess()
        }
    }

    /**
     * 请求服务机构的客服（运营人员）列表，存为机构列表；请求失败时保留原列表。
     */
    private suspend fun requestOperatorListAndResultProcess() {
        val result = OperatorRequestService().requestOperatorList()
        if (!isResponseRetOK(result)) {
            Logger.error("GET_OPERATOR_LIST_URL:${result?.retCode}")
            return
        }
        // Replaces the agency list only after a successful response; the converted operatorList
        // may be null when data is missing.
        OperatorListManager.setAgencyList(OperatorListManager.convertOperatorListToFriendList(result?.data?.operatorList))
    }

    /**
     * 请求好友列表，并用结果更新联系人列表；请求失败时不更新，也不触发页面刷新。
     */
    internal suspend fun requestGetFriendListAndResultProcess() {
        val result = requestFriendListGetMigrateWrapper()
        if (isResponseRetOK(result)) {
            // Copy of the current list, taken before the new list is installed, so old device and
            // online state can be matched against it.
            val preFriendInfoList = ContactListManager.getInstance().friendListClone
            val newFriendInfoList = result?.data?.friendlst
            if (newFriendInfoList != null) {
                var hasNewAdminPairFriend = false
                if(newFriendInfoList.isNotEmpty()){
                    // Copies dev_status by matching friend_id, so fresh server objects keep the
                    // device status already known; friends not in the old list keep the server
                    // value.
                    newFriendInfoList.forEach { friend ->
                        val pre = preFriendInfoList.find { it.friend_id == friend.friend_id }
                        if(pre != null)
                            friend.dev_status = pre.dev_status

                        // Any friend with friend_flag 30 sets the flag for the tip-sound check
                        // below.
                        if (friend.friend_flag == 30)
                            hasNewAdminPairFriend = true
                    }
                }
                // Both calls get the old snapshot and the new list; the policy sees them before
                // the helper sets the new contact list.
                FirstCallAntiFeedbackPolicy.recordRecentlyBoundAdminDevices(preFriendInfoList, newFriendInfoList)
                FriendOnlineStatusHelper.updateNewContactListOnlineStatusWithOldListAndSetContactList(newFriendInfoList, preFriendInfoList)
                //有新配对的好友且收到过加好友消息时，播放一次提示音
                if(hasNewAdminPairFriend){
                    // Removing the key means one received message causes at most one tip sound.
                    val contains = SdkInterfaceManager.getHostApplicationItf().getGlobalMap()["revAddFriendMsg"]
                    if(contains != null && contains as Boolean){
                        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("revAddFriendMsg")
                        SdkInterfaceManager.getHostApplicationItf().playTipSound()
                    }
                }
                // Reached only for an OK response with a non-null list. An OK response with a null
                // list sets no timestamp and fires no event, but still logs success.
                l_refreshtime = System.currentTimeMillis()
                // This event is what waiting callers in
                // refreshContactLikeListForceAndWaitForFriend react to.
                refreshContactFragmentDataDisplayOnUiThread()
                val topicName = SdkInterfaceManager.getHostApplicationItf().getGlobalMap()["bindTopic"]
                // Both keys are cleared only when both are present; otherwise both stay.
                if(SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("showNewBindFriend")!=null && topicName!=null ){
                    SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("bindTopic")
                    SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("showNewBindFriend")
                }
            }
        } else{
            Logger.error("GET_FRIEND_URL:${result?.retCode}")
            return
        }
        Logger.info("更新联系人成功")
    }

    /**
     * If the comma-separated config contains "legacy", the legacy endpoint is used and no activity
     * history is merged.
     */
    private suspend fun requestFriendListGetMigrateWrapper(): WebResult<FriendListResult>? {
        val apiMethod = AppConfig.phoneFriendListApiMethod
        if (CommaSeparatorStringHelper().isStrContainsValue(apiMethod, "legacy")) {
            return FriendRequestService().requestFriendListGetLegacySuspend()
        }

        val friendListResult = FriendRequestService().requestFriendListGetSuspend()
        if (!isResponseRetOK(friendListResult)) {
            //这里直接返回，不走到 activity 的兼容了。
            Logger.error("GET_FRIEND_URL:${friendListResult?.retCode}")
            // The failed result goes back as is, so the caller logs it and leaves the contact list
            // unchanged.
            return friendListResult
        }

        val activityHistoryResult = ActivityHistoryRequestService()
            .requestActivityHistoryLatestGetSuspend()
        // An activity-history failure does not fail the friend list; the friends are returned
        // without latestTrigger being filled.
        if (!isResponseRetOK(activityHistoryResult)) {
            Logger.error("GET_ACTIVITY_URL:${activityHistoryResult?.retCode}")
        } else {
            //把 latest trigger 回填到好友对象上。
            fillLatestTriggerForFriends(
                friends = friendListResult?.data?.friendlst,
                latestTriggerByUserList = activityHistoryResult?.data?.latestTriggerList
            )
        }

        //这里不修改 FriendListResult 的结构，只是在内存里把新能力兼容接口返回的数据挂到好友对象上。
        return friendListResult
    }

    private fun fillLatestTriggerForFriends(
        friends: List<com.renbenix.common.bean.FriendInfo>?,
        latestTriggerByUserList: List<ChartDataUserLatestTrigger>?
    ) {
        // Nothing to join when either side is null or empty.
        if (friends.isNullOrEmpty() || latestTriggerByUserList.isNullOrEmpty()) {
            return
        }
        // 这里先建一个 friendId -> FriendInfo 的索引，后续好友多了之后不用每次都遍历整张列表。
        val friendById = HashMap<Long, FriendInfo>()
        // For a duplicate friend_id the later entry wins the index slot, so only that object can
        // receive a trigger.
        friends.forEach { friendById[it.friend_id] = it }
        //这里把兼容接口返回的每个用户的 latestTrigger 回填到对应好友对象上，
        //UI 层后续要“刷新时间和描述”时，直接走好友对象就能链到 latestTrigger。
        latestTriggerByUserList.forEach { item ->
            if (item == null) {
                return@forEach
            }
            // Triggers for user ids with no matching friend are ignored.
            friendById[item.userId]?.latestTrigger = item
        }
    }

    /**
     * Writes the string "false" under the "getexperiencexjb" preference key.
     */
    fun setXjbExperienceRefreshDisabled() {
        SdkPreferenceUtil.getInstance().setString(
            "getexperiencexjb",
            "false"
        )
    }

    /**
     * Only fires the app-wide refreshed event; no thread switch happens here.
     */
    private fun refreshContactFragmentDataDisplayOnUiThread(){
        //通过事件通知各页面联系人信息已刷新
        AppCommonEventObserver.getInstance().trigger(AppCommonEventType.CONTACT_INFO_REFRESHED)
    }

    //region 单例相关
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    val instance: ContactRefreshManager
        get() = this

    /**
     * Suffix for callback ids; the counter keeps ids distinct even if two waits read the same
     * elapsed nanos.
     */
    internal val refreshWaitCallbackSerial = AtomicLong()  //等待回调的唯一的后缀

    /**
     * 在此构造回调任务，以保证是单例。
     */
    var refreshContactContinuousTriggerLastOverrideTask = ContinuousTriggerLastOverrideTask().apply {
        // Soft triggers run the same procedure that forced refreshes call directly.
        setTriggerTargetAction { refreshContactListProcedure() }
    }
    //endregion 单例相关
}
