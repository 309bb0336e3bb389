/*
 * Picks the overlay size in dp. The portrait size is scaled once from base constants, and the
 * landscape size swaps its width and height.
 */
package com.renbenix.obtenix.phone.ui.floatwindow

object PhoneCallOverlaySizePolicy {
    private const val SIZE_SCALE = 0.6f

    private const val PORTRAIT_BASE_WIDTH_DP = 132
    private const val PORTRAIT_BASE_HEIGHT_DP = 176

    /**
     * 132 × 0.6 = 79.2 and 176 × 0.6 = 105.6, which truncate to 79 × 105 dp.
     */
    private val portraitSize = PhoneCallOverlaySizeDp(
        widthDp = scaledDp(PORTRAIT_BASE_WIDTH_DP),
        heightDp = scaledDp(PORTRAIT_BASE_HEIGHT_DP)
    )

    fun resolve(isRemoteLandscape: Boolean): PhoneCallOverlaySizeDp {
        // For landscape this gives 105 × 79 dp.
        return if (isRemoteLandscape) {
            PhoneCallOverlaySizeDp(
                widthDp = portraitSize.heightDp,
                heightDp = portraitSize.widthDp
            )
        } else {
            portraitSize
        }
    }

    private fun scaledDp(originDp: Int): Int {
        // toInt truncates toward zero, and the result is never below 1 dp.
        return (originDp * SIZE_SCALE).toInt().coerceAtLeast(1)
    }
}
