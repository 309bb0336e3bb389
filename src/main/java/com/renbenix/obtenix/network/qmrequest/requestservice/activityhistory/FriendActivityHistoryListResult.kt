/*
 * Response body of the friend activity list call; categoryList starts null.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.activityhistory

class FriendActivityHistoryListResult {
    var categoryList: List<FriendActivityHistoryCategory>? = null
}
