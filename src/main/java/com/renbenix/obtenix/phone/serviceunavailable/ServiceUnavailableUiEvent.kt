/*
 * Outcomes the controller reports to its event observer after checks or recovery.
 */
package com.renbenix.obtenix.phone.serviceunavailable

internal enum class ServiceUnavailableUiEvent {
    STILL_UNAVAILABLE,
    CHECK_FAILED,
    RECOVERED,
}
