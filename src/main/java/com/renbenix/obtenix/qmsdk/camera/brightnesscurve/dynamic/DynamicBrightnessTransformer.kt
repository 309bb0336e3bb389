/*
 * Runs dynamic brightness per frame. adaptivePreprocess checks the Y plane, adapts the A3
 * endpoint, resolves the subject region and measures stats. It then asks the policy for a scene
 * degree, smooths the B weight through the state and rebuilds a 256-entry lookup table.
 * brightnessCurveTransform only indexes that table, so adaptivePreprocess must run for a frame
 * before that frame's pixels are mapped. The A3 endpoint is a line transformer chosen by
 * darkFloorSafeA3; the B endpoint is a fixed Bezier curve.
 */
package com.renbenix.obtenix.qmsdk.camera.brightnesscurve.dynamic

import com.renbenix.obtenix.qmsdk.camera.brightnesscurve.BezierCurveX10Y200X150Y150Transformer
import com.renbenix.obtenix.qmsdk.camera.brightnesscurve.DarkFloorSafeLineAdaptiveTransformer
import com.renbenix.obtenix.qmsdk.camera.brightnesscurve.IBrightnessCurveAdaptive
import com.renbenix.obtenix.qmsdk.camera.brightnesscurve.IBrightnessCurveTransform
import com.renbenix.obtenix.qmsdk.camera.brightnesscurve.LineAdaptiveTransformer

/**
 * Facade for dynamic brightness processing.
 *
 * The caller owns Y-plane subject region selection, and [adaptivePreprocess] evaluates the current
 * A3 endpoint for each pass.
 */
public class DynamicBrightnessTransformer(
    private val statsAnalyzer: BrightnessFrameStatsAnalyzer = BrightnessFrameStatsAnalyzer(),
    private val policy: AdaptiveLightPolicy = AdaptiveLightPolicy(),
    private val state: DynamicBrightnessState = DynamicBrightnessState(),
    /**
     * When true, program-dark 模式使用 [DarkFloorSafeLineAdaptiveTransformer]。
     * 默认 false，使用原 [LineAdaptiveTransformer]。
     */
    public val darkFloorSafeA3: Boolean = false,
) : IBrightnessCurveTransform, IBrightnessCurveAdaptive {

    /**
     * Recreated on reset so that adaptation from earlier frames is dropped.
     */
    private var a3Endpoint: AdaptiveEndpoint = createA3Endpoint()
    private val bEndpoint: BezierCurveX10Y200X150Y150Transformer = BezierCurveX10Y200X150Y150Transformer()

    /**
     * Null before the first preprocess and after reset; brightnessCurveTransform then calls the A3
     * curve directly.
     */
    private var currentMap: ByteArray? = null

    /**
     * Persists across frames until it is changed or reset.
     */
    private var subjectRegion: BrightnessSubjectRegion? = null

    public val currentBWeight: Float get() = state.bWeight
    public val lastStats: BrightnessFrameStats? get() = state.lastStats
    public val lastSceneDegree: BrightnessSceneDegree? get() = state.lastSceneDegree
    public val lastSubjectRegion: BrightnessSubjectRegion? get() = state.lastSubjectRegion

    /** Diagnostic state from [DarkFloorSafeLineAdaptiveTransformer], otherwise "standard". */
    public val darkFloorCurveMode: String
        get() = ((a3Endpoint.transformer as? DarkFloorSafeLineAdaptiveTransformer)?.curveMode) ?: "standard"

    /** Last target Y passed to dark-floor safe A3, otherwise null. */
    public val darkFloorTargetY: Int?
        get() = (a3Endpoint.transformer as? DarkFloorSafeLineAdaptiveTransformer)?.lastTargetY

    /**
     * Subject/face rectangle in decoded Y-plane coordinates.
     *
     * Leave null for center/lower-center fallback.
     */
    public fun setSubjectRegion(region: BrightnessSubjectRegion?) {
        // Takes effect on the next adaptivePreprocess, where it is clamped to that frame's size.
        subjectRegion = region
    }

    override fun adaptivePreprocess(yuvSrc: ByteArray, width: Int, height: Int) {
        // An invalid plane restarts smoothing and maps every value to itself.
        if (!BrightnessFrameStatsAnalyzer.isValidYPlane(yuvSrc, width, height)) {
            state.reset()
            currentMap = passThroughMap()
            return
        }

        // A3 adapts first, so the table is built from this frame's A3 curve.
        a3Endpoint.adaptive.adaptivePreprocess(yuvSrc, width, height)
        val region = BrightnessSubjectRegion.resolve(width, height, subjectRegion)
        val stats = statsAnalyzer.analyze(yuvSrc, width, height, region)
        // Without stats, smoothing restarts and the table is built from A3 alone.
        if (stats == null) {
            state.reset()
            currentMap = DynamicBrightnessMap.build(a3Endpoint.transformer, bEndpoint, 0f)
            return
        }

        val sceneDegree = policy.evaluate(stats)
        val weight = state.apply(sceneDegree, stats, region)
        currentMap = DynamicBrightnessMap.build(a3Endpoint.transformer, bEndpoint, weight)
    }

    override fun brightnessCurveTransform(src: Byte): Byte {
        // Masking with 0xFF turns the signed byte into an index in 0..255, e.g. -1 becomes 255.
        val map = currentMap ?: return a3Endpoint.transformer.brightnessCurveTransform(src)
        return map[src.toInt() and 0xFF]
    }

    /**
     * Hands out a copy so that callers cannot change the live table; when no table exists yet, an
     * A3-only table is built for the copy.
     */
    public fun currentMapCopy(): ByteArray = (currentMap ?: DynamicBrightnessMap.build(
        a3Endpoint.transformer,
        bEndpoint,
        0f,
    )).copyOf()

    public fun reset() {
        // Also clears the subject region, so the next frame falls back to lower-center.
        a3Endpoint = createA3Endpoint()
        subjectRegion = null
        currentMap = null
        state.reset()
    }

    private fun passThroughMap(): ByteArray = ByteArray(256) { value -> value.toByte() }

    private fun createA3Endpoint(): AdaptiveEndpoint {
        val a3: IBrightnessCurveTransform = if (darkFloorSafeA3) {
            DarkFloorSafeLineAdaptiveTransformer()
        } else {
            LineAdaptiveTransformer()
        }
        // The same object fills both roles, so preprocessing adapts exactly the transformer that
        // the map later samples.
        return AdaptiveEndpoint(a3, a3 as IBrightnessCurveAdaptive)
    }

    private data class AdaptiveEndpoint(
        val transformer: IBrightnessCurveTransform,
        val adaptive: IBrightnessCurveAdaptive,
    )
}
