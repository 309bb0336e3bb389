/*
 * Lists the four outcomes that an automatic login attempt can report.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.security

enum class AutoLoginAttemptResult {
    SUCCESS,
    TRANSIENT_FAILURE,
    PERMANENT_FAILURE,
    NETWORK_UNAVAILABLE
}
