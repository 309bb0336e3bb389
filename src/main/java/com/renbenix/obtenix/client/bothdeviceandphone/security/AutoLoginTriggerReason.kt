/*
 * Reasons that start an auto-login; each value maps to one AutoLoginTriggerPolicy.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.security

enum class AutoLoginTriggerReason {
    DEFAULT,
    NOT_LOGGED_IN_OBSERVED,
    WARM_REJECTED,
    WARM_VERSION_CHANGED,
    USER_FOREGROUND_REQUIRED,
    STARTUP_BACKGROUND
}
