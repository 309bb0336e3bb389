/*
 * Turns a small Markdown-like text into an ordered list of blocks: paragraphs, ordered and
 * unordered lists, single-line quotes, images and videos, with each block's text split into plain
 * and bold runs. parse reads the input one line at a time. It buffers paragraph lines and list
 * items in local lists and flushes them into the result whenever a blank line or a line of another
 * kind ends them. Media paths go through the injected normalizer. Video tags are checked strictly,
 * and anything outside the allowed attributes throws PermissionGuideException.
 */
package com.renbenix.obtenix.phone.permissionguide

/**
 * assetExists accepts every path by default and is read only by the default normalizer, so a
 * caller that passes its own mediaPathNormalizer leaves it unused here.
 */
class PermissionMarkdownParser(
    private val assetExists: (String) -> Boolean = { true },
    private val mediaPathNormalizer: (String, PermissionGuideMediaType) -> PermissionGuideMediaPath =
        { sourcePath, mediaType ->
            PermissionGuideMediaPathResolver.normalize(
                sourcePath = sourcePath,
                mediaType = mediaType,
                assetExists = assetExists,
            )
        },
) {
    // Blocks come out in input order. Each flush helper does nothing when its buffer is empty, so
    // calling them repeatedly is harmless. CRLF and lone CR are first turned into LF so every
    // line-ending style splits the same way.
    fun parse(markdown: String): List<PermissionMarkdownBlock> {
        val blocks = mutableListOf<PermissionMarkdownBlock>()
        val paragraphLines = mutableListOf<String>()
        val orderedItems = mutableListOf<OrderedListItem>()
        val unorderedItems = mutableListOf<UnorderedListItem>()

        fun flushParagraph() {
            if (paragraphLines.isEmpty()) return
            // Each line is trimmed and the lines are rejoined with newlines, so a multi-line
            // paragraph keeps its breaks and a bold span may cross lines.
            val text = paragraphLines.joinToString("\n") { it.trim() }.trim()
            if (text.isNotEmpty()) blocks += PermissionMarkdownBlock.Paragraph(parseInlines(text))
            paragraphLines.clear()
        }

        fun flushOrderedList() {
            if (orderedItems.isEmpty()) return
            // The items are copied before clear, because otherwise the block would keep the same
            // list that clear then empties.
            blocks += PermissionMarkdownBlock.OrderedList(orderedItems.toList())
            orderedItems.clear()
        }

        fun flushUnorderedList() {
            if (unorderedItems.isEmpty()) return
            blocks += PermissionMarkdownBlock.UnorderedList(unorderedItems.toList())
            unorderedItems.clear()
        }

        fun flushLists() {
            flushOrderedList()
            flushUnorderedList()
        }

        markdown
            .replace("\r\n", "\n")
            .replace('\r', '\n')
            .lines()
            .forEach { rawLine ->
                val line = rawLine.trim()
                // Branch order decides ambiguous lines: whole-line images and videos first, then
                // numbered items, then dash or star items, then quotes, and anything else is
                // paragraph text.
                when {
                    line.isEmpty() -> {
                        flushParagraph()
                        flushLists()
                    }
                    // The image must fill the whole trimmed line, so an image inside a sentence
                    // stays literal text. For example, ![step](guide/a.png) gives alt "step" and
                    // path "guide/a.png".
                    imageRegex.matchEntire(line) != null -> {
                        flushParagraph()
                        flushLists()
                        // The match is repeated because a when condition cannot bind its result;
                        // it cannot be null here, since the same regex just matched.
                        val match = imageRegex.matchEntire(line)!!
                        blocks += PermissionMarkdownBlock.ImageMedia(
                            alt = match.groupValues[1],
                            mediaPath = normalizeMediaPath(match.groupValues[2], PermissionGuideMediaType.IMAGE),
                        )
                    }
                    videoRegex.matchEntire(line) != null -> {
                        flushParagraph()
                        flushLists()
                        val match = videoRegex.matchEntire(line)!!
                        blocks += parseVideoMedia(match.groupValues[1])
                    }
                    // For example, "12. Open Settings" becomes item 12. A digit run beyond the Int
                    // range makes toInt throw NumberFormatException.
                    orderedListRegex.matchEntire(line) != null -> {
                        flushParagraph()
                        flushUnorderedList()
                        val match = orderedListRegex.matchEntire(line)!!
                        orderedItems += OrderedListItem(
                            number = match.groupValues[1].toInt(),
                            inlines = parseInlines(match.groupValues[2]),
                        )
                    }
                    // Matched against the untrimmed line so the indentation gives the nesting level.
                    unorderedListRegex.matchEntire(rawLine) != null -> {
                        flushParagraph()
                        flushOrderedList()
                        val match = unorderedListRegex.matchEntire(rawLine)!!
                        unorderedItems += UnorderedListItem(
                            indentLevel = match.groupValues[1].length / 2,
                            inlines = parseInlines(match.groupValues[2].trim()),
                        )
                    }
                    // Only one line is quoted, so consecutive ">" lines become separate Quote
                    // blocks.
                    line.startsWith(">") -> {
                        flushParagraph()
                        flushLists()
                        blocks += PermissionMarkdownBlock.Quote(parseInlines(line.removePrefix(">").trim()))
                    }
                    else -> {
                        // Plain text closes any open list, so a line that follows an item starts a
                        // paragraph instead of extending the item.
                        flushLists()
                        paragraphLines += rawLine
                    }
                }
            }

        // The last paragraph or list may have no blank line after it.
        flushParagraph()
        flushLists()
        return blocks
    }

    // Scans for pairs of "**". For example, "Tap **Allow** now" gives Text "Tap ", Bold "Allow"
    // and Text " now". An opening marker with no closing partner stays as literal text, marker
    // included. "****" yields nothing, and markers do not nest.
    fun parseInlines(text: String): List<PermissionMarkdownInline> {
        val inlines = mutableListOf<PermissionMarkdownInline>()
        var index = 0
        while (index < text.length) {
            val openBold = text.indexOf(BOLD_MARKER, index)
            if (openBold < 0) {
                appendText(inlines, text.substring(index))
                break
            }

            appendText(inlines, text.substring(index, openBold))
            val boldStart = openBold + BOLD_MARKER.length
            val closeBold = text.indexOf(BOLD_MARKER, boldStart)
            if (closeBold < 0) {
                appendText(inlines, text.substring(openBold))
                break
            }

            val value = text.substring(boldStart, closeBold)
            if (value.isNotEmpty()) inlines += PermissionMarkdownInline.Bold(value)
            index = closeBold + BOLD_MARKER.length
        }
        return inlines
    }

    private fun appendText(
        inlines: MutableList<PermissionMarkdownInline>,
        value: String,
    ) {
        // Skipping empty strings stops adjacent markers, or a marker at either end, from producing
        // empty Text runs.
        if (value.isNotEmpty()) inlines += PermissionMarkdownInline.Text(value)
    }

    // Each matched name="value" pair is cut out of the text, and any leftover, such as a bare
    // controls or an unquoted value, is rejected. If a name repeats, associate keeps the last
    // value. A blank poster gives no posterPath.
    private fun parseVideoMedia(attributeText: String): PermissionMarkdownBlock.VideoMedia {
        val matches = attributeRegex.findAll(attributeText).toList()
        val unknownSegments = attributeText
            .let { remaining ->
                matches.fold(remaining) { acc, match -> acc.replace(match.value, "") }
            }
            .trim()
        if (unknownSegments.isNotBlank()) {
            throw PermissionGuideException("permission guide video attrs unsupported:$attributeText")
        }

        val attrs = matches.associate { it.groupValues[1] to it.groupValues[2] }
        val unknownAttrs = attrs.keys - setOf("src", "poster", "controls")
        if (unknownAttrs.isNotEmpty()) {
            throw PermissionGuideException("permission guide video attrs unsupported:$unknownAttrs")
        }

        val src = attrs["src"]
            ?: throw PermissionGuideException("permission guide video src missing:$attributeText")
        // controls must be written exactly as controls="", for example <video src="a.mp4"
        // controls=""></video>.
        if (!attrs.containsKey("controls") || attrs["controls"] != "") {
            throw PermissionGuideException("permission guide video controls attr required:$attributeText")
        }

        return PermissionMarkdownBlock.VideoMedia(
            mediaPath = normalizeMediaPath(src, PermissionGuideMediaType.VIDEO),
            posterPath = attrs["poster"]?.takeIf { it.isNotBlank() }
                ?.let { normalizeMediaPath(it, PermissionGuideMediaType.IMAGE) },
        )
    }

    private fun normalizeMediaPath(
        sourcePath: String,
        mediaType: PermissionGuideMediaType,
    ): PermissionGuideMediaPath = mediaPathNormalizer(sourcePath, mediaType)

    // These initializers run during construction, so they are set before parse can use them. The
    // alt text cannot contain "]" and the path cannot contain ")".
    private val imageRegex = Regex("""!\[([^\]]*)]\(([^)]*)\)""")
    private val orderedListRegex = Regex("""(\d+)\.\s+(.+)""")
    private val unorderedListRegex = Regex("""^(\s*)[-*]\s+(.+)""")
    // The tag must be empty and closed on the same line.
    private val videoRegex = Regex("""<video\s+([^>]*)>\s*</video>""")
    // Values must be double-quoted and cannot contain a quote.
    private val attributeRegex = Regex("""([A-Za-z_:][-A-Za-z0-9_:.]*)\s*=\s*"([^"]*)"""")

    companion object {
        private const val BOLD_MARKER = "**"
    }
}
