/*
 * Suspending contract for obtaining a service-unavailable detail, which may be null.
 */
package com.renbenix.obtenix.phone.serviceunavailable

interface ServiceUnavailableDetailFetcher {
    suspend fun fetch(): ServiceUnavailableDetail?
}
