/*
 * Builds the permission guide's render state from one of three sources: a remote snapshot, a
 * bundled generic Markdown asset, or the built-in catalog for a device profile. Each path returns
 * a PermissionSetupGuideRenderState tagged with the matching PermissionSetupGuideSource. For
 * snapshots, each item's status comes from the caller's statusResolver unless the item is
 * guide-only. Enabled items without showWhenEnabled are then dropped, and the remaining items are
 * numbered from 1 within their group. fromGenericFallback reads and parses the asset, then hands
 * the blocks to genericFallback.
 */
package com.renbenix.obtenix.phone.permissionguide

import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideRemoteSnapshot
import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideRemoteSnapshotItem
import java.io.IOException

/**
 * 权限指导初始 UI 状态工厂。
 *
 * 远端快照中各项的权限状态在 APK 本地通过 statusResolver 计算。
 */
internal object PermissionSetupGuideRenderStateFactory {
    fun fromSnapshot(
        snapshot: PermissionGuideRemoteSnapshot,
        statusResolver: (PermissionSetupAction) -> PermissionSetupStatus,
    ): PermissionSetupGuideRenderState {
        // Filtering happens before numbering, so hidden items leave no gaps. For example, if the
        // second of three items is ENABLED with showWhenEnabled false, the other two get numbers 1
        // and 2. A group whose items are all dropped is still emitted, with an empty list.
        val groups = snapshot.menuGroups.map { group ->
            val itemsWithStatus = group.items.map { item ->
                RemoteItemStatus(
                    item = item,
                    status = resolveRemoteStatus(
                        item.setupAction,
                        item.openMode,
                        item.statusMode,
                        statusResolver,
                    ),
                )
            }.filterNot { itemWithStatus ->
                itemWithStatus.status == PermissionSetupStatus.ENABLED &&
                    !itemWithStatus.item.showWhenEnabled
            }
            PermissionSetupGroup(
                title = group.title,
                subtitle = group.subtitle,
                items = itemsWithStatus.mapIndexed { index, itemWithStatus ->
                    PermissionSetupItem(
                        itemKey = itemWithStatus.item.itemId,
                        groupTitle = group.title,
                        number = index + 1,
                        title = itemWithStatus.item.title,
                        guideAction = itemWithStatus.item.setupAction?.guideAction,
                        status = itemWithStatus.status,
                        actionType = actionTypeFor(itemWithStatus.item.setupAction, itemWithStatus.item.openMode),
                        fallbackMessage = fallbackMessageFor(itemWithStatus.item.title),
                        setupAction = itemWithStatus.item.setupAction,
                        nativeAction = itemWithStatus.item.nativeAction,
                        openMode = itemWithStatus.item.openMode,
                        statusMode = itemWithStatus.item.statusMode,
                        nativeUnavailableMessage = itemWithStatus.item.nativeUnavailableMessage,
                        nativeUnavailableBehavior = itemWithStatus.item.nativeUnavailableBehavior,
                        notificationChannelMatcher = itemWithStatus.item.notificationChannelMatcher,
                        isRemote = true,
                        markdownBlocks = itemWithStatus.item.blocks,
                    )
                },
            )
        }
        // snapshotId joins four snapshot fields with ":", for example "p:g:3:k".
        return PermissionSetupGuideRenderState(
            groups = groups,
            overviewVideo = snapshot.overviewVideo,
            selectedProfile = profileFromSnapshot(snapshot.profileId),
            selectedVendor = profileFromSnapshot(snapshot.profileId).guideVendor,
            snapshotId = listOf(
                snapshot.profileId,
                snapshot.guideId,
                snapshot.guideVersion,
                snapshot.packageId,
            ).joinToString(":"),
            source = PermissionSetupGuideSource.REMOTE_SNAPSHOT,
        )
    }

    /** 读取 APK 内通用兜底 Markdown 并构建渲染状态。 */
    @Throws(IOException::class)
    fun fromGenericFallback(
        assetReader: PermissionGuideAssetReader,
    ): PermissionSetupGuideRenderState {
        // No catch here, so an IOException from reading the asset reaches the caller, as the
        // @Throws declares.
        val markdown = assetReader.readText(
            assetPath = GENERIC_FALLBACK_ASSET_PATH,
        )
        // The parser gets the same reader's exists check, so any asset lookup it makes goes
        // through the reader that supplied the Markdown.
        val blocks = PermissionMarkdownParser(
            assetExists = assetReader::exists,
        ).parse(markdown)
        return genericFallback(blocks = blocks)
    }

    /**
     * Wraps the given blocks in one group with one item. No resolver is involved: the status is
     * fixed at VIEW_GUIDE and the action at NONE, matching the guide_only and view_guide values
     * that resolveRemoteStatus and actionTypeFor treat as guide-only.
     */
    fun genericFallback(
        blocks: List<PermissionMarkdownBlock>,
    ): PermissionSetupGuideRenderState {
        val item = PermissionSetupItem(
            itemKey = GENERIC_FALLBACK_ITEM_KEY,
            groupTitle = "通用权限指导",
            number = 1,
            title = "查看通用权限指导",
            guideAction = null,
            status = PermissionSetupStatus.VIEW_GUIDE,
            actionType = PermissionSetupActionType.NONE,
            fallbackMessage = "请按当前展开说明检查系统中的同名权限项。",
            setupAction = null,
            nativeAction = "none",
            openMode = "guide_only",
            statusMode = "view_guide",
            isRemote = false,
            markdownBlocks = blocks,
        )
        // The fixed snapshotId "builtin_generic" and the UNKNOWN profile with a null vendor mark
        // this state as not tied to any device.
        return PermissionSetupGuideRenderState(
            groups = listOf(
                PermissionSetupGroup(
                    title = "通用权限指导",
                    subtitle = "当前机型暂未匹配专属指导",
                    items = listOf(item),
                ),
            ),
            overviewVideo = null,
            selectedProfile = PermissionSetupProfile.UNKNOWN,
            selectedVendor = null,
            snapshotId = "builtin_generic",
            source = PermissionSetupGuideSource.APK_GENERIC_FALLBACK,
        )
    }

    /**
     * Group building is left to PermissionSetupCatalog with the same resolver. A null snapshotId
     * separates this path from the remote one.
     */
    fun fromCatalog(
        profile: PermissionSetupProfile,
        markdownConfig: PermissionSetupMarkdownConfig = PermissionSetupMarkdownConfig.EMPTY,
        statusResolver: (PermissionSetupAction) -> PermissionSetupStatus,
    ): PermissionSetupGuideRenderState {
        return PermissionSetupGuideRenderState(
            groups = PermissionSetupCatalog.buildGroups(
                profile = profile,
                markdownConfig = markdownConfig,
                statusResolver = statusResolver,
            ),
            overviewVideo = null,
            selectedProfile = profile,
            selectedVendor = profile.guideVendor,
            snapshotId = null,
            source = PermissionSetupGuideSource.LEGACY_CATALOG,
        )
    }

    private fun resolveRemoteStatus(
        setupAction: PermissionSetupAction?,
        openMode: String?,
        statusMode: String?,
        statusResolver: (PermissionSetupAction) -> PermissionSetupStatus,
    ): PermissionSetupStatus {
        // Any one of the three conditions returns VIEW_GUIDE without calling the resolver. For
        // example, an item with an action but statusMode "view_guide" is never queried. A null
        // openMode or statusMode fails both string checks, so it falls through to the resolver.
        if (setupAction == null || openMode == "guide_only" || statusMode == "view_guide") {
            return PermissionSetupStatus.VIEW_GUIDE
        }
        return statusResolver(setupAction)
    }

    private fun actionTypeFor(
        setupAction: PermissionSetupAction?,
        openMode: String?,
    ): PermissionSetupActionType = when {
        // Order matters: BASIC_PERMISSION with openMode "guide_only" yields NONE, not
        // REQUEST_PERMISSION. statusMode is ignored here, so a view_guide item with a normal
        // openMode still gets OPEN_SETTING.
        setupAction == null || openMode == "guide_only" -> PermissionSetupActionType.NONE
        setupAction == PermissionSetupAction.BASIC_PERMISSION -> PermissionSetupActionType.REQUEST_PERMISSION
        else -> PermissionSetupActionType.OPEN_SETTING
    }

    /**
     * For example, the title "自启动" gives "请按当前展开说明检查自启动。".
     */
    private fun fallbackMessageFor(title: String): String = "请按当前展开说明检查$title。"

    private fun profileFromSnapshot(profileId: String): PermissionSetupProfile {
        // The checks are case-sensitive substring matches, and the first match wins. "oneplus" is
        // checked before "oppo" and "coloros", so an id containing both "oneplus" and "coloros"
        // maps to ONEPLUS_COLOROS. Anything unmatched becomes UNKNOWN.
        return when {
            profileId.contains("xiaomi") -> PermissionSetupProfile.XIAOMI_REDMI
            profileId.contains("huawei") -> PermissionSetupProfile.HUAWEI
            profileId.contains("honor") -> PermissionSetupProfile.HONOR
            profileId.contains("vivo") -> PermissionSetupProfile.VIVO
            profileId.contains("samsung") -> PermissionSetupProfile.SAMSUNG
            profileId.contains("oneplus") -> PermissionSetupProfile.ONEPLUS_COLOROS
            profileId.contains("oppo") || profileId.contains("realme") || profileId.contains("coloros") -> {
                PermissionSetupProfile.OPPO_COLOROS_LEGACY
            }
            else -> PermissionSetupProfile.UNKNOWN
        }
    }

    const val GENERIC_FALLBACK_ASSET_PATH: String =
        "permission_guides_fallback/generic_permission_guide.md"
    const val GENERIC_FALLBACK_ITEM_KEY: String = "generic_permission_guide"

    /**
     * Pairs each item with its resolved status, so the enabled filter and the item builder share
     * one resolver call per item.
     */
    private data class RemoteItemStatus(
        val item: PermissionGuideRemoteSnapshotItem,
        val status: PermissionSetupStatus,
    )
}
