/*
 * Checks remote routing and guide data before use and throws PermissionGuideRemoteException at the
 * first broken rule. validateRouting checks the schema, the content base URL or derive mode, the
 * profiles with their optional fallback profile, and the default overview video. validateGuide
 * runs validateRouting again and then checks the guide's identity, media prefix and overview
 * video. It then calls validateMenuReferences, whose list of menu item ids feeds
 * validateVisibleItems so that visible items missing from every menu can be found. The object
 * holds no mutable state, only constants and the fixed behavior set.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

import com.renbenix.obtenix.phone.androidnotification.notificationchannel.NotificationChannelMatcher
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideMediaType
import java.net.URI
import java.util.Locale

/**
 * routing.json 与 guide.json 的业务校验。
 *
 * 这里只做数据结构、native/open/status 边界、菜单引用和 guide 必填字段校验。
 */
object PermissionGuideRemoteValidator {
    /**
     * Both routing and guide schemaVersion must equal this exactly; any other value, lower or
     * higher, is rejected.
     */
    const val SCHEMA_VERSION = 1
    const val OPEN_MODE_GUIDE_ONLY = "guide_only"
    const val STATUS_MODE_AUTO = "auto"
    const val STATUS_MODE_VIEW_GUIDE = "view_guide"
    const val CONTENT_BASE_MODE_DERIVE = "derive_from_routing_url"
    const val NATIVE_ACTION_NONE = "none"
    /**
     * When noProfileFallback equals this value, remoteNoProfileFallbackProfileId returns null, so
     * no routing profile has to carry it as an id.
     */
    const val NO_PROFILE_FALLBACK_BUILTIN_GENERIC = "builtin_generic"

    /**
     * Fixed in code, unlike the open modes, status modes and native actions, which are read from
     * routing.clientRequirements.
     */
    private val ALLOWED_NATIVE_UNAVAILABLE_BEHAVIORS = setOf(
        "message_only",
        "fallback_notification",
        "fallback_app_details",
        "fallback_system_settings"
    )

    fun validateRouting(routing: PermissionGuideRouting) {
        if (routing.schemaVersion != SCHEMA_VERSION) {
            throw PermissionGuideRemoteException(
                "remote routing schemaVersion unsupported:${routing.schemaVersion}"
            )
        }
        val contentBaseUrl = routing.contentBaseUrl.trim()
        val contentBaseMode = routing.contentBaseMode.trim()
        // An explicit URL is checked only when it is non-blank after trimming; the normalized
        // value that validateContentBaseUrl returns is not kept here.
        if (contentBaseUrl.isNotEmpty()) {
            validateContentBaseUrl(contentBaseUrl)
        }
        if (contentBaseMode.isNotEmpty() && contentBaseMode != CONTENT_BASE_MODE_DERIVE) {
            throw PermissionGuideRemoteException(
                "remote routing contentBaseMode unsupported:${routing.contentBaseMode}"
            )
        }
        val hasExplicitContentBaseUrl = contentBaseUrl.isNotEmpty()
        val requiresRoutingDerivedContentBaseUrl = contentBaseMode == CONTENT_BASE_MODE_DERIVE
        // At least one content source is required. A blank URL with a blank mode fails here, and
        // the message still says the mode is unsupported. A blank URL with derive_from_routing_url
        // passes, and so does a valid URL with a blank mode.
        if (!hasExplicitContentBaseUrl && !requiresRoutingDerivedContentBaseUrl) {
            throw PermissionGuideRemoteException(
                "remote routing contentBaseMode unsupported:${routing.contentBaseMode}"
            )
        }
        if (routing.profiles.isEmpty()) {
            throw PermissionGuideRemoteException("remote routing profiles empty")
        }
        // The fallback id is resolved before the profile loop because the loop exempts that
        // profile from the matchAny rule.
        val noProfileFallbackId = remoteNoProfileFallbackProfileId(routing)
        if (noProfileFallbackId != null &&
            routing.profiles.none { it.id == noProfileFallbackId }
        ) {
            throw PermissionGuideRemoteException(
                "remote routing noProfileFallback profile missing:$noProfileFallbackId"
            )
        }
        routing.defaults.overviewVideo?.let { video ->
            validateOverviewVideo(video, guidePath = null)
        }
        routing.profiles.forEach { profile ->
            if (profile.id.isBlank()) {
                throw PermissionGuideRemoteException("remote routing profile id empty")
            }
            // When no fallback id exists, the comparison with null is always true, so every
            // profile needs at least one matchAny rule.
            if (profile.matchAny.isEmpty() && profile.id != noProfileFallbackId) {
                throw PermissionGuideRemoteException(
                    "remote routing profile matchAny empty:${profile.id}"
                )
            }
            // The fallback profile must have an empty matchAny. For example, with fallback
            // "generic", a profile "generic" whose matchAny is empty passes, but the same profile
            // with one rule fails.
            if (profile.id == noProfileFallbackId && profile.matchAny.isNotEmpty()) {
                throw PermissionGuideRemoteException(
                    "remote routing noProfileFallback profile must not join matching:${profile.id}"
                )
            }
            PermissionGuideRemotePaths.validateGuidePath(profile.guidePath)
        }
    }

    /**
     * The value is trimmed first. Null, blank or builtin_generic all give null, and then
     * validateRouting requires no profile with that id.
     */
    fun remoteNoProfileFallbackProfileId(routing: PermissionGuideRouting): String? {
        val value = routing.defaults.noProfileFallback?.trim().orEmpty()
        if (value.isEmpty() || value == NO_PROFILE_FALLBACK_BUILTIN_GENERIC) return null
        return value
    }

    fun validateContentBaseUrl(contentBaseUrl: String): String {
        val normalized = contentBaseUrl.trim()
        // The trimmed string is parsed, and any parse exception is wrapped with the original as
        // its cause.
        val uri = try {
            URI(normalized)
        } catch (error: Exception) {
            throw PermissionGuideRemoteException(
                "remote routing contentBaseUrl invalid:$contentBaseUrl",
                error
            )
        }
        // A relative URI has no scheme, so it becomes empty and is rejected; the scheme comparison
        // ignores case.
        val scheme = uri.scheme.orEmpty().lowercase(Locale.ROOT)
        if (scheme != "http" && scheme != "https") {
            throw PermissionGuideRemoteException(
                "remote routing contentBaseUrl scheme unsupported:$contentBaseUrl"
            )
        }
        // A URL that has only a host, with no path, fails here before the trailing-slash check.
        if (uri.host.isNullOrBlank() || uri.path.isNullOrBlank()) {
            throw PermissionGuideRemoteException(
                "remote routing contentBaseUrl host/path empty:$contentBaseUrl"
            )
        }
        // The slash must be the last character of the whole trimmed string. A query or fragment
        // that happens to end in a slash passes this check and is caught by the next one.
        if (!normalized.endsWith("/")) {
            throw PermissionGuideRemoteException(
                "remote routing contentBaseUrl must end with /:$contentBaseUrl"
            )
        }
        if (uri.query != null || uri.fragment != null) {
            throw PermissionGuideRemoteException(
                "remote routing contentBaseUrl rejects query or fragment:$contentBaseUrl"
            )
        }
        return normalized
    }

    /**
     * Routing is validated again, so a guide is never accepted against a routing that would fail
     * on its own. The guide path is checked before any guide field.
     */
    fun validateGuide(
        routing: PermissionGuideRouting,
        profile: PermissionGuideRemoteProfile,
        guide: PermissionGuideRemoteGuide
    ) {
        validateRouting(routing)
        PermissionGuideRemotePaths.validateGuidePath(profile.guidePath)
        if (guide.schemaVersion != SCHEMA_VERSION) {
            throw PermissionGuideRemoteException(
                "remote guide schemaVersion unsupported:${guide.schemaVersion}"
            )
        }
        // The error message carries guideId, which may itself be the blank field.
        if (guide.guideId.isBlank() || guide.guideVersion.isBlank() || guide.packageId.isBlank()) {
            throw PermissionGuideRemoteException(
                "remote guide identity field empty:${guide.guideId}"
            )
        }
        // A null prefix is accepted; any other value must be exactly "assets/".
        if (guide.pathPolicy.allowedMediaPrefix != null &&
            guide.pathPolicy.allowedMediaPrefix != "assets/"
        ) {
            throw PermissionGuideRemoteException(
                "remote guide allowedMediaPrefix unsupported:${guide.pathPolicy.allowedMediaPrefix}"
            )
        }
        // A guide video is resolved against the profile's guidePath, while the routing default
        // video is checked with a null guidePath.
        guide.overviewVideo?.let { video ->
            validateOverviewVideo(video, profile.guidePath)
        }
        // Menu errors are reported before errors in item fields, because the menu check runs first
        // and supplies the id list.
        validateVisibleItems(routing, guide, validateMenuReferences(guide))
    }

    /**
     * Each menu reference must name an existing visible item, and no id may appear twice, whether
     * within one group or across groups. The ids are returned in menu order.
     */
    private fun validateMenuReferences(guide: PermissionGuideRemoteGuide): List<String> {
        if (guide.menuGroups.isEmpty()) {
            throw PermissionGuideRemoteException("remote guide menu empty:${guide.guideId}")
        }
        val allMenuItemIds = mutableListOf<String>()
        guide.menuGroups.forEach { group ->
            if (group.groupId.isBlank() || group.title.isBlank()) {
                throw PermissionGuideRemoteException(
                    "remote guide menu group invalid:${guide.guideId}/${group.groupId}"
                )
            }
            if (group.itemIds.isEmpty()) {
                throw PermissionGuideRemoteException(
                    "remote guide menu group items empty:${guide.guideId}/${group.groupId}"
                )
            }
            group.itemIds.forEach { itemId ->
                val item = guide.items[itemId] ?: throw PermissionGuideRemoteException(
                    "remote guide menu item missing:${guide.guideId}/$itemId"
                )
                if (!item.visible) {
                    throw PermissionGuideRemoteException(
                        "remote guide hidden item referenced by menu:${guide.guideId}/$itemId"
                    )
                }
                allMenuItemIds += itemId
            }
        }
        // The ids are counted and the first one with a count above 1 is reported. For example,
        // group A with [x, y] and group B with [y] gives y a count of 2, so the error names y.
        val duplicateMenuItem = allMenuItemIds.groupingBy { it }.eachCount().entries
            .firstOrNull { it.value > 1 }
        if (duplicateMenuItem != null) {
            throw PermissionGuideRemoteException(
                "remote guide duplicate visible item id:${guide.guideId}/${duplicateMenuItem.key}"
            )
        }
        return allMenuItemIds
    }

    private fun validateVisibleItems(
        routing: PermissionGuideRouting,
        guide: PermissionGuideRemoteGuide,
        menuItemIds: List<String>
    ) {
        // Hidden items are skipped completely and need no action, mode, title or content.
        val visibleItems = guide.items.values.filter { it.visible }
        visibleItems.forEach { item ->
            val nativeAction = item.nativeAction
                ?: throw PermissionGuideRemoteException(
                    "remote guide nativeAction missing:${guide.guideId}/${item.itemId}"
                )
            val openMode = item.openMode
                ?: throw PermissionGuideRemoteException(
                    "remote guide openMode missing:${guide.guideId}/${item.itemId}"
                )
            // A missing statusMode falls back to auto, and auto must still be listed in
            // allowedStatusModes.
            val statusMode = item.statusMode ?: STATUS_MODE_AUTO
            if (item.title.isNullOrBlank()) {
                throw PermissionGuideRemoteException(
                    "remote guide title missing:${guide.guideId}/${item.itemId}"
                )
            }
            if (openMode !in routing.clientRequirements.allowedOpenModes) {
                throw PermissionGuideRemoteException(
                    "remote guide openMode unsupported:${guide.guideId}/${item.itemId}/$openMode"
                )
            }
            if (statusMode !in routing.clientRequirements.allowedStatusModes) {
                throw PermissionGuideRemoteException(
                    "remote guide statusMode unsupported:${guide.guideId}/${item.itemId}/$statusMode"
                )
            }
            item.nativeUnavailableBehavior?.let { behavior ->
                if (behavior !in ALLOWED_NATIVE_UNAVAILABLE_BEHAVIORS) {
                    throw PermissionGuideRemoteException(
                        "remote guide nativeUnavailableBehavior unsupported:${guide.guideId}/${item.itemId}/$behavior"
                    )
                }
            }
            item.notificationChannelMatcher?.let { matcher ->
                validateNotificationChannelMatcher(
                    guideId = guide.guideId,
                    itemId = item.itemId,
                    matcher = matcher
                )
            }

            // When inline markdown is non-blank, markdownFile is optional but is still
            // path-checked if present. Without inline content, markdownFile is required; blank
            // content with a null file fails.
            val hasInlineContent = !item.markdownContent.isNullOrBlank()
            val markdownFile = item.markdownFile
            if (hasInlineContent) {
                markdownFile?.let { PermissionGuideRemotePaths.validateMarkdownFile(it) }
            } else if (markdownFile == null) {
                throw PermissionGuideRemoteException(
                    "remote guide content missing:${guide.guideId}/${item.itemId}"
                )
            } else {
                PermissionGuideRemotePaths.validateMarkdownFile(markdownFile)
            }

            // The action none skips the allowedNativeActions check but forces guide_only and
            // view_guide. Because a missing statusMode becomes auto, a none item must set
            // view_guide explicitly.
            if (nativeAction == NATIVE_ACTION_NONE) {
                if (openMode != OPEN_MODE_GUIDE_ONLY || statusMode != STATUS_MODE_VIEW_GUIDE) {
                    throw PermissionGuideRemoteException(
                        "remote guide none action must be guide_only/view_guide:" +
                            "${guide.guideId}/${item.itemId}"
                    )
                }
            } else if (nativeAction !in routing.clientRequirements.allowedNativeActions) {
                throw PermissionGuideRemoteException(
                    "remote guide nativeAction unsupported:" +
                        "${guide.guideId}/${item.itemId}/$nativeAction"
                )
            }
        }
        // Each visible item's itemId must appear among the menu references collected earlier; only
        // the first missing one is reported.
        val orphanItem = visibleItems.firstOrNull { it.itemId !in menuItemIds }
        if (orphanItem != null) {
            throw PermissionGuideRemoteException(
                "remote guide visible item not in menu:${guide.guideId}/${orphanItem.itemId}"
            )
        }
    }

    /**
     * The title must be non-blank. The poster is checked as IMAGE and the video as VIDEO in
     * RUNTIME mode with pathExists always true, so the file existence probe always reports
     * present. The calls are made only for their checks, and their results are discarded.
     */
    private fun validateOverviewVideo(
        overviewVideo: PermissionGuideRemoteOverviewVideo,
        guidePath: String?
    ) {
        if (overviewVideo.title.isBlank()) {
            throw PermissionGuideRemoteException("remote overview title empty")
        }
        PermissionGuideRemotePaths.normalizeOverviewMedia(
            sourcePath = overviewVideo.posterFile,
            mediaType = PermissionGuideMediaType.IMAGE,
            guidePath = guidePath,
            validationMode = PermissionGuideRemoteMediaValidationMode.RUNTIME,
            pathExists = { true }
        )
        PermissionGuideRemotePaths.normalizeOverviewMedia(
            sourcePath = overviewVideo.videoFile,
            mediaType = PermissionGuideMediaType.VIDEO,
            guidePath = guidePath,
            validationMode = PermissionGuideRemoteMediaValidationMode.RUNTIME,
            pathExists = { true }
        )
    }

    private fun validateNotificationChannelMatcher(
        guideId: String,
        itemId: String,
        matcher: NotificationChannelMatcher
    ) {
        // An empty matcher is rejected before its four lists are checked one by one.
        if (matcher.isBlank) {
            throw PermissionGuideRemoteException(
                "remote guide notificationChannelMatcher empty:$guideId/$itemId"
            )
        }
        validateMatcherList(guideId, itemId, "channelIdAny", matcher.channelIdAny)
        validateMatcherList(guideId, itemId, "channelIdPrefixAny", matcher.channelIdPrefixAny)
        validateMatcherList(guideId, itemId, "channelNameAnyContains", matcher.channelNameAnyContains)
        validateMatcherList(
            guideId,
            itemId,
            "channelDescriptionAnyContains",
            matcher.channelDescriptionAnyContains
        )
    }

    /**
     * Each list may hold at most 8 entries, and each entry must be non-blank and at most 80
     * characters long. An empty list passes. Nine valid entries fail on the count, and a single
     * 81-character entry fails as invalid.
     */
    private fun validateMatcherList(
        guideId: String,
        itemId: String,
        field: String,
        values: List<String>
    ) {
        if (values.size > 8) {
            throw PermissionGuideRemoteException(
                "remote guide notificationChannelMatcher too many:$guideId/$itemId/$field"
            )
        }
        values.forEach { value ->
            if (value.isBlank() || value.length > 80) {
                throw PermissionGuideRemoteException(
                    "remote guide notificationChannelMatcher invalid:$guideId/$itemId/$field"
                )
            }
        }
    }
}
