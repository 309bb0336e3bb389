/*
 * Classifies scanned QR text. It tries device-binding JSON first, then the invite-code parser, and
 * returns Invalid when the input is null, blank after trimming, or matches neither.
 */
package com.renbenix.plugin.substitute.decoding

import com.renbenix.common.c2c.BindQRInfo
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.network.qmrequest.requestservice.adminshare.AdminShareInviteQrParser

object AdminShareQrClassifier {

    fun classify(content: String?): AdminShareQrClassification {
        val normalized = content?.trim()
        if (normalized.isNullOrEmpty()) {
            return AdminShareQrClassification.Invalid
        }

        // Binding is checked before the invite parser, so text that both could accept is
        // classified as DeviceBind.
        val bindQrInfo = parseBindQrInfo(normalized)
        if (bindQrInfo != null) {
            return AdminShareQrClassification.DeviceBind(bindQrInfo)
        }

        val adminShareCode = AdminShareInviteQrParser.extractCodeOrNull(normalized)
        if (!adminShareCode.isNullOrBlank()) {
            return AdminShareQrClassification.AdminShareInvite(adminShareCode)
        }

        return AdminShareQrClassification.Invalid
    }

    private fun parseBindQrInfo(content: String): BindQRInfo? {
        return try {
            (JsonUtils.jsonToBean(content, BindQRInfo::class.java) as? BindQRInfo)?.takeIf {
                // Requires both verifycode and topic to be non-blank; otherwise the bean is
                // dropped and classification falls through to the invite parser.
                !it.verifycode.isNullOrBlank() && !it.topic.isNullOrBlank()
            }
        } catch (_: Exception) {
            null
        }
    }
}
