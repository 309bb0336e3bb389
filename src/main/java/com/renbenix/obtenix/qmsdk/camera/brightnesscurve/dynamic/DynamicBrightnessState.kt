/*
 * Smooths the B blend weight from frame to frame. apply moves the current weight toward the
 * scene's target by a bounded step and records that frame's inputs, and reset returns to zero
 * weight with nothing recorded. The size of the step depends on the direction of travel and on the
 * scene's flags.
 */
package com.renbenix.obtenix.qmsdk.camera.brightnesscurve.dynamic

/**
 * Holds temporal state for the dynamic curve.
 *
 * Pass-specific scene degrees stay owned by the frame evaluation in
 * [DynamicBrightnessTransformer], but this state anchors temporal smoothing.
 */
public class DynamicBrightnessState(
    private val enterStep: Float = 0.25f,
    private val exitStep: Float = 0.12f,
    private val brightExitStep: Float = 0.35f,
    private val fastDarkExitStep: Float = 1.0f,
) {
    public var bWeight: Float = 0f
        private set

    public var lastStats: BrightnessFrameStats? = null
        private set

    public var lastSceneDegree: BrightnessSceneDegree? = null
        private set

    public var lastSubjectRegion: BrightnessSubjectRegion? = null
        private set

    public fun apply(
        sceneDegree: BrightnessSceneDegree,
        stats: BrightnessFrameStats,
        subjectRegion: BrightnessSubjectRegion?,
    ): Float {
        val target = sceneDegree.targetBWeight.coerceIn(0f, sceneDegree.maxBWeight)
        // Branch order matters: a rising weight always uses enterStep, and a fast dark exit to
        // zero uses fastDarkExitStep (1.0 by default, so it drops to zero in one frame). A
        // protected bright scene moves at most half the current weight, e.g. 0.4 with
        // brightExitStep 0.35 steps by 0.2 to 0.2.
        val step = when {
            target > bWeight -> enterStep
            sceneDegree.fastDarkExit && target <= 0f -> fastDarkExitStep
            sceneDegree.brightNormalProtected -> minOf(brightExitStep, bWeight * 0.5f)
            else -> exitStep
        }
        // The second clamp pulls the weight under a lowered maxBWeight even when the step alone
        // would not reach it.
        bWeight = moveTowards(bWeight, target, step).coerceIn(0f, sceneDegree.maxBWeight)
        // Tiny residues, which the halving step leaves behind, snap to 0 so that the map builds
        // from A3 alone.
        if (bWeight < 0.0001f) {
            bWeight = 0f
        }
        lastStats = stats
        lastSceneDegree = sceneDegree
        lastSubjectRegion = subjectRegion
        return bWeight
    }

    public fun reset() {
        bWeight = 0f
        lastStats = null
        lastSceneDegree = null
        lastSubjectRegion = null
    }

    /**
     * Never overshoots the target; an equal value is returned unchanged.
     */
    private fun moveTowards(current: Float, target: Float, step: Float): Float {
        return when {
            current < target -> minOf(target, current + step)
            current > target -> maxOf(target, current - step)
            else -> current
        }
    }
}
