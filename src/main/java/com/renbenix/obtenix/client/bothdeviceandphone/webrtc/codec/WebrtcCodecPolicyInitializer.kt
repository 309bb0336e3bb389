/*
 * Sets the WebRTC codec defaults in the config storage: a factory value of "2" and a preferred
 * video codec taken from the caller, or "H264 Baseline" when none is given. Before that, a
 * one-time migration removes persisted values for three keys when they equal their old default
 * values, so the new defaults can take effect; any other persisted value is kept as an explicit
 * choice. A marker key in the same shared preferences file records that the migration has run, so
 * later calls to apply skip it.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.codec

import android.content.Context

import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.WebrtcConfigXjbStorageImpl
import com.renbenix.obtenix.datastorage.files.FileStorageContext
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil

object WebrtcCodecPolicyInitializer {
    /**
     * Only the presence of this key is checked, never its value, to decide whether the migration
     * has already run.
     */
    const val LEGACY_DEFAULT_MIGRATION_MARKER = "com.renbenix.webrtc.CODEC_POLICY_LEGACY_DEFAULT_MIGRATED_V1"

    private const val MARKER_VALUE = "1"

    @JvmStatic
    fun apply(
        storage: WebrtcConfigXjbStorageImpl = WebrtcConfigXjbStorageImpl.getInstance(),
        explicitPreferVideoCodec: String? = null
    ) {
        // Runs before the defaults are set. If the context or preference name is unavailable, it
        // returns without writing the marker, so the migration is tried again on the next call.
        migrateLegacyDefaultsIfNeeded()
        storage.setDefaultValueMapDynamic(
            "com.renbenix.webrtc.RTC_VIDEO_ENCODER_DECODER_FACTORY",
            "2"
        )
        val preferVideoCodecDefault = resolvePreferVideoCodecDefault(explicitPreferVideoCodec)
        storage.setDefaultValueMapDynamic(
            "com.renbenix.webrtc.RTC_PREFER_VIDEO_CODEC",
            preferVideoCodecDefault
        )
        Logger.info(
            "webrtc codec policy applied: factoryBitsDefault=2, preferVideoCodecDefault=$preferVideoCodecDefault"
        )
    }

    internal fun resolvePreferVideoCodecDefault(explicitPreferVideoCodec: String?): String {
        // Trimmed non-empty input wins. Null, empty or whitespace-only input such as "  " trims to
        // nothing and gives "H264 Baseline".
        return explicitPreferVideoCodec?.trim().takeUnless { it.isNullOrEmpty() }
            ?: "H264 Baseline"
    }

    /**
     * Only an exact match with a legacy value counts: factory "1" is removed, but "3" is kept. Any
     * key outside these three is always kept.
     */
    internal fun shouldRemoveLegacyDefault(key: String, persistedValue: String?): Boolean {
        return when (key) {
            "com.renbenix.webrtc.RTC_VIDEO_ENCODER_DECODER_FACTORY" -> {
                persistedValue == "1"
            }

            "com.renbenix.webrtc.RTC_PREFER_VIDEO_CODEC" -> {
                persistedValue == "VP9"
            }

            "CODED_FORMAT" -> {
                persistedValue == "1"
            }

            else -> false
        }
    }

    private fun migrateLegacyDefaultsIfNeeded() {
        val context = ApplicationContext.getApplication()
            ?: ApplicationContext.getContext()
        if (context == null) {
            Logger.info("webrtc codec policy migration skipped: context unavailable")
            return
        }

        val preferenceName = FileStorageContext.getParentFileName()
        if (preferenceName.isNullOrEmpty()) {
            Logger.info("webrtc codec policy migration skipped: preference name unavailable")
            return
        }

        val sharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
        if (sharedPreferences.contains(LEGACY_DEFAULT_MIGRATION_MARKER)) {
            Logger.info("webrtc codec policy migration already migrated")
            return
        }

        var removedCount = 0
        listOf(
            "com.renbenix.webrtc.RTC_VIDEO_ENCODER_DECODER_FACTORY",
            "com.renbenix.webrtc.RTC_PREFER_VIDEO_CODEC",
            "CODED_FORMAT"
        ).forEach { key ->
            if (sharedPreferences.contains(key)) {
                // Reads through all and toString, so a non-string stored value, for example Int 1,
                // still compares as "1".
                val persistedValue = sharedPreferences.all[key]?.toString()
                if (shouldRemoveLegacyDefault(key, persistedValue)) {
                    // Removal goes through SdkPreferenceUtil rather than this sharedPreferences
                    // object, which is used here only for reading and for the marker.
                    SdkPreferenceUtil.getInstance().remove(key)
                    removedCount++
                    Logger.info(
                        "webrtc codec policy migrated legacy default: key=$key, value=$persistedValue"
                    )
                } else {
                    Logger.info(
                        "webrtc codec policy keep explicit config: key=$key, value=$persistedValue"
                    )
                }
            }
        }

        // Written after the loop whether or not anything was removed, so values kept here as
        // explicit config are not examined again on later calls.
        sharedPreferences.edit().putString(LEGACY_DEFAULT_MIGRATION_MARKER, MARKER_VALUE).apply()
        Logger.info("webrtc codec policy migration completed: removedCount=$removedCount")
    }
}
