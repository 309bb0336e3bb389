/*
 * Turns debug profile ids into fixed PermissionGuideDeviceInfo values, builds device info from
 * free-text fields, and derives filesystem-style cache keys from either form. deviceInfoFor and
 * the string cacheKeyFor both trim and lowercase their input with Locale.ROOT before use. The
 * device-info cacheKeyFor joins all six fields and passes the result through the string overload,
 * so both overloads produce keys under the same character rules. A session token is created once
 * per process when the object is first touched. isCurrentSessionToken accepts only that token, so
 * a token kept from an earlier process is rejected.
 */
package com.renbenix.obtenix.phone.permissionguide.debug

import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideDeviceInfo
import java.util.Locale
import java.util.UUID

object PermissionGuideDebugDeviceProfiles {

    /**
     * Each ARG_ key name is distinct from the others; the MODE_ and PROFILE_ constants below are
     * values, not keys.
     */
    const val ARG_MODE = "permission_guide_debug_mode"
    const val ARG_PROFILE_ID = "permission_guide_debug_device_profile_id"
    const val ARG_SESSION_TOKEN = "permission_guide_debug_session_token"
    const val ARG_CUSTOM_BUILD_BRAND = "permission_guide_debug_custom_build_brand"
    const val ARG_CUSTOM_BUILD_MANUFACTURER = "permission_guide_debug_custom_build_manufacturer"
    const val ARG_CUSTOM_BUILD_MODEL = "permission_guide_debug_custom_build_model"
    const val ARG_CUSTOM_ANDROID_RELEASE = "permission_guide_debug_custom_android_release"
    const val ARG_CUSTOM_ANDROID_SDK = "permission_guide_debug_custom_android_sdk"
    const val ARG_CUSTOM_ROM_VERSION = "permission_guide_debug_custom_rom_version"

    const val MODE_LOCAL_BUILTIN = "local_builtin"
    const val MODE_REMOTE_CUSTOM = "remote_custom"
    const val MODE_RENDER_FIXTURE = "render_fixture"

    /**
     * Profile ids are all lowercase ASCII, because deviceInfoFor lowercases its input before
     * comparing.
     */
    const val PROFILE_HUAWEI = "huawei"
    const val PROFILE_XIAOMI = "xiaomi"
    const val PROFILE_OPPO = "oppo"
    const val PROFILE_VIVO = "vivo"
    const val PROFILE_HONOR = "honor"
    const val PROFILE_REMOTE_NO_MATCH = "remote_no_match"
    const val PROFILE_SAMSUNG = "samsung"

    /**
     * Generated once at object initialization and never reassigned, so the value stays fixed for
     * the life of the process.
     */
    private val processSessionToken: String = UUID.randomUUID().toString()

    /**
     * Six entries. PROFILE_REMOTE_NO_MATCH is left out, so it is reachable only by passing its id
     * directly.
     */
    val buttonProfiles: List<PermissionGuideDebugDeviceProfile> = listOf(
        PermissionGuideDebugDeviceProfile("远端OPPO", PROFILE_OPPO),
        PermissionGuideDebugDeviceProfile("远端小米", PROFILE_XIAOMI),
        PermissionGuideDebugDeviceProfile("远端vivo", PROFILE_VIVO),
        PermissionGuideDebugDeviceProfile("远端华为", PROFILE_HUAWEI),
        PermissionGuideDebugDeviceProfile("远端荣耀", PROFILE_HONOR),
        PermissionGuideDebugDeviceProfile("远端三星", PROFILE_SAMSUNG)
    )

    fun deviceInfoFor(profileId: String?): PermissionGuideDeviceInfo? {
        // Normalizing first means " OPPO " matches PROFILE_OPPO. A null id or any unlisted id
        // falls through to else and returns null.
        return when (profileId?.trim()?.lowercase(Locale.ROOT)) {
            PROFILE_OPPO -> PermissionGuideDeviceInfo(
                buildBrand = "OPPO",
                buildManufacturer = "OPPO",
                buildModel = "Find N5",
                androidRelease = "15",
                androidSdk = 35,
                romVersion = "ColorOS 15"
            )
            PROFILE_HUAWEI -> PermissionGuideDeviceInfo(
                buildBrand = "HUAWEI",
                buildManufacturer = "HUAWEI",
                buildModel = "Pura 70",
                androidRelease = "14",
                androidSdk = 34,
                romVersion = "HarmonyOS 4"
            )
            PROFILE_XIAOMI -> PermissionGuideDeviceInfo(
                buildBrand = "Xiaomi",
                buildManufacturer = "Xiaomi",
                buildModel = "Xiaomi 15",
                androidRelease = "15",
                androidSdk = 35,
                romVersion = "HyperOS 2"
            )
            PROFILE_VIVO -> PermissionGuideDeviceInfo(
                buildBrand = "vivo",
                buildManufacturer = "vivo",
                buildModel = "V2405A",
                androidRelease = "15",
                androidSdk = 35,
                romVersion = "OriginOS 5"
            )
            PROFILE_HONOR -> PermissionGuideDeviceInfo(
                buildBrand = "HONOR",
                buildManufacturer = "HONOR",
                buildModel = "MTN-AN00",
                androidRelease = "16",
                androidSdk = 36,
                romVersion = "MagicOS 10"
            )
            // Marker strings, an empty release and a null SDK; through cacheKeyFor, the null SDK
            // becomes an empty part.
            PROFILE_REMOTE_NO_MATCH -> PermissionGuideDeviceInfo(
                buildBrand = "__permission_guide_no_match_brand__",
                buildManufacturer = "__permission_guide_no_match_manufacturer__",
                buildModel = "__permission_guide_no_match_model__",
                androidRelease = "",
                androidSdk = null,
                romVersion = "__permission_guide_no_match_rom__"
            )
            PROFILE_SAMSUNG -> PermissionGuideDeviceInfo(
                buildBrand = "samsung",
                buildManufacturer = "samsung",
                buildModel = "SM-S9280",
                androidRelease = "15",
                androidSdk = 35,
                romVersion = "One UI 7"
            )
            else -> null
        }
    }

    fun currentSessionToken(): String {
        return processSessionToken
    }

    /**
     * processSessionToken is non-null, so a null token always yields false.
     */
    fun isCurrentSessionToken(token: String?): Boolean {
        return token == processSessionToken
    }

    fun customDeviceInfo(
        buildBrand: String,
        buildManufacturer: String,
        buildModel: String,
        androidRelease: String,
        androidSdk: String,
        romVersion: String
    ): PermissionGuideDeviceInfo {
        // Every text field is only trimmed, so blank input stays as an empty string rather than
        // becoming null.
        return PermissionGuideDeviceInfo(
            buildBrand = buildBrand.trim(),
            buildManufacturer = buildManufacturer.trim(),
            buildModel = buildModel.trim(),
            androidRelease = androidRelease.trim(),
            androidSdk = androidSdk.trim().toIntOrNull()?.takeIf { it > 0 },
            romVersion = romVersion.trim()
        )
    }

    fun cacheKeyFor(profileId: String): String {
        val normalized = profileId.trim().lowercase(Locale.ROOT)
        // Each character outside a-z, 0-9, '_' and '-' becomes one underscore, so "Find N5" gives
        // "find_n5" and non-ASCII letters turn into underscores. Inputs such as "a b" and "a.b"
        // map to the same key. Only an input that is empty after trimming gives "unknown".
        return normalized.replace(Regex("[^a-z0-9_-]"), "_").ifEmpty { "unknown" }
    }

    /**
     * Example: the OPPO profile joins to "OPPO_OPPO_Find N5_15_35_ColorOS 15", which becomes
     * "oppo_oppo_find_n5_15_35_coloros_15". A null SDK leaves an empty part, producing two
     * adjacent underscores. If every field is empty the key is five underscores, not "unknown",
     * because the joined string is not empty.
     */
    fun cacheKeyFor(deviceInfo: PermissionGuideDeviceInfo): String {
        val parts = listOf(
            deviceInfo.buildBrand,
            deviceInfo.buildManufacturer,
            deviceInfo.buildModel,
            deviceInfo.androidRelease,
            deviceInfo.androidSdk?.toString().orEmpty(),
            deviceInfo.romVersion
        )
        return cacheKeyFor(parts.joinToString(separator = "_"))
    }
}
