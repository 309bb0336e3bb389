/*
 * Integer codes for why a call ended. Zero means nothing was missed, and one to four are separate
 * reasons.
 */
package com.renbenix.obtenix.kmp.common.api.constdef

object MissedCallReason {
    // 没有错过的呼叫，正常结束比如挂断电话
    const val MISSED_CALL_REASON_NONE : Int = 0

    // 因超时被挂断
    const val MISSED_CALL_REASON_TIMEOUT : Int = 1

    // 自己主动拒绝接听给主叫方
    const val MISSED_CALL_REASON_REFUSED : Int = 2

    // 主叫方在接通前取消给被叫方
    const val MISSED_CALL_REASON_CANCELED : Int = 3

    // 忙，回复给主叫方
    const val MISSED_CALL_REASON_BUSY : Int = 4
}
