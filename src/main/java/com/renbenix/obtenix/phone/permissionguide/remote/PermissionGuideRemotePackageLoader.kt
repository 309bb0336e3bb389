/*
 * Loads a remote permission guide package for one device. It reads and validates the routing
 * document, then resolves the content entry from it. It picks a profile for the device, or the
 * routing's no-profile fallback, and returns NoProfile when neither exists. The profile's guide is
 * then read and validated, and the markdown of its visible items is fetched ahead. A snapshot is
 * built from these, and its metadata is replaced with values taken from the entry.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

class PermissionGuideRemotePackageLoader(
    private val fetcher: PermissionGuideContentFetcher = PermissionGuideContentFetcher()
) {
    suspend fun load(
        routingUrl: String,
        deviceInfo: PermissionGuideDeviceInfo
    ): PermissionGuideRemotePackageLoadResult {
        // Routing must be read first, because the content entry is resolved from the parsed
        // routing and from the URL that the routing text was finally read from.
        val routingEntry = fetcher.resolveEntry(routingUrl)
        val routingRead = readRouting(routingEntry)
        val contentEntry = fetcher.resolveContentEntry(
            routingEntry,
            routingRead.routing,
            routingRead.finalRoutingUrl
        )
        return loadFromEntry(contentEntry, routingRead.routing, deviceInfo)
    }

    private suspend fun readRouting(entry: PermissionGuideContentEntry): RoutingReadResult {
        val routingText = fetcher.readRoutingText(entry)
        val routing = PermissionGuideRemoteYamlParser.parseRouting(routingText.text)
        PermissionGuideRemoteValidator.validateRouting(routing)
        return RoutingReadResult(
            routing = routing,
            finalRoutingUrl = routingText.finalUrl
        )
    }

    private suspend fun loadFromEntry(
        entry: PermissionGuideContentEntry,
        routing: PermissionGuideRouting,
        deviceInfo: PermissionGuideDeviceInfo
    ): PermissionGuideRemotePackageLoadResult {
        // A device match takes priority, and the fallback is tried only when no profile matches.
        // When both give null, the elvis return ends loading with metadata whose guide path is
        // empty.
        val profile = PermissionGuideProfileMatcher.findBestProfile(
            routing,
            deviceInfo
        ) ?: findNoProfileFallbackProfile(routing)
            ?: return PermissionGuideRemotePackageLoadResult.NoProfile(
                metadataFor(entry, routing, "")
            )
        // The profile's guide path is validated before it is used to read anything relative to the
        // entry.
        val guidePath = PermissionGuideRemotePaths.validateGuidePath(profile.guidePath)
        val guideText = fetcher.readRelative(entry, guidePath)
        val guide = PermissionGuideRemoteYamlParser.parseGuide(guideText)
        PermissionGuideRemoteValidator.validateGuide(routing, profile, guide)
        val markdownTexts = readVisibleMarkdownTexts(entry, profile, guide)
        // readText throws on any markdown file not read ahead, so readVisibleMarkdownTexts
        // must cover every file the builder asks for.
        val snapshot = PermissionGuideRemoteSnapshotBuilder(
            readText = { markdownFile ->
                markdownTexts[markdownFile]
                    ?: throw PermissionGuideRemoteException(
                        "remote markdown missing from package:$markdownFile"
                    )
            },
            mediaValidationMode = PermissionGuideRemoteMediaValidationMode.RUNTIME,
            mediaFetchMode = mediaFetchModeFor(entry),
            contentRootUrl = entry.contentRootUrl
        ).build(routing, profile, guide)
        // The builder's metadata is overwritten with entry-derived values. For example, HTTP mode
        // with request URL u gives routingEntry "http_debug:u", fetchMode "http_debug" and
        // contentBaseUrl set to the entry's root.
        return PermissionGuideRemotePackageLoadResult.Snapshot(
            snapshot.copy(
                metadata = snapshot.metadata.copy(
                    routingEntry = metadataFor(entry, routing, profile.guidePath).routingEntry,
                    fetchMode = fetchModeFor(entry.mode),
                    contentBaseUrl = entry.contentRootUrl
                )
            )
        )
    }

    private fun findNoProfileFallbackProfile(
        routing: PermissionGuideRouting
    ): PermissionGuideRemoteProfile? {
        // This gives null when the routing names no fallback. An id that matches no profile also
        // yields null, through firstOrNull.
        val fallbackProfileId = PermissionGuideRemoteValidator.remoteNoProfileFallbackProfileId(routing)
            ?: return null
        return routing.profiles.firstOrNull { profile -> profile.id == fallbackProfileId }
    }

    private fun metadataFor(
        entry: PermissionGuideContentEntry,
        routing: PermissionGuideRouting,
        guidePath: String
    ): PermissionGuideRemoteSnapshotMetadata =
        PermissionGuideRemoteSnapshotMetadata(
            routing.routingVersion,
            guidePath,
            "${fetchModeFor(entry.mode)}:${entry.routingRequestUrl}",
            fetchModeFor(entry.mode),
            entry.contentRootUrl,
            "none"
        )

    private fun fetchModeFor(mode: PermissionGuideContentFetchMode): String =
        when (mode) {
            PermissionGuideContentFetchMode.QM2HTTPS -> "qm2https"
            PermissionGuideContentFetchMode.HTTP -> "http_debug"
        }

    /**
     * The prefix check is case-sensitive. Any other root, including an empty one, selects
     * PREFETCH.
     */
    private fun mediaFetchModeFor(
        entry: PermissionGuideContentEntry
    ): PermissionGuideRemoteMediaFetchMode =
        if (
            entry.contentRootUrl.startsWith("http://") ||
            entry.contentRootUrl.startsWith("https://")
        ) {
            PermissionGuideRemoteMediaFetchMode.HTTP
        } else {
            PermissionGuideRemoteMediaFetchMode.PREFETCH
        }

    /**
     * Only items listed in menu groups that have blank or null inline markdownContent are read.
     * getValue throws if a menu id has no item, and a null markdownFile is validated as an empty
     * string. Paths are joined to the guide root and deduplicated, so a shared file is fetched
     * once.
     */
    private suspend fun readVisibleMarkdownTexts(
        entry: PermissionGuideContentEntry,
        profile: PermissionGuideRemoteProfile,
        guide: PermissionGuideRemoteGuide
    ): Map<String, String> {
        val root = PermissionGuideRemotePaths.guideRoot(profile.guidePath)
        return guide.menuGroups
            .flatMap { group -> group.itemIds }
            .distinct()
            .map { itemId -> guide.items.getValue(itemId) }
            .filter { item -> item.markdownContent.isNullOrBlank() }
            .map { item ->
                "$root/${PermissionGuideRemotePaths.validateMarkdownFile(item.markdownFile.orEmpty())}"
            }
            .distinct()
            .associateWith { path -> fetcher.readRelative(entry, path) }
    }

    /**
     * finalRoutingUrl may be null, and it is passed unchanged to resolveContentEntry.
     */
    private data class RoutingReadResult(
        val routing: PermissionGuideRouting,
        val finalRoutingUrl: String?
    )
}
