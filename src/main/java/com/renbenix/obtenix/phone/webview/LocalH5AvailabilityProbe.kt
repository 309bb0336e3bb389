/*
 * Contract for checking whether a local H5 URL can be served, reporting the outcome as a
 * LocalH5ProbeResult.
 */
package com.renbenix.obtenix.phone.webview

interface LocalH5AvailabilityProbe {
    fun probe(url: String): LocalH5ProbeResult
}
