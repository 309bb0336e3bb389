/*
 * Models a scanned QR payload as one of three cases: an invite code, parsed device-binding info,
 * or an unusable input.
 */
package com.renbenix.plugin.substitute.decoding

import com.renbenix.common.c2c.BindQRInfo

sealed class AdminShareQrClassification {
    data class AdminShareInvite(
        val code: String
    ) : AdminShareQrClassification()

    data class DeviceBind(
        val bindQRInfo: BindQRInfo
    ) : AdminShareQrClassification()

    object Invalid : AdminShareQrClassification()
}
