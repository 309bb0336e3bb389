/*
 * Optional markdown title and display flag; both fields default to null.
 */
package com.renbenix.obtenix.phone.permissionguide

data class PermissionSetupActionMarkdownConfig(
    val displayTitle: String? = null,
    val display: Boolean? = null,
)
