/*
 * Renders a list of parsed permission-guide markdown blocks as one vertical Compose column,
 * sending each block type to its own private composable. Every text-bearing block goes through
 * GuideText, which turns inline runs into an AnnotatedString where bold runs get SemiBold weight.
 * Image blocks load their bitmap through the media resolver, keep the result in remembered state,
 * and report load failures to the diagnostic callback tagged with the optional item id. Video
 * blocks get the same resolver, item id and callback. All styling draws on a small private color
 * palette declared at the end.
 */
package com.renbenix.obtenix.phone.permissionguide.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideImageLoadResult
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideMediaResolver
import com.renbenix.obtenix.phone.permissionguide.PermissionMarkdownBlock
import com.renbenix.obtenix.phone.permissionguide.PermissionMarkdownInline
import com.renbenix.obtenix.phone.permissionguide.diagnostic.PermissionGuideMediaDiagnosticEvent

/**
 * Blocks are drawn in list order with 8dp between them, and an empty list gives an empty column.
 * itemId and the diagnostic callback are passed only to media blocks; with the default null
 * itemId, events carry no item id. The caller's modifier is applied to the outer column, with
 * fillMaxWidth added after it.
 */
@Composable
fun PermissionMarkdownContent(
    blocks: List<PermissionMarkdownBlock>,
    mediaResolver: PermissionGuideMediaResolver,
    itemId: String? = null,
    onMediaDiagnosticEvent: (PermissionGuideMediaDiagnosticEvent) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Each block becomes its own child of the column, so the 8dp spacing applies between
        // blocks and not between lines inside a block.
        blocks.forEach { block ->
            when (block) {
                is PermissionMarkdownBlock.Paragraph -> {
                    GuideText(block.inlines)
                }

                is PermissionMarkdownBlock.OrderedList -> {
                    OrderedListBlock(block)
                }

                is PermissionMarkdownBlock.UnorderedList -> {
                    UnorderedListBlock(block)
                }

                is PermissionMarkdownBlock.Quote -> {
                    QuoteBlock(block)
                }

                is PermissionMarkdownBlock.ImageMedia -> {
                    ImageBlock(
                        media = block,
                        mediaResolver = mediaResolver,
                        itemId = itemId,
                        onMediaDiagnosticEvent = onMediaDiagnosticEvent,
                    )
                }

                is PermissionMarkdownBlock.VideoMedia -> {
                    VideoBlock(
                        media = block,
                        mediaResolver = mediaResolver,
                        itemId = itemId,
                        onMediaDiagnosticEvent = onMediaDiagnosticEvent,
                    )
                }
            }
        }
    }
}

/**
 * The inlines are converted again on every recomposition. Color defaults to the primary text
 * color, and QuoteBlock overrides it with the secondary one.
 */
@Composable
private fun GuideText(
    inlines: List<PermissionMarkdownInline>,
    modifier: Modifier = Modifier,
    color: Color = GuideTextPrimary,
) {
    Text(
        text = inlines.toAnnotatedString(),
        modifier = modifier.fillMaxWidth(),
        color = color,
        fontSize = 14.sp,
        lineHeight = 22.sp,
    )
}

@Composable
private fun OrderedListBlock(block: PermissionMarkdownBlock.OrderedList) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(7.dp),
    ) {
        block.items.forEach { item ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
            ) {
                // The number column has a fixed 24dp width, so every item's text starts at the
                // same x position. item.number is printed as given with a period after it, not
                // recomputed from the item's position in the list.
                Text(
                    text = "${item.number}.",
                    modifier = Modifier.width(24.dp),
                    color = GuideBlue,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 22.sp,
                )
                // weight(1f) gives the text all the width left after the marker, so wrapped lines
                // stay under the text instead of running under the number.
                GuideText(
                    inlines = item.inlines,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

@Composable
private fun UnorderedListBlock(block: PermissionMarkdownBlock.UnorderedList) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(7.dp),
    ) {
        // Indentation is 16dp per indentLevel and applies to the whole row, so the bullet moves
        // with the text. For example, level 0 has no padding and level 2 gets 32dp.
        block.items.forEach { item ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = (item.indentLevel * 16).dp),
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = "\u2022",
                    modifier = Modifier.width(18.dp),
                    color = GuideBlue,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 22.sp,
                )
                GuideText(
                    inlines = item.inlines,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

@Composable
private fun QuoteBlock(block: PermissionMarkdownBlock.Quote) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(GuideWeakBackground)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The accent bar has a fixed 36dp height, so it stays the same size however many lines the
        // quote text wraps to.
        Box(
            modifier = Modifier
                .width(3.dp)
                .height(36.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(GuideDivider),
        )
        Spacer(modifier = Modifier.width(10.dp))
        GuideText(
            inlines = block.inlines,
            modifier = Modifier.weight(1f),
            color = GuideTextSecondary,
        )
    }
}

@Composable
private fun ImageBlock(
    media: PermissionMarkdownBlock.ImageMedia,
    mediaResolver: PermissionGuideMediaResolver,
    itemId: String?,
    onMediaDiagnosticEvent: (PermissionGuideMediaDiagnosticEvent) -> Unit,
) {
    // The state is keyed on mediaPath and the resolver. When either one changes, remember creates
    // fresh state that starts at Loading, so the previous bitmap is never shown for a new path.
    var imageResult by remember(media.mediaPath, mediaResolver) {
        mutableStateOf<PermissionGuideImageLoadResult>(PermissionGuideImageLoadResult.Loading)
    }
    // The effect restarts under the same keys as the state. It sets Loading before the load so the
    // placeholder shows while loadImage produces the Ready or Failed result.
    LaunchedEffect(media.mediaPath, mediaResolver) {
        imageResult = PermissionGuideImageLoadResult.Loading
        imageResult = mediaResolver.loadImage(media.mediaPath)
    }
    val failed = imageResult as? PermissionGuideImageLoadResult.Failed
    if (failed != null) {
        val failureMessage = failed.message
        // Keyed on path, message and itemId, so recompositions that stay in the same Failed state
        // send no further events. A retry that passes through Loading and fails again makes this
        // effect re-enter composition and report again. The category is always
        // "image_load_failed".
        LaunchedEffect(media.mediaPath, failureMessage, itemId) {
            onMediaDiagnosticEvent(
                PermissionGuideMediaDiagnosticEvent.from(
                    mediaPath = media.mediaPath,
                    category = "image_load_failed",
                    itemId = itemId,
                    message = failureMessage,
                ),
            )
        }
    }
    // A bitmap exists only for a Ready result; Loading and Failed leave it null.
    val bitmap = (imageResult as? PermissionGuideImageLoadResult.Ready)?.bitmap

    if (bitmap == null) {
        // Loading and Ready share the same text; Ready can reach this branch only when its bitmap
        // is null. Failed gets its own text.
        MediaPlaceholder(
            text = when (imageResult) {
                PermissionGuideImageLoadResult.Loading -> "\u56fe\u7247\u52a0\u8f7d\u4e2d"
                is PermissionGuideImageLoadResult.Failed -> "\u56fe\u7247\u52a0\u8f7d\u5931\u8d25"
                is PermissionGuideImageLoadResult.Ready -> "\u56fe\u7247\u52a0\u8f7d\u4e2d"
            },
        )
    } else {
        // The ratio is width divided by height. For example, a 1080x1920 bitmap gives 0.5625, so
        // the image fills the width and is about 1.78 times as tall as it is wide. A zero height
        // falls back to 16:9 so there is no division by zero.
        val ratio = if (bitmap.height > 0) bitmap.width.toFloat() / bitmap.height else 16f / 9f
        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = media.alt.ifBlank { null },
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(ratio)
                .clip(RoundedCornerShape(8.dp))
                .background(GuideMediaBackground),
            contentScale = ContentScale.Fit,
        )
    }
}

/**
 * The placeholder has a fixed 96dp height whatever the media's final size, so the layout changes
 * height when a loaded image replaces it.
 */
@Composable
fun MediaPlaceholder(
    text: String,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(96.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(GuideMediaBackground),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = GuideTextSecondary,
            fontSize = 14.sp,
            lineHeight = 20.sp,
        )
    }
}

/**
 * The inlines are joined in order with no separators. Text runs are appended unstyled.
 */
private fun List<PermissionMarkdownInline>.toAnnotatedString(): AnnotatedString =
    buildAnnotatedString {
        this@toAnnotatedString.forEach { inline ->
            when (inline) {
                is PermissionMarkdownInline.Text -> append(inline.value)
                is PermissionMarkdownInline.Bold -> {
                    // pushStyle returns the stack index, and pop(start) in finally unwinds back to
                    // it even if append throws, so the bold style cannot spread to the runs that
                    // follow.
                    val start = pushStyle(SpanStyle(fontWeight = FontWeight.SemiBold))
                    try {
                        append(inline.value)
                    } finally {
                        pop(start)
                    }
                }
            }
        }
    }

/**
 * These colors are private to this file and shared by all the composables above.
 */
private val GuideTextPrimary = Color(0xFF1F2329)
private val GuideTextSecondary = Color(0xFF6F7378)
private val GuideDivider = Color(0xFFE4E9F0)
private val GuideWeakBackground = Color(0xFFF7F9FC)
private val GuideBlue = Color(0xFF1D7EF2)
private val GuideMediaBackground = Color(0xFFF2F4F6)
