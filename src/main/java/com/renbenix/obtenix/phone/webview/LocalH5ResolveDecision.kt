/*
 * Holds a URL with its chosen route and source, plus optional fields that default to null, an
 * empty string or false.
 */
package com.renbenix.obtenix.phone.webview

data class LocalH5ResolveDecision(
    val url: String,
    val route: LocalH5Route,
    val source: LocalH5RouteSource,
    val debugOrigin: String? = null,
    val pathForLog: String = "",
    val failureReason: LocalH5FailureReason? = null,
    val statusCode: Int? = null,
    val hasSession: Boolean = false,
    val hasAuthToken: Boolean = false,
)
