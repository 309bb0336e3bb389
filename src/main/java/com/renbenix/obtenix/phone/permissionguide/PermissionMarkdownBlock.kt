/*
 * Sealed hierarchy of permission guide markdown blocks, so a when over it can be exhaustive:
 * paragraphs and quotes hold inline runs, lists hold items, and media blocks hold guide media
 * paths.
 */
package com.renbenix.obtenix.phone.permissionguide

sealed class PermissionMarkdownBlock {
    data class Paragraph(val inlines: List<PermissionMarkdownInline>) : PermissionMarkdownBlock()
    data class Quote(val inlines: List<PermissionMarkdownInline>) : PermissionMarkdownBlock()
    data class OrderedList(val items: List<OrderedListItem>) : PermissionMarkdownBlock()
    data class UnorderedList(val items: List<UnorderedListItem>) : PermissionMarkdownBlock()
    data class ImageMedia(
        val alt: String,
        val mediaPath: PermissionGuideMediaPath,
    ) : PermissionMarkdownBlock()
    /**
     * The poster path defaults to null, so a video can be built without a poster.
     */
    data class VideoMedia(
        val mediaPath: PermissionGuideMediaPath,
        val posterPath: PermissionGuideMediaPath? = null,
    ) : PermissionMarkdownBlock()
}
