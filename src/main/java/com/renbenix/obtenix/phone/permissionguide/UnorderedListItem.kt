/*
 * One bullet item: its nesting depth plus its inline content.
 */
package com.renbenix.obtenix.phone.permissionguide

data class UnorderedListItem(
    val indentLevel: Int,
    val inlines: List<PermissionMarkdownInline>
)
