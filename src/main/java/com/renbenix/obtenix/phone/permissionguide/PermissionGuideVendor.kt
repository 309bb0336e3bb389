/*
 * Lists the phone vendors that have a permission guide, each with a lookup id, a display name and
 * the markdown asset file that holds its guide.
 */
package com.renbenix.obtenix.phone.permissionguide

enum class PermissionGuideVendor(
    val id: String,
    val displayName: String,
    val assetFileName: String,
) {
    XIAOMI(
        id = "xiaomi",
        displayName = "小米/Redmi",
        assetFileName = "01-小米-Redmi.md",
    ),
    HUAWEI(
        id = "huawei",
        displayName = "华为",
        assetFileName = "02-华为.md",
    ),
    HONOR(
        id = "honor",
        displayName = "荣耀",
        assetFileName = "03-荣耀.md",
    ),
    VIVO(
        id = "vivo",
        displayName = "vivo",
        assetFileName = "04-vivo.md",
    ),
    SAMSUNG(
        id = "samsung",
        displayName = "三星",
        assetFileName = "05-三星.md",
    ),
    OPPO(
        id = "oppo",
        displayName = "OPPO",
        assetFileName = "06-OPPO.md",
    ),
    ;

    /**
     * Places the file under the permission_guides asset folder, so XIAOMI gives
     * permission_guides/01-小米-Redmi.md.
     */
    val assetPath: String
        get() = "permission_guides/$assetFileName"

    companion object {
        /**
         * Matches id exactly and case-sensitively, so "xiaomi" finds XIAOMI, while "Xiaomi" or an
         * unknown id throws PermissionGuideException.
         */
        fun fromId(id: String): PermissionGuideVendor {
            return values().firstOrNull { it.id == id }
                ?: throw PermissionGuideException("unknown permission guide vendor:$id")
        }
    }
}
