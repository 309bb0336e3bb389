/*
 * Turns a remote guide, its profile and the routing data into a snapshot ready for display. build
 * first hands all three to the validator. It then creates one media budget and a markdown parser
 * whose media references are normalized against the profile's guide path and tagged with the
 * guide's package as a remote source. The overview video is resolved before any item, so it draws
 * on the budget first. Items are then built group by group: each reads its markdown inline or from
 * a file, parses it and drops media blocks the budget cannot cover, and failures throw
 * PermissionGuideRemoteException.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

import com.renbenix.obtenix.phone.permissionguide.PermissionGuideMediaPath
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideMediaSource
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideMediaType
import com.renbenix.obtenix.phone.permissionguide.PermissionMarkdownBlock
import com.renbenix.obtenix.phone.permissionguide.PermissionMarkdownParser
import com.renbenix.obtenix.phone.permissionguide.PermissionSetupAction

/**
 * readText and pathExists receive paths built here or by the path helpers; contentRootUrl is read
 * only in HTTP fetch mode.
 */
class PermissionGuideRemoteSnapshotBuilder(
    private val readText: (String) -> String,
    private val pathExists: (String) -> Boolean = { true },
    private val mediaValidationMode: PermissionGuideRemoteMediaValidationMode =
        PermissionGuideRemoteMediaValidationMode.RUNTIME,
    private val mediaFetchMode: PermissionGuideRemoteMediaFetchMode =
        PermissionGuideRemoteMediaFetchMode.PREFETCH,
    private val contentRootUrl: String? = null
) {
    fun build(
        routing: PermissionGuideRouting,
        profile: PermissionGuideRemoteProfile,
        guide: PermissionGuideRemoteGuide
    ): PermissionGuideRemoteSnapshot {
        PermissionGuideRemoteValidator.validateGuide(routing, profile, guide)
        val guideRoot = PermissionGuideRemotePaths.guideRoot(profile.guidePath)
        // A fresh budget per build call caps the whole guide at 20 images and 3 videos, shared by
        // the overview and every item in group order, so later items lose media first; with an
        // overview present, 19 images and 2 videos remain for markdown blocks.
        val mediaBudget = PermissionGuideRemoteMediaBudget()
        val markdownParser = PermissionMarkdownParser(
            mediaPathNormalizer = { sourcePath, mediaType ->
                withRemoteSource(
                    PermissionGuideRemotePaths.normalizeMarkdownMedia(
                        sourcePath,
                        mediaType,
                        profile.guidePath,
                        mediaValidationMode,
                        pathExists
                    ),
                    guide.packageId
                )
            }
        )
        val overviewVideo = buildOverviewVideoSnapshot(routing, profile, guide, mediaBudget)
        val groups = guide.menuGroups.map { group ->
            PermissionGuideRemoteSnapshotGroup(
                groupId = group.groupId,
                title = group.title,
                subtitle = group.subtitle,
                items = group.itemIds.map { itemId ->
                    val item = guide.items.getValue(itemId)
                    // getValue on the line above throws if an itemId has no entry in guide.items;
                    // a missing markdownFile becomes an empty string, which is stored on the item
                    // even when inline markdown is used.
                    val markdownFile = item.markdownFile?.let(PermissionGuideRemotePaths::validateMarkdownFile).orEmpty()
                    // Inline markdown wins; otherwise read the file from the guide root.
                    val markdown = item.markdownContent.takeUnless { it.isNullOrBlank() }
                        ?: readText("$guideRoot/$markdownFile")
                    // Blank text from either source is rejected, naming the guideId and itemId.
                    if (markdown.isBlank()) {
                        throw PermissionGuideRemoteException("remote markdown empty:${guide.guideId}/$itemId")
                    }
                    val parsedBlocks = markdownParser.parse(markdown)
                    // Non-blank markdown can still parse to no blocks, and that is rejected too.
                    if (parsedBlocks.isEmpty()) {
                        throw PermissionGuideRemoteException("remote markdown blocks empty:${guide.guideId}/$itemId")
                    }
                    // Missing fields get fixed defaults: statusMode "auto",
                    // nativeUnavailableBehavior "message_only" and showWhenEnabled false; a null
                    // nativeAction reaches setupActionFor as an empty string.
                    PermissionGuideRemoteSnapshotItem(
                        itemId = item.itemId,
                        title = item.title.orEmpty(),
                        nativeAction = item.nativeAction.orEmpty(),
                        setupAction = setupActionFor(item.nativeAction.orEmpty()),
                        openMode = item.openMode.orEmpty(),
                        statusMode = item.statusMode ?: "auto",
                        nativeUnavailableMessage = item.nativeUnavailableMessage,
                        nativeUnavailableBehavior = item.nativeUnavailableBehavior ?: "message_only",
                        notificationChannelMatcher = item.notificationChannelMatcher,
                        showWhenEnabled = item.showWhenEnabled ?: false,
                        markdownFile = markdownFile,
                        blocks = mediaBudget.limit(parsedBlocks)
                    )
                }
            )
        }
        // overviewVideoSource is worked out from the raw guide and routing, not from the built
        // overview; the two agree because the overview is the first charge on a fresh budget and
        // cannot be refused.
        return PermissionGuideRemoteSnapshot(
            profileId = profile.id,
            guideId = guide.guideId,
            guideVersion = guide.guideVersion,
            packageId = guide.packageId,
            overviewVideo = overviewVideo,
            menuGroups = groups,
            metadata = PermissionGuideRemoteSnapshotMetadata(
                routingVersion = routing.routingVersion,
                guidePath = profile.guidePath,
                overviewVideoSource = overviewVideoSource(routing, guide)
            )
        )
    }

    // Uses the same precedence as buildOverviewVideoSnapshot: explicit hiding first, then the
    // guide's own video, then the routing default.
    private fun overviewVideoSource(
        routing: PermissionGuideRouting,
        guide: PermissionGuideRemoteGuide
    ): String = when {
        // Only an explicit false hides the video; null counts as visible.
        guide.overviewVideoVisible == false -> "none"
        guide.overviewVideo != null -> "guide"
        routing.defaults.overviewVideo != null -> "routing_default"
        else -> "none"
    }

    private fun buildOverviewVideoSnapshot(
        routing: PermissionGuideRouting,
        profile: PermissionGuideRemoteProfile,
        guide: PermissionGuideRemoteGuide,
        mediaBudget: PermissionGuideRemoteMediaBudget
    ): PermissionGuideRemoteOverviewVideoSnapshot? {
        if (guide.overviewVideoVisible == false) return null
        // A guide video replaces the routing default as a whole, so title, poster, video and notes
        // are never mixed between the two.
        val override = guide.overviewVideo ?: routing.defaults.overviewVideo ?: return null
        // Routing defaults are not relative to the guide path.
        val sourceGuidePath = if (guide.overviewVideo != null) profile.guidePath else null
        // When called from build the budget is still empty, so this consume always succeeds there.
        if (!mediaBudget.tryConsumeOverview()) return null
        return PermissionGuideRemoteOverviewVideoSnapshot(
            title = override.title,
            poster = withRemoteSource(
                PermissionGuideRemotePaths.normalizeOverviewMedia(
                    override.posterFile,
                    PermissionGuideMediaType.IMAGE,
                    sourceGuidePath,
                    mediaValidationMode,
                    pathExists
                ),
                guide.packageId
            ),
            video = withRemoteSource(
                PermissionGuideRemotePaths.normalizeOverviewMedia(
                    override.videoFile,
                    PermissionGuideMediaType.VIDEO,
                    sourceGuidePath,
                    mediaValidationMode,
                    pathExists
                ),
                guide.packageId
            ),
            durationText = override.durationText,
            notes = override.notes
        )
    }

    // Rebuilds the media path with a remote source keyed by packageId and the normalized asset
    // path, with the kind of source chosen by mediaFetchMode.
    private fun withRemoteSource(
        mediaPath: PermissionGuideMediaPath,
        packageId: String
    ): PermissionGuideMediaPath {
        val source = when (mediaFetchMode) {
            PermissionGuideRemoteMediaFetchMode.PREFETCH ->
                PermissionGuideMediaSource.remotePrefetch(
                    packageId = packageId,
                    packageRelativePath = mediaPath.normalizedAssetPath
                )
            // In HTTP mode a null contentRootUrl throws on the first media path, overview media
            // included, so build fails instead of returning a partial snapshot.
            PermissionGuideRemoteMediaFetchMode.HTTP ->
                PermissionGuideMediaSource.remoteHttp(
                    packageId = packageId,
                    packageRelativePath = mediaPath.normalizedAssetPath,
                    contentRootUrl = contentRootUrl
                        ?: throw PermissionGuideRemoteException("remote http media content root missing")
                )
        }
        return mediaPath.copy(source = source)
    }

    private fun setupActionFor(nativeAction: String): PermissionSetupAction? {
        // "none" opts out with no setup action; any other id, an empty string included, must equal
        // some PermissionSetupAction entry id or the build throws.
        if (nativeAction == "none") return null
        return PermissionSetupAction.entries.firstOrNull { it.id == nativeAction }
            ?: throw PermissionGuideRemoteException("remote nativeAction cannot map setup action:$nativeAction")
    }

    // Tracks the media taken so far during one build; its defaults equal MAX_IMAGES_PER_GUIDE and
    // MAX_VIDEOS_PER_GUIDE.
    private class PermissionGuideRemoteMediaBudget(
        private val maxImages: Int = 20,
        private val maxVideos: Int = 3
    ) {
        private var imageCount = 0
        private var videoCount = 0

        // The overview counts as one poster image and one video.
        fun tryConsumeOverview(): Boolean {
            // All or nothing: if either limit is reached, neither count changes and the overview
            // is dropped whole.
            if (imageCount >= maxImages || videoCount >= maxVideos) return false
            imageCount++
            videoCount++
            return true
        }

        /**
         * Keeps block order and every non-media block; image and video blocks are kept first come,
         * first served until their limit is reached, and later ones are removed.
         */
        fun limit(blocks: List<PermissionMarkdownBlock>): List<PermissionMarkdownBlock> {
            return blocks.mapNotNull { block ->
                when (block) {
                    is PermissionMarkdownBlock.ImageMedia -> block.takeIf { tryConsume(PermissionGuideMediaType.IMAGE) }
                    is PermissionMarkdownBlock.VideoMedia -> block.takeIf { tryConsumeVideoMedia(it) }
                    else -> block
                }
            }
        }

        private fun tryConsumeVideoMedia(block: PermissionMarkdownBlock.VideoMedia): Boolean {
            // A poster costs one image slot. Example: with 20 images and 1 video already used, a
            // video with a poster is dropped, but one without a poster is kept.
            val imageCost = if (block.posterPath == null) 0 else 1
            if (imageCount + imageCost > maxImages || videoCount + 1 > maxVideos) return false
            imageCount += imageCost
            videoCount += 1
            return true
        }

        private fun tryConsume(mediaType: PermissionGuideMediaType): Boolean = when (mediaType) {
            PermissionGuideMediaType.IMAGE -> {
                if (imageCount >= maxImages) false else {
                    imageCount++
                    true
                }
            }
            PermissionGuideMediaType.VIDEO -> {
                if (videoCount >= maxVideos) false else {
                    videoCount++
                    true
                }
            }
        }
    }

    companion object {
        const val MAX_IMAGES_PER_GUIDE = 20
        const val MAX_VIDEOS_PER_GUIDE = 3
    }
}
