/*
 * Request carrying the friend IDs whose activity history is listed.
 */
package com.renbenix.common.c2s

class ActivityHistoryListParam {
    /**
     * 朋友的列表
     * */
    var friendIds: List<Long>? = null
}
