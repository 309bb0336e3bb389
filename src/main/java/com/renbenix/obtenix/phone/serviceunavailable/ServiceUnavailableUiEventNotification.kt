/*
 * Tags an event with the incident generation it was raised in, so listeners can drop events that
 * no longer match the current state.
 */
package com.renbenix.obtenix.phone.serviceunavailable

internal data class ServiceUnavailableUiEventNotification(
    val event: ServiceUnavailableUiEvent,
    val incidentGeneration: Long
) {
    /**
     * Example: RECOVERED with generation 3 is relevant while the state is inactive at generation
     * 3, and becomes stale once a new signal raises the generation to 4.
     */
    fun isRelevantTo(state: ServiceUnavailableUiState): Boolean =
        incidentGeneration == state.incidentGeneration && when (event) {
            ServiceUnavailableUiEvent.RECOVERED -> !state.active
            ServiceUnavailableUiEvent.STILL_UNAVAILABLE,
            ServiceUnavailableUiEvent.CHECK_FAILED -> state.active
        }
}
