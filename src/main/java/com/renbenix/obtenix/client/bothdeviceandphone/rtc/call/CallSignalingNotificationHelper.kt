/*
 * Helpers for incoming call signaling: finding who sent a notification, choosing the topic on
 * which to answer a busy caller, classifying the incoming call way, and deciding whether a busy
 * device can merge a new call into the current one. The call-way checks read callWay and
 * featureFlag values through CommaSeparatorStringHelper, and resolveIncomingCallWay and the merge
 * check build on isMonitorCall and isScreenSharingCall. Merge support combines that classification
 * with live state read from CallSessionManager, MultiPartyCallManager and
 * CallPeerContextInfoManager.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.videocall.MultiPartyCallManager
import com.renbenix.obtenix.client.common.rtc.call.CallPeerContextInfoManager
import com.renbenix.obtenix.client.common.rtc.notification.WebRtcIIExpNotification
import com.renbenix.obtenix.context.AppInfoContextHelper
import com.renbenix.obtenix.kmp.client.common.rtc.CallWayEnum
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper
import com.renbenix.obtenix.log.Logger
import org.apache.commons.lang3.StringUtils

object CallSignalingNotificationHelper {

    /**
     * A non-null senderFriendInfo is returned unchanged. The current call's peer list is consulted
     * only when no friend info was given and the session is not hung up.
     */
    fun getSenderFriendInfoFromPeerListIfNeeded(
        senderFriendInfo: FriendInfo?,
        notification: WebRtcIIExpNotification
    ): FriendInfo? {
        if (senderFriendInfo != null) {
            return senderFriendInfo
        }

        // 如果已挂断, 就不去peerList再尝试去取peerInfo了
        val hungUp = CallSessionManager.isHungUp
        if (hungUp) {
            Logger.error("getSenderFriendInfoFromPeerListIfNeeded already hangUp:${hungUp}")
            return null
        }

        val peerInfoById = CallPeerListManager.getPeerInfoById(notification.senderUid)
        if (peerInfoById == null) {
            Logger.info("not friend for notificaiton:${notification.senderUid}")
            return null
        }

        return peerInfoById
    }

    /**
     *
     * @param notification 消息内容
     * @param senderFriendInfo 联系人信息
     * @return 回复忙线最合适的主题
     */
    fun getProperTopicToReplyForBusy(
        notification: WebRtcIIExpNotification,
        senderFriendInfo: FriendInfo?
    ): String? {
        //按 replyTopic > topic > topic_tome 的顺序选取
        if (notification.replyTopic.isNullOrBlank().not()) {
            // isNullOrBlank also rejects whitespace-only values, so a replyTopic of "  " with a
            // topic of "t1" yields "t1". null is returned when both topics are blank and no friend
            // info is given.
            return notification.replyTopic
        } else if (StringUtils.isNotBlank(notification.topic)) {
            return notification.topic
        } else if (null != senderFriendInfo) {
            return senderFriendInfo.topic_tome
        }
        return null
    }

    /**
     * 判断是否是单方呼叫监听
     */
    fun isMonitorCall(isMcall: String?, callWay: String?): Boolean {
        // 3: 单方呼叫监听
        if (CommaSeparatorStringHelper().isStrContainsValue(
                callWay,
                "3"
            )
        ) {
            return true
        }
        //兼容老版本的单方视频
        return "1" == isMcall
    }

    fun isScreenSharingCall(callWay: String?): Boolean {
        // 4: 屏幕分享
        return CommaSeparatorStringHelper().isStrContainsValue(
            callWay,
            "4"
        )
    }

    /**
     * 解析来电的呼叫方式
     */
    fun resolveIncomingCallWay(isMcall: String?, callWay: String?): Int {
        // 监听优先于屏幕分享及其他呼叫方式
        if (isMonitorCall(isMcall = isMcall, callWay = callWay)) {
            // isMcall "1" with callWay "4" still returns 3, because the legacy flag alone makes it
            // a monitoring call.
            return 3
        }

        if (isScreenSharingCall(callWay = callWay)) {
            return 4
        }

        // A callWay that is null or not a plain integer reaches getCallWayRobustly as null.
        return CallWayEnum.getCallWayRobustly(callWay?.toIntOrNull())
    }

    /**
     * 是否支持合并呼叫
     * @param featureFlag 设备的特性
     * @param isMcall 呼叫类型, 兼容老设备的标志位1:单方呼叫 0代表非单方呼叫
     * @param callWay 呼叫类型  3.单方呼叫监听   4:屏幕分享
     *
     * @return Pair(isSupport, reason) reason: when isSupport is false, reason is not null
     */
    fun isDeviceToSupportBusyMergeCall(
        featureFlag: String?,
        isMcall: String?,
        callWay: String?
    ): Pair<Boolean, String> {

        // Every condition below is evaluated eagerly. All of them, including the peer-context
        // scan, run and are logged even when an earlier one already fails.
        val isEndSide = AppInfoContextHelper.isAppEndDeviceLike()
        val isNoMonitorCall = !isMonitorCall(isMcall = isMcall, callWay = callWay)
        val isNoScreenSharing = !(isScreenSharingCall(callWay = callWay))
        val hasNoMonitoringCall = !CallSessionManager.isMonitoringCall()
        val hasNoScreenSharingCall = !CallSessionManager.isScreenSharingCall()
        val hasNoMultiPointCall =
            !MultiPartyCallManager.isMultiPartyCountLimitReached() // !!! 特别注意, 是求反
        //上面这些条件对支持合并呼叫来讲, 应该是取反(他们要不都有的话, 是不支持合并呼叫的)

        val isMergeCallSupported =
            isMergeCallFeatureIncluded(featureFlag = featureFlag) && CallPeerContextInfoManager.getCallPeerContextListCopy()
                .all { callPeerContextInfo ->
                    isMergeCallFeatureIncluded(featureFlag = callPeerContextInfo.offer?.ftFlags) || isMergeCallFeatureIncluded(
                        featureFlag = callPeerContextInfo.answer?.ftFlags
                    )
                }

        // isMergeCallSupported needs "mergecall" in the incoming featureFlag and, for every
        // existing peer context, in its offer or answer ftFlags. With no peer contexts, all() is
        // true, so only the incoming flag matters. The log prints the seven conditions in this
        // order.
        Logger.info("isDeviceToSupportBusyMergeCall:" + "${isEndSide},${isMergeCallSupported},${isNoMonitorCall},${isNoScreenSharing},${hasNoMonitoringCall},${hasNoScreenSharingCall},${hasNoMultiPointCall}")

        // The call can be merged only when all seven conditions hold.
        val isSuccess =
            isEndSide && isMergeCallSupported && isNoMonitorCall && isNoScreenSharing && hasNoMonitoringCall && hasNoScreenSharingCall && hasNoMultiPointCall

        // reason is computed whatever isSuccess is, and the first failing group in the order shown
        // wins. When every condition holds it still falls to the else branch and reads
        // multiNotSupport, so callers must check isSuccess first. multiNotSupport also covers a
        // device that is not end-side and missing mergecall flags.
        val reason = when {
            // 多方通话数量超限
            !hasNoMultiPointCall -> {
                "multiExceed"
            }

            // 已存在单方监听或屏幕共享通话
            !hasNoMonitoringCall || !hasNoScreenSharingCall -> {
                "existCallWayReject"
            }
            // 来电为单方监听或屏幕共享
            !isNoMonitorCall || !isNoScreenSharing -> {
                "incomingCallWayReject"
            }
            // 设备或特性不支持合并呼叫
            else -> {
                "multiNotSupport"
            }
        }

        return Pair(isSuccess, reason)
    }


    /**
     * Shared by the incoming-flag check and the per-peer checks above.
     */
    fun isMergeCallFeatureIncluded(featureFlag: String?): Boolean {
        return CommaSeparatorStringHelper().isStrContainsValue(
            featureFlag,
            "mergecall"
        )
    }

}
