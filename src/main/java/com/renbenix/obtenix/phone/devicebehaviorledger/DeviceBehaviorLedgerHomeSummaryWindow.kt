package com.renbenix.obtenix.phone.devicebehaviorledger

/**
 * 手机端首页摘要的时间窗口。
 */
enum class DeviceBehaviorLedgerHomeSummaryWindow {
    /** 最近 3 小时。 */
    RECENT_3_HOURS,

    /** 今天。 */
    TODAY
}
