/*
 * Renders a localized invite image as a bitmap. It decodes a fixed background drawable at its raw
 * pixel size, copies it into a mutable ARGB_8888 bitmap and paints sections on it at absolute
 * coordinates around a horizontal center of 512. render calls the steps in order: the header with
 * a badge pill, title, device-name pill and subtitle, then three step cards, the QR section with a
 * generated code, and the validity text. Every string comes from one InviteImageText built per
 * render call. Text-fitting helpers shrink the font and then truncate with an ellipsis, so labels
 * stay inside fixed widths.
 */
package com.renbenix.obtenix.phone.adminshare

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.image.qrcode.MakeQRCodeUtil

/**
 * 联系人分享邀请图 Renderer
 */
class AdminShareInviteImageRenderer {

    /**
     * 绘制联系人邀请图。
     *
     * [inviteContent] 会被编码进二维码；
     * [validTimeText] 会填入有效期文案；
     * [deviceDisplayName] 显示在设备名称胶囊中，为空白时使用默认设备名称。
     */
    fun render(context: Context, inviteContent: String, validTimeText: String,deviceDisplayName : String): Bitmap {
        val background = decodeBackground(context)
        // Canvas needs a mutable bitmap, so the decoded background is copied. The original is
        // recycled only when copy returned a different object, so the bitmap that is returned is
        // never recycled.
        val bitmap = background.copy(Bitmap.Config.ARGB_8888, true)
        if (bitmap !== background) {
            background.recycle()
        }
        val canvas = Canvas(bitmap)
        // All resource strings are resolved here once, and validTimeText is formatted into the
        // validUntil line.
        val text = InviteImageText.from(context, validTimeText)
        // Each section uses absolute coordinates, so the call order does not move anything. It
        // only decides which drawing lies on top where shapes overlap.
        drawHeader(canvas,deviceDisplayName,text)
        drawSteps(canvas, text.steps)
        drawQrSection(canvas, inviteContent, text)
        drawExpiry(canvas, text)
        // The caller owns the returned bitmap and is responsible for recycling it.
        return bitmap
    }

    /**
     * 关闭密度缩放，按原始像素解码背景图。
     */
    private fun decodeBackground(context: Context): Bitmap {
        // Density scaling is off, so the bitmap keeps the resource's pixel size and the hard-coded
        // coordinates match it.
        val options = BitmapFactory.Options().apply {
            inScaled = false
        }
        // If decoding returns null, requireNotNull throws IllegalArgumentException with this
        // message.
        return requireNotNull(
            BitmapFactory.decodeResource(
                context.resources,
                R.drawable.contact_invite_image_background,
                options
            )
        ) { "contact invite background missing" }
    }

    private fun drawHeader(canvas: Canvas,deviceDisplayName : String,text: InviteImageText) {
        // The badge is 236 wide and centered, so it spans x 394 to 630 and y 178 to 226.
        drawCenteredPill(
            canvas = canvas,
            rect = centeredRect(width = 236f, top = 178f, height = 48f),
            radius = 24f,
            fillColor = BLUE,
            text = text.badge,
            textSize = 28f,
            textColor = Color.WHITE,
            bold = true
        )

        val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = DARK_BLUE
            textAlign = Paint.Align.CENTER
            textSize = 70f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        // drawText takes a baseline y. The title baseline at 317 sits above the device-name pill,
        // which starts at 348.
        canvas.drawText(text.title, CANVAS_CENTER_X, 317f, titlePaint)

        drawDeviceNamePill(canvas, deviceDisplayName,text.defaultDeviceName)

        val subtitlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = TEXT_SECONDARY
            textAlign = Paint.Align.CENTER
            textSize = 35f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        }
        canvas.drawText(text.subtitle, CANVAS_CENTER_X, 473f, subtitlePaint)
    }

    /**
     * 绘制邀请设备名称胶囊；原设备名称直接显示，缺失时才使用本地化兜底名称。
     */
    private fun drawDeviceNamePill(canvas: Canvas, deviceDisplayName : String,defaultDeviceName: String) {
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = TEXT_PRIMARY
            textAlign = Paint.Align.CENTER
            textSize = DEVICE_NAME_TEXT_SIZE
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        // A blank or whitespace-only name, for example "  ", falls back to the localized default
        // name.
        val normalizedName = deviceDisplayName.trim()
            .takeIf { it.isNotEmpty() }
            ?: defaultDeviceName
        // fitSingleLineText lowers textPaint.textSize in place, from 46 down to at least 40. The
        // later measureText and drawText calls therefore use the reduced size.
        val label = fitSingleLineText(
            text = normalizedName,
            paint = textPaint,
            maxWidth = DEVICE_NAME_MAX_TEXT_WIDTH,
            minTextSize = DEVICE_NAME_MIN_TEXT_SIZE
        )
        // The pill width is the label width plus 86 of padding, clamped to 316..720. A 200 px
        // label gives 286, which rises to 316. A 680 px label gives 766, which is capped at 720,
        // so the side padding shrinks to 20.
        val rect = centeredRect(
            width = (textPaint.measureText(label) + 86f).coerceIn(316f, 720f),
            top = 348f,
            height = 72f
        )
        val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = DEVICE_NAME_FILL
            style = Paint.Style.FILL
        }
        canvas.drawRoundRect(rect, 36f, 36f, fillPaint)
        // The label is drawn at the pill's center x with its baseline shifted so the glyphs are
        // vertically centered.
        canvas.drawText(label, CANVAS_CENTER_X, centerBaseline(rect, textPaint), textPaint)
    }

    private fun drawSteps(canvas: Canvas, steps: List<StepCard>) {
        // Each card is offset by its index times 125, the card height plus the gap. That puts card
        // tops at 502, 627 and 752, and the last card ends at 859, above the QR section at 890.
        steps.forEachIndexed { index, step ->
            drawStepCard(canvas, step, STEP_TOP + index * (STEP_CARD_HEIGHT + STEP_GAP))
        }
    }

    private fun drawStepCard(canvas: Canvas, step: StepCard, top: Float) {
        val rect = RectF(STEP_LEFT, top, STEP_RIGHT, top + STEP_CARD_HEIGHT)
        val cardPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.FILL
            setShadowLayer(12f, 0f, 5f, 0x12000000)
        }
        canvas.drawRoundRect(rect, 22f, 22f, cardPaint)
        val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = CARD_STROKE
            style = Paint.Style.STROKE
            strokeWidth = 1.2f
        }
        canvas.drawRoundRect(rect, 22f, 22f, strokePaint)

        val centerX = STEP_NUMBER_CENTER_X
        val centerY = rect.centerY()
        // The connector is drawn for every card whose number is not "1". It fills the 18 px gap
        // between the previous card's bottom and this card's top. The check uses the number
        // string, not the index.
        if (step.number != "1") {
            val connectorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = STEP_CONNECTOR
                strokeWidth = 9f
                strokeCap = Paint.Cap.SQUARE
            }
            canvas.drawLine(centerX, top - STEP_GAP, centerX, top, connectorPaint)
        }

        val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = BLUE
            style = Paint.Style.FILL
        }
        canvas.drawCircle(centerX, centerY, 37f, circlePaint)

        val numberPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = 47f
            textAlign = Paint.Align.CENTER
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        canvas.drawText(step.number, centerX, centerBaseline(centerY, numberPaint), numberPaint)

        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = TEXT_PRIMARY
            textSize = 37f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        // Text is broken into at most two lines by character count, and any overflow on the second
        // line ends with an ellipsis.
        val lines = breakText(step.text, textPaint, STEP_TEXT_MAX_WIDTH, maxLines = 2)
        // A single line is vertically centered. With two lines the first baseline is raised by 21
        // and the second is 42 lower, so the pair sits at -21 and +21 around the card center. An
        // empty list takes the second branch and draws nothing.
        val startY = if (lines.size == 1) {
            centerY - (textPaint.descent() + textPaint.ascent()) / 2f
        } else {
            centerY - 21f - (textPaint.descent() + textPaint.ascent()) / 2f
        }
        lines.forEachIndexed { index, line ->
            canvas.drawText(line, STEP_TEXT_LEFT, startY + index * 42f, textPaint)
        }
    }

    private fun drawQrSection(canvas: Canvas, inviteContent: String, text: InviteImageText) {
        // The section spans x 152 to 872, which is centered on 512, and y 890 to 1356.
        val sectionRect = RectF(QR_SECTION_LEFT, QR_SECTION_TOP, QR_SECTION_RIGHT, QR_SECTION_BOTTOM)
        val sectionPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.FILL
            setShadowLayer(18f, 0f, 6f, 0x15000000)
        }
        canvas.drawRoundRect(sectionRect, 30f, 30f, sectionPaint)
        val sectionStroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = CARD_STROKE
            style = Paint.Style.STROKE
            strokeWidth = 1.2f
        }
        canvas.drawRoundRect(sectionRect, 30f, 30f, sectionStroke)

        val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = DARK_BLUE
            textAlign = Paint.Align.CENTER
            textSize = 34f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        // The title baseline is at 955 and the subtitle baseline at 990, both just above the QR
        // card top at 1005.
        canvas.drawText(text.qrTitle, CANVAS_CENTER_X, 955f, titlePaint)

        val subtitlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = TEXT_SECONDARY
            textAlign = Paint.Align.CENTER
            textSize = 29f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        }
        canvas.drawText(text.qrSubtitle, CANVAS_CENTER_X, 990f, subtitlePaint)

        drawQrCode(canvas, inviteContent)
    }

    private fun drawQrCode(canvas: Canvas, inviteContent: String) {
        // A 300 x 300 code is requested, and a null result throws IllegalArgumentException.
        val qrBitmap = requireNotNull(
            MakeQRCodeUtil.generateQRCode(
                inviteContent,
                QR_SIZE,
                QR_SIZE,
                1,
                true
            )
        ) { "qr generation failed" }
        // The card is 348 wide, which is 300 plus 24 of padding on each side. It spans x 338 to
        // 686 and y 1005 to 1353, inside the section bottom of 1356. QR_SIZE, QR_PADDING and
        // QR_CARD_SIZE must change together.
        val qrCardRect = RectF(
            CANVAS_CENTER_X - QR_CARD_SIZE / 2f,
            QR_CARD_TOP,
            CANVAS_CENTER_X + QR_CARD_SIZE / 2f,
            QR_CARD_TOP + QR_CARD_SIZE
        )
        val cardPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.FILL
        }
        canvas.drawRoundRect(qrCardRect, 24f, 24f, cardPaint)
        val cardStroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = QR_CARD_STROKE
            style = Paint.Style.STROKE
            strokeWidth = 2f
        }
        canvas.drawRoundRect(qrCardRect, 24f, 24f, cardStroke)
        canvas.drawBitmap(qrBitmap, qrCardRect.left + QR_PADDING, qrCardRect.top + QR_PADDING, null)
        // The pixels have already been drawn onto the canvas, so the temporary QR bitmap is
        // released right away.
        qrBitmap.recycle()
    }

    /**
     * 绘制底部的有效期区域。
     */
    private fun drawExpiry(canvas: Canvas, text: InviteImageText) {
        val validPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = DARK_BLUE
            textAlign = Paint.Align.CENTER
            textSize = 34f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        // The validity baseline at 1388 falls below the QR section, which ends at 1356.
        canvas.drawText(text.validUntil, CANVAS_CENTER_X, 1388f, validPaint)
        val tipPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = TEXT_SECONDARY
            textAlign = Paint.Align.CENTER
            textSize = 27f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        }
        canvas.drawText(text.expiredTip, CANVAS_CENTER_X, 1428f, tipPaint)
    }

    /**
     * Draws a filled rounded rectangle with a single text line centered in both directions inside
     * it.
     */
    private fun drawCenteredPill(
        canvas: Canvas,
        rect: RectF,
        radius: Float,
        fillColor: Int,
        text: String,
        textSize: Float,
        textColor: Int,
        bold: Boolean
    ) {
        val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = fillColor
            style = Paint.Style.FILL
        }
        canvas.drawRoundRect(rect, radius, radius, fillPaint)
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = textColor
            textAlign = Paint.Align.CENTER
            this.textSize = textSize
            typeface = Typeface.create(Typeface.DEFAULT, if (bold) Typeface.BOLD else Typeface.NORMAL)
        }
        canvas.drawText(text, rect.centerX(), centerBaseline(rect, textPaint), textPaint)
    }

    /**
     * 生成以画布水平中心为中线的矩形。
     */
    private fun centeredRect(width: Float, top: Float, height: Float): RectF {
        // For example, a width of 236 gives left = 512 - 118 = 394 and right = 630.
        val left = CANVAS_CENTER_X - width / 2f
        return RectF(left, top, left + width, top + height)
    }

    private fun centerBaseline(rect: RectF, paint: Paint): Float {
        return centerBaseline(rect.centerY(), paint)
    }

    private fun centerBaseline(centerY: Float, paint: Paint): Float {
        // Ascent is negative and descent positive, so half their sum is the offset from the
        // baseline to the glyph middle. With ascent -40 and descent 10, the baseline is centerY +
        // 15.
        return centerY - (paint.descent() + paint.ascent()) / 2f
    }

    private fun fitSingleLineText(
        text: String,
        paint: Paint,
        maxWidth: Float,
        minTextSize: Float
    ): String {
        // The font shrinks by 1 px per step until the text fits or the minimum is reached; from 46
        // to 40 that is at most six steps. The result is then ellipsized in case it still does not
        // fit.
        while (paint.measureText(text) > maxWidth && paint.textSize > minTextSize) {
            paint.textSize -= 1f
        }
        return ellipsizeToWidth(text, paint, maxWidth)
    }

    private fun breakText(
        text: String,
        paint: Paint,
        maxWidth: Float,
        maxLines: Int
    ): List<String> {
        val lines = mutableListOf<String>()
        var remaining = text.trim()
        // Lines are added until the text runs out or maxLines is reached. Empty or blank input
        // returns an empty list.
        while (remaining.isNotEmpty() && lines.size < maxLines) {
            // The last allowed line takes all remaining text, ellipsized to the width.
            if (lines.size == maxLines - 1) {
                lines += ellipsizeToWidth(remaining, paint, maxWidth)
                break
            }
            // Paint.breakText counts how many characters fit, so breaks can fall mid-word. The
            // floor of 1 keeps the loop moving even when a single character is wider than
            // maxWidth.
            val count = paint.breakText(remaining, true, maxWidth, null).coerceAtLeast(1)
            lines += remaining.substring(0, count).trim()
            remaining = remaining.substring(count).trim()
        }
        return lines
    }

    private fun ellipsizeToWidth(text: String, paint: Paint, maxWidth: Float): String {
        val normalized = text.trim()
        // Text that already fits is returned trimmed, without an ellipsis.
        if (paint.measureText(normalized) <= maxWidth) {
            return normalized
        }
        // Room is reserved for the ellipsis itself. If the ellipsis alone fills maxWidth, only the
        // ellipsis is returned.
        val ellipsizeWidth = maxWidth - paint.measureText(ELLIPSIS)
        if (ellipsizeWidth <= 0f) {
            return ELLIPSIS
        }
        // At least one character is kept, so the result can exceed maxWidth when that first
        // character is wider than the remaining budget.
        val count = paint.breakText(normalized, true, ellipsizeWidth, null).coerceAtLeast(1)
        return normalized.substring(0, count).trimEnd() + ELLIPSIS
    }

    /**
     * Holds every localized string the image uses, resolved once per render.
     */
    private data class InviteImageText(
        val badge: String,
        val title: String,
        val defaultDeviceName: String,
        val subtitle: String,
        val steps: List<StepCard>,
        val qrTitle: String,
        val qrSubtitle: String,
        val validUntil: String,
        val expiredTip: String
    ) {
        companion object {
            /**
             * The step numbers are fixed as "1", "2" and "3", and drawStepCard relies on "1" to
             * skip the connector on the first card.
             */
            fun from(context: Context, validTimeText: String): InviteImageText {
                return InviteImageText(
                    badge = context.getString(R.string.admin_share_invite_image_badge),
                    title = context.getString(R.string.admin_share_invite_image_title),
                    defaultDeviceName = context.getString(R.string.admin_share_invite_image_default_device_name),
                    subtitle = context.getString(R.string.admin_share_invite_image_subtitle),
                    steps = listOf(
                        StepCard("1", context.getString(R.string.admin_share_invite_image_step_one)),
                        StepCard("2", context.getString(R.string.admin_share_invite_image_step_two)),
                        StepCard("3", context.getString(R.string.admin_share_invite_image_step_three))
                    ),
                    qrTitle = context.getString(R.string.admin_share_invite_image_qr_title),
                    qrSubtitle = context.getString(R.string.admin_share_invite_image_qr_subtitle),
                    validUntil = context.getString(
                        R.string.admin_share_invite_image_valid_until,
                        validTimeText
                    ),
                    expiredTip = context.getString(R.string.admin_share_invite_image_expired_tip)
                )
            }
        }
    }

    private data class StepCard(
        val number: String,
        val text: String
    )

    private companion object {
        /**
         * All coordinates are in background pixels, since the background is decoded with inScaled
         * false. IMAGE_WIDTH is used only to derive the center axis, 512.
         */
        private const val IMAGE_WIDTH = 1024f
        private const val CANVAS_CENTER_X = IMAGE_WIDTH / 2f
        private const val QR_PADDING = 24f
        private const val ELLIPSIS = "…"

        /**
         * The device name starts at 46 and may shrink to 40 before it is truncated to 680 px.
         */
        private const val DEVICE_NAME_TEXT_SIZE = 46f
        private const val DEVICE_NAME_MIN_TEXT_SIZE = 40f
        private const val DEVICE_NAME_MAX_TEXT_WIDTH = 680f

        /**
         * Step cards span x 142 to 882, a 740 px width centered on 512.
         */
        private const val STEP_LEFT = 142f
        private const val STEP_TOP = 502f
        private const val STEP_RIGHT = 882f
        private const val STEP_CARD_HEIGHT = 107f
        private const val STEP_GAP = 18f
        private const val STEP_NUMBER_CENTER_X = 212f
        /**
         * Text starting at 276 with a 570 max width ends by 846, inside the card's right edge at
         * 882.
         */
        private const val STEP_TEXT_LEFT = 276f
        private const val STEP_TEXT_MAX_WIDTH = 570f

        private const val QR_SECTION_LEFT = 152f
        private const val QR_SECTION_TOP = 890f
        private const val QR_SECTION_RIGHT = 872f
        private const val QR_SECTION_BOTTOM = 1356f
        private const val QR_CARD_TOP = 1005f
        private const val QR_CARD_SIZE = 348f

        /**
         * Int because it is passed to the QR generator as a pixel size.
         */
        private const val QR_SIZE = 300

        private val BLUE = Color.rgb(34, 99, 190)
        private val DARK_BLUE = Color.rgb(20, 70, 148)
        private val DEVICE_NAME_FILL = Color.rgb(232, 243, 255)
        private val TEXT_PRIMARY = Color.rgb(31, 39, 52)
        private val TEXT_SECONDARY = Color.rgb(104, 116, 136)
        private val CARD_STROKE = Color.rgb(225, 234, 247)
        private val QR_CARD_STROKE = Color.rgb(199, 219, 247)
        private val STEP_CONNECTOR = Color.rgb(207, 225, 248)
    }
}
