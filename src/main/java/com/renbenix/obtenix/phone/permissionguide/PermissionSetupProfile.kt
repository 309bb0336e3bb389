/*
 * Names the device families that the permission setup flow tells apart. Each family has a string
 * id, a display name and an optional guide vendor. Two families share the OPPO guide vendor, so
 * mapping from profile to vendor loses information. Mapping back through fromVendor cannot recover
 * which of those two families it came from.
 */
package com.renbenix.obtenix.phone.permissionguide

enum class PermissionSetupProfile(
    val id: String,
    val displayName: String,
    val guideVendor: PermissionGuideVendor?
) {
    XIAOMI_REDMI(
        id = "xiaomi_redmi",
        displayName = "小米/Redmi",
        guideVendor = PermissionGuideVendor.XIAOMI
    ),
    HUAWEI(
        id = "huawei",
        displayName = "华为",
        guideVendor = PermissionGuideVendor.HUAWEI
    ),
    HONOR(
        id = "honor",
        displayName = "荣耀",
        guideVendor = PermissionGuideVendor.HONOR
    ),
    VIVO(
        id = "vivo",
        displayName = "vivo",
        guideVendor = PermissionGuideVendor.VIVO
    ),
    OPPO_COLOROS_LEGACY(
        id = "oppo_coloros_legacy",
        displayName = "OPPO/ColorOS",
        guideVendor = PermissionGuideVendor.OPPO
    ),
    ONEPLUS_COLOROS(
        id = "oneplus_coloros",
        displayName = "OnePlus/ColorOS",
        guideVendor = PermissionGuideVendor.OPPO
    ),
    SAMSUNG(
        id = "samsung",
        displayName = "三星",
        guideVendor = PermissionGuideVendor.SAMSUNG
    ),
    /**
     * UNKNOWN is the only profile with no guide vendor, so its guideVendor is null.
     */
    UNKNOWN(
        id = "unknown",
        displayName = "未知厂商",
        guideVendor = null
    );

    companion object {
        /**
         * Maps a guide vendor back to one profile, and a null vendor gives UNKNOWN.
         */
        fun fromVendor(vendor: PermissionGuideVendor?): PermissionSetupProfile {
            return when (vendor) {
                PermissionGuideVendor.XIAOMI -> XIAOMI_REDMI
                PermissionGuideVendor.HUAWEI -> HUAWEI
                PermissionGuideVendor.HONOR -> HONOR
                PermissionGuideVendor.VIVO -> VIVO
                // OPPO always maps to OPPO_COLOROS_LEGACY, so a round trip from ONEPLUS_COLOROS
                // through its vendor comes back as the legacy profile.
                PermissionGuideVendor.OPPO -> OPPO_COLOROS_LEGACY
                PermissionGuideVendor.SAMSUNG -> SAMSUNG
                null -> UNKNOWN
            }
        }
    }
}
