/*
 * Holds one numbered list entry: its number and its parsed inline content.
 */
package com.renbenix.obtenix.phone.permissionguide

data class OrderedListItem(
    val number: Int,
    val inlines: List<PermissionMarkdownInline>,
)
