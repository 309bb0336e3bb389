package com.renbenix.obtenix.network.qmrequest.requestservice.adminshare

/**
 * Answer of `/app/qrcode/contentgenerate`: the share content to render as a QR code, and how long
 * it stays valid.
 */
class AdminShareQrcodeContentGenerateResponse {
    var content: String? = null
    var validTime: Long = 0L
}
