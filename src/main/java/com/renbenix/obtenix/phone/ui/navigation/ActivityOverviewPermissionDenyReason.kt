/*
 * Reasons an activity-overview permission check is denied; each denied result carries one.
 */
package com.renbenix.obtenix.phone.ui.navigation

enum class ActivityOverviewPermissionDenyReason {
    DENY_REMOTE_FLAG,
    DENY_USER_MISSING,
    DENY_NOT_FOUND,
    DENY_REQUEST_FAILED_OR_TIMEOUT,
    DENY_TARGET_TOPIC_MISSING,
}
