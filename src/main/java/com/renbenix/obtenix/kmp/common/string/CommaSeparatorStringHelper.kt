package com.renbenix.obtenix.kmp.common.string

import kotlin.jvm.JvmStatic

/**
 * Settings and request features kept as one comma-separated string, such as "true" or
 * "featureA,featureB". Items are compared after trimming; blank items are ignored.
 */
object CommaSeparatorStringHelper {
    private const val SEPARATOR = ","

    @JvmStatic
    fun splitValues(str: String?): List<String> {
        return str?.split(SEPARATOR)?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
    }

    @JvmStatic
    fun isStrContainsValue(str: String?, value: String): Boolean {
        return splitValues(str).contains(value.trim())
    }

    /**
     * Appends the values that str does not hold yet, keeping the ones already there.
     */
    @JvmStatic
    fun appendValues(str: String?, vararg values: String): String {
        val result = splitValues(str).toMutableList()
        values.map { it.trim() }.filter { it.isNotEmpty() && !result.contains(it) }.forEach { result.add(it) }
        return result.joinToString(SEPARATOR)
    }
}
