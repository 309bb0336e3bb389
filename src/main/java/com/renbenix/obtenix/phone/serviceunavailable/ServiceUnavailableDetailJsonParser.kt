/*
 * Turns a JSON response body, or an already decoded payload, into a ServiceUnavailableDetail, and
 * returns null when any check fails. parse limits the body size, decodes it with Gson into the
 * result wrapper and checks retCode, then passes data to parsePayload. parsePayload trims and
 * length-checks each string field, and it treats active and inactive states differently.
 */
package com.renbenix.obtenix.phone.serviceunavailable

import com.google.gson.Gson
import com.renbenix.obtenix.network.qmrequest.requestservice.serviceunavailable.ServiceUnavailableDetailPayload

object ServiceUnavailableDetailJsonParser {
    private const val MAX_BODY_LENGTH = 8192

    private const val MAX_TITLE_LENGTH = 40

    private const val MAX_DETAIL_LENGTH = 240

    private const val MAX_STATE_ID_LENGTH = 128

    private const val MAX_TIME_LENGTH = 64

    fun parse(body: String?): ServiceUnavailableDetail? {
        // Null, blank or over-8192-character bodies are rejected before decoding, and malformed
        // JSON also yields null through runCatching.
        val json = body.takeUnless { it.isNullOrBlank() || it.length > MAX_BODY_LENGTH } ?: return null
        val dto = runCatching {
            Gson().fromJson(json, ServiceUnavailableDetailWebResultDto::class.java)
        }.getOrNull() ?: return null
        // Only retCode 1 is accepted, so a missing retCode also fails here.
        if (dto.retCode != 1) return null
        return parsePayload(dto.data)
    }

    fun parsePayload(dto: ServiceUnavailableDetailPayload?): ServiceUnavailableDetail? {
        if (dto == null) return null
        val active = dto.active ?: return null
        // Inactive states keep only identifying fields, and a bad stateId or updatedAt just
        // becomes null instead of rejecting the payload.
        if (!active) {
            return ServiceUnavailableDetail(
                schemaVersion = dto.schemaVersion ?: 1,
                active = false,
                stateId = dto.stateId.validOptional(MAX_STATE_ID_LENGTH),
                type = null,
                title = null,
                detail = null,
                startedAt = null,
                estimatedRecoveryAt = null,
                retryAfterSeconds = null,
                updatedAt = dto.updatedAt.validOptional(MAX_TIME_LENGTH),
                expiresAt = null
            )
        }
        // An active state needs stateId, title and detail. If any is missing, blank, too long or
        // contains NUL, the whole payload is rejected.
        val stateId = dto.stateId.validRequired(MAX_STATE_ID_LENGTH) ?: return null
        val title = dto.title.validRequired(MAX_TITLE_LENGTH) ?: return null
        val detail = dto.detail.validRequired(MAX_DETAIL_LENGTH) ?: return null
        // Example: 30 passes, while 2 or 7200 become null and the next check rejects the payload.
        val retry = dto.retryAfterSeconds?.takeIf { it in 5..3600 }
        // A retry delay outside the accepted range invalidates the whole payload.
        if (dto.retryAfterSeconds != null && retry == null) return null
        return ServiceUnavailableDetail(
            schemaVersion = dto.schemaVersion ?: 1,
            active = true,
            stateId = stateId,
            type = dto.type.validOptional(32),
            title = title,
            detail = detail,
            startedAt = dto.startedAt.validOptional(MAX_TIME_LENGTH),
            estimatedRecoveryAt = dto.estimatedRecoveryAt.validOptional(MAX_TIME_LENGTH),
            retryAfterSeconds = retry,
            updatedAt = dto.updatedAt.validOptional(MAX_TIME_LENGTH),
            expiresAt = dto.expiresAt.validOptional(MAX_TIME_LENGTH)
        )
    }

    private fun String?.validRequired(maxLength: Int): String? =
        validOptional(maxLength)

    // Trimmed value if non-empty, within maxLength and free of NUL characters; otherwise null.
    private fun String?.validOptional(maxLength: Int): String? {
        val value = this?.trim() ?: return null
        return value.takeIf { it.isNotEmpty() && it.length <= maxLength && it.none { ch -> ch == Char(0) } }
    }
}
