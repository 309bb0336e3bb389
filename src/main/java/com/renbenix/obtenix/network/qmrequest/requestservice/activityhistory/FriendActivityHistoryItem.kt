/*
 * One entry in the friend activity list: four nullable strings, all starting null.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.activityhistory

class FriendActivityHistoryItem {
    var rangeStart: String? = null
    var rangeEnd: String? = null
    var videoUrl: String? = null
    var videoSignType: String? = null
}
