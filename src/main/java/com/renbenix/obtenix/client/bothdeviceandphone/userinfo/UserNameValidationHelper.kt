/*
 * Trims a user name, measures its width (ASCII code points one unit, all others two) and reports
 * whether it is empty or wider than 16 units.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.userinfo

object UserNameValidationHelper {

    const val MAX_HALF_WIDTH_UNITS = 16

    @JvmStatic
    fun validate(rawName: String?): UserNameValidationResult {
        val trimmed = rawName?.trim().orEmpty()
        val halfWidthUnits = countHalfWidthUnits(trimmed)

        return UserNameValidationResult(
            trimmedName = trimmed,
            isEmpty = trimmed.isEmpty(),
            isTooLong = halfWidthUnits > MAX_HALF_WIDTH_UNITS,
            halfWidthUnits = halfWidthUnits,
        )
    }

    private fun countHalfWidthUnits(value: String): Int {
        var units = 0
        var index = 0
        while (index < value.length) {
            val codePoint = Character.codePointAt(value, index)
            // For example, "ab" plus one CJK character gives 1+1+2 = 4; eight CJK characters give
            // 16, which is allowed, and nine give 18, which is too long.
            units += if (isAsciiHalfWidth(codePoint)) 1 else 2
            index += Character.charCount(codePoint)
        }
        return units
    }

    private fun isAsciiHalfWidth(codePoint: Int): Boolean {
        return codePoint in 0..127
    }
}
