/*
 * Picks a device profile by searching lowercased manufacturer, brand and model strings for known
 * vendor tokens. The branches are tried in order and the first match wins. resolve returns the
 * guide vendor of the chosen profile, and that vendor is null for UNKNOWN.
 */
package com.renbenix.obtenix.phone.permissionguide

import java.util.Locale

object PermissionSetupVendorResolver {
    fun resolveProfile(
        qmManufacturer: String,
        isOppoLike: Boolean = false,
        buildBrand: String = "",
        buildManufacturer: String = "",
        buildModel: String = ""
    ): PermissionSetupProfile {
        // Only the qm manufacturer is compared exactly, and only for the "mi" test.
        val normalizedQmManufacturer = qmManufacturer.lowercase(Locale.ROOT)
        // The four inputs are joined with spaces and lowercased, so a token may match in any
        // field. With every input empty, no branch matches and the result is UNKNOWN.
        val combined = listOf(qmManufacturer, buildBrand, buildManufacturer, buildModel)
            .joinToString(" ")
            .lowercase(Locale.ROOT)
        return when {
            normalizedQmManufacturer == "mi" ||
                combined.contains("xiaomi") ||
                combined.contains("redmi") -> PermissionSetupProfile.XIAOMI_REDMI

            // The honor test comes before the huawei test, so a string holding both tokens yields
            // HONOR.
            combined.contains("honor") -> PermissionSetupProfile.HONOR
            combined.contains("huawei") -> PermissionSetupProfile.HUAWEI
            combined.contains("vivo") || combined.contains("iqoo") -> PermissionSetupProfile.VIVO
            combined.contains("samsung") -> PermissionSetupProfile.SAMSUNG
            // This runs before the OPPO-family branch, so input holding both "oneplus" and "oppo"
            // gives ONEPLUS_COLOROS.
            combined.contains("oneplus") || combined.contains("phb110") -> PermissionSetupProfile.ONEPLUS_COLOROS
            // isOppoLike counts only when no branch above matched, so it cannot override, for
            // example, a "samsung" match.
            isOppoLike ||
                combined.contains("oppo") ||
                combined.contains("oplus") ||
                combined.contains("realme") ||
                combined.contains("coloros") ||
                combined.contains("pclm10") -> PermissionSetupProfile.OPPO_COLOROS_LEGACY

            else -> PermissionSetupProfile.UNKNOWN
        }
    }

    /**
     * ONEPLUS_COLOROS and OPPO_COLOROS_LEGACY both come out here as the OPPO vendor.
     */
    fun resolve(
        qmManufacturer: String,
        isOppoLike: Boolean = false,
        buildBrand: String = "",
        buildManufacturer: String = "",
        buildModel: String = ""
    ): PermissionGuideVendor? {
        return resolveProfile(
            qmManufacturer = qmManufacturer,
            isOppoLike = isOppoLike,
            buildBrand = buildBrand,
            buildManufacturer = buildManufacturer,
            buildModel = buildModel
        ).guideVendor
    }
}
