/*
 * Lists outcomes of admin-share invite steps; AdminShareInviteStatusMapper produces only nine of
 * these values, and the parser produces INVALID_QR_CONTENT.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.adminshare

enum class AdminShareInviteStatus {
    SUCCESS,
    NOT_LOGGED_IN,
    NETWORK_FAILED,
    AUTH_FAILED,
    RESPONSE_MISSING_FIELD,
    QR_CODE_INVALID_OR_EXPIRED,
    QR_CODE_EXPIRED,
    QR_CODE_INVALID,
    ALREADY_ADDED,
    NON_XJB_DEVICE,
    MISSING_DEVICE_USER_ID,
    DEFAULT_PERMISSION_MISMATCH,
    SUBMITTED_SYNC_PENDING,
    ADMIN_RELATION_INVISIBLE,
    CONTACT_REFRESH_TIMEOUT,
    UNSUPPORTED_OPERATION,
    SERVER_FAILED,
    INVALID_QR_CONTENT,
}
