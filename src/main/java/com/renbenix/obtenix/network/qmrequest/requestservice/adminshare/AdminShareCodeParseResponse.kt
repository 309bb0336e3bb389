package com.renbenix.obtenix.network.qmrequest.requestservice.adminshare

/**
 * Answer of `/api/qmuser/codeassociation/codeparse`: the shared device's user id (0 or below counts
 * as missing) and its serial number, which may be null.
 */
class AdminShareCodeParseResponse {
    var userId: Long = 0L
    var deviceSn: String? = null
}
