package com.renbenix.obtenix.network.qmrequest.requestservice.activityhistory

/**
 * One category of a friend's activity history: its type and its items; both may be null.
 */
class FriendActivityHistoryCategory {
    var type: String? = null
    var itemList: List<FriendActivityHistoryItem>? = null
}
