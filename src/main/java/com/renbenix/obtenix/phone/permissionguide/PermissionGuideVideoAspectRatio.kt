/*
 * Computes the width-to-height ratio for displaying a guide video from its metadata, swapping the
 * sides for a 90 or 270 degree rotation and falling back whenever a size is missing or the ratio
 * is unusable.
 */
package com.renbenix.obtenix.phone.permissionguide

object PermissionGuideVideoAspectRatio {
    const val FALLBACK_RATIO = 16f / 9f

    fun resolve(
        width: Int?,
        height: Int?,
        rotation: Int?,
        fallbackRatio: Float = FALLBACK_RATIO,
    ): Float {
        // An invalid caller fallback, such as 0 or NaN, is replaced by 16:9.
        val fallback = fallbackRatio.takeIf(::isValidRatio) ?: FALLBACK_RATIO
        val videoWidth = width ?: return fallback
        val videoHeight = height ?: return fallback
        if (videoWidth <= 0 || videoHeight <= 0) return fallback

        // For example, 1080x1920 with rotation 90 gives 1920/1080 ≈ 1.78, while any other
        // rotation, including null, keeps the stored size.
        val rotatedWidth = if (rotation == 90 || rotation == 270) videoHeight else videoWidth
        val rotatedHeight = if (rotation == 90 || rotation == 270) videoWidth else videoHeight
        return (rotatedWidth.toFloat() / rotatedHeight.toFloat()).takeIf(::isValidRatio) ?: fallback
    }

    private fun isValidRatio(value: Float): Boolean {
        return value > 0f && !value.isNaN() && !value.isInfinite()
    }
}
