/*
 * Turns remote YAML text into routing, guide and device-sample models. Each public parse call
 * first runs loadYaml, then wraps the root in a YamlMap and reads the tree with typed getters.
 * Each YamlMap carries a dotted path, such as "guide.items.foo", that grows with every nested key
 * and list index. That way a missing or wrongly typed value throws a
 * PermissionGuideRemoteException naming where it failed. Optional keys that are absent or null
 * give null, empty strings or empty lists instead of throwing.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

import com.renbenix.obtenix.phone.androidnotification.notificationchannel.NotificationChannelMatcher
import org.yaml.snakeyaml.LoaderOptions
import org.yaml.snakeyaml.Yaml
import org.yaml.snakeyaml.constructor.SafeConstructor

internal object PermissionGuideRemoteYamlParser {

    fun parseRouting(yamlText: String): PermissionGuideRouting {
        // The root must be a map, and "routing" starts every error path read from it.
        val root = YamlMap.from(loadYaml(yamlText), path = "routing")
        val client = root.requiredMap("clientRequirements")
        // The defaults map is required even though every field inside it is optional, so a
        // document without the key throws here.
        val defaults = root.requiredMap("defaults")
        // An absent profiles or matchAny list gives an empty list, a missing priority becomes 0
        // and a missing label becomes an empty string.
        return PermissionGuideRouting(
            schemaVersion = root.requiredInt("schemaVersion"),
            routingVersion = root.optionalString("routingVersion").orEmpty(),
            contentBaseUrl = root.optionalString("contentBaseUrl").orEmpty(),
            contentBaseMode = root.optionalString("contentBaseMode").orEmpty(),
            clientRequirements = PermissionGuideClientRequirements(
                minSchemaVersion = client.requiredInt("minSchemaVersion"),
                allowedNativeActions = client.stringList("allowedNativeActions").toSet(),
                allowedOpenModes = client.stringList("allowedOpenModes").toSet(),
                allowedStatusModes = client.stringList("allowedStatusModes").toSet(),
            ),
            defaults = PermissionGuideRoutingDefaults(
                fallbackPolicy = defaults.optionalString("fallbackPolicy"),
                noProfileFallback = defaults.optionalString("noProfileFallback"),
                overviewVideo = defaults.optionalOverviewVideo("overviewVideo"),
            ),
            profiles = root.mapList("profiles").map { profile ->
                PermissionGuideRemoteProfile(
                    id = profile.requiredString("id"),
                    label = profile.optionalString("label").orEmpty(),
                    priority = profile.optionalInt("priority") ?: 0,
                    matchAny = profile.mapList("matchAny").map { match ->
                        PermissionGuideMatchGroup(
                            vendorAny = match.stringList("vendorAny"),
                            modelAnyContains = match.stringList("modelAnyContains"),
                            romAnyContains = match.stringList("romAnyContains"),
                            androidSdkMin = match.optionalInt("androidSdkMin"),
                            androidSdkMax = match.optionalInt("androidSdkMax"),
                        )
                    },
                    guidePath = profile.requiredString("guidePath"),
                )
            },
        )
    }

    fun parseGuide(yamlText: String): PermissionGuideRemoteGuide {
        val root = YamlMap.from(loadYaml(yamlText), path = "guide")
        val pathPolicy = root.optionalMap("pathPolicy")
        // Each menu key becomes a groupId and its value must be a map. Groups keep the order
        // entries() returns, which is the loaded map's iteration order carried through associate.
        val menuGroups = root.requiredMap("menu").entries().map { (menuId, value) ->
            val menuYaml = YamlMap.from(value, path = "guide.menu.$menuId")
            PermissionGuideRemoteMenuGroup(
                groupId = menuId,
                title = menuYaml.requiredString("title"),
                subtitle = menuYaml.optionalString("subtitle").orEmpty(),
                itemIds = menuYaml.stringList("items"),
            )
        }
        // Item keys come from a map, so each itemId appears once in the result. Visible defaults
        // to true, and every other absent field stays null.
        val items = root.requiredMap("items").entries()
            .associate { (itemId, value) ->
                val itemYaml = YamlMap.from(value, path = "guide.items.$itemId")
                itemId to PermissionGuideRemoteItem(
                    itemId = itemId,
                    title = itemYaml.optionalString("title"),
                    nativeAction = itemYaml.optionalString("nativeAction"),
                    openMode = itemYaml.optionalString("openMode"),
                    statusMode = itemYaml.optionalString("statusMode"),
                    nativeUnavailableMessage = itemYaml.optionalString("nativeUnavailableMessage"),
                    nativeUnavailableBehavior = itemYaml.optionalString("nativeUnavailableBehavior"),
                    notificationChannelMatcher = itemYaml.optionalNotificationChannelMatcher("notificationChannelMatcher"),
                    showWhenEnabled = itemYaml.optionalBoolean("showWhenEnabled"),
                    markdownContent = itemYaml.optionalString("markdownContent"),
                    markdownFile = itemYaml.optionalString("markdownFile"),
                    visible = itemYaml.optionalBoolean("visible") ?: true,
                    reason = itemYaml.optionalString("reason"),
                )
            }
        // Top-level identity fields are read only after menu and items, so a malformed item is
        // reported before a missing guideId. An absent pathPolicy still yields a policy object
        // whose two fields are null.
        return PermissionGuideRemoteGuide(
            schemaVersion = root.requiredInt("schemaVersion"),
            guideId = root.requiredString("guideId"),
            guideVersion = root.requiredString("guideVersion"),
            packageId = root.requiredString("packageId"),
            displayName = root.optionalString("displayName").orEmpty(),
            pathPolicy = PermissionGuideRemotePathPolicy(
                markdownImageBase = pathPolicy?.optionalString("markdownImageBase"),
                allowedMediaPrefix = pathPolicy?.optionalString("allowedMediaPrefix"),
            ),
            overviewVideoVisible = root.optionalBoolean("overviewVideoVisible"),
            overviewVideo = root.optionalOverviewVideo("overviewVideo"),
            menuGroups = menuGroups,
            items = items,
        )
    }

    /**
     * A missing samples key gives an empty list. Each sample needs an input map, where absent
     * device fields become empty strings and androidSdk becomes null.
     */
    fun parseDeviceSamples(yamlText: String): List<PermissionGuideDeviceSample> {
        return YamlMap.from(loadYaml(yamlText), path = "deviceSamples")
            .mapList("samples")
            .map { sample ->
                val input = sample.requiredMap("input")
                PermissionGuideDeviceSample(
                    name = sample.requiredString("name"),
                    input = PermissionGuideDeviceInfo(
                        buildBrand = input.optionalString("buildBrand").orEmpty(),
                        buildManufacturer = input.optionalString("buildManufacturer").orEmpty(),
                        buildModel = input.optionalString("buildModel").orEmpty(),
                        androidRelease = input.optionalString("androidRelease").orEmpty(),
                        androidSdk = input.optionalInt("androidSdk"),
                        romVersion = input.optionalString("romVersion").orEmpty(),
                    ),
                    expectedProfileId = sample.optionalString("expectedProfileId"),
                    expectedGuidePath = sample.optionalString("expectedGuidePath"),
                    expectedFallback = sample.optionalString("expectedFallback"),
                )
            }
    }

    /**
     * SafeConstructor keeps the loaded tree to standard YAML maps, lists and scalars. Turning off
     * duplicate keys makes a repeated key a parse error instead of letting one value win silently.
     */
    private fun loadYaml(yamlText: String): Any {
        val loaderOptions = LoaderOptions().apply {
            isAllowDuplicateKeys = false
        }
        return try {
            Yaml(SafeConstructor(loaderOptions)).load<Any>(yamlText)
                ?: throw PermissionGuideRemoteException("remote yaml is empty")
        } catch (error: PermissionGuideRemoteException) {
            // Rethrowing here keeps the empty-document exception from being caught by the generic
            // branch below and rewrapped as a parse failure.
            throw error
        } catch (error: Exception) {
            // Any other loader exception is rewrapped with its message appended after the colon,
            // and the original is kept as the cause.
            throw PermissionGuideRemoteException("remote yaml parse failed:${error.message}", error)
        }
    }

    /**
     * An absent key gives null. A present map with none of the four lists gives a matcher whose
     * lists are all empty.
     */
    private fun YamlMap.optionalNotificationChannelMatcher(key: String): NotificationChannelMatcher? {
        val matcher = optionalMap(key) ?: return null
        return NotificationChannelMatcher(
            channelIdAny = matcher.stringList("channelIdAny"),
            channelIdPrefixAny = matcher.stringList("channelIdPrefixAny"),
            channelNameAnyContains = matcher.stringList("channelNameAnyContains"),
            channelDescriptionAnyContains = matcher.stringList("channelDescriptionAnyContains"),
        )
    }

    /**
     * An absent key gives null, but once the map is present, title, posterFile and videoFile are
     * all required.
     */
    private fun YamlMap.optionalOverviewVideo(key: String): PermissionGuideRemoteOverviewVideo? {
        val video = optionalMap(key) ?: return null
        return PermissionGuideRemoteOverviewVideo(
            title = video.requiredString("title"),
            posterFile = video.requiredString("posterFile"),
            videoFile = video.requiredString("videoFile"),
            durationText = video.optionalString("durationText"),
            notes = video.optionalString("notes"),
        )
    }

    /**
     * Wraps one YAML mapping with string keys. Path is used only to build error messages.
     */
    private class YamlMap(
        private val values: Map<String, Any?>,
        private val path: String,
    ) {
        /**
         * Returns the entries as pairs in the same order as values, so callers can destructure
         * keys and raw values.
         */
        fun entries(): List<Pair<String, Any?>> = values.map { (key, value) -> key to value }

        fun requiredString(key: String): String {
            return optionalString(key) ?: throw PermissionGuideRemoteException("remote yaml string missing:$path.$key")
        }

        /**
         * A key written with no value loads as null and counts as absent. Numbers and booleans are
         * turned into text, so guideVersion: 1.2 reads as "1.2" and true reads as "true". Lists
         * and maps throw.
         */
        fun optionalString(key: String): String? {
            val value = values[key] ?: return null
            return when (value) {
                is String -> value
                is Number -> value.toString()
                is Boolean -> value.toString()
                else -> throw PermissionGuideRemoteException("remote yaml string invalid:$path.$key")
            }
        }

        fun requiredInt(key: String): Int {
            return optionalInt(key) ?: throw PermissionGuideRemoteException("remote yaml int missing:$path.$key")
        }

        /**
         * Numbers go through toInt, so 3.9 becomes 3. Strings must parse whole, so "12" gives 12
         * while "12a" throws, as does any list or map.
         */
        fun optionalInt(key: String): Int? {
            val value = values[key] ?: return null
            return (value as? Number)?.toInt()
                ?: (value as? String)?.toIntOrNull()
                ?: throw PermissionGuideRemoteException("remote yaml int invalid:$path.$key")
        }

        /**
         * Only a real Boolean or the exact strings "true" and "false" are accepted, because
         * toBooleanStrictOrNull is case-sensitive. A number such as 1 or a string such as "True"
         * throws.
         */
        fun optionalBoolean(key: String): Boolean? {
            val value = values[key] ?: return null
            return when (value) {
                is Boolean -> value
                is String -> value.toBooleanStrictOrNull()
                else -> null
            } ?: throw PermissionGuideRemoteException("remote yaml boolean invalid:$path.$key")
        }

        fun requiredMap(key: String): YamlMap {
            return optionalMap(key) ?: throw PermissionGuideRemoteException("remote yaml map missing:$path.$key")
        }

        /**
         * A value that is present but is not a map throws inside from rather than returning null.
         */
        fun optionalMap(key: String): YamlMap? {
            val value = values[key] ?: return null
            return from(value, path = "$path.$key")
        }

        /**
         * An absent or null key gives an empty list, and a non-list value throws. Scalar items are
         * turned into text, and any nested list or map throws with its index, such as
         * "guide.menu.a.items[2]".
         */
        fun stringList(key: String): List<String> {
            val value = values[key] ?: return emptyList()
            val list = value as? List<*> ?: throw PermissionGuideRemoteException("remote yaml string list invalid:$path.$key")
            return list.mapIndexed { index, item ->
                when (item) {
                    is String -> item
                    is Number -> item.toString()
                    is Boolean -> item.toString()
                    else -> throw PermissionGuideRemoteException("remote yaml string list item invalid:$path.$key[$index]")
                }
            }
        }

        /**
         * Each element must be a map. Its path gets the index, so errors point at the exact
         * element, such as "routing.profiles[0].id".
         */
        fun mapList(key: String): List<YamlMap> {
            val value = values[key] ?: return emptyList()
            val list = value as? List<*> ?: throw PermissionGuideRemoteException("remote yaml map list invalid:$path.$key")
            return list.mapIndexed { index, item -> from(item, path = "$path.$key[$index]") }
        }

        companion object {
            /**
             * Keys are turned into text with toString, so 1 becomes "1" and a null key becomes an
             * empty string. If two keys give the same text, associate keeps the later entry.
             */
            fun from(value: Any?, path: String): YamlMap {
                val map = value as? Map<*, *> ?: throw PermissionGuideRemoteException("remote yaml map invalid:$path")
                return YamlMap(
                    values = map.entries.associate { (entryKey, entryValue) ->
                        entryKey?.toString().orEmpty() to entryValue
                    },
                    path = path,
                )
            }
        }
    }
}
