/*
 * Chooses a debug snapshot source from a launch argument Bundle, or returns null so the caller
 * keeps its normal source. The checks run in a fixed order: debug keys must be present, the
 * session token must be current, then the mode picks a source, and otherwise a device profile id
 * does. The "local_builtin" mode yields no snapshot, and "render_fixture" serves a fixed in-memory
 * snapshot. Both remote paths build a remote repository that uses a substituted device identity
 * and its own file cache.
 */
package com.renbenix.obtenix.phone.permissionguide.debug

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideSnapshotLoadResult
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideSnapshotResultSource
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideSnapshotSource
import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideDeviceInfo
import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideRemoteConfigParser
import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideRemotePackageLoader
import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideRemoteRepository
import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideRemoteSnapshot
import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideRemoteSnapshotCacheStore
import java.io.File

object PermissionGuideDebugSnapshotSourceFactory {
    private const val DEBUG_REMOTE_CACHE_DIR_NAME = "permission_guide_remote_debug"
    private const val DEBUG_REMOTE_CACHE_FILE_NAME = "guide_cache.json"

    /**
     * Returns null when no debug keys are present, when the token is stale, or when no known
     * profile matches. For example, mode "remote_custom" skips the profile lookup and keys its
     * cache by the custom device info. A missing or unrecognised mode falls through to the profile
     * lookup.
     */
    fun create(context: Context, args: Bundle?): PermissionGuideSnapshotSource? {
        if (!hasDebugArgs(args)) {
            return null
        }
        // The token is checked before any mode is dispatched, so stale arguments from an earlier
        // session are ignored even for the local modes.
        if (!PermissionGuideDebugDeviceProfiles.isCurrentSessionToken(
                args?.getString("permission_guide_debug_session_token")
            )
        ) {
            Logger.warn("permission guide debug args ignored because session expired")
            return null
        }
        val debugMode = args?.getString("permission_guide_debug_mode")
        if (debugMode == "local_builtin") {
            Logger.info("permission guide local builtin debug enabled")
            return LocalBuiltinPermissionGuideSnapshotSource
        }
        if (debugMode == "render_fixture") {
            Logger.info("permission guide render fixture debug enabled")
            return RenderFixturePermissionGuideSnapshotSource
        }
        if (debugMode == "remote_custom") {
            val customDeviceInfo = customDeviceInfoFromArguments(args)
            return createRemoteDebugSnapshotSource(
                context = context,
                profileId = PermissionGuideDebugDeviceProfiles.cacheKeyFor(customDeviceInfo),
                deviceInfo = customDeviceInfo
            )
        }
        // A null profile id, or one that deviceInfoFor does not resolve, ends in null. Only
        // non-blank ids are logged, so an empty id is dropped silently.
        val profileId = args?.getString("permission_guide_debug_device_profile_id")
        val deviceInfo = PermissionGuideDebugDeviceProfiles.deviceInfoFor(profileId)
        if (profileId == null || deviceInfo == null) {
            if (!profileId.isNullOrBlank()) {
                Logger.warn("permission guide remote debug profile ignored:$profileId")
            }
            return null
        }
        return createRemoteDebugSnapshotSource(context, profileId, deviceInfo)
    }

    /**
     * A key counts as present even when its value is null, so such a Bundle still goes on to the
     * token check.
     */
    private fun hasDebugArgs(args: Bundle?): Boolean =
        args?.containsKey("permission_guide_debug_mode") == true ||
            args?.containsKey("permission_guide_debug_device_profile_id") == true

    /**
     * Each absent custom field becomes an empty string, so customDeviceInfo always receives six
     * non-null values.
     */
    private fun customDeviceInfoFromArguments(args: Bundle?): PermissionGuideDeviceInfo =
        PermissionGuideDebugDeviceProfiles.customDeviceInfo(
            args?.getString("permission_guide_debug_custom_build_brand").orEmpty(),
            args?.getString("permission_guide_debug_custom_build_manufacturer").orEmpty(),
            args?.getString("permission_guide_debug_custom_build_model").orEmpty(),
            args?.getString("permission_guide_debug_custom_android_release").orEmpty(),
            args?.getString("permission_guide_debug_custom_android_sdk").orEmpty(),
            args?.getString("permission_guide_debug_custom_rom_version").orEmpty(),
        )

    private fun createRemoteDebugSnapshotSource(
        context: Context,
        profileId: String,
        deviceInfo: PermissionGuideDeviceInfo
    ): PermissionGuideSnapshotSource {
        val applicationContext = context.applicationContext
        // The cache file sits at
        // filesDir/permission_guide_remote_debug/<cacheKeyFor(profileId)>/guide_cache.json, which
        // gives each profile its own directory. On the custom path, profileId is already a cache
        // key and is passed through cacheKeyFor a second time.
        val cacheDirectory = File(File(applicationContext.filesDir, DEBUG_REMOTE_CACHE_DIR_NAME), PermissionGuideDebugDeviceProfiles.cacheKeyFor(profileId))
        Logger.info("permission guide remote debug profile enabled:$profileId, deviceInfo:$deviceInfo")
        // The config is passed as a lambda, so it is parsed again on every call. The device info
        // stays fixed for this repository. The clock is elapsedRealtime, which is monotonic and
        // unaffected by changes to the wall-clock time.
        return PermissionGuideRemoteRepository(
            {
                val base = PermissionGuideRemoteConfigParser.parse(
                    AppConfig.phonePermissionGuideRoutingUrl,
                    AppConfig.phonePermissionGuideOnlineDebug,
                    AppConfig.phonePermissionGuideEnable
                )
                // Debug 模式下强制启用远端引导，并覆盖前三项调试选项
                base.copy(
                    enabled = true,
                    debugOptions = base.debugOptions.copy(true, false, false)
                )
            },
            { deviceInfo },
            PermissionGuideRemoteSnapshotCacheStore(File(cacheDirectory, DEBUG_REMOTE_CACHE_FILE_NAME)),
            PermissionGuideRemotePackageLoader()::load,
            { SystemClock.elapsedRealtime() }
        )
    }

    /**
     * This source never yields a snapshot. BUILTIN_ONLY tells callers to rely on built-in guide
     * content.
     */
    private object LocalBuiltinPermissionGuideSnapshotSource : PermissionGuideSnapshotSource {
        override fun loadSnapshot(): PermissionGuideRemoteSnapshot? = null

        override fun loadSnapshotResult(): PermissionGuideSnapshotLoadResult =
            PermissionGuideSnapshotLoadResult(
                snapshot = null,
                source = PermissionGuideSnapshotResultSource.BUILTIN_ONLY
            )

        /**
         * Refreshing has nothing to fetch, so forceRefresh is ignored and the same result is
         * returned.
         */
        override suspend fun refreshSnapshot(forceRefresh: Boolean): PermissionGuideSnapshotLoadResult =
            loadSnapshotResult()
    }

    private object RenderFixturePermissionGuideSnapshotSource : PermissionGuideSnapshotSource {
        /**
         * The fixture is built once, when the object is first used, and every load returns that
         * same instance.
         */
        private val snapshot = PermissionGuideDebugRenderFixture.createSnapshot()

        override fun loadSnapshot(): PermissionGuideRemoteSnapshot = snapshot

        override fun loadSnapshotResult(): PermissionGuideSnapshotLoadResult =
            PermissionGuideSnapshotLoadResult(
                snapshot = snapshot,
                source = PermissionGuideSnapshotResultSource.MEMORY
            )

        /**
         * Refreshing ignores forceRefresh and reports the same in-memory snapshot again.
         */
        override suspend fun refreshSnapshot(forceRefresh: Boolean): PermissionGuideSnapshotLoadResult =
            loadSnapshotResult()
    }
}
