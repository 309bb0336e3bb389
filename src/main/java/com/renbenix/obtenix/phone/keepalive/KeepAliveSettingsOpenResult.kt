/*
 * Outcome of one attempt to open a settings screen, with its reason.
 */
package com.renbenix.obtenix.phone.keepalive

data class KeepAliveSettingsOpenResult(
    val opened: Boolean,
    val target: KeepAliveSettingsTarget,
    val fallback: Boolean,
    val reason: String,
)
