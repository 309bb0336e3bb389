package com.renbenix.obtenix.network.model

/**
 * Answer of /web/app/simcard/siminfo/retrieve: the SIM card asked about and its data traffic
 * (total, used and left, as the server words them).
 */
class TrafficResultModel {
    var cardNo: String? = null
    var cardIccid: String? = null
    var totalFlow: String? = null
    var usedFlow: String? = null
    var leftFlow: String? = null
}
