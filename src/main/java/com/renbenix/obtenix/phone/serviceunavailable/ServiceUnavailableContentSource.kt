/*
 * Enumerates three possible sources for service-unavailable content, one being none.
 */
package com.renbenix.obtenix.phone.serviceunavailable

enum class ServiceUnavailableContentSource {
    NONE,
    LOCAL_FALLBACK,
    GATEWAY_DETAIL
}
