/*
 * Defines three routes, each carrying a fixed lowercase string as its logValue.
 */
package com.renbenix.obtenix.phone.webview

enum class LocalH5Route(val logValue: String) {
    DIRECT("direct"),
    HIT_LOCAL("hit_local"),
    FALLBACK_OFFICIAL("fallback_official"),
}
