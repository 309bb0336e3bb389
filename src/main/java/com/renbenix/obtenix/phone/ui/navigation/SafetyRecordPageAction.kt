/*
 * Menu order comes from the action lists built in PhoneNavigationOpenHelper, not from this
 * declaration.
 */
package com.renbenix.obtenix.phone.ui.navigation

/**
 * 安全记录页行为：新版设备支持安稳活动流水页，旧设备回退为活动概况/事件列表页。
 */
enum class SafetyRecordPageAction {
    PEACE_ACTIVITY_LEDGER,
    ACTIVITY_OVERVIEW,
    EVENT_LIST
}
