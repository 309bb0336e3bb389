package com.renbenix.obtenix.voicecontrol.policy

/**
 * 比较版本名（如 "2.10.3" 与 "2.9"）：按点分段逐段比较，数字段按数值，缺少的段当作 0；
 * 非数字段按文字比较。返回负数、0、正数。
 */
object VersionNameComparator {

    fun compare(left: String, right: String): Int {
        val a = left.trim().split('.', '-', '_')
        val b = right.trim().split('.', '-', '_')
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrNull(i) ?: "0"
            val y = b.getOrNull(i) ?: "0"
            val xn = x.toLongOrNull()
            val yn = y.toLongOrNull()
            val diff = if (xn != null && yn != null) xn.compareTo(yn) else x.compareTo(y)
            if (diff != 0) return diff
        }
        return 0
    }
}
