/*
 * Inline runs of guide text, each plain or bold and holding a flat string.
 */
package com.renbenix.obtenix.phone.permissionguide

sealed class PermissionMarkdownInline {
    data class Text(val value: String) : PermissionMarkdownInline()
    data class Bold(val value: String) : PermissionMarkdownInline()
}
