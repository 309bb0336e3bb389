package com.renbenix.obtenix.qmipc.appsipc.payload.bean

/**
 * 各 App 对外通知事件的公共载荷：eventType 为事件类型，data 为事件数据（json 字符串，可为空）。
 */
open class CommonFromEventBean : BaseTimeStampBean() {
    var eventType: String? = null
    var data: String? = null
}
