package com.renbenix.obtenix.client.common.rtc.notification.entity.webrtcsubmsgtype

import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper

/**
 * Reasons carried by bye messages. Values are matched as exact strings in comma-separated lists,
 * so none may contain a comma, and renaming one breaks ends that still send the old value.
 */
object WebrtcReasonType {
    /**
     * bye 原因：正常 挂断。客户端一般显示 挂断原因：对方已挂断
     */
    const val REASON_TYPE_NORMAL_HANGUP = "normal"
    /**
     * bye 原因：rejected，呼叫被拒。客户端一般显示 挂断原因： 对方已拒绝
     */
    const val REASON_TYPE_CALL_IN_REJECT = "rejected"
    /**
     * bye 原因：cancelled，呼叫被取消。客户端一般显示 挂断原因： 对方已取消通话
     */
    const val REASON_TYPE_CALL_OUT_CANCELLED = "cancelled"
    /**
     * bye 原因：对方不支持合并多方通话
     */
    const val REASON_TYPE_BUSY_OTHER_MERGE_CALL_NOT_SUPPORT = "multiNotSupport"
    /**
     * bye 原因：已有通话的呼叫方式不支持合并多方通话
     */
    const val REASON_TYPE_BUSY_EXIST_CALL_WAY_NOT_SUPPORT_MERGE_CALL = "existCallWayReject"
    /**
     * bye 原因
     * 客户端一般显示 挂断原因： 人数超过支持的多方上限
     */
    const val REASON_TYPE_BUSY_MULTI_PARTY_EXCEEDED = "multiExceed"
    /**
     * bye 原因：呼入通话的呼叫方式不支持合并多方通话
     */
    const val REASON_TYPE_BUSY_INCOMING_CALL_WAY_NOT_SUPPORT_MERGE_CALL = "incomingCallWayReject"
    /**
     * bye 原因：groupIdConflict
     * 挂断原因通话冲突
     */
    const val REASON_TYPE_BUSY_GROUP_ID_CONFLICT = "groupIdConflict"
    /**
     * bye 原因：durationOver
     * 客户端一般显示 通话时长已用完
     */
    const val REASON_TYPE_CALL_DURATION_OVER = "durationOver"
    /**
     * bye 原因：内部错误
     */
    const val REASON_TYPE_INTERNAL_ERROR = "internalError"
    /**
     * bye 原因：权限被拒绝
     */
    const val REASON_TYPE_PERMISSION_DENIED = "permdenied"
    /**
     * bye 原因：订阅包到期
     * 客户端一般显示 挂断原因：无可用的订阅包或订阅包已过期
     */
    const val REASON_TYPE_SUBSCRIBE_EXPIRED = "vipExpired"
    /**
     * bye 原因：自动应答未开启
     */
    const val REASON_TYPE_AUTO_ANSWER_DISABLED = "autoAnswerDisabled"

    /**
     * Creates a fresh helper on each call and checks whether reasonType is among the
     * comma-separated entries of reasonValuesStr; null handling is left to that helper.
     */
    fun isReasonIncluded(reasonValuesStr: String?, reasonType: String): Boolean {
        return CommaSeparatorStringHelper().isStrContainsValue(reasonValuesStr, reasonType)
    }
}
