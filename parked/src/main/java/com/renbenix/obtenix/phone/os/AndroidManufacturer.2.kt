package com.renbenix.obtenix.phone.os

private const val PUSH_VENDOR_XIAOMI = "mi"

private const val PUSH_VENDOR_HUAWEI = "huawei"

private const val PUSH_VENDOR_HONOR = "honor"

private const val PUSH_VENDOR_OPPO = "oppo"

private const val PUSH_VENDOR_VIVO = "vivo"

fun isOppoLikeManufacturer(
    manufacturer: String?,
    buildBrand: String?,
    buildManufacturer: String?,
): Boolean {
    // Each of the four keywords is checked against all three fields; a null or blank field never
    // matches. Keywords are lowercase literals, so only the field value is lowercased.
    return containsNormalized(manufacturer, "oppo") ||
        containsNormalized(buildBrand, "oppo") ||
        containsNormalized(buildManufacturer, "oppo") ||
        containsNormalized(manufacturer, "oplus") ||
        containsNormalized(buildBrand, "oplus") ||
        containsNormalized(buildManufacturer, "oplus") ||
        containsNormalized(manufacturer, "realme") ||
        containsNormalized(buildBrand, "realme") ||
        containsNormalized(buildManufacturer, "realme") ||
        containsNormalized(manufacturer, "oneplus") ||
        containsNormalized(buildBrand, "oneplus") ||
        containsNormalized(buildManufacturer, "oneplus")
}

fun resolveIntegratedAndroidPushVendor(
    qmManufacturer: String,
    qmBuildBrand: String,
    qmBuildManufacturer: String,
    honorPushSupported: Boolean,
): Boolean {
    val normalized = qmManufacturer.lowercase()

    val isXiaomi = normalized.contains("mi")
    val isHuawei = (normalized.contains("huawei") || normalized.contains("honor")) && !honorPushSupported
    val isOppo = isOppoLikeManufacturer(qmManufacturer, qmBuildBrand, qmBuildManufacturer)
    val isVivo = normalized.contains("vivo")

    return isXiaomi || honorPushSupported || isHuawei || isOppo || isVivo
}

/**
 * Always the exact negation of the integrated check for the same inputs.
 */
fun resolveUnsupportedAndroidPushVendor(
    qmManufacturer: String,
    qmBuildBrand: String,
    qmBuildManufacturer: String,
    honorPushSupported: Boolean,
): Boolean = !resolveIntegratedAndroidPushVendor(
    qmManufacturer = qmManufacturer,
    qmBuildBrand = qmBuildBrand,
    qmBuildManufacturer = qmBuildManufacturer,
    honorPushSupported = honorPushSupported,
)

fun isBuildInfoMatchKeyword(
    brand: String?,
    manufacturer: String?,
    keyword: String,
): Boolean {
    // The keyword is lowercased here because containsNormalized lowercases only the value. An
    // empty keyword matches any non-blank field.
    val lowerKeyword = keyword.lowercase()
    return containsNormalized(brand, lowerKeyword) || containsNormalized(manufacturer, lowerKeyword)
}

/**
 * Null or blank values return false before any substring test.
 */
private fun containsNormalized(
    value: String?,
    keyword: String,
): Boolean = !value.isNullOrBlank() && value.lowercase().contains(keyword)
