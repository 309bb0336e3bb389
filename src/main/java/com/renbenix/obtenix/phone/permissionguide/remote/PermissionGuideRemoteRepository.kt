/*
 * Serves the permission guide's remote snapshot, falling back from memory to a disk cache to a
 * built-in guide, and wraps every outcome in a load result with diagnostic fields.
 * loadSnapshotResult only reads what is already held, while refreshSnapshot may call the package
 * loader, then save the result to disk and memory and record the fetch time. Both paths share
 * memorySnapshot and lastFetchTimestampMs, and both check each cached snapshot against the current
 * config before using it. Refreshes are serialized by a mutex; the plain load path is not, which
 * is why memory writes are guarded by synchronized blocks.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

import android.content.Context
import android.os.SystemClock
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.log.LogSanitizer
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideLoadDiagnostic
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideMediaPath
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideMediaSourceType
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideSnapshotLoadResult
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideSnapshotResultSource
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideSnapshotSource
import com.renbenix.obtenix.phone.permissionguide.PermissionMarkdownBlock
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.Locale

/**
 * All collaborators, including the clock, are passed in as functions, so tests can supply fixed
 * configs, fake loaders and a controlled elapsed time; ttlMs defaults to 30 minutes.
 */
class PermissionGuideRemoteRepository(
    private val configProvider: () -> PermissionGuideRemoteConfig,
    private val deviceInfoProvider: () -> PermissionGuideDeviceInfo,
    private val cacheStore: PermissionGuideRemoteSnapshotCacheStore,
    private val packageLoader: suspend (String, PermissionGuideDeviceInfo) -> PermissionGuideRemotePackageLoadResult,
    private val elapsedRealtimeMs: () -> Long,
    private val ttlMs: Long = DEFAULT_TTL_MS,
) : PermissionGuideSnapshotSource {
    /**
     * Production wiring: the config is re-parsed from AppConfig on every call, so switch changes
     * take effect on the next load, and the disk cache lives at
     * filesDir/permission_guide/guide_cache.json.
     */
    constructor(context: Context) : this(
        configProvider = {
            PermissionGuideRemoteConfigParser.parse(
                routingUrl = AppConfig.phonePermissionGuideRoutingUrl,
                onlineDebug = AppConfig.phonePermissionGuideOnlineDebug,
                enable = AppConfig.phonePermissionGuideEnable,
            )
        },
        deviceInfoProvider = DeviceInfoSnapshot::capture,
        cacheStore = PermissionGuideRemoteSnapshotCacheStore(
            File(File(context.filesDir, CACHE_DIR_NAME), CACHE_FILE_NAME),
        ),
        packageLoader = PermissionGuideRemotePackageLoader()::load,
        elapsedRealtimeMs = { SystemClock.elapsedRealtime() },
    )

    /**
     * Elapsed-realtime time of the last successful remote fetch; 0 means no fetch has succeeded in
     * this instance, and shouldUseRecentSnapshot treats that as "not recent".
     */
    @Volatile
    private var lastFetchTimestampMs: Long = 0L

    /**
     * In-memory copy of the last accepted snapshot, read without the mutex by loadSnapshotResult
     * and written by both paths.
     */
    @Volatile
    private var memorySnapshot: PermissionGuideRemoteSnapshot? = null

    private val refreshMutex = Mutex()
    /**
     * Used only to work out which fetch mode the routing URL resolves to; it never fetches here.
     */
    private val contentFetcher = PermissionGuideContentFetcher()

    override fun loadSnapshot(): PermissionGuideRemoteSnapshot? =
        loadSnapshotResult().snapshot

    /**
     * Never touches the network: it returns a held snapshot or a disabled/builtin result, so it
     * can be called off a coroutine, for example to render a first frame.
     */
    override fun loadSnapshotResult(): PermissionGuideSnapshotLoadResult {
        val config = configProvider()
        val deviceInfo = deviceInfoProvider()
        logUnknownDebugTokens(config)
        if (!config.enabled || config.debugOptions.builtinOnly) {
            // Clearing memory here means that when the guide is re-enabled, a snapshot kept from
            // before is not served; the disk cache is left in place and is re-checked by
            // loadPreviousSnapshot.
            memorySnapshot = null
            return diagnosticResult(
                snapshot = null,
                source = if (!config.enabled) {
                    PermissionGuideSnapshotResultSource.DISABLED
                } else {
                    PermissionGuideSnapshotResultSource.BUILTIN_ONLY
                },
                config = config,
                deviceInfo = deviceInfo,
            )
        }
        val previous = loadPreviousSnapshot(config)
        return diagnosticResult(
            snapshot = previous.snapshot,
            source = previous.source,
            config = config,
            deviceInfo = deviceInfo,
            renderSourceOverride = renderSourceOverride(previous),
        )
    }

    /**
     * The steps run in a fixed order: kill switch, builtin-only, cache lookup, cache-only, TTL
     * reuse, and only then a network call, so each debug option overrides everything after it.
     */
    override suspend fun refreshSnapshot(forceRefresh: Boolean): PermissionGuideSnapshotLoadResult =
        refreshMutex.withLock {
        val config = configProvider()
        val deviceInfo = deviceInfoProvider()
        logUnknownDebugTokens(config)
        if (!config.enabled) {
            memorySnapshot = null
            return@withLock diagnosticResult(
                snapshot = null,
                source = PermissionGuideSnapshotResultSource.DISABLED,
                config = config,
                deviceInfo = deviceInfo,
            )
        }
        if (config.debugOptions.builtinOnly) {
            memorySnapshot = null
            return@withLock diagnosticResult(
                snapshot = null,
                source = PermissionGuideSnapshotResultSource.BUILTIN_ONLY,
                config = config,
                deviceInfo = deviceInfo,
            )
        }
        // Loaded before the network call so that a failed fetch can still fall back to it.
        val cached = loadPreviousSnapshot(config)
        if (config.debugOptions.cacheOnly) {
            return@withLock diagnosticResult(
                snapshot = cached.snapshot,
                source = PermissionGuideSnapshotResultSource.CACHE_ONLY,
                config = config,
                deviceInfo = deviceInfo,
                renderSourceOverride = renderSourceOverride(cached),
            )
        }
        // A forced refresh or the forceOnline option skips this reuse and always reaches the
        // loader.
        if (shouldUseRecentSnapshot(cached.snapshot, config, forceRefresh)) {
            return@withLock diagnosticResult(
                snapshot = cached.snapshot,
                source = cached.source,
                config = config,
                deviceInfo = deviceInfo,
                renderSourceOverride = renderSourceOverride(cached),
            )
        }
        try {
            return@withLock when (val loaded = packageLoader(config.routingUrl, deviceInfo)) {
                is PermissionGuideRemotePackageLoadResult.Snapshot -> {
                    // Because the save runs inside the try, a disk write error is handled like a
                    // failed fetch: the cached snapshot is returned even though the loader
                    // succeeded.
                    cacheStore.save(loaded.snapshot)
                    synchronized(this) { memorySnapshot = loaded.snapshot }
                    lastFetchTimestampMs = elapsedRealtimeMs()
                    diagnosticResult(
                        snapshot = loaded.snapshot,
                        source = PermissionGuideSnapshotResultSource.REMOTE,
                        config = config,
                        deviceInfo = deviceInfo,
                    )
                }
                is PermissionGuideRemotePackageLoadResult.NoProfile -> {
                    // No matching profile drops the memory copy but keeps the disk file and the
                    // fetch time; the loader's metadata is passed on so the diagnostic can still
                    // report a fetch mode.
                    memorySnapshot = null
                    diagnosticResult(
                        snapshot = null,
                        source = PermissionGuideSnapshotResultSource.NO_PROFILE,
                        config = config,
                        deviceInfo = deviceInfo,
                        metadata = loaded.metadata,
                    )
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation propagates instead of being reported as a
            // failed refresh with a cache fallback.
            throw e
        } catch (t: Throwable) {
            Logger.error("permission guide remote refresh failed:${t.stackTraceToString()}")
            return@withLock diagnosticResult(
                snapshot = cached.snapshot,
                source = if (cached.snapshot != null) {
                    PermissionGuideSnapshotResultSource.CACHE_OR_MEMORY
                    } else {
                        PermissionGuideSnapshotResultSource.GENERIC_FALLBACK
                    },
                config = config,
                deviceInfo = deviceInfo,
                error = t,
                renderSourceOverride = renderSourceOverride(cached),
            )
        }
        }

    /**
     * True only when a snapshot exists, no refresh was forced, and a fetch succeeded within ttlMs.
     * Example: with ttlMs 1,800,000, a fetch at 10,000 and a current time of 1,000,000 gives
     * 990,000 < 1,800,000, so the snapshot is reused. A snapshot taken only from disk never counts
     * as recent, because promotion does not set the timestamp.
     */
    private fun shouldUseRecentSnapshot(
        previous: PermissionGuideRemoteSnapshot?,
        config: PermissionGuideRemoteConfig,
        forceRefresh: Boolean,
    ): Boolean =
        previous != null &&
            !forceRefresh &&
            !config.debugOptions.forceOnline &&
            lastFetchTimestampMs.let { lastFetch ->
                lastFetch != 0L && elapsedRealtimeMs() - lastFetch < ttlMs
            }

    /**
     * Checks memory first, then disk; a memory snapshot that the current config rejects is
     * discarded before the disk is tried.
     */
    private fun loadPreviousSnapshot(
        config: PermissionGuideRemoteConfig,
    ): CachedSnapshotResult {
        val memory = memorySnapshot
        if (memory != null) {
            if (isSnapshotAcceptedForConfig(memory, config)) {
                return CachedSnapshotResult(
                    snapshot = memory,
                    source = PermissionGuideSnapshotResultSource.MEMORY,
                )
            }
            memorySnapshot = null
        }
        // The disk is read on every call that misses memory; a file that the config rejects is
        // ignored but not deleted.
        val disk = cacheStore.load()
        if (disk != null && isSnapshotAcceptedForConfig(disk, config)) {
            // An accepted disk snapshot is promoted to memory, unless memory was filled meanwhile,
            // without setting lastFetchTimestampMs.
            synchronized(this) {
                if (memorySnapshot == null) memorySnapshot = disk
            }
            return CachedSnapshotResult(
                snapshot = disk,
                source = PermissionGuideSnapshotResultSource.DISK_CACHE,
            )
        }
        // GENERIC_FALLBACK with a null snapshot means the caller should render the built-in guide.
        return CachedSnapshotResult(
            snapshot = null,
            source = PermissionGuideSnapshotResultSource.GENERIC_FALLBACK,
        )
    }

    // Snapshots cached under the qm2https mode must not reference local debug hosts.
    private fun isSnapshotAcceptedForConfig(
        snapshot: PermissionGuideRemoteSnapshot,
        config: PermissionGuideRemoteConfig,
    ): Boolean {
        // A routing URL that resolveEntry cannot handle gives null; shouldUseQm2Https then decides
        // whether the checks below apply.
        val fetchMode = runCatching { contentFetcher.resolveEntry(config.routingUrl).mode }.getOrNull()
        if (fetchMode == PermissionGuideContentFetchMode.HTTP ||
            (fetchMode == null && !contentFetcher.shouldUseQm2Https(config.routingUrl))
        ) {
            // In HTTP debug mode, or when the URL is not a qm2https one, any cached snapshot is
            // accepted without inspecting its media.
            return true
        }
        if (snapshot.metadata.fetchMode != "qm2https") return false
        if (isLocalDebugHttpUrl(snapshot.metadata.contentBaseUrl)) return false
        // When the content base is an http(s) root, every media path must be remote HTTP under
        // exactly that same root; otherwise every path must be non-HTTP. A snapshot with no media
        // passes either check, because all() on an empty sequence is true.
        if (isHttpContentRoot(snapshot.metadata.contentBaseUrl)) {
            return mediaPaths(snapshot).all { path ->
                path.source.type == PermissionGuideMediaSourceType.REMOTE_HTTP &&
                    (path.source.contentRootUrl ?: "") == snapshot.metadata.contentBaseUrl &&
                    !isLocalDebugHttpUrl(path.source.contentRootUrl ?: "")
            }
        }
        return mediaPaths(snapshot).all { path ->
            path.source.type != PermissionGuideMediaSourceType.REMOTE_HTTP &&
                !isLocalDebugHttpUrl(path.source.contentRootUrl ?: "")
        }
    }

    private fun isHttpContentRoot(url: String): Boolean {
        val trimmed = url.trim()
        return trimmed.startsWith("http://") || trimmed.startsWith("https://")
    }

    /**
     * Lazily yields the overview poster and video first, then each image, and each video's
     * optional poster and video from every block of every menu item, so all() above stops at the
     * first path that fails.
     */
    private fun mediaPaths(snapshot: PermissionGuideRemoteSnapshot): Sequence<PermissionGuideMediaPath> =
        sequence {
            snapshot.overviewVideo?.let { overview ->
                yield(overview.poster)
                yield(overview.video)
            }
            snapshot.menuGroups
                .flatMap { it.items }
                .flatMap { it.blocks }
                .forEach { block ->
                    when (block) {
                        is PermissionMarkdownBlock.ImageMedia -> yield(block.mediaPath)
                        is PermissionMarkdownBlock.VideoMedia -> {
                            block.posterPath?.let { yield(it) }
                            yield(block.mediaPath)
                        }
                        else -> Unit
                    }
                }
        }

    private fun isLocalDebugHttpUrl(url: String): Boolean {
        val host = runCatching { URI(url.trim()).host.orEmpty().lowercase(Locale.ROOT) }
            .getOrDefault("")
        return host == "localhost" ||
            host == "127.0.0.1" ||
            host.startsWith("192.168.")
    }

    private fun diagnosticResult(
        snapshot: PermissionGuideRemoteSnapshot?,
        source: PermissionGuideSnapshotResultSource,
        config: PermissionGuideRemoteConfig,
        deviceInfo: PermissionGuideDeviceInfo,
        error: Throwable? = null,
        renderSourceOverride: String? = null,
        metadata: PermissionGuideRemoteSnapshotMetadata? = null,
    ): PermissionGuideSnapshotLoadResult {
        // The snapshot's own metadata wins; the explicit metadata argument matters only when there
        // is no snapshot, as in the NO_PROFILE case.
        val effectiveMetadata = snapshot?.metadata ?: metadata
        val errorCategory = error?.let { errorCategoryFor(it) }
        return PermissionGuideSnapshotLoadResult(
            snapshot = snapshot,
            source = source,
            error = error,
            diagnostic = PermissionGuideLoadDiagnostic(
                config = config,
                deviceInfo = deviceInfo,
                loadSource = source,
                renderSource = renderSourceOverride
                    ?: PermissionGuideLoadDiagnostic.renderSourceFor(source, snapshot),
                fallbackReason = fallbackReasonFor(source, errorCategory, snapshot),
                fetchMode = fetchModeFor(source, config, effectiveMetadata),
                errorCategory = errorCategory,
                errorSummary = error?.message,
            ),
        )
    }

    /**
     * The when has no else branch, so every result source needs a reason here; an error category,
     * when present, replaces the default reason for the two failure sources.
     */
    private fun fallbackReasonFor(
        source: PermissionGuideSnapshotResultSource,
        errorCategory: String?,
        snapshot: PermissionGuideRemoteSnapshot?,
    ): String =
        when (source) {
            PermissionGuideSnapshotResultSource.REMOTE -> "none"
            PermissionGuideSnapshotResultSource.MEMORY,
            PermissionGuideSnapshotResultSource.DISK_CACHE -> "recent_cache"
            PermissionGuideSnapshotResultSource.CACHE_OR_MEMORY ->
                errorCategory ?: "remote_failed_cache_fallback"
            PermissionGuideSnapshotResultSource.DISABLED -> "kill_switch"
            PermissionGuideSnapshotResultSource.BUILTIN_ONLY -> "builtin_only"
            PermissionGuideSnapshotResultSource.CACHE_ONLY ->
                if (snapshot == null) "cache_only_empty" else "cache_only"
            PermissionGuideSnapshotResultSource.NO_PROFILE -> "match_failed"
            PermissionGuideSnapshotResultSource.GENERIC_FALLBACK ->
                errorCategory ?: "builtin_markdown_fallback"
        }

    private fun fetchModeFor(
        source: PermissionGuideSnapshotResultSource,
        config: PermissionGuideRemoteConfig,
        metadata: PermissionGuideRemoteSnapshotMetadata?,
    ): String {
        // Switch and debug options are checked before the source, so a disabled config reports
        // builtin_only even if a source other than DISABLED is passed in.
        if (!config.enabled ||
            config.debugOptions.builtinOnly ||
            source == PermissionGuideSnapshotResultSource.BUILTIN_ONLY ||
            source == PermissionGuideSnapshotResultSource.DISABLED
        ) {
            return "builtin_only"
        }
        if (config.debugOptions.cacheOnly ||
            source == PermissionGuideSnapshotResultSource.CACHE_ONLY
        ) {
            return "cache_only"
        }
        // A non-blank fetch mode recorded in the snapshot metadata takes precedence over resolving
        // the routing URL again.
        metadata?.fetchMode?.takeIf { it.isNotBlank() }?.let { return it }
        return when (runCatching { contentFetcher.resolveEntry(config.routingUrl).mode }.getOrNull()) {
            PermissionGuideContentFetchMode.HTTP -> "http_debug"
            // A routing URL that cannot be resolved is reported as qm2https.
            PermissionGuideContentFetchMode.QM2HTTPS, null -> "qm2https"
        }
    }

    /**
     * Falls back to the exception's class name when there is no message. The first matching branch
     * wins, so a message containing both "yaml" and "network" is categorized as network_failed;
     * any IOException is network_failed whatever its text.
     */
    private fun errorCategoryFor(error: Throwable): String {
        val message = error.message ?: error.javaClass.simpleName
        val lower = message.lowercase(Locale.ROOT)
        return when {
            error is IOException ||
                lower.contains("request failed") ||
                lower.contains("response null") ||
                lower.contains("body null") ||
                lower.contains("network") -> "network_failed"
            lower.contains("yaml parse") || lower.contains("yaml") -> "yaml_parse_failed"
            lower.contains("schemaversion") ||
                lower.contains("schema unsupported") -> "schema_unsupported"
            lower.contains("guide path") -> "guide_path_invalid"
            lower.contains("markdown missing") ||
                lower.contains("markdownfile missing") ||
                lower.contains("markdown empty") -> "markdown_missing"
            lower.contains("nativeaction") ||
                lower.contains("openmode unsupported") ||
                lower.contains("statusmode unsupported") -> "action_not_allowed"
            else -> "unknown"
        }
    }

    /**
     * Computes the render source from the cached result's own source (MEMORY or DISK_CACHE), not
     * from the outer result source such as CACHE_ONLY; returns null without a snapshot, so
     * diagnosticResult uses its default.
     */
    private fun renderSourceOverride(result: CachedSnapshotResult): String? =
        result.snapshot?.let {
            PermissionGuideLoadDiagnostic.renderSourceFor(
                source = result.source,
                snapshot = it,
            )
        }

    /**
     * Runs on both load paths, so an unknown token is warned about on every call; the joined
     * tokens are sanitized before logging.
     */
    private fun logUnknownDebugTokens(config: PermissionGuideRemoteConfig) {
        if (config.debugOptions.unknownTokens.isNotEmpty()) {
            val unknownTokens = LogSanitizer.sanitizeLogMessage(
                config.debugOptions.unknownTokens.joinToString(),
            )
            Logger.warn("permission guide debug token ignored:$unknownTokens")
        }
    }

    companion object {
        const val CACHE_DIR_NAME = "permission_guide"
        const val CACHE_FILE_NAME = "guide_cache.json"
        /**
         * 30 minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
         */
        const val DEFAULT_TTL_MS = 30 * 60 * 1000L
    }
}
