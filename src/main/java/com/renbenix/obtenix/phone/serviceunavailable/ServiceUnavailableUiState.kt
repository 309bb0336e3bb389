/*
 * Holds what the service-unavailable screen shows: whether it is active, its title and detail
 * text, an optional recovery time and retry delay, a checking flag, the content source and an
 * incident generation number.
 */
package com.renbenix.obtenix.phone.serviceunavailable

data class ServiceUnavailableUiState(
    val active: Boolean = false,
    val stateId: String? = null,
    val title: String = DEFAULT_TITLE,
    val detail: String = DEFAULT_DETAIL,
    val estimatedRecoveryAt: String? = null,
    val retryAfterSeconds: Int? = null,
    val isChecking: Boolean = false,
    val source: ServiceUnavailableContentSource = ServiceUnavailableContentSource.NONE,
    val incidentGeneration: Long = 0L
) {
    companion object {
        const val DEFAULT_TITLE = "服务暂时不可用"
        const val DEFAULT_DETAIL = "服务正在恢复，请稍后再试"

        /**
         * Builds an active state that keeps the default title and detail, is marked
         * LOCAL_FALLBACK, and carries the given generation.
         */
        fun fallback(incidentGeneration: Long = 0L): ServiceUnavailableUiState {
            return ServiceUnavailableUiState(
                active = true,
                source = ServiceUnavailableContentSource.LOCAL_FALLBACK,
                incidentGeneration = incidentGeneration
            )
        }
    }
}
