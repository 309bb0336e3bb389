/*
 * Records what happened the last time the server app-config JSON was processed, focusing on
 * whether it carried cameraSensorVideoRecordingExtendSeconds and what integer it held. Callers
 * report one of three outcomes: unavailable, loaded or load failed. Each outcome replaces one
 * shared Snapshot, which snapshot() returns to readers. Both load paths go through inspect, which
 * works out presence, value and a reason code from the parsed JsonObject. The test entry point
 * parses a raw string and runs the same inspection without changing the stored snapshot.
 */
package com.renbenix.obtenix.config.serverside

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject

object AppConfigBeanJsonDiagnostics {
    /**
     * Sentinel kept in lastServerRaw whenever no integer could be read: the field is absent or not
     * an int, or no config object was parsed.
     */
    const val LAST_SERVER_RAW_UNSET = Int.MIN_VALUE

    private const val FIELD_CAMERA_SENSOR_ACTIVITY_TAIL = "cameraSensorVideoRecordingExtendSeconds"
    private const val SOURCE_CAMERA_SENSOR_ACTIVITY_TAIL =
        "APP_CONFIG_BEAN_JSON.$FIELD_CAMERA_SENSOR_ACTIVITY_TAIL"
    private const val SOURCE_APP_CONFIG_BEAN_JSON = "APP_CONFIG_BEAN_JSON"
    private const val SOURCE_NONE = "none"

    /**
     * Immutable result whose defaults describe the state before any record call, with reason
     * "not_loaded" and source "none".
     */
    data class Snapshot(
        val configLoaded: Boolean = false,
        val fieldPresentInLastServerConfig: Boolean = false,
        val lastServerRaw: Int = LAST_SERVER_RAW_UNSET,
        val source: String = SOURCE_NONE,
        val reason: String = "not_loaded",
    )

    /**
     * Volatile so a snapshot written by the config updater is visible to readers on other threads.
     * Each write swaps in a whole new object, so a reader never sees a mix of two outcomes.
     */
    @Volatile
    private var lastSnapshot: Snapshot = Snapshot()

    fun snapshot(): Snapshot = lastSnapshot

    fun recordUnavailable(reason: String) {
        lastSnapshot = Snapshot(
            configLoaded = false,
            fieldPresentInLastServerConfig = false,
            lastServerRaw = LAST_SERVER_RAW_UNSET,
            source = SOURCE_APP_CONFIG_BEAN_JSON,
            reason = reason,
        )
    }

    fun recordLoaded(jsonObject: JsonObject) {
        lastSnapshot = inspect(jsonObject, configLoaded = true)
    }

    /**
     * jsonObject is null when parsing itself failed. The caller's reason always overrides the
     * reason inspect would work out, while presence and value are still reported from a non-null
     * object.
     */
    fun recordLoadFailed(jsonObject: JsonObject?, reason: String) {
        lastSnapshot = inspect(
            jsonObject = jsonObject,
            configLoaded = false,
            failureReason = reason,
        )
    }

    /**
     * Leaves lastSnapshot untouched. Null or blank input gives "missing", and Gson returning null
     * or throwing gives "parse_failed". Any other input gives the same result that recordLoaded
     * would store for that JSON.
     */
    fun inspectCameraSensorVideoRecordingExtendSecondsForTest(json: String?): Snapshot {
        if (json.isNullOrBlank()) {
            return Snapshot(
                source = SOURCE_APP_CONFIG_BEAN_JSON,
                reason = "missing",
            )
        }
        return try {
            val root = Gson().fromJson(json, JsonObject::class.java)
                ?: return Snapshot(
                    source = SOURCE_APP_CONFIG_BEAN_JSON,
                    reason = "parse_failed",
                )
            inspect(root, configLoaded = true)
        } catch (_: Exception) {
            Snapshot(
                source = SOURCE_APP_CONFIG_BEAN_JSON,
                reason = "parse_failed",
            )
        }
    }

    private fun inspect(
        jsonObject: JsonObject?,
        configLoaded: Boolean,
        failureReason: String? = null,
    ): Snapshot {
        if (jsonObject == null) {
            return Snapshot(
                configLoaded = false,
                fieldPresentInLastServerConfig = false,
                lastServerRaw = LAST_SERVER_RAW_UNSET,
                source = SOURCE_APP_CONFIG_BEAN_JSON,
                reason = failureReason ?: "parse_failed",
            )
        }
        if (!jsonObject.has(FIELD_CAMERA_SENSOR_ACTIVITY_TAIL)) {
            return Snapshot(
                configLoaded = configLoaded,
                fieldPresentInLastServerConfig = false,
                lastServerRaw = LAST_SERVER_RAW_UNSET,
                source = SOURCE_APP_CONFIG_BEAN_JSON,
                reason = failureReason ?: "field_absent",
            )
        }
        // asInt throws for a JSON null or an object, and that throw becomes null here. For
        // example, {"cameraSensorVideoRecordingExtendSeconds": null} yields present=true, raw
        // unset and reason "field_present_non_int".
        val value = try {
            jsonObject.get(FIELD_CAMERA_SENSOR_ACTIVITY_TAIL)?.asInt
        } catch (_: Exception) {
            null
        }
        return Snapshot(
            configLoaded = configLoaded,
            fieldPresentInLastServerConfig = true,
            lastServerRaw = value ?: LAST_SERVER_RAW_UNSET,
            source = SOURCE_CAMERA_SENSOR_ACTIVITY_TAIL,
            reason = failureReason ?: if (value == null) "field_present_non_int" else "field_present",
        )
    }
}
