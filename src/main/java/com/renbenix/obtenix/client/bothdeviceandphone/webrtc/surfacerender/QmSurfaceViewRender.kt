/*
 * Extends the WebRTC SurfaceViewRenderer with an optional rounded-corner clip on the view outline,
 * and with a filter on frame resolutions before the base renderer sees them. On first use the clip
 * saves the view's own outline provider and clip flag, then restores them when the radius returns
 * to zero. onSizeChanged keeps the outline in step with the view size. AppConfig decides whether a
 * resolution change is ignored, passed through or normalized, either to the first main peer's
 * negotiated video size or to a fixed size for a known aspect ratio. The peer size is parsed once
 * and cached per view.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.surfacerender

import android.content.Context
import android.graphics.Outline
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider

import com.renbenix.obtenix.client.common.rtc.call.CallPeerContextInfoManager
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper
import com.renbenix.obtenix.log.Logger

import org.webrtc.SurfaceViewRenderer

@Suppress("unused")
class QmSurfaceViewRender : SurfaceViewRenderer {
    private val roundedClipOutlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            val radius = roundedClipRadiusPx
            // The outline depends on the current width and height, so it is rebuilt each time
            // invalidateOutline runs. A zero-size view or a zero radius gives an empty outline.
            if (view.width > 0 && view.height > 0 && radius > 0f) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            } else {
                outline.setEmpty()
            }
        }
    }
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * 给对端视频外层套一个圆角裁剪外观。
     *
     * 说明：
     * - 只作用在 QmSurfaceViewRender 自己的 outline 上，不影响 WebRTC 真实渲染流程；
     * - radius <= 0 时恢复原始 outlineProvider 和 clipToOutline。
     */
    fun setRoundedClipRadius(radiusPx: Float) {
        val safeRadius = radiusPx.coerceAtLeast(0f)
        if (safeRadius > 0f) {
            // The original state is saved only once, so later calls with a different radius cannot
            // save this class's own provider as the original.
            if (!roundedClipOriginalStateSaved) {
                roundedClipOriginalOutlineProvider = getOutlineProvider()
                roundedClipOriginalClipToOutline = getClipToOutline()
                roundedClipOriginalStateSaved = true
            }
            roundedClipRadiusPx = safeRadius
            setOutlineProvider(roundedClipOutlineProvider)
            setClipToOutline(true)
            invalidateOutline()
        } else {
            roundedClipRadiusPx = 0f
            if (roundedClipOriginalStateSaved) {
                // A null original provider is not restored. The rounded provider then stays
                // installed, but with radius 0 it yields an empty outline.
                roundedClipOriginalOutlineProvider?.let { setOutlineProvider(it) }
                setClipToOutline(roundedClipOriginalClipToOutline)
                roundedClipOriginalOutlineProvider = null
                roundedClipOriginalClipToOutline = false
                roundedClipOriginalStateSaved = false
                invalidateOutline()
            }
        }
    }
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The outline must be recomputed after a resize, or the corners would keep the old size.
        if (roundedClipRadiusPx > 0f) {
            invalidateOutline()
        }
    }

    override fun onFrameResolutionChanged(videoWidth: Int, videoHeight: Int, rotation: Int) {
        if (isChangedEventPrintLog) {
            Logger.info("onFrameResolutionChanged:$videoWidth,$videoHeight,$rotation")
        }
        // "ignore" drops the event entirely and "false" passes the raw size through. Any other
        // value normalizes the size first.
        val frameResolutionChangedPolicy = AppConfig.frameResolutionChangedPolicy
        if ("ignore" == frameResolutionChangedPolicy) {
            Logger.info("ignore onFrameResolutionChanged")
            return
        } else if ("false" == frameResolutionChangedPolicy) {
            Logger.info("original onFrameResolutionChanged")
            super.onFrameResolutionChanged(videoWidth, videoHeight, rotation)
            return
        } else {
            val videoWidthHeight = keepResolutionFixedForKnownRatio(videoWidth, videoHeight)
            super.onFrameResolutionChanged(videoWidthHeight.x, videoWidthHeight.y, rotation)
        }
    }

    private val commaSeparatorStringHelper = CommaSeparatorStringHelper()
    /**
     * This is evaluated once per instance at construction, so later changes to AppConfig do not
     * affect logging for this view.
     */
    private val isChangedEventPrintLog = !CommaSeparatorStringHelper.isStrContainsValue(
        AppConfig.frameResolutionChangedPrintLog,
        "false"
    )
    private var roundedClipRadiusPx = 0f
    private var roundedClipOriginalOutlineProvider: ViewOutlineProvider? = null
    private var roundedClipOriginalClipToOutline = false
    private var roundedClipOriginalStateSaved = false
    /**
     * The peer video size is cached. Once it is set, it is reused for the life of this view.
     */
    private var peerVideoSizeInfo: Point? = null

    /**
     * fix resolution for known ratio
     */
    private fun keepResolutionFixedForKnownRatio(videoWidth: Int, videoHeight: Int): Point {
        // Non-positive sizes are returned unchanged, before any peer lookup or ratio test.
        if (videoWidth <= 0 || videoHeight <= 0) {
            return Point(videoWidth, videoHeight)
        }
        val frameResolutionChangedFixedAllowPeerInfo =
            AppConfig.frameResolutionChangedFixedAllowPeerInfo
        // Unless the config contains "false", a parsed peer size takes priority over the ratio
        // table.
        if (!commaSeparatorStringHelper.isStrContainsValue(
                frameResolutionChangedFixedAllowPeerInfo,
                "false"
            )
        ) {
            val point = getVideoSizeFromPeerContext()
            if (point != null) {
                return point
            }
        }

        // 16:9
        val widthRate = 16
        val heightRate = 9
        // The factor 80 appears on both sides and cancels, so this is an exact 16:9 test. For
        // example, 1920x1080 gives 1920*9 = 17280 and 1080*16 = 17280, which yields 1280x720.
        if (videoWidth * heightRate * 80 == videoHeight * widthRate * 80) {
            // 1280:720
            Logger.debug("fixed 1280x720")
            return Point(1280, 720)
        }
        // 4:3
        val w43 = 4
        val h43 = 3
        // For example, 1024x768 gives 1024*3 = 3072 and 768*4 = 3072, which yields 640x480.
        if (videoWidth * h43 * 160 == videoHeight * w43 * 160) {
            // 640:480
            Logger.debug("fixed 640x480")
            return Point(640, 480)
        }
        // 5:3
        val w53 = 5
        val h53 = 3
        // For example, 1000x600 gives 1000*3 = 3000 and 600*5 = 3000, which yields 800x480.
        if (videoWidth * h53 * 160 == videoHeight * w53 * 160) {
            // 800:480
            Logger.debug("fixed 800x480")
            return Point(800, 480)
        }
        // 9:5
        val w95 = 9
        val h95 = 5
        // For example, 1728x960 gives 1728*5 = 8640 and 960*9 = 8640, which yields 864x480.
        if (videoWidth * h95 * 96 == videoHeight * w95 * 96) {
            // 864:480
            Logger.debug("fixed 864x480")
            return Point(864, 480)
        }
        // Any other ratio, such as 1000x1000, passes through unchanged.
        return Point(videoWidth, videoHeight)
    }

    private fun getVideoSizeFromPeerContext(): Point? {
        if (peerVideoSizeInfo != null) {
            return peerVideoSizeInfo
        }
        try {
            val firstCallPeerContext = CallPeerContextInfoManager.getFirstMainPeerContext()
            // The offer's resolution is used first, and the answer's only if the offer has none.
            val res: String? = firstCallPeerContext?.offer?.videoRes ?: firstCallPeerContext?.answer?.videoRes
            if (res != null && !res.isBlank()) {
                // Splitting allows spaces around commas, so "640 , 480" becomes ["640","480"].
                // Fields after the second are ignored.
                val array = res.split(Regex("\\s*,\\s*")).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (array.size >= 2) {
                    // A non-numeric part throws NumberFormatException, which the catch below turns
                    // into a null result.
                    val videoWidth: Int = array[0].toInt()
                    val videoHeight: Int = array[1].toInt()
                    Logger.info("fixed peer video res: $videoWidth,$videoHeight")
                    val point = Point(videoWidth, videoHeight)
                    this.peerVideoSizeInfo = point
                }
                // With fewer than two parts nothing is cached, so this returns null and the next
                // call tries to parse again.
                return this.peerVideoSizeInfo
            } else {
                return null
            }
        } catch (e: Throwable) {
            // Any failure is logged and gives null, so the caller falls back to the aspect-ratio
            // table.
            Logger.error(e.stackTraceToString())
            return null
        }

    }
}
