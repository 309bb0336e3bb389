/*
 * Defines two route sources, each carrying a fixed lowercase string as its logValue.
 */
package com.renbenix.obtenix.phone.webview

enum class LocalH5RouteSource(val logValue: String) {
    WEBVIEW_INITIAL("webview_initial"),
    WEBVIEW_NAVIGATION("webview_navigation"),
}
