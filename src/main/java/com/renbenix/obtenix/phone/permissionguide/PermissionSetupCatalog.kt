/*
 * Holds the fixed catalog of permission setup steps: a basic notification group shared by every
 * device profile, and an advanced group whose steps depend on the device profile. buildGroups
 * joins the basic entries with the chosen profile's advanced entries and uses the markdown config
 * to hide or retitle them. It then groups the entries by group title, numbers each group from 1
 * and asks the caller's resolver for each item's status. visibleSetupActions and
 * visibleGuideActions give the unfiltered action lists for a profile. Only entries is computed
 * once; every other list is rebuilt on each call.
 */
package com.renbenix.obtenix.phone.permissionguide

object PermissionSetupCatalog {

    /**
     * The group titles are also the keys that buildGroups groups by and that groupSubtitle matches
     * on, so renaming one changes both the grouping and the subtitle lookup.
     */
    const val BASIC_GROUP_TITLE = "通知提醒"
    const val BASIC_GROUP_SUBTITLE = "先确认通知、横幅和锁屏提醒可用"
    const val ADVANCED_GROUP_TITLE = "接听弹窗"
    const val ADVANCED_GROUP_SUBTITLE = "允许后台运行，来电时更容易弹出接听页"

    /**
     * The numbers 1 to 5 here never reach the items, because buildGroups renumbers by position
     * after filtering. Only the first entry uses REQUEST_PERMISSION; the other four use
     * OPEN_SETTING.
     */
    private val basicEntries = listOf(
        PermissionSetupEntry(BASIC_GROUP_TITLE, 1, "允许相机和麦克风", PermissionSetupAction.BASIC_PERMISSION, PermissionSetupActionType.REQUEST_PERMISSION, "请按当前展开说明检查相机和麦克风。"),
        PermissionSetupEntry(BASIC_GROUP_TITLE, 2, "允许通知", PermissionSetupAction.NOTIFICATION_MASTER, PermissionSetupActionType.OPEN_SETTING, "请按当前展开说明检查通知。"),
        PermissionSetupEntry(BASIC_GROUP_TITLE, 3, "开启横幅和锁屏", PermissionSetupAction.NOTIFICATION_BANNER_LOCK, PermissionSetupActionType.OPEN_SETTING, "请按当前展开说明检查横幅和锁屏。"),
        PermissionSetupEntry(BASIC_GROUP_TITLE, 4, "开启视频来电通知", PermissionSetupAction.NOTIFICATION_CALL_INVITE, PermissionSetupActionType.OPEN_SETTING, "请按当前展开说明检查视频来电通知。"),
        PermissionSetupEntry(BASIC_GROUP_TITLE, 5, "检查来电提醒方式", PermissionSetupAction.NOTIFICATION_LIGHT_SCREEN, PermissionSetupActionType.OPEN_SETTING, "请按当前展开说明检查来电提醒方式。")
    )

    /**
     * Every profile list starts with BACKGROUND_LOCK and repeats no action. The lists hold from 3
     * entries (HONOR, SAMSUNG, UNKNOWN) to 5 entries (XIAOMI_REDMI, VIVO).
     */
    private fun advancedEntriesFor(profile: PermissionSetupProfile): List<PermissionSetupEntry> {
        val profileEntries = when (profile) {
            PermissionSetupProfile.XIAOMI_REDMI -> listOf(
                advancedEntry(PermissionSetupAction.BACKGROUND_LOCK, "锁定后台运行"),
                advancedEntry(PermissionSetupAction.BATTERY_POLICY, "后台配置设为无限制"),
                advancedEntry(PermissionSetupAction.AUTOSTART, "允许自启动"),
                advancedEntry(PermissionSetupAction.OVERLAY_PERMISSION, "允许显示悬浮窗"),
                advancedEntry(PermissionSetupAction.BACKGROUND_POPUP, "允许后台弹出界面")
            )

            PermissionSetupProfile.HUAWEI -> listOf(
                advancedEntry(PermissionSetupAction.BACKGROUND_LOCK, "锁定后台运行"),
                advancedEntry(PermissionSetupAction.AUTOSTART, "启动管理允许后台活动"),
                advancedEntry(PermissionSetupAction.OVERLAY_PERMISSION, "允许悬浮窗"),
                advancedEntry(PermissionSetupAction.BACKGROUND_POPUP, "允许后台弹窗")
            )

            PermissionSetupProfile.HONOR -> listOf(
                advancedEntry(PermissionSetupAction.BACKGROUND_LOCK, "锁定后台运行"),
                advancedEntry(PermissionSetupAction.AUTOSTART, "启动管理/后台活动"),
                advancedEntry(PermissionSetupAction.OVERLAY_PERMISSION, "允许悬浮窗")
            )

            PermissionSetupProfile.VIVO -> listOf(
                advancedEntry(PermissionSetupAction.BACKGROUND_LOCK, "锁定后台运行"),
                advancedEntry(PermissionSetupAction.BATTERY_POLICY, "允许后台耗电"),
                advancedEntry(PermissionSetupAction.AUTOSTART, "允许自启动"),
                advancedEntry(PermissionSetupAction.OVERLAY_PERMISSION, "允许悬浮窗"),
                advancedEntry(PermissionSetupAction.BACKGROUND_POPUP, "允许后台弹出界面")
            )

            PermissionSetupProfile.OPPO_COLOROS_LEGACY -> listOf(
                advancedEntry(PermissionSetupAction.BACKGROUND_LOCK, "锁定后台运行"),
                advancedEntry(PermissionSetupAction.BATTERY_POLICY, "允许完全后台行为"),
                advancedEntry(PermissionSetupAction.AUTOSTART, "允许应用自启动和关联启动"),
                advancedEntry(PermissionSetupAction.OVERLAY_PERMISSION, "允许显示悬浮窗")
            )

            PermissionSetupProfile.ONEPLUS_COLOROS -> listOf(
                advancedEntry(PermissionSetupAction.BACKGROUND_LOCK, "锁定后台运行"),
                advancedEntry(PermissionSetupAction.BATTERY_POLICY, "完全允许后台行为"),
                advancedEntry(PermissionSetupAction.OVERLAY_PERMISSION, "允许悬浮窗"),
                advancedEntry(PermissionSetupAction.BACKGROUND_POPUP, "允许后台弹出界面")
            )

            // SAMSUNG is the only profile that uses BATTERY_WHITELIST instead of BATTERY_POLICY.
            PermissionSetupProfile.SAMSUNG -> listOf(
                advancedEntry(PermissionSetupAction.BACKGROUND_LOCK, "锁定后台运行"),
                advancedEntry(PermissionSetupAction.BATTERY_WHITELIST, "放宽电池限制"),
                advancedEntry(PermissionSetupAction.OVERLAY_PERMISSION, "允许悬浮窗")
            )

            // UNKNOWN is also the profile used by the buildGroups overload that takes no profile.
            PermissionSetupProfile.UNKNOWN -> listOf(
                advancedEntry(PermissionSetupAction.BACKGROUND_LOCK, "锁定后台运行"),
                advancedEntry(PermissionSetupAction.BATTERY_POLICY, "放宽电池限制"),
                advancedEntry(PermissionSetupAction.OVERLAY_PERMISSION, "允许悬浮窗")
            )
        }
        // Every advanced entry is built with number 1, so the position in the profile list sets
        // the real order; the four HUAWEI entries become 1 to 4.
        return profileEntries.mapIndexed { index, entry ->
            entry.copy(number = index + 1)
        }
    }

    // Basic entries followed by the advanced entries of every profile, deduplicated by action and title.
    val entries: List<PermissionSetupEntry> =
        basicEntries + PermissionSetupProfile.values()
            .flatMap { advancedEntriesFor(it) }
            .distinctBy { it.setupAction.id to it.title }

    /**
     * Shortcut that uses the UNKNOWN profile, and through the next overload
     * PermissionSetupMarkdownConfig.EMPTY.
     */
    fun buildGroups(
        statusResolver: (PermissionSetupAction) -> PermissionSetupStatus
    ): List<PermissionSetupGroup> {
        return buildGroups(PermissionSetupProfile.UNKNOWN, statusResolver)
    }

    fun buildGroups(
        profile: PermissionSetupProfile,
        statusResolver: (PermissionSetupAction) -> PermissionSetupStatus
    ): List<PermissionSetupGroup> {
        // Delegates with PermissionSetupMarkdownConfig.EMPTY as the markdown config.
        return buildGroups(profile, PermissionSetupMarkdownConfig.EMPTY, statusResolver)
    }

    fun buildGroups(
        profile: PermissionSetupProfile,
        markdownConfig: PermissionSetupMarkdownConfig,
        statusResolver: (PermissionSetupAction) -> PermissionSetupStatus
    ): List<PermissionSetupGroup> {
        // Entries the config does not display are dropped before numbering. For example, if
        // NOTIFICATION_MASTER is hidden, the basic items are numbered 1 to 4, not 1, 3, 4, 5.
        val visibleEntries = (basicEntries + advancedEntriesFor(profile))
            .mapNotNull { entry ->
                if (!markdownConfig.isDisplayed(entry.setupAction)) {
                    return@mapNotNull null
                }
                // The config title replaces the catalog title before the uniqueness check. A
                // config title equal to another visible title in the same group therefore makes
                // ensureUniqueVisibleTitles throw.
                val title = markdownConfig.displayTitleFor(entry.setupAction) ?: entry.title
                entry.copy(title = title)
            }
        // groupBy keeps first-appearance order, so the basic group always comes before the
        // advanced group, and entries keep their list order. statusResolver is called once per
        // visible item. The item key is the setup action id, which is unique within one profile.
        return visibleEntries
            .groupBy { it.groupTitle }
            .map { (groupTitle, groupedEntries) ->
                ensureUniqueVisibleTitles(groupTitle, groupedEntries)
                PermissionSetupGroup(
                    title = groupTitle,
                    subtitle = groupSubtitle(groupTitle),
                    items = groupedEntries.mapIndexed { index, entry ->
                        PermissionSetupItem(
                            groupTitle = entry.groupTitle,
                            number = index + 1,
                            title = entry.title,
                            guideAction = entry.guideAction,
                            status = statusResolver(entry.setupAction),
                            actionType = entry.actionType,
                            fallbackMessage = entry.fallbackMessage,
                            setupAction = entry.setupAction,
                            itemKey = entry.setupAction.id
                        )
                    }
                )
            }
    }

    /**
     * Ignores the markdown config, so the result can include actions that buildGroups hides. The
     * basic entries come first, then the profile's advanced entries.
     */
    fun visibleSetupActions(profile: PermissionSetupProfile): List<PermissionSetupAction> {
        return (basicEntries + advancedEntriesFor(profile)).map { it.setupAction }
    }

    /**
     * distinct keeps the first occurrence of each guide action in list order, so a guide action
     * shared by several setup actions appears once.
     */
    fun visibleGuideActions(profile: PermissionSetupProfile): List<PermissionGuideAction> {
        return visibleSetupActions(profile)
            .map { it.guideAction }
            .distinct()
    }

    // Fails when two visible entries of one group end up with the same title.
    private fun ensureUniqueVisibleTitles(
        groupTitle: String,
        entries: List<PermissionSetupEntry>
    ) {
        // Reports only the first title that repeats, in groupBy order. The message lists the ids
        // of every entry that shares that title.
        val duplicateTitle = entries
            .groupBy { it.title }
            .entries
            .firstOrNull { it.value.size > 1 }
            ?.key
        if (duplicateTitle != null) {
            // The throw ends the whole buildGroups call, so no partial group list is returned.
            throw PermissionGuideException(
                "permission setup title duplicated, group:$groupTitle, title:$duplicateTitle, " +
                    "setupActions:${entries.filter { it.title == duplicateTitle }.joinToString { it.setupAction.id }}"
            )
        }
    }

    /**
     * Any title other than the two group constants gets an empty subtitle; the shown entries use
     * only those two titles.
     */
    private fun groupSubtitle(groupTitle: String): String {
        return when (groupTitle) {
            BASIC_GROUP_TITLE -> BASIC_GROUP_SUBTITLE
            ADVANCED_GROUP_TITLE -> ADVANCED_GROUP_SUBTITLE
            else -> ""
        }
    }

    /**
     * The number 1 is only a placeholder until advancedEntriesFor renumbers the entries.
     * BACKGROUND_LOCK gets action type NONE instead of OPEN_SETTING, and its fallback message uses
     * a different verb before the interpolated title.
     */
    private fun advancedEntry(action: PermissionSetupAction, title: String): PermissionSetupEntry {
        return PermissionSetupEntry(
            groupTitle = ADVANCED_GROUP_TITLE,
            number = 1,
            title = title,
            setupAction = action,
            actionType = if (action == PermissionSetupAction.BACKGROUND_LOCK) {
                PermissionSetupActionType.NONE
            } else {
                PermissionSetupActionType.OPEN_SETTING
            },
            fallbackMessage = if (action == PermissionSetupAction.BACKGROUND_LOCK) {
                "请按当前展开说明查看$title。"
            } else {
                "请按当前展开说明检查$title。"
            }
        )
    }
}
