/*
 * Builds a local PermissionGuideRemoteSnapshot entirely in code for checking how guide pages
 * render, with no fetch involved. createSnapshot assembles the overview video, two menu groups and
 * the metadata. The private helpers supply the mixed markdown blocks, plain paragraphs and media
 * paths. Every media path points at one of two assets under DEBUG_ASSET_ROOT, and the image asset
 * also serves as the poster for both the overview video and the video block. Nothing is cached or
 * shared: each call builds fresh objects.
 */
package com.renbenix.obtenix.phone.permissionguide.debug

import com.renbenix.obtenix.phone.permissionguide.OrderedListItem
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideMediaPath
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideMediaType
import com.renbenix.obtenix.phone.permissionguide.PermissionMarkdownBlock
import com.renbenix.obtenix.phone.permissionguide.PermissionMarkdownInline
import com.renbenix.obtenix.phone.permissionguide.PermissionSetupAction
import com.renbenix.obtenix.phone.permissionguide.UnorderedListItem
import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideRemoteOverviewVideoSnapshot
import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideRemoteSnapshot
import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideRemoteSnapshotGroup
import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideRemoteSnapshotItem
import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideRemoteSnapshotMetadata

object PermissionGuideDebugRenderFixture {

    /**
     * Also used as fetchMode in the snapshot metadata. Change it here so both places stay
     * equal.
     */
    const val PROFILE_ID = "debug_render_fixture"
    /**
     * Ends in a slash because the asset paths below are formed by plain string concatenation onto
     * it.
     */
    const val DEBUG_ASSET_ROOT = "permission_guide_debug_assets/render_fixture/"
    const val IMAGE_ASSET_PATH = DEBUG_ASSET_ROOT + "render-fixture-image.png"
    const val VIDEO_ASSET_PATH = DEBUG_ASSET_ROOT + "render-fixture-video.mp4"

    /**
     * Has no inputs or state, so repeated calls return equal snapshots.
     */
    fun createSnapshot(): PermissionGuideRemoteSnapshot {
        // Two groups. The first holds one item with nativeAction "none" and setupAction null, carrying
        // the mixed blocks. The second pairs an "auto" BASIC_PERMISSION item with a guide_only,
        // view_guide BACKGROUND_LOCK item. The last two metadata arguments are positional, so they
        // must stay in the constructor's parameter order.
        return PermissionGuideRemoteSnapshot(
            profileId = PROFILE_ID,
            guideId = "debug_render_components",
            guideVersion = "local",
            packageId = "debug_render_components@local",
            overviewVideo = createOverviewVideo(),
            menuGroups = listOf(
                PermissionGuideRemoteSnapshotGroup(
                    groupId = "mixed_components",
                    title = "渲染组件样例",
                    subtitle = "段落、加粗、步骤、提示、图片、视频混合展示",
                    items = listOf(
                        PermissionGuideRemoteSnapshotItem(
                            itemId = "mixed_markdown_components",
                            title = "混合图文视频组件",
                            nativeAction = "none",
                            setupAction = null,
                            openMode = "guide_only",
                            statusMode = "view_guide",
                            markdownFile = "debug/mixed.md",
                            blocks = mixedComponentBlocks()
                        )
                    )
                ),
                PermissionGuideRemoteSnapshotGroup(
                    groupId = "action_rows",
                    title = "按钮状态样例",
                    subtitle = "确认远端条目的按钮、状态和只看指导形态",
                    items = listOf(
                        PermissionGuideRemoteSnapshotItem(
                            itemId = "debug_basic_permission",
                            title = "基础权限按钮样例",
                            nativeAction = PermissionSetupAction.BASIC_PERMISSION.id,
                            setupAction = PermissionSetupAction.BASIC_PERMISSION,
                            openMode = "native_or_guide",
                            statusMode = "auto",
                            markdownFile = "debug/basic.md",
                            blocks = listOf(
                                paragraph("这个条目用于确认“去开启”类按钮和基础权限状态展示。")
                            )
                        ),
                        PermissionGuideRemoteSnapshotItem(
                            itemId = "debug_background_lock",
                            title = "仅看指导按钮样例",
                            nativeAction = PermissionSetupAction.BACKGROUND_LOCK.id,
                            setupAction = PermissionSetupAction.BACKGROUND_LOCK,
                            openMode = "guide_only",
                            statusMode = "view_guide",
                            markdownFile = "debug/guide_only.md",
                            blocks = listOf(
                                paragraph("这个条目用于确认 guide_only 会显示为“看指导”，点击后只展开说明。")
                            )
                        )
                    )
                )
            ),
            metadata = PermissionGuideRemoteSnapshotMetadata(
                routingVersion = "debug-local",
                guidePath = "debug/render-fixture/guide.yaml",
                routingEntry = "debug:render_fixture",
                fetchMode = PROFILE_ID,
                "",
                "guide"
            )
        )
    }

    private fun createOverviewVideo(): PermissionGuideRemoteOverviewVideoSnapshot {
        // Uses the same image asset as the poster that the image and video blocks use, so a single
        // PNG covers all three places.
        return PermissionGuideRemoteOverviewVideoSnapshot(
            title = "渲染样例总览视频",
            poster = imagePath(IMAGE_ASSET_PATH),
            video = videoPath(VIDEO_ASSET_PATH),
            durationText = "Debug包显示素材，Release包显示降级",
            notes = "用于确认顶部视频区域、封面、播放、全屏入口是否正常。"
        )
    }

    /**
     * Six blocks in a fixed order: a paragraph with bold text, an ordered list, an unordered list,
     * a quote, an image and a video. This gives the renderer one sample of each block type used in
     * this fixture.
     */
    private fun mixedComponentBlocks(): List<PermissionMarkdownBlock> {
        return listOf(
            PermissionMarkdownBlock.Paragraph(
                listOf(
                    PermissionMarkdownInline.Text("这是段落文本，包含 "),
                    PermissionMarkdownInline.Bold("加粗强调"),
                    PermissionMarkdownInline.Text("，用于确认正文换行、字号和行高。")
                )
            ),
            PermissionMarkdownBlock.OrderedList(
                items = listOf(
                    OrderedListItem(1, listOf(PermissionMarkdownInline.Text("第一步，确认有序列表数字正常。"))),
                    OrderedListItem(
                        2,
                        listOf(
                            PermissionMarkdownInline.Text("第二步，确认列表中也可以显示 "),
                            PermissionMarkdownInline.Bold("加粗文字"),
                            PermissionMarkdownInline.Text("。")
                        )
                    )
                )
            ),
            PermissionMarkdownBlock.UnorderedList(
                items = listOf(
                    UnorderedListItem(1, listOf(PermissionMarkdownInline.Text("缩进子项：锁屏显示"))),
                    UnorderedListItem(1, listOf(PermissionMarkdownInline.Text("缩进子项：后台弹出界面"))),
                    UnorderedListItem(1, listOf(PermissionMarkdownInline.Text("缩进子项：显示悬浮窗")))
                )
            ),
            PermissionMarkdownBlock.Quote(
                listOf(PermissionMarkdownInline.Text("这是提示引用块，用于确认底色、边距和长文案显示。"))
            ),
            PermissionMarkdownBlock.ImageMedia(
                alt = "本地图片样例",
                mediaPath = imagePath(IMAGE_ASSET_PATH)
            ),
            PermissionMarkdownBlock.VideoMedia(
                mediaPath = videoPath(VIDEO_ASSET_PATH),
                posterPath = imagePath(IMAGE_ASSET_PATH)
            )
        )
    }

    /**
     * Wraps the text as a single plain Text inline with no bold; mixed inlines have to be built
     * directly, as in mixedComponentBlocks.
     */
    private fun paragraph(text: String): PermissionMarkdownBlock.Paragraph {
        return PermissionMarkdownBlock.Paragraph(listOf(PermissionMarkdownInline.Text(text)))
    }

    /**
     * sourcePath and normalizedAssetPath both receive the same asset path. Only mediaType separates this
     * from videoPath.
     */
    private fun imagePath(assetPath: String): PermissionGuideMediaPath {
        return PermissionGuideMediaPath(
            sourcePath = assetPath,
            normalizedAssetPath = assetPath,
            mediaType = PermissionGuideMediaType.IMAGE
        )
    }

    /**
     * Same construction as imagePath except mediaType is VIDEO; the asset path is not checked
     * against the type.
     */
    private fun videoPath(assetPath: String): PermissionGuideMediaPath {
        return PermissionGuideMediaPath(
            sourcePath = assetPath,
            normalizedAssetPath = assetPath,
            mediaType = PermissionGuideMediaType.VIDEO
        )
    }
}
