/*
 * Response for the activity history list, marked for kotlinx.serialization and carrying the latest
 * trigger records.
 */
package com.renbenix.common.c2s

import com.renbenix.obtenix.kmp.common.api.bean.ChartDataUserLatestTrigger

import kotlinx.serialization.Serializable

/**
 * 活动历史列表返回值
 * */
@Serializable
class ActivityHistoryListResult {
    var latestTriggerList: List<ChartDataUserLatestTrigger>? = null
}
