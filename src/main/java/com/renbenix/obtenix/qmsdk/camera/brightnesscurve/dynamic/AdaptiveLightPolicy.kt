/*
 * Turns one frame's luminance statistics into scene degrees for backlight, weak light and pure
 * darkness, then into a target weight with a cap. Inside evaluate, min keeps the weakest of its
 * inputs, so every condition must hold at once, and max keeps the strongest, so one pattern is
 * enough. The class keeps no fields, so each call depends only on the stats it is given. The
 * no-signal check runs last and overrides the weights.
 */
package com.renbenix.obtenix.qmsdk.camera.brightnesscurve.dynamic

import kotlin.math.max
import kotlin.math.min

class AdaptiveLightPolicy {
    fun evaluate(stats: BrightnessFrameStats): BrightnessSceneDegree {
        // Subject and center darkness are reused in both the backlight and weak-light formulas.
        val subjectDarkByGlobal = DynamicBrightnessConfig.falloff(stats.subjectY, 90f, 40f)
        val centerDarkByGlobal = DynamicBrightnessConfig.falloff(stats.centerY, 95f, 50f)
        
        // 最亮处与主体的亮度差越大，越像逆光
        val highBrightnessRampLowerCenter = DynamicBrightnessConfig.ramp(stats.maxY - stats.subjectY, 45f, 110f)
        // A highlight counts if either the share of samples above 220 or the peak Y is high,
        // whichever ramp is larger.
        val oddHighlightRamp = max(
            DynamicBrightnessConfig.ramp(stats.highPercent, 0.08f, 0.25f),
            DynamicBrightnessConfig.ramp(stats.maxY.toFloat(), 190f, 235f)
        )
        // Needs a dark subject, many dark samples and some highlights together, because min keeps
        // the weakest of the three.
        val subjectBacklight = min(
            subjectDarkByGlobal,
            min(
                DynamicBrightnessConfig.ramp(stats.lowPercent, 0.15f, 0.35f),
                DynamicBrightnessConfig.ramp(stats.highPercent, 0.08f, 0.25f)
            )
        )
        
        // Takes the strongest of four backlight patterns and clamps the result to 0..1: a dark
        // subject with a large peak-to-subject gap, the subject pattern above, a very bright peak
        // with a large dark share, and a dark center with the subject pattern.
        val backlightDegree = max(
                max(
                    min(subjectDarkByGlobal, min(highBrightnessRampLowerCenter, oddHighlightRamp)),
                    subjectBacklight
                ),
                max(
                    min(
                        DynamicBrightnessConfig.ramp(stats.maxY.toFloat(), 200f, 240f),
                        DynamicBrightnessConfig.ramp(stats.lowPercent, 0.25f, 0.55f)
                    ),
                    min(centerDarkByGlobal, subjectBacklight)
                )
            ).coerceIn(0f, 1f)

        val pureDarkDegree = pureDarkDegree(stats)
        // The darkness term is multiplied by a peak-brightness ramp and by (1 - 0.80 ×
        // pureDarkDegree); at pureDarkDegree 1 that last factor is 0.20, so near-black frames are
        // counted mostly as pure dark, not weak light.
        val weakLightDegree = (max(
                DynamicBrightnessConfig.falloff(stats.avgY, 85f, 25f),
                max(subjectDarkByGlobal, centerDarkByGlobal) * 0.75f
            ) *
                DynamicBrightnessConfig.ramp(stats.maxY.toFloat(), 55f, 150f) *
                (1f - pureDarkDegree * 0.80f)
            ).coerceIn(0f, 1f)

        // Protection is possible only while backlightDegree is at most 0.35. When set,
        // weightedTarget becomes 0.
        val brightNormalProtected = !(backlightDegree > 0.35f) &&
            (
                stats.subjectY >= 120f ||
                    stats.centerY >= 125f ||
                    (stats.avgY >= 185f && stats.lowPercent < 0.20f) ||
                    (stats.clipRisk >= 0.70f && stats.lowPercent < 0.20f)
                )

        // Example: pureDark 0.5 and noise 0.5 give 0.90 - 0.325 - 0.10 = 0.475. With both at 1 the
        // sum is 0.05, which the clamp raises to 0.15.
        val maxBWeight = (0.90f - pureDarkDegree * 0.65f - stats.noiseRisk * 0.20f).coerceIn(0.15f, 0.90f)
        val weightedTarget = if (brightNormalProtected) {
            0f
        } else {
            // Example: backlight 0.6 gives 0.51 and weak light 0.8 gives 0.60, so the target is
            // 0.60.
            max(backlightDegree * 0.85f, weakLightDegree * 0.75f)
        }
        val noSignalExtremeDark = isNoSignalExtremeDark(stats, pureDarkDegree)
        // The target never exceeds maxBWeight, and a no-signal frame forces it to 0.
        val targetBWeight = if (noSignalExtremeDark) 0f else min(weightedTarget, maxBWeight).coerceIn(0f, 1f)

        return BrightnessSceneDegree(
            backlightDegree = backlightDegree,
            weakLightDegree = weakLightDegree,
            pureDarkDegree = pureDarkDegree,
            brightNormalProtected = brightNormalProtected,
            targetBWeight = targetBWeight,
            maxBWeight = if (noSignalExtremeDark) 0f else maxBWeight,
            fastDarkExit = noSignalExtremeDark
        )
    }

    /**
     * Requires a dark average or a dark subject, and also a low peak, and also either noise risk
     * or a dark share ramping from 0.65 to 0.95.
     */
    private fun pureDarkDegree(stats: BrightnessFrameStats): Float {
        val avgDark = DynamicBrightnessConfig.falloff(stats.avgY, 24f, 8f)
        val subjectDark = DynamicBrightnessConfig.falloff(stats.subjectY, 28f, 8f)
        val visibleDark = DynamicBrightnessConfig.falloff(stats.maxY.toFloat(), 95f, 40f)
        val noiseDark = max(stats.noiseRisk, DynamicBrightnessConfig.ramp(stats.lowPercent, 0.65f, 0.95f))
        return min(max(avgDark, subjectDark), min(visibleDark, noiseDark)).coerceIn(0f, 1f)
    }

    private fun isNoSignalExtremeDark(stats: BrightnessFrameStats, pureDarkDegree: Float): Boolean {
        // Any peak of 60 or more, or at least 0.3% bright samples, counts as visible content and
        // blocks the noise route.
        val hasVisibleBrightness = stats.maxY >= DARK_VISIBLE_MAX_Y || stats.brightPercent >= DARK_VISIBLE_BRIGHT_PERCENT
        val totallyNoSignal = stats.avgY <= NO_SIGNAL_AVG_Y &&
            stats.maxY < NO_SIGNAL_MAX_Y &&
            stats.brightPercent < DARK_VISIBLE_BRIGHT_PERCENT
        val noiseLikeBlackFrame = pureDarkDegree >= PURE_DARK_NO_SIGNAL_DEGREE &&
            stats.noiseRisk >= NOISE_RISK_NO_SIGNAL &&
            !hasVisibleBrightness
        // Either route sets fastDarkExit and zeroes both weights in evaluate.
        return totallyNoSignal || noiseLikeBlackFrame
    }

    companion object {
        private const val DARK_VISIBLE_MAX_Y = 60
        private const val DARK_VISIBLE_BRIGHT_PERCENT = 0.003f
        private const val NO_SIGNAL_AVG_Y = 10f
        private const val NO_SIGNAL_MAX_Y = 40
        private const val PURE_DARK_NO_SIGNAL_DEGREE = 0.95f
        private const val NOISE_RISK_NO_SIGNAL = 0.95f
    }
}
