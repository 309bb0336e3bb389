/*
 * Turns a diagnostic report into two text forms: an indented, YAML-like multi-line block covering
 * device input, app version, remote config, effective load decisions, matched snapshot fields,
 * menu items and media failures, and a one-line comma-separated summary for logs. Both read the
 * load result's diagnostic plus the optional snapshot and its metadata, so a missing snapshot
 * yields placeholder values instead of failing. Free-text fields go through safe or safeUrl, which
 * sanitize through LogSanitizer, turn line breaks into spaces, fall back to a placeholder and cap
 * length, so each value stays on its own line.
 */
package com.renbenix.obtenix.phone.permissionguide.diagnostic

import com.renbenix.obtenix.log.LogSanitizer
import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideRemoteConfig
import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideRemoteSnapshotMetadata

object PermissionGuideDiagnosticFormatter {
    /**
     * Cap applied after sanitizing and trimming; a 300-character model string keeps only its first
     * 240 characters.
     */
    private const val MAX_FIELD_LENGTH = 240

    fun format(report: PermissionGuideDiagnosticReport): String {
        val diagnostic = report.loadResult.diagnostic
        val snapshot = report.snapshot
        val metadata = snapshot?.metadata
        return buildString {
            appendLine("permissionGuideDiagnostic:")
            appendLine("  deviceSample:")
            appendLine("    input:")
            appendLine("      buildBrand: ${report.deviceInfo.buildBrand.safe()}")
            appendLine("      buildManufacturer: ${report.deviceInfo.buildManufacturer.safe()}")
            appendLine("      buildModel: ${report.deviceInfo.buildModel.safe()}")
            appendLine("      androidRelease: ${report.deviceInfo.androidRelease.safe()}")
            // Not passed through safe, so a null SDK prints unknown and any other value prints as
            // is.
            appendLine("      androidSdk: ${report.deviceInfo.androidSdk ?: "unknown"}")
            appendLine("      romVersion: ${report.deviceInfo.romVersion.safe()}")
            appendLine("  app:")
            appendLine("    versionCode: ${report.appVersionCode ?: "unknown"}")
            appendLine("  remoteConfig:")
            // Reads config from the load result's diagnostic; null config is handled inside
            // appendConfig.
            appendConfig(report.loadResult.diagnostic.config)
            appendLine("  effective:")
            // The enum name is lowercased and printed without sanitizing.
            appendLine("    loadSource: ${diagnostic.loadSource.name.lowercase()}")
            appendLine("    renderSource: ${diagnostic.renderSource.safe()}")
            appendLine("    fetchMode: ${diagnostic.fetchMode.safe()}")
            appendLine("    fallbackReason: ${diagnostic.fallbackReason.safe()}")
            // A null category becomes none before safe runs, so it prints none rather than the
            // unknown fallback.
            appendLine("    errorCategory: ${(diagnostic.errorCategory ?: "none").safe()}")
            appendLine("    errorSummary: ${(diagnostic.errorSummary ?: "none").safe()}")
            appendLine("  match:")
            // With no snapshot, every field in this section falls through to safe's blank
            // fallback, unknown.
            appendLine("    routingVersion: ${metadata?.routingVersion.safe()}")
            appendLine("    profileId: ${snapshot?.profileId.safe()}")
            appendLine("    guideId: ${snapshot?.guideId.safe()}")
            appendLine("    guideVersion: ${snapshot?.guideVersion.safe()}")
            appendLine("    packageId: ${snapshot?.packageId.safe()}")
            appendLine("    guidePath: ${metadata?.guidePath.safe()}")
            appendLine("    routingEntry: ${metadata?.routingEntry.safe()}")
            appendLine("    contentBaseUrl: ${metadata?.contentBaseUrl.safeUrl()}")
            appendLine("    overviewVideoSource: ${overviewVideoSource(metadata).safe()}")
            appendLine("  menuItems:")
            // Flattens groups into (group title, item) pairs so each listed item carries its
            // group's title.
            val items = report.renderState.groups.flatMap { group ->
                group.items.map { item -> group.title to item }
            }
            items.forEach { (groupTitle, item) ->
                appendLine("    - itemId: ${item.itemKey.safe()}")
                appendLine("      groupTitle: ${groupTitle.safe()}")
                appendLine("      title: ${item.title.safe()}")
                appendLine("      nativeAction: ${item.nativeAction.safe()}")
                appendLine("      openMode: ${item.openMode.safe()}")
                appendLine("      statusMode: ${item.statusMode.safe()}")
            }
            // An empty list still gets a none entry, so the menuItems key is never left bare.
            if (items.isEmpty()) {
                appendLine("    - none")
            }
            appendLine("  mediaFailures:")
            if (report.mediaEvents.isEmpty()) {
                appendLine("    - none")
            } else {
                report.mediaEvents.forEach { event ->
                    appendLine("    - mediaType: ${event.mediaType.safe()}")
                    appendLine("      category: ${event.category.safe()}")
                    appendLine("      path: ${event.path.safe()}")
                    appendLine("      itemId: ${event.itemId.safe()}")
                    appendLine("      sourceType: ${event.sourceType.safe()}")
                    appendLine("      message: ${event.message.safe()}")
                }
            }
        }.trimEnd()
    }

    /**
     * Produces a single comma-separated line with only the key load fields; media failures are
     * reported as a count, not listed.
     */
    fun formatLogSummary(report: PermissionGuideDiagnosticReport): String {
        val diagnostic = report.loadResult.diagnostic
        val snapshot = report.snapshot
        val metadata = snapshot?.metadata
        return listOf(
            "permission guide diagnostic",
            "renderSource=${diagnostic.renderSource.safe()}",
            "loadSource=${diagnostic.loadSource.name.lowercase()}",
            "fetchMode=${diagnostic.fetchMode.safe()}",
            "fallbackReason=${diagnostic.fallbackReason.safe()}",
            "profileId=${report.snapshot?.profileId.safe()}",
            "guidePath=${metadata?.guidePath.safe()}",
            "overviewVideoSource=${overviewVideoSource(metadata).safe()}",
            "mediaFailures=${report.mediaEvents.size}"
        ).joinToString(", ")
    }

    /**
     * A null config prints unknown for every key and none for tokens, keeping the same keys as the
     * non-null case.
     */
    private fun StringBuilder.appendConfig(config: PermissionGuideRemoteConfig?) {
        if (config == null) {
            appendLine("    routingUrl: unknown")
            appendLine("    enabled: unknown")
            appendLine("    forceOnline: unknown")
            appendLine("    cacheOnly: unknown")
            appendLine("    builtinOnly: unknown")
            appendLine("    unknownTokens: none")
            return
        }
        appendLine("    routingUrl: ${config.routingUrl.safeUrl()}")
        appendLine("    enabled: ${config.enabled}")
        appendLine("    forceOnline: ${config.debugOptions.forceOnline}")
        appendLine("    cacheOnly: ${config.debugOptions.cacheOnly}")
        appendLine("    builtinOnly: ${config.debugOptions.builtinOnly}")
        // Tokens are joined with a comma and space; an empty list joins to an empty string, which
        // ifBlank turns into none.
        appendLine("    unknownTokens: ${config.debugOptions.unknownTokens.joinToString().ifBlank { "none" }.safe()}")
    }

    private fun overviewVideoSource(metadata: PermissionGuideRemoteSnapshotMetadata?): String {
        // Null metadata, a null source or a blank source all yield none.
        return metadata?.overviewVideoSource?.takeIf { it.isNotBlank() } ?: "none"
    }

    private fun String?.safe(): String {
        // Null becomes an empty string before sanitizing; CR and LF are replaced after sanitizing
        // so a value cannot break the line layout.
        val value = LogSanitizer.sanitizeLogMessage(this.orEmpty())
            .replace('\n', ' ')
            .replace('\r', ' ')
            .trim()
            .ifBlank { "unknown" }
        return value.take(MAX_FIELD_LENGTH)
    }

    private fun String?.safeUrl(): String {
        // Passes the nullable value straight to the URL sanitizer, unlike safe, then applies the
        // same line-break, blank and length handling.
        val value = LogSanitizer.sanitizeUrlForLog(this)
            .replace('\n', ' ')
            .replace('\r', ' ')
            .trim()
            .ifBlank { "unknown" }
        return value.take(MAX_FIELD_LENGTH)
    }
}
