/*
 * Chooses which remote permission-guide profile applies to a device. A profile matches when any of
 * its match groups matches, and within a group every condition that is set must hold against
 * normalized vendor, model, ROM and SDK values. Among the matching profiles the highest priority
 * wins, and the earlier list position breaks ties.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

object PermissionGuideProfileMatcher {
    fun findBestProfile(
        routing: PermissionGuideRouting,
        deviceInfo: PermissionGuideDeviceInfo
    ): PermissionGuideRemoteProfile? {
        // The index is kept so that ties keep list order. If index 0 matches with priority 1 and
        // indices 1 and 2 both match with priority 5, index 1 is returned. Null is returned when
        // nothing matches.
        return routing.profiles
            .mapIndexed { index, profile -> index to profile }
            .filter { (_, profile) -> matchesProfile(profile, deviceInfo) }
            .sortedWith(compareByDescending<Pair<Int, PermissionGuideRemoteProfile>> { it.second.priority }
                .thenBy { it.first })
            .firstOrNull()
            ?.second
    }

    fun matchesProfile(
        profile: PermissionGuideRemoteProfile,
        deviceInfo: PermissionGuideDeviceInfo
    ): Boolean {
        return profile.matchAny.any { matchesGroup(it, deviceInfo) }
    }

    private fun matchesGroup(
        matchGroup: PermissionGuideMatchGroup,
        deviceInfo: PermissionGuideDeviceInfo
    ): Boolean {
        // Only conditions the group sets become checks, so an empty vendor list or unset SDK bound
        // adds no constraint.
        val checks = buildList {
            if (matchGroup.vendorAny.isNotEmpty()) {
                add(matchesAnyVendor(matchGroup.vendorAny, deviceInfo))
            }
            if (matchGroup.modelAnyContains.isNotEmpty()) {
                add(matchesAnyContains(matchGroup.modelAnyContains, listOf(deviceInfo.buildModel)))
            }
            if (matchGroup.romAnyContains.isNotEmpty()) {
                add(matchesAnyContains(matchGroup.romAnyContains, listOf(deviceInfo.romVersion)))
            }
            if (matchGroup.androidSdkMin != null || matchGroup.androidSdkMax != null) {
                add(matchesSdkRange(deviceInfo.androidSdk, matchGroup.androidSdkMin, matchGroup.androidSdkMax))
            }
        }
        // A group that sets no conditions produces no checks and never matches, rather than
        // matching every device.
        return checks.isNotEmpty() && checks.all { it }
    }

    private fun matchesAnyVendor(
        expectedVendors: List<String>,
        deviceInfo: PermissionGuideDeviceInfo
    ): Boolean {
        // The vendor must equal either the brand or the manufacturer after normalization. Blank
        // values are dropped on both sides so they cannot match each other.
        val sourceVendors = listOf(deviceInfo.buildBrand, deviceInfo.buildManufacturer)
            .map(::normalize)
            .filter { it.isNotEmpty() }
        return expectedVendors
            .map(::normalize)
            .filter { it.isNotEmpty() }
            .any { expected -> sourceVendors.any { it == expected } }
    }

    private fun matchesAnyContains(
        expectedNeedles: List<String>,
        sourceFields: List<String>
    ): Boolean {
        val normalizedFields = sourceFields
            .map(::normalize)
            .filter { it.isNotEmpty() }
        // Model and ROM needles match as substrings, so "note" matches a model that normalizes to
        // "redmi note 8".
        return expectedNeedles
            .map(::normalize)
            .filter { it.isNotEmpty() }
            .any { expected -> normalizedFields.any { it.contains(expected) } }
    }

    private fun matchesSdkRange(
        androidSdk: Int?,
        min: Int?,
        max: Int?
    ): Boolean {
        val resolvedSdk = androidSdk ?: return false
        // Null, -1 and 0 count as an unknown SDK and fail any range. Bounds are inclusive, so SDK
        // 30 passes min 30.
        if (resolvedSdk == -1 || resolvedSdk == 0) {
            return false
        }
        return (min == null || resolvedSdk >= min) && (max == null || resolvedSdk <= max)
    }

    /**
     * Lowercases the value and turns runs of underscores, hyphens, slashes or whitespace into
     * single spaces, so " Foo_Bar-Baz " becomes "foo bar baz".
     */
    private fun normalize(value: String): String {
        return value.trim()
            .lowercase()
            .replace(separatorRegex, " ")
            .replace(spaceRegex, " ")
            .trim()
    }

    private val separatorRegex = Regex("[_\\-/]+")
    private val spaceRegex = Regex("\\s+")
}
