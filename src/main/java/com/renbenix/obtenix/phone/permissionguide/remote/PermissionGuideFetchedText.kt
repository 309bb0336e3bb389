/*
 * Carries fetched text together with an optional final URL, which is null by default.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

data class PermissionGuideFetchedText(
    val text: String,
    val finalUrl: String? = null,
)
