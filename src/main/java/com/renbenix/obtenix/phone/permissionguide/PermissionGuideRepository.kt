/*
 * Reads a vendor's permission-guide Markdown asset through the injected reader and splits it into
 * bodies keyed by the trimmed "## " group line and "### " section line. It then turns requested
 * guide actions or setup actions into PermissionGuideSection objects, with blocks produced by the
 * shared parser. Leading HTML comments made of key:value lines are removed from each body and kept
 * as per-setup-action displayTitle/display settings, which loadSetupMarkdownConfig merges across
 * the whole asset. With a profile, only setup actions that PermissionSetupCatalog lists as visible
 * are accepted, and built-in per-profile text takes precedence over the asset body. Nothing parsed
 * is cached: each public load reads and parses the asset again, and every failure surfaces as
 * PermissionGuideException with vendor, asset and heading context.
 */
package com.renbenix.obtenix.phone.permissionguide

import android.content.Context
import java.util.Locale

/**
 * 按厂商读取权限引导 Markdown；运行时通过 profile 隐藏不适用的实测步骤。
 */
class PermissionGuideRepository(
    private val assetReader: PermissionGuideAssetReader
) {
    /**
     * Convenience constructor that reads assets through AndroidPermissionGuideAssetReader for the
     * given context; the primary constructor accepts any other reader.
     */
    constructor(context: Context) : this(AndroidPermissionGuideAssetReader(context))

    /**
     * The parser is given the reader's exists check, so it consults the same asset source that
     * this repository reads its text from.
     */
    private val parser = PermissionMarkdownParser(assetExists = assetReader::exists)

    /**
     * Requests every PermissionGuideAction entry in declaration order with no profile, so a single
     * action without a matching section in the asset makes the whole call throw.
     */
    fun loadSections(vendor: PermissionGuideVendor): List<PermissionGuideSection> =
        loadSections(vendor, PermissionGuideAction.entries)

    /**
     * 按档案过滤后再解析并校验，存在任一步骤 Markdown 缺失时直接抛错。
     */
    fun loadSections(
        vendor: PermissionGuideVendor,
        profile: PermissionSetupProfile
    ): List<PermissionGuideSection> {
        // The asset is parsed once per call, and the resulting map is shared by every section
        // built below.
        val sectionBodies = parseSectionBodies(vendor)
        // Result order follows visibleSetupActions(profile). If two visible setup actions share
        // one guide action, each gets its own section, and both may carry the same asset body.
        return PermissionSetupCatalog.visibleSetupActions(profile)
            .map { setupAction ->
                sectionFromBodies(
                    vendor = vendor,
                    setupAction = setupAction,
                    profile = profile,
                    sectionBodies = sectionBodies
                )
            }
    }

    /**
     * Merges the config comments of every section in the asset, including sections the profile
     * would hide; profile only appears in error messages.
     */
    fun loadSetupMarkdownConfig(
        vendor: PermissionGuideVendor,
        profile: PermissionSetupProfile
    ): PermissionSetupMarkdownConfig {
        val sectionBodies = parseSectionBodies(vendor)
        return mergeSetupMarkdownConfigs(
            vendor = vendor,
            profile = profile,
            sectionBodies = sectionBodies.values.toList()
        )
    }

    /**
     * 加载指定 vendor 的多个段落；传入 profile 时只读取该 profile 可见的 setup 入口。
     */
    fun loadSections(
        vendor: PermissionGuideVendor,
        actions: List<PermissionGuideAction>,
        profile: PermissionSetupProfile? = null
    ): List<PermissionGuideSection> {
        val sectionBodies = parseSectionBodies(vendor)
        // distinct() keeps the first occurrence of each action, so listOf(A, B, A) yields two
        // sections in A, B order.
        return actions
            .distinct()
            .map { action ->
                if (profile == null) {
                    // Without a profile, the body comes straight from the asset, with no
                    // visibility check and no built-in override text.
                    guideSectionFromBodies(
                        vendor = vendor,
                        action = action,
                        profile = null,
                        sectionBodies = sectionBodies
                    )
                } else {
                    // With a profile, the guide action must resolve to exactly one visible setup
                    // action; after that it follows the same path as loadSection(vendor,
                    // setupAction, profile).
                    sectionFromBodies(
                        vendor = vendor,
                        setupAction = setupActionForGuideAction(action, profile),
                        profile = profile,
                        sectionBodies = sectionBodies
                    )
                }
            }
    }

    /**
     * 读取单个图文段落；段落缺失或为空时不返回默认内容。
     */
    fun loadSection(
        vendor: PermissionGuideVendor,
        action: PermissionGuideAction
    ): PermissionGuideSection = loadSections(vendor, listOf(action)).first()

    /**
     * Throws when the profile hides the action, or when the profile shows more than one setup
     * action for it.
     */
    fun loadSection(
        vendor: PermissionGuideVendor,
        action: PermissionGuideAction,
        profile: PermissionSetupProfile
    ): PermissionGuideSection = loadSections(vendor, listOf(action), profile).first()

    /**
     * 同一个资料段落可能对应多个运行时实测步骤；有实测页面正文时优先展示实测页面正文。
     */
    fun loadSection(
        vendor: PermissionGuideVendor,
        setupAction: PermissionSetupAction,
        profile: PermissionSetupProfile
    ): PermissionGuideSection {
        // The whole asset is parsed even though only one section is returned.
        val sectionBodies = parseSectionBodies(vendor)
        return sectionFromBodies(vendor, setupAction, profile, sectionBodies)
    }

    /** 按 `vendorId/actionId` 读取单个段落。 */
    fun loadSection(vendorId: String, actionId: String): PermissionGuideSection =
        loadSection(
            vendor = PermissionGuideVendor.fromId(vendorId),
            action = PermissionGuideAction.fromId(actionId)
        )

    /**
     * Maps a guide action back to a setup action. Zero visible matches means the step is hidden
     * for this profile, and two or more means the choice is ambiguous; in both cases callers must
     * use the setup-action overload instead.
     */
    private fun setupActionForGuideAction(
        action: PermissionGuideAction,
        profile: PermissionSetupProfile
    ): PermissionSetupAction {
        val candidates = PermissionSetupCatalog.visibleSetupActions(profile)
            .filter { setupAction -> setupAction.guideAction == action }
        return when (candidates.size) {
            0 -> throw PermissionGuideException(
                "permission guide section hidden, profile:${profile.id}, action:${action.id}, heading:${action.sectionHeading}"
            )
            1 -> candidates.first()
            else -> throw PermissionGuideException(
                "permission guide section ambiguous, profile:${profile.id}, action:${action.id}, setupActions:${candidates.joinToString { it.id }}, heading:${action.sectionHeading}"
            )
        }
    }

    private fun sectionFromBodies(
        vendor: PermissionGuideVendor,
        setupAction: PermissionSetupAction,
        profile: PermissionSetupProfile,
        sectionBodies: Map<Pair<String, String>, ParsedPermissionGuideSectionBody>
    ): PermissionGuideSection {
        // Rejects setup actions that the profile does not show, even when they are passed in
        // directly rather than taken from the catalog.
        if (setupAction !in PermissionSetupCatalog.visibleSetupActions(profile)) {
            throw PermissionGuideException(
                "permission setup action hidden, vendor:${vendor.id}, profile:${profile.id}, setupAction:${setupAction.id}, action:${setupAction.guideAction.id}, asset:${vendor.assetPath}, heading:${setupAction.guideAction.sectionHeading}"
            )
        }
        val action = setupAction.guideAction
        // The elvis operator evaluates the asset lookup only when there is no override, so a
        // section missing from the asset does not throw while built-in text exists for this
        // profile and step.
        return createSection(
            vendor = vendor,
            action = action,
            profile = profile,
            setupAction = setupAction,
            bodyMarkdown = setupBodyOverride(profile, setupAction)
                ?: bodyMarkdownFromBodies(
                    vendor = vendor,
                    action = action,
                    profile = profile,
                    setupAction = setupAction,
                    sectionBodies = sectionBodies
                )
        )
    }

    private fun guideSectionFromBodies(
        vendor: PermissionGuideVendor,
        action: PermissionGuideAction,
        profile: PermissionSetupProfile?,
        sectionBodies: Map<Pair<String, String>, ParsedPermissionGuideSectionBody>
    ): PermissionGuideSection = createSection(
        vendor = vendor,
        action = action,
        profile = profile,
        setupAction = null,
        bodyMarkdown = bodyMarkdownFromBodies(
            vendor = vendor,
            action = action,
            profile = profile,
            setupAction = null,
            sectionBodies = sectionBodies
        )
    )

    /**
     * The key has to equal the full trimmed heading lines recorded by parseSectionBodies, "##
     * "/"### " prefixes included. Null profile and null setup action are reported as "all" and
     * "legacy".
     */
    private fun bodyMarkdownFromBodies(
        vendor: PermissionGuideVendor,
        action: PermissionGuideAction,
        profile: PermissionSetupProfile?,
        setupAction: PermissionSetupAction?,
        sectionBodies: Map<Pair<String, String>, ParsedPermissionGuideSectionBody>
    ): String = sectionBodies[action.groupHeading to action.sectionHeading]?.bodyMarkdown
        ?: throw PermissionGuideException(
            "permission guide section missing, vendor:${vendor.id}, profile:${profile?.id ?: "all"}, setupAction:${setupAction?.id ?: "legacy"}, action:${action.id}, asset:${vendor.assetPath}, heading:${action.sectionHeading}"
        )

    private fun createSection(
        vendor: PermissionGuideVendor,
        action: PermissionGuideAction,
        profile: PermissionSetupProfile?,
        setupAction: PermissionSetupAction?,
        bodyMarkdown: String
    ): PermissionGuideSection {
        // Applies to override text and asset bodies alike. A section holding only a config comment
        // trims to an empty body and is rejected here.
        if (bodyMarkdown.isBlank()) {
            throw PermissionGuideException(
                "permission guide section empty, vendor:${vendor.id}, profile:${profile?.id ?: "all"}, setupAction:${setupAction?.id ?: "legacy"}, action:${action.id}, asset:${vendor.assetPath}, heading:${action.sectionHeading}"
            )
        }
        // The heading always comes from the guide action, so several setup actions sharing one
        // guide action show the same heading.
        return PermissionGuideSection(
            vendor = vendor,
            action = action,
            heading = action.sectionHeading,
            bodyMarkdown = bodyMarkdown,
            blocks = parser.parse(bodyMarkdown)
        )
    }

    /**
     * Built-in body text for particular profile and step pairs; the when over profile is
     * exhaustive, and a null result means the asset body is used.
     */
    private fun setupBodyOverride(
        profile: PermissionSetupProfile,
        setupAction: PermissionSetupAction
    ): String? = when (profile) {
        PermissionSetupProfile.XIAOMI_REDMI -> when (setupAction) {
            // trimIndent removes the shared source indentation, so the numbered list and bold
            // markers reach the parser at column zero.
            PermissionSetupAction.AUTOSTART -> """
                这一步只确认小米/Redmi 的自启动开关，用于提升后台来电稳定性。

                点本行右侧的 **去检查** 后，优先进入 **自启动管理**。如果只进入安全中心、权限管理或应用信息，请继续查找 **自启动管理**。

                请检查：

                1. 找到 **长颈猫**。
                2. 打开 **自启动**。
                3. 返回本页后，再单独检查其他高级权限项。
            """.trimIndent()
            PermissionSetupAction.BACKGROUND_POPUP -> """
                这一步只确认小米/Redmi 的后台弹出界面权限，用于允许来电界面在后台被唤起。

                如果点本行右侧的 **去检查** 后只进入应用信息，请继续进入 **权限管理 > 其他权限**。

                请检查：

                1. 找到 **长颈猫**。
                2. 打开 **后台弹出界面**。
                3. 如页面中有 **锁屏显示**，也建议允许。
            """.trimIndent()
            else -> null
        }
        PermissionSetupProfile.HUAWEI -> when (setupAction) {
            PermissionSetupAction.AUTOSTART -> """
                这一步只确认华为启动管理，用于允许长颈猫在后台继续运行。

                点本行右侧的 **去检查** 后，如果只落到应用信息，请继续查找 **应用启动管理** 或 **启动管理**。

                请进入 **系统管家 > 应用启动管理**：

                1. 找到 **长颈猫**。
                2. 关闭 **自动管理**。
                3. 打开 **允许自启动**、**允许关联启动**、**允许后台活动**。
            """.trimIndent()
            PermissionSetupAction.BACKGROUND_POPUP -> """
                这一步只确认华为其他权限里的后台弹窗开关。

                如果点本行右侧的 **去检查** 后只进入应用信息，请从当前页继续进入 **权限**、**其他权限** 或相近入口。

                请检查：

                1. 找到 **后台弹窗**。
                2. 将长颈猫设为 **允许**。
                3. 同页的 **悬浮窗** 也保持允许。
            """.trimIndent()
            else -> null
        }
        PermissionSetupProfile.HONOR -> when (setupAction) {
            PermissionSetupAction.AUTOSTART -> """
                这一步只确认荣耀启动管理和后台活动，不提示未实测到的额外权限项。

                点本行右侧的 **去检查** 后，如果只落到应用信息，请继续找 **应用启动管理** 或 **启动管理**。

                请检查：

                1. 找到 **长颈猫**。
                2. 设置为 **手动管理**。
                3. 打开 **自启动**、**关联启动**、**后台活动**。
            """.trimIndent()
            else -> null
        }
        PermissionSetupProfile.VIVO -> when (setupAction) {
            PermissionSetupAction.AUTOSTART -> """
                这一步只确认 vivo 的自启动和后台启动，用于提升后台来电稳定性。

                点本行右侧的 **去检查** 后，优先进入后台启动相关页面；如果只进入 i 管家、权限管理或应用信息，请继续查找 **自启动** 或 **后台启动**。

                进入自启动页后请打开：

                1. **开机启动**
                2. **后台启动**
                3. 如有 **关联启动**，也建议允许。
            """.trimIndent()
            PermissionSetupAction.BACKGROUND_POPUP -> """
                这一步只确认 vivo 的后台弹出界面权限，用于允许来电界面在后台被唤起。

                点本行右侧的 **去检查** 后，如果只进入应用信息，请继续进入 **查看所有权限**。

                请检查：

                1. 找到 **后台弹出界面**。
                2. 将长颈猫设为 **允许**。
                3. 同页的 **悬浮窗** 也保持允许。
            """.trimIndent()
            else -> null
        }
        PermissionSetupProfile.OPPO_COLOROS_LEGACY -> when (setupAction) {
            PermissionSetupAction.AUTOSTART -> """
                这一步只确认 OPPO/ColorOS 的应用自启动和关联启动，不提示本机未实测到的额外权限项。

                点本行右侧的 **去检查** 后，如果进入长颈猫的应用信息页，请从当前页进入 **耗电管理**。

                进入耗电管理后请检查：

                1. 打开 **允许应用自启动**。
                2. 打开 **允许应用关联启动**。
                3. 同页如有 **允许完全后台行为**，也请开启。
            """.trimIndent()
            else -> null
        }
        PermissionSetupProfile.ONEPLUS_COLOROS -> when (setupAction) {
            PermissionSetupAction.BACKGROUND_POPUP -> """
                这一步只确认 OnePlus/ColorOS 的后台弹出界面权限。

                点本行右侧的 **去检查** 后，如果只进入长颈猫的应用详情页，请继续进入 **权限管理 > 其他权限 > 特殊应用权限**。

                请检查：

                1. 找到 **后台弹出界面**。
                2. 将长颈猫设为 **允许**。
                3. 同页的 **悬浮窗** 也保持允许。
            """.trimIndent()
            else -> null
        }
        // These two profiles never get built-in text, so every step reads from the asset.
        PermissionSetupProfile.SAMSUNG,
        PermissionSetupProfile.UNKNOWN -> null
    }

    private fun parseSectionBodies(
        vendor: PermissionGuideVendor
    ): Map<Pair<String, String>, ParsedPermissionGuideSectionBody> {
        // Any Throwable from the reader is wrapped, with the original kept as the cause.
        val markdown = try {
            assetReader.readText(vendor.assetPath)
        } catch (throwable: Throwable) {
            throw PermissionGuideException(
                "permission guide asset read failed, vendor:${vendor.id}, asset:${vendor.assetPath}",
                throwable
            )
        }

        // Insertion order is the asset's section order, which mergeSetupMarkdownConfigs later
        // iterates.
        val sections = linkedMapOf<Pair<String, String>, ParsedPermissionGuideSectionBody>()
        var currentGroup: String? = null
        var currentSection: Pair<String, String>? = null
        val bodyLines = mutableListOf<String>()

        // Stores the collected lines under the open section key. It does nothing when no section
        // is open, so text under a bare group heading or before any heading is dropped.
        fun flushSection() {
            val section = currentSection ?: return
            // The key is the group and heading pair, so the same "### " line may appear once under
            // each different "## " group.
            if (sections.containsKey(section)) {
                throw PermissionGuideException(
                    "permission guide section duplicated, vendor:${vendor.id}, asset:${vendor.assetPath}, group:${section.first}, heading:${section.second}"
                )
            }
            val body = parseSectionBody(
                vendor = vendor,
                section = section,
                rawBody = bodyLines.joinToString("\n").trim()
            )
            sections[section] = body
            bodyLines.clear()
        }

        // CRLF and lone CR line endings are normalised to LF before splitting, so headings are
        // found regardless of the file's line-ending style.
        markdown
            .replace("\r\n", "\n")
            .replace('\r', '\n')
            .lineSequence()
            .forEach { rawLine ->
                val line = rawLine.trim()
                when {
                    // Starting a new group closes the open section. Until the next "### " line,
                    // lines are ignored.
                    line.startsWith("## ") && !line.startsWith("### ") -> {
                        flushSection()
                        currentGroup = line
                        currentSection = null
                    }
                    // "#### " lines do not match the "### " prefix, because the fourth character
                    // is "#", so they stay inside the current body.
                    line.startsWith("### ") -> {
                        flushSection()
                        // A "### " line that comes before any "## " line gets a null key, so its
                        // body is collected by nobody and discarded.
                        currentSection = currentGroup?.let { group -> group to line }
                        bodyLines.clear()
                    }
                    currentSection != null -> bodyLines.add(rawLine)
                }
            }
        // Closes the last section, which has no following heading to trigger the flush.
        flushSection()
        return sections
    }

    private fun parseSectionBody(
        vendor: PermissionGuideVendor,
        section: Pair<String, String>,
        rawBody: String
    ): ParsedPermissionGuideSectionBody {
        // Consumes consecutive leading HTML comments as config. The first comment that is empty or
        // has a line without ':' stops the loop and stays in the body; for example, "<!-- note
        // -->" is kept as Markdown.
        var body = rawBody.trim()
        val actionConfigs = linkedMapOf<PermissionSetupAction, PermissionSetupActionMarkdownConfig>()
        // Shared across all config comments of this section, so one key written in two separate
        // comments counts as a duplicate.
        val seenKeys = mutableSetOf<String>()
        // These sets record setup actions targeted by an explicit ".actionId" key, so that a plain
        // key for the same field cannot override them.
        val suffixedDisplayTitleActions = mutableSetOf<PermissionSetupAction>()
        val suffixedDisplayActions = mutableSetOf<PermissionSetupAction>()

        while (true) {
            val trimmedStart = body.trimStart()
            if (!trimmedStart.startsWith("<!--")) break
            val commentEnd = trimmedStart.indexOf("-->")
            // Throws for any unclosed leading comment, before it is known whether the comment is
            // config.
            if (commentEnd < 0) {
                throw PermissionGuideException(
                    "permission setup config comment unclosed, vendor:${vendor.id}, asset:${vendor.assetPath}, group:${section.first}, heading:${section.second}"
                )
            }
            val commentBody = trimmedStart
                .substring("<!--".length, commentEnd)
                .lines()
                .map(String::trim)
                .filter(String::isNotEmpty)
            if (commentBody.isEmpty() || commentBody.any { line -> ':' !in line }) break
            parseSetupConfigLines(
                vendor = vendor,
                section = section,
                lines = commentBody,
                seenKeys = seenKeys,
                suffixedDisplayTitleActions = suffixedDisplayTitleActions,
                suffixedDisplayActions = suffixedDisplayActions,
                sectionConfig = actionConfigs
            )
            // Continues after the closing marker, using indices within trimmedStart, so the next
            // iteration can see another leading comment.
            body = trimmedStart.substring(commentEnd + "-->".length)
        }

        return ParsedPermissionGuideSectionBody(
            bodyMarkdown = body.trim(),
            setupConfig = PermissionSetupMarkdownConfig(actionConfigs.toMap())
        )
    }

    private fun parseSetupConfigLines(
        vendor: PermissionGuideVendor,
        section: Pair<String, String>,
        lines: List<String>,
        seenKeys: MutableSet<String>,
        suffixedDisplayTitleActions: MutableSet<PermissionSetupAction>,
        suffixedDisplayActions: MutableSet<PermissionSetupAction>,
        sectionConfig: MutableMap<PermissionSetupAction, PermissionSetupActionMarkdownConfig>
    ) {
        // Config is only allowed in a section whose group and heading exactly match some
        // PermissionGuideAction.
        val sectionAction = PermissionGuideAction.entries.firstOrNull { action ->
            action.groupHeading == section.first && action.sectionHeading == section.second
        } ?: throw PermissionGuideException(
            "permission setup config section unknown, vendor:${vendor.id}, asset:${vendor.assetPath}, group:${section.first}, heading:${section.second}"
        )

        lines.forEach { line ->
            val separatorIndex = line.indexOf(':')
            val key = line.substring(0, separatorIndex).trim()
            val value = line.substring(separatorIndex + 1).trim()
            // Duplicates are checked on the full key text, so "display" and "display.x" can both
            // appear in one section.
            if (!seenKeys.add(key)) {
                throw PermissionGuideException(
                    "permission setup config key duplicated, vendor:${vendor.id}, asset:${vendor.assetPath}, group:${section.first}, heading:${section.second}, key:$key"
                )
            }
            applySetupConfigEntry(
                vendor = vendor,
                section = section,
                sectionAction = sectionAction,
                key = key,
                value = value,
                suffixedDisplayTitleActions = suffixedDisplayTitleActions,
                suffixedDisplayActions = suffixedDisplayActions,
                sectionConfig = sectionConfig
            )
        }
    }

    private fun applySetupConfigEntry(
        vendor: PermissionGuideVendor,
        section: Pair<String, String>,
        sectionAction: PermissionGuideAction,
        key: String,
        value: String,
        suffixedDisplayTitleActions: MutableSet<PermissionSetupAction>,
        suffixedDisplayActions: MutableSet<PermissionSetupAction>,
        sectionConfig: MutableMap<PermissionSetupAction, PermissionSetupActionMarkdownConfig>
    ) {
        // Accepted shapes are "displayTitle", "display", or either one followed by ".actionId".
        // "display.a.b" is rejected, and "display." gives an empty suffix that later fails as an
        // unknown action.
        val keyParts = key.split(".")
        if (keyParts.size !in 1..2) {
            throw unknownSetupConfigKey(vendor, section, key)
        }
        val keyName = keyParts[0]
        val actionSuffix = keyParts.getOrNull(1)
        if (keyName != SETUP_CONFIG_DISPLAY_TITLE && keyName != SETUP_CONFIG_DISPLAY) {
            throw unknownSetupConfigKey(vendor, section, key)
        }

        val hasSuffix = actionSuffix != null
        val targetActions = setupConfigTargetActions(
            vendor = vendor,
            section = section,
            sectionAction = sectionAction,
            key = key,
            keyName = keyName,
            actionSuffix = actionSuffix
        )

        when (keyName) {
            SETUP_CONFIG_DISPLAY_TITLE -> {
                val displayTitle = value.trim()
                if (displayTitle.isBlank()) {
                    throw PermissionGuideException(
                        "permission setup config displayTitle blank, vendor:${vendor.id}, asset:${vendor.assetPath}, group:${section.first}, heading:${section.second}, key:$key"
                    )
                }
                // A suffixed entry wins whatever the order. If "displayTitle.x: A" comes before
                // "displayTitle: B", action x is skipped and keeps A; in the reverse order, B is
                // written first and then replaced by A.
                targetActions.forEach { action ->
                    if (!hasSuffix && action in suffixedDisplayTitleActions) return@forEach
                    // copy keeps whichever of the other field was already set for this action.
                    sectionConfig[action] = (sectionConfig[action] ?: PermissionSetupActionMarkdownConfig())
                        .copy(displayTitle = displayTitle)
                    if (hasSuffix) suffixedDisplayTitleActions += action
                }
            }
            SETUP_CONFIG_DISPLAY -> {
                // Parsed once before the loop, so an invalid value throws even when every target
                // action is later skipped.
                val display = parseSetupConfigBoolean(vendor, section, key, value)
                targetActions.forEach { action ->
                    if (!hasSuffix && action in suffixedDisplayActions) return@forEach
                    sectionConfig[action] = (sectionConfig[action] ?: PermissionSetupActionMarkdownConfig())
                        .copy(display = display)
                    if (hasSuffix) suffixedDisplayActions += action
                }
            }
        }
    }

    private fun setupConfigTargetActions(
        vendor: PermissionGuideVendor,
        section: Pair<String, String>,
        sectionAction: PermissionGuideAction,
        key: String,
        keyName: String,
        actionSuffix: String?
    ): List<PermissionSetupAction> {
        // A suffix must name an existing PermissionSetupAction id whose guide action is this
        // section's action.
        if (actionSuffix != null) {
            val setupAction = PermissionSetupAction.entries.firstOrNull { action -> action.id == actionSuffix }
                ?: throw PermissionGuideException(
                    "permission setup config action unknown, vendor:${vendor.id}, asset:${vendor.assetPath}, group:${section.first}, heading:${section.second}, key:$key"
                )
            if (setupAction.guideAction != sectionAction) {
                throw PermissionGuideException(
                    "permission setup config action mismatched, vendor:${vendor.id}, asset:${vendor.assetPath}, group:${section.first}, heading:${section.second}, key:$key, setupAction:${setupAction.id}, action:${sectionAction.id}"
                )
            }
            return listOf(setupAction)
        }

        val candidates = setupConfigCandidateActions(vendor, sectionAction)
        // A plain displayTitle needs exactly one candidate, but a plain display applies to all
        // candidates. With zero candidates, display silently changes nothing while displayTitle
        // throws.
        if (keyName == SETUP_CONFIG_DISPLAY_TITLE && candidates.size != 1) {
            throw PermissionGuideException(
                "permission setup config displayTitle ambiguous, vendor:${vendor.id}, asset:${vendor.assetPath}, group:${section.first}, heading:${section.second}, key:$key, setupActions:${candidates.joinToString { it.id }}"
            )
        }
        return candidates
    }

    private fun setupConfigCandidateActions(
        vendor: PermissionGuideVendor,
        sectionAction: PermissionGuideAction
    ): List<PermissionSetupAction> {
        // Prefers setup actions that are visible in any profile whose guideVendor is this vendor,
        // with duplicates removed. If none match, it falls back to every setup action tied to the
        // section's guide action.
        val profileCandidates = PermissionSetupProfile.entries
            .filter { profile -> profile.guideVendor == vendor }
            .flatMap { profile -> PermissionSetupCatalog.visibleSetupActions(profile) }
            .distinct()
            .filter { setupAction -> setupAction.guideAction == sectionAction }
        if (profileCandidates.isNotEmpty()) return profileCandidates

        return PermissionSetupAction.entries
            .filter { setupAction -> setupAction.guideAction == sectionAction }
    }

    /**
     * Matching ignores case, so "TRUE" and "False" are accepted, while "yes" or "1" throw.
     */
    private fun parseSetupConfigBoolean(
        vendor: PermissionGuideVendor,
        section: Pair<String, String>,
        key: String,
        value: String
    ): Boolean = when (value.trim().lowercase(Locale.ROOT)) {
        "true" -> true
        "false" -> false
        else -> throw PermissionGuideException(
            "permission setup config boolean invalid, vendor:${vendor.id}, asset:${vendor.assetPath}, group:${section.first}, heading:${section.second}, key:$key, value:$value"
        )
    }

    /**
     * Combines the settings of each setup action across sections. Each field may be set by only
     * one section per action, while different fields may come from different sections.
     */
    private fun mergeSetupMarkdownConfigs(
        vendor: PermissionGuideVendor,
        profile: PermissionSetupProfile,
        sectionBodies: List<ParsedPermissionGuideSectionBody>
    ): PermissionSetupMarkdownConfig {
        val merged = linkedMapOf<PermissionSetupAction, PermissionSetupActionMarkdownConfig>()
        sectionBodies.forEach { sectionBody ->
            sectionBody.setupConfig.actionConfigs.forEach { (action, config) ->
                val previous = merged[action]
                // For example, one section setting display for action x and another setting
                // displayTitle for x merge into one config; two sections both setting displayTitle
                // for x throw.
                if (previous?.displayTitle != null && config.displayTitle != null) {
                    throw PermissionGuideException(
                        "permission setup config displayTitle duplicated, vendor:${vendor.id}, profile:${profile.id}, setupAction:${action.id}"
                    )
                }
                if (previous?.display != null && config.display != null) {
                    throw PermissionGuideException(
                        "permission setup config display duplicated, vendor:${vendor.id}, profile:${profile.id}, setupAction:${action.id}"
                    )
                }
                merged[action] = PermissionSetupActionMarkdownConfig(
                    displayTitle = config.displayTitle ?: previous?.displayTitle,
                    display = config.display ?: previous?.display
                )
            }
        }
        return PermissionSetupMarkdownConfig(merged.toMap())
    }

    private fun unknownSetupConfigKey(
        vendor: PermissionGuideVendor,
        section: Pair<String, String>,
        key: String
    ): PermissionGuideException = PermissionGuideException(
        "permission setup config key unknown, vendor:${vendor.id}, asset:${vendor.assetPath}, group:${section.first}, heading:${section.second}, key:$key"
    )

    /**
     * The asset body with config comments removed, together with the settings read from those
     * comments.
     */
    private data class ParsedPermissionGuideSectionBody(
        val bodyMarkdown: String,
        val setupConfig: PermissionSetupMarkdownConfig
    )

    companion object {
        const val ASSET_ROOT = "permission_guides"
        private const val SETUP_CONFIG_DISPLAY_TITLE = "displayTitle"
        private const val SETUP_CONFIG_DISPLAY = "display"
    }
}
