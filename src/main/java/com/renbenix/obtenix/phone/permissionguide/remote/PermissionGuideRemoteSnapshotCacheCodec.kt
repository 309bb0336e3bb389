/*
 * Converts a permission guide snapshot to a JSON cache string with Gson and back again. On the way
 * out, encode maps the domain snapshot into cache DTOs: metadata fields are moved to the top
 * level, enums are stored by name, the setup action is stored by its id, and markdown blocks and
 * inlines are stored with string type tags. On the way in, decode checks the schema version, then
 * the required top-level fields, and only then rebuilds the domain objects. Missing optional
 * values get fallbacks, and unknown block or inline tags throw.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

import com.google.gson.Gson
import com.renbenix.obtenix.phone.androidnotification.notificationchannel.NotificationChannelMatcher
import com.renbenix.obtenix.phone.permissionguide.OrderedListItem
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideMediaPath
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideMediaSource
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideMediaSourceType
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideMediaType
import com.renbenix.obtenix.phone.permissionguide.PermissionMarkdownBlock
import com.renbenix.obtenix.phone.permissionguide.PermissionMarkdownInline
import com.renbenix.obtenix.phone.permissionguide.PermissionSetupAction
import com.renbenix.obtenix.phone.permissionguide.UnorderedListItem

/**
 * Converts remote guide snapshots to and from their cached JSON form.
 *
 * 在远程 Guide snapshot 与缓存 JSON 之间转换。
 */
class PermissionGuideRemoteSnapshotCacheCodec(
    /** Gson instance used for JSON serialization. */
    private val gson: Gson = Gson(),
) {

    /**
     * Serializes the snapshot into cache JSON.
     *
     * 将 snapshot 序列化为缓存 JSON。
     */
    fun encode(snapshot: PermissionGuideRemoteSnapshot): String {
        // The nested toCacheDto extensions write blocks, inlines and media paths with the same tag
        // constants and enum names that decode reads back, so both directions must change
        // together.
        return gson.toJson(snapshot.toCacheDto())
    }

    /**
     * Parses cache JSON back into a snapshot, rejecting empty, outdated or incomplete caches.
     *
     * 将缓存 JSON 解析为 snapshot，拒绝空的、版本不符或字段缺失的缓存。
     */
    fun decode(json: String): PermissionGuideRemoteSnapshot {
        // Gson returns null rather than throwing for input with no JSON value, such as an empty
        // string; the elvis turns that into a PermissionGuideRemoteException.
        val dto = gson.fromJson(json, PermissionGuideSnapshotCacheDto::class.java)
            ?: throw PermissionGuideRemoteException("permission guide cache empty")
        // The version is checked before any field validation. A cache with another version, or one
        // with no version field at all, is rejected without being inspected further.
        if (dto.cacheSchemaVersion != CACHE_SCHEMA_VERSION) {
            throw PermissionGuideRemoteException(
                "permission guide cache schema unsupported:${dto.cacheSchemaVersion}",
            )
        }
        // Validation must run before toSnapshot, because toSnapshot quietly replaces nulls with
        // empty strings and would otherwise build a snapshot with blank identifiers.
        dto.validateRequiredFields()
        return dto.toSnapshot()
    }

    /**
     * Collects every missing field name first and throws once, so one error lists all gaps. For
     * example, a blank profileId and a null menuGroups give "permission guide cache field
     * missing:profileId, menuGroups", using joinToString's default comma-space separator.
     */
    private fun PermissionGuideSnapshotCacheDto.validateRequiredFields() {
        val missingFields = buildList {
            requireNotBlank("profileId", profileId)
            requireNotBlank("guideId", guideId)
            requireNotBlank("guideVersion", guideVersion)
            requireNotBlank("packageId", packageId)
            requireNotBlank("routingVersion", routingVersion)
            requireNotBlank("guidePath", guidePath)
            requireNotBlank("routingEntry", routingEntry)
            requireNotBlank("fetchMode", fetchMode)
            requireNotBlank("contentBaseUrl", contentBaseUrl)
            requireNotBlank("overviewVideoSource", overviewVideoSource)
            // menuGroups is checked only for null, so an empty list is accepted as a valid cache.
            if (menuGroups == null) {
                add("menuGroups")
            }
        }
        if (missingFields.isNotEmpty()) {
            throw PermissionGuideRemoteException(
                "permission guide cache field missing:${missingFields.joinToString()}",
            )
        }
    }

    /**
     * Null, empty and whitespace-only values all count as missing, because isNullOrBlank covers
     * all three.
     */
    private fun MutableList<String>.requireNotBlank(fieldName: String, value: String?) {
        if (value.isNullOrBlank()) {
            add(fieldName)
        }
    }

    /**
     * Metadata fields are written flat beside the identifiers instead of as a nested object;
     * toSnapshot rebuilds PermissionGuideRemoteSnapshotMetadata from them.
     */
    private fun PermissionGuideRemoteSnapshot.toCacheDto(): PermissionGuideSnapshotCacheDto {
        return PermissionGuideSnapshotCacheDto(
            profileId = profileId,
            guideId = guideId,
            guideVersion = guideVersion,
            packageId = packageId,
            routingVersion = metadata.routingVersion,
            guidePath = metadata.guidePath,
            routingEntry = metadata.routingEntry,
            fetchMode = metadata.fetchMode,
            contentBaseUrl = metadata.contentBaseUrl,
            overviewVideoSource = metadata.overviewVideoSource,
            overviewVideo = overviewVideo?.toCacheDto(),
            menuGroups = menuGroups.map { group ->
                PermissionGuideSnapshotGroupCacheDto(
                    groupId = group.groupId,
                    title = group.title,
                    subtitle = group.subtitle,
                    items = group.items.map { item ->
                        PermissionGuideSnapshotItemCacheDto(
                            itemId = item.itemId,
                            title = item.title,
                            nativeAction = item.nativeAction,
                            setupActionId = item.setupAction?.id,
                            openMode = item.openMode,
                            statusMode = item.statusMode,
                            nativeUnavailableMessage = item.nativeUnavailableMessage,
                            nativeUnavailableBehavior = item.nativeUnavailableBehavior,
                            notificationChannelMatcher = item.notificationChannelMatcher,
                            showWhenEnabled = item.showWhenEnabled,
                            markdownFile = item.markdownFile,
                            blocks = item.blocks.map { block -> block.toCacheDto() },
                        )
                    },
                )
            },
        )
    }

    /**
     * Poster and video are always written. The decoding counterpart requires both and throws if
     * either is absent.
     */
    private fun PermissionGuideRemoteOverviewVideoSnapshot.toCacheDto(): PermissionGuideOverviewVideoCacheDto {
        return PermissionGuideOverviewVideoCacheDto(
            title = title,
            poster = poster.toCacheDto(),
            video = video.toCacheDto(),
            durationText = durationText,
            notes = notes,
        )
    }

    /**
     * The when is exhaustive over the sealed block type, so adding a block subtype will not
     * compile until it is given a tag here and a branch in toBlock. Each branch fills only the DTO
     * fields its variant uses.
     */
    private fun PermissionMarkdownBlock.toCacheDto(): PermissionGuideMarkdownBlockCacheDto {
        return when (this) {
            is PermissionMarkdownBlock.Paragraph -> PermissionGuideMarkdownBlockCacheDto(
                type = BLOCK_PARAGRAPH,
                inlines = inlines.map { inline -> inline.toCacheDto() },
            )
            is PermissionMarkdownBlock.OrderedList -> PermissionGuideMarkdownBlockCacheDto(
                type = BLOCK_ORDERED_LIST,
                orderedItems = items.map { item ->
                    PermissionGuideOrderedListItemCacheDto(
                        number = item.number,
                        inlines = item.inlines.map { inline -> inline.toCacheDto() },
                    )
                },
            )
            is PermissionMarkdownBlock.UnorderedList -> PermissionGuideMarkdownBlockCacheDto(
                type = BLOCK_UNORDERED_LIST,
                unorderedItems = items.map { item ->
                    PermissionGuideUnorderedListItemCacheDto(
                        indentLevel = item.indentLevel,
                        inlines = item.inlines.map { inline -> inline.toCacheDto() },
                    )
                },
            )
            is PermissionMarkdownBlock.Quote -> PermissionGuideMarkdownBlockCacheDto(
                type = BLOCK_QUOTE,
                inlines = inlines.map { inline -> inline.toCacheDto() },
            )
            is PermissionMarkdownBlock.ImageMedia -> PermissionGuideMarkdownBlockCacheDto(
                type = BLOCK_IMAGE,
                alt = alt,
                mediaPath = mediaPath.toCacheDto(),
            )
            is PermissionMarkdownBlock.VideoMedia -> PermissionGuideMarkdownBlockCacheDto(
                type = BLOCK_VIDEO,
                mediaPath = mediaPath.toCacheDto(),
                posterPath = posterPath?.toCacheDto(),
            )
        }
    }

    /**
     * Inline styles are stored as a type tag plus the raw value. Only the text and bold tags
     * exist, and toInline rejects any other tag.
     */
    private fun PermissionMarkdownInline.toCacheDto(): PermissionGuideMarkdownInlineCacheDto {
        return when (this) {
            is PermissionMarkdownInline.Text -> PermissionGuideMarkdownInlineCacheDto(
                type = INLINE_TEXT,
                value = value,
            )

            is PermissionMarkdownInline.Bold -> PermissionGuideMarkdownInlineCacheDto(
                type = INLINE_BOLD,
                value = value,
            )
        }
    }

    /**
     * The media and source types are stored by enum name, which toMediaPath reads back with
     * valueOf. Renaming an enum constant therefore makes older caches fail to decode.
     */
    private fun PermissionGuideMediaPath.toCacheDto(): PermissionGuideMediaPathCacheDto {
        return PermissionGuideMediaPathCacheDto(
            sourcePath = sourcePath,
            normalizedAssetPath = normalizedAssetPath,
            mediaType = mediaType.name,
            sourceType = source.type.name,
            packageId = source.packageId,
            packageRelativePath = source.packageRelativePath,
            contentRootUrl = source.contentRootUrl,
        )
    }

    /**
     * Only called after validation, so the top-level orEmpty calls never change a value there. In
     * nested groups, items and blocks, orEmpty does turn missing strings into empty ones.
     */
    private fun PermissionGuideSnapshotCacheDto.toSnapshot(): PermissionGuideRemoteSnapshot {
        return PermissionGuideRemoteSnapshot(
            profileId = profileId.orEmpty(),
            guideId = guideId.orEmpty(),
            guideVersion = guideVersion.orEmpty(),
            packageId = packageId.orEmpty(),
            overviewVideo = overviewVideo?.toSnapshot(),
            menuGroups = menuGroups.orEmpty().map { group ->
                PermissionGuideRemoteSnapshotGroup(
                    groupId = group.groupId.orEmpty(),
                    title = group.title.orEmpty(),
                    subtitle = group.subtitle.orEmpty(),
                    items = group.items.orEmpty().map { item ->
                        PermissionGuideRemoteSnapshotItem(
                            itemId = item.itemId.orEmpty(),
                            title = item.title.orEmpty(),
                            nativeAction = item.nativeAction.orEmpty(),
                            setupAction = item.setupActionId?.let { id ->
                                PermissionSetupAction.values().firstOrNull { action -> action.id == id }
                            },
                            openMode = item.openMode.orEmpty(),
                            statusMode = item.statusMode.orEmpty(),
                            nativeUnavailableMessage = item.nativeUnavailableMessage,
                            nativeUnavailableBehavior = item.nativeUnavailableBehavior ?: "message_only",
                            notificationChannelMatcher = item.notificationChannelMatcher,
                            showWhenEnabled = item.showWhenEnabled ?: false,
                            markdownFile = item.markdownFile.orEmpty(),
                            blocks = item.blocks.orEmpty().map { block -> block.toBlock() },
                        )
                    },
                )
            },
            metadata = PermissionGuideRemoteSnapshotMetadata(
                routingVersion = routingVersion.orEmpty(),
                guidePath = guidePath.orEmpty(),
                routingEntry = routingEntry.orEmpty(),
                fetchMode = fetchMode.orEmpty(),
                contentBaseUrl = contentBaseUrl.orEmpty(),
                overviewVideoSource = overviewVideoSource ?: "none",
            ),
        )
    }

    /**
     * The title falls back to an empty string. durationText and notes stay nullable, while poster
     * and video must be present or toMediaPath throws.
     */
    private fun PermissionGuideOverviewVideoCacheDto.toSnapshot(): PermissionGuideRemoteOverviewVideoSnapshot {
        return PermissionGuideRemoteOverviewVideoSnapshot(
            title = title.orEmpty(),
            poster = poster.toMediaPath(),
            video = video.toMediaPath(),
            durationText = durationText,
            notes = notes,
        )
    }

    /**
     * Tags are matched with the same constants used when encoding. Any other tag, including a null
     * type, throws a PermissionGuideRemoteException naming the tag.
     */
    private fun PermissionGuideMarkdownBlockCacheDto.toBlock(): PermissionMarkdownBlock {
        return when (type) {
            BLOCK_PARAGRAPH -> PermissionMarkdownBlock.Paragraph(
                inlines = inlines.orEmpty().map { inline -> inline.toInline() },
            )

            // An image block needs a media path. A null mediaPath throws through toMediaPath, and
            // a missing alt becomes an empty string.
            BLOCK_IMAGE -> PermissionMarkdownBlock.ImageMedia(
                alt = alt.orEmpty(),
                mediaPath = mediaPath.toMediaPath(),
            )

            // A missing item number becomes 0, so a stored list whose numbers were dropped reads
            // back as all zeros.
            BLOCK_ORDERED_LIST -> PermissionMarkdownBlock.OrderedList(
                items = orderedItems.orEmpty().map { item ->
                    OrderedListItem(
                        number = item.number ?: 0,
                        inlines = item.inlines.orEmpty().map { inline -> inline.toInline() },
                    )
                },
            )

            // A missing indentLevel becomes 0, the top level.
            BLOCK_UNORDERED_LIST -> PermissionMarkdownBlock.UnorderedList(
                items = unorderedItems.orEmpty().map { item ->
                    UnorderedListItem(
                        indentLevel = item.indentLevel ?: 0,
                        inlines = item.inlines.orEmpty().map { inline -> inline.toInline() },
                    )
                },
            )

            BLOCK_QUOTE -> PermissionMarkdownBlock.Quote(
                inlines = inlines.orEmpty().map { inline -> inline.toInline() },
            )

            // Only the video path is required. A null posterPath stays null, because the safe call
            // skips toMediaPath.
            BLOCK_VIDEO -> PermissionMarkdownBlock.VideoMedia(
                mediaPath = mediaPath.toMediaPath(),
                posterPath = posterPath?.toMediaPath(),
            )

            else -> throw PermissionGuideRemoteException("permission guide cache block type unsupported:$type")
        }
    }

    /**
     * A null value becomes an empty string, but an unknown or null type tag throws.
     */
    private fun PermissionGuideMarkdownInlineCacheDto.toInline(): PermissionMarkdownInline {
        return when (type) {
            INLINE_TEXT -> PermissionMarkdownInline.Text(value.orEmpty())
            INLINE_BOLD -> PermissionMarkdownInline.Bold(value.orEmpty())
            else -> throw PermissionGuideRemoteException("permission guide cache inline type unsupported:$type")
        }
    }

    /**
     * Declared on a nullable receiver so that callers can pass optional DTO fields directly and
     * get one consistent "media path missing" error.
     */
    private fun PermissionGuideMediaPathCacheDto?.toMediaPath(): PermissionGuideMediaPath {
        val dto = this ?: throw PermissionGuideRemoteException("permission guide cache media path missing")
        // An absent mediaType becomes an empty string, and PermissionGuideMediaType.valueOf then
        // throws IllegalArgumentException rather than PermissionGuideRemoteException. An absent
        // sourceType defaults to APK_ASSET, while the package and URL fields pass through
        // unchanged.
        return PermissionGuideMediaPath(
            sourcePath = dto.sourcePath.orEmpty(),
            normalizedAssetPath = dto.normalizedAssetPath.orEmpty(),
            mediaType = PermissionGuideMediaType.valueOf(dto.mediaType.orEmpty()),
            source = PermissionGuideMediaSource(
                type = PermissionGuideMediaSourceType.valueOf(dto.sourceType ?: "APK_ASSET"),
                packageId = dto.packageId,
                packageRelativePath = dto.packageRelativePath,
                contentRootUrl = dto.contentRootUrl,
            ),
        )
    }

    /**
     * Cache format constants.
     *
     * 缓存格式常量。
     */
    companion object {
        /**
         * Only caches written with this schema version are accepted.
         *
         * 只接受此 schema version 写入的缓存。
         */
        private const val CACHE_SCHEMA_VERSION: Int = 4

        /**
         * These strings are the block type tags stored in the cache JSON. Changing one makes
         * existing caches with the old tag fail in toBlock.
         */
        private const val BLOCK_PARAGRAPH = "paragraph"

        private const val BLOCK_ORDERED_LIST = "ordered_list"

        private const val BLOCK_UNORDERED_LIST = "unordered_list"

        private const val BLOCK_IMAGE = "image"

        private const val BLOCK_QUOTE = "quote"

        private const val BLOCK_VIDEO = "video"

        /**
         * These strings are the inline type tags stored in the cache JSON, and they are read back
         * by toInline.
         */
        private const val INLINE_TEXT = "text"

        private const val INLINE_BOLD = "bold"
    }
}
