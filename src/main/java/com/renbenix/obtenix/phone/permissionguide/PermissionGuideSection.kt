/*
 * Holds one vendor-and-action section of a permission guide, with its heading and its markdown
 * body both as text and as a list of blocks.
 */
package com.renbenix.obtenix.phone.permissionguide

data class PermissionGuideSection(
    val vendor: PermissionGuideVendor,
    val action: PermissionGuideAction,
    val heading: String,
    val bodyMarkdown: String,
    val blocks: List<PermissionMarkdownBlock>,
)
