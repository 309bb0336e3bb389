package com.renbenix.plugin.substitute.fragment.base

import kotlin.math.max

/**
 * 设置页版权年份展示结束年：不早于 COPYRIGHT_START_YEAR。
 */
object AboutCopyrightYearFormatter {
    const val COPYRIGHT_START_YEAR = 2015

    fun displayEndYear(currentYear: Int): Int = max(COPYRIGHT_START_YEAR, currentYear)
}
