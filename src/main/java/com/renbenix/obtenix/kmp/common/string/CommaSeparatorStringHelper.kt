package com.renbenix.obtenix.kmp.common.string

/**
 * Settings and request features kept as one comma-separated string, such as "true" or
 * "featureA,featureB". Items are compared after trimming; blank items are ignored.
 * Callers either create a helper (CommaSeparatorStringHelper().isStrContainsValue(...)) or use the
 * companion (CommaSeparatorStringHelper.isStrContainsValue(...)); both give the same answers.
 */
class CommaSeparatorStringHelper {

    fun splitValues(str: String?): List<String> {
        return str?.split(SEPARATOR)?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
    }

    fun splitStr(str: String?): Array<String> {
        return splitValues(str).toTypedArray()
    }

    fun isStrContainsValue(str: String?, value: String): Boolean {
        return splitValues(str).contains(value.trim())
    }

    fun isArrayContainsValue(values: Array<String>?, value: String): Boolean {
        return values?.any { it.trim() == value.trim() } ?: false
    }

    /**
     * Joins the values with commas, each by its toString(), e.g. {640, 480} gives "640,480".
     */
    fun joinValues(values: Array<*>): String {
        return values.joinToString(SEPARATOR)
    }

    /**
     * Appends the values that str does not hold yet, keeping the ones already there.
     */
    fun appendValues(str: String?, vararg values: String): String {
        val result = splitValues(str).toMutableList()
        values.map { it.trim() }.filter { it.isNotEmpty() && !result.contains(it) }.forEach { result.add(it) }
        return result.joinToString(SEPARATOR)
    }

    companion object {
        private const val SEPARATOR = ","
        private val helper = CommaSeparatorStringHelper()

        fun splitValues(str: String?): List<String> = helper.splitValues(str)

        fun isStrContainsValue(str: String?, value: String): Boolean = helper.isStrContainsValue(str, value)

        fun appendValues(str: String?, vararg values: String): String = helper.appendValues(str, *values)
    }
}
