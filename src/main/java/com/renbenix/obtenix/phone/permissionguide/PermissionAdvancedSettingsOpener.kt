/*
 * Builds an ordered list of settings-screen intents for one permission setup action and device
 * profile, then tries them one by one until one launches. The `open` overloads call `planFor` to
 * get the plan; an empty plan returns a guide-only result without launching anything. A non-empty
 * plan goes through `openPlannedSpecsCore`, which stops at the first spec that launches and
 * records a step for each spec it passes over. The `reason` string built from those steps shows
 * the caller which screen opened and why earlier ones were skipped. `toIntent` is the only place a
 * spec becomes a real Android `Intent`.
 */
package com.renbenix.obtenix.phone.permissionguide

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext

/**
 * Opens vendor-specific or system settings pages for permission setup actions by
 * trying a planned list of intents in order and reporting which one was opened.
 */
internal object PermissionAdvancedSettingsOpener {
    /**
     * Raw action strings for system settings screens; each plan helper below uses them so no
     * intent action is spelled out inline.
     */
    private const val ACTION_APPLICATION_DETAILS_SETTINGS =
        "android.settings.APPLICATION_DETAILS_SETTINGS"
    private const val ACTION_BATTERY_SAVER_SETTINGS =
        "android.settings.BATTERY_SAVER_SETTINGS"
    private const val ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS =
        "android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"
    private const val ACTION_MANAGE_OVERLAY_PERMISSION =
        "android.settings.action.MANAGE_OVERLAY_PERMISSION"
    private const val ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS =
        "android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"
    private const val ACTION_POWER_USAGE_SUMMARY =
        "android.intent.action.POWER_USAGE_SUMMARY"
    private const val ACTION_MAIN = "android.intent.action.MAIN"
    private const val CATEGORY_LAUNCHER = "android.intent.category.LAUNCHER"

    /**
     * Entry point for guide-level types: maps the action and vendor to setup types, then hands off
     * to the overload below. Kotlin evaluates default arguments in order, so `packageName`,
     * `canResolve` and `launch` are built from the `context` resolved just before them.
     */
    fun open(
        action: PermissionGuideAction,
        vendor: PermissionGuideVendor?,
        context: Context = ApplicationContext.context,
        packageName: String = context.packageName,
        canResolve: (Intent) -> Boolean = { intent ->
            intent.resolveActivity(context.packageManager) != null
        },
        launch: (Intent) -> Unit = context::startActivity,
    ): PermissionAdvancedSettingsOpenResult {
        return open(
            action = PermissionSetupAction.fromGuideAction(action),
            profile = PermissionSetupProfile.fromVendor(vendor),
            context = context,
            packageName = packageName,
            canResolve = canResolve,
            launch = launch,
        )
    }

    /**
     * Tests or callers can replace `canResolve` and `launch` to run the whole plan without
     * touching the package manager or starting activities.
     */
    fun open(
        action: PermissionSetupAction,
        profile: PermissionSetupProfile?,
        context: Context = ApplicationContext.context,
        packageName: String = context.packageName,
        canResolve: (Intent) -> Boolean = { intent ->
            intent.resolveActivity(context.packageManager) != null
        },
        launch: (Intent) -> Unit = context::startActivity,
    ): PermissionAdvancedSettingsOpenResult {
        val specs = planFor(action, profile, packageName)
        // An empty plan means no settings screen applies, so the result is GUIDE_ONLY with reason
        // "guide_only" and the on-screen guide is the only path left.
        if (specs.isEmpty()) {
            return PermissionAdvancedSettingsOpenResult(
                opened = false,
                target = PermissionSetupActionTarget.GUIDE_ONLY,
                fallback = false,
                reason = "guide_only",
                classification = PermissionSetupActionClassification.GUIDE_ONLY,
            )
        }

        return openPlannedSpecs(specs, canResolve, launch)
    }

    /**
     * Turns each spec into an `Intent` first, then runs the caller's resolve and launch functions
     * on that intent.
     */
    internal fun openPlannedSpecs(
        specs: List<PermissionAdvancedSettingsIntentSpec>,
        canResolve: (Intent) -> Boolean,
        launch: (Intent) -> Unit,
    ): PermissionAdvancedSettingsOpenResult {
        return openPlannedSpecsCore(
            specs = specs,
            prepare = { it.toIntent() },
            canResolve = { _, intent -> canResolve(intent) },
            launch = { _, intent -> launch(intent) },
        )
    }

    /**
     * Same walk as `openPlannedSpecs`, but the callbacks get the spec itself and no `Intent` is
     * ever built. The caller decides availability and launching from spec fields alone.
     */
    internal fun openPlannedSpecsBySpec(
        specs: List<PermissionAdvancedSettingsIntentSpec>,
        canResolve: (PermissionAdvancedSettingsIntentSpec) -> Boolean,
        launch: (PermissionAdvancedSettingsIntentSpec) -> Unit,
    ): PermissionAdvancedSettingsOpenResult {
        return openPlannedSpecsCore(
            specs = specs,
            prepare = { it },
            canResolve = { spec, _ -> canResolve(spec) },
            launch = { spec, _ -> launch(spec) },
        )
    }

    /**
     * Generic over the prepared form so the intent-based and spec-based variants share one loop.
     * Specs are tried strictly in list order, and the first successful launch returns at once.
     * Example: specs a (not resolvable), b (launch throws), c (launches) give reason
     * "a_unavailable;b_launch_failed;c_opened" and c's target, fallback and classification.
     */
    private fun <Prepared> openPlannedSpecsCore(
        specs: List<PermissionAdvancedSettingsIntentSpec>,
        prepare: (PermissionAdvancedSettingsIntentSpec) -> Prepared,
        canResolve: (PermissionAdvancedSettingsIntentSpec, Prepared) -> Boolean,
        launch: (PermissionAdvancedSettingsIntentSpec, Prepared) -> Unit,
    ): PermissionAdvancedSettingsOpenResult {
        // Gathers one marker per skipped spec. It is joined into the reason of both the success
        // result and the failure result.
        val unavailable = mutableListOf<String>()

        specs.forEach { spec ->
            val prepared = prepare(spec)
            // Explicit component starts skip the resolve check; a failed launch is recorded instead.
            val guardedExplicitStart = spec.isGuardedExplicitStart()
            // Specs with only an action, or only a package, must pass `canResolve` before launch.
            // Specs with both package and class skip that check and are launched directly.
            if (guardedExplicitStart || canResolve(spec, prepared)) {
                // `runCatching` turns any exception from launch (for example, no matching
                // activity) into a recorded failure, so the loop moves on to the next spec.
                val launched = runCatching { launch(spec, prepared) }
                if (launched.isSuccess) {
                    // The success marker goes last, so the reason lists every failed attempt
                    // before the one that opened.
                    val events = (unavailable + "${spec.id}_opened").joinToString(";")
                    return PermissionAdvancedSettingsOpenResult(
                        opened = true,
                        target = spec.target,
                        fallback = spec.fallback,
                        reason = events,
                        classification = spec.classification,
                    )
                }
                // This marker is reached only when the launch threw. Control then moves on to the
                // next spec instead of returning.
                unavailable.add("${spec.id}_launch_failed")
            } else {
                unavailable.add("${spec.id}_unavailable")
            }
        }

        // A non-empty plan always yields a non-blank reason, because each spec adds a marker. The
        // placeholder appears only when `openPlannedSpecs` gets an empty list directly.
        val reason = unavailable.joinToString(";").ifBlank { "no_advanced_setting_opened" }
        // Every spec was tried and none opened. Target NONE with `fallback = true` tells the
        // caller to fall back to the guide.
        return PermissionAdvancedSettingsOpenResult(
            opened = false,
            target = PermissionSetupActionTarget.NONE,
            fallback = true,
            reason = reason,
            classification = PermissionSetupActionClassification.GUIDE_ONLY,
        )
    }

    /**
     * Guide-level overload that converts the action and vendor, so planning can be checked without
     * opening anything.
     */
    internal fun planFor(
        action: PermissionGuideAction,
        vendor: PermissionGuideVendor?,
        packageName: String,
    ): List<PermissionAdvancedSettingsIntentSpec> {
        return planFor(
            action = PermissionSetupAction.fromGuideAction(action),
            profile = PermissionSetupProfile.fromVendor(vendor),
            packageName = packageName,
        )
    }

    internal fun planFor(
        action: PermissionSetupAction,
        profile: PermissionSetupProfile?,
        packageName: String,
    ): List<PermissionAdvancedSettingsIntentSpec> {
        // BACKGROUND_LOCK and every action not listed here get an empty plan and end as guide-only
        // in `open`.
        return when (action) {
            PermissionSetupAction.BACKGROUND_LOCK -> emptyList()
            PermissionSetupAction.BATTERY_WHITELIST -> batteryWhitelistPlan(profile, packageName)
            PermissionSetupAction.BATTERY_POLICY -> batteryPolicyPlan(profile, packageName)
            // Overlay planning branches on the guide vendor taken from the profile, not on the
            // profile itself. A null profile gives a null vendor.
            PermissionSetupAction.OVERLAY_PERMISSION -> overlayPermissionPlan(
                vendor = profile?.guideVendor,
                packageName = packageName,
            )
            PermissionSetupAction.AUTOSTART -> autostartPlan(profile, packageName)
            PermissionSetupAction.BACKGROUND_POPUP -> backgroundPopupPlan(profile, packageName)
            PermissionSetupAction.APP_DETAILS -> appDetailsPlan(packageName, fallback = false)
            else -> emptyList()
        }
    }

    /**
     * Order is: the per-app ignore-optimizations request, Samsung device-care apps (Samsung only),
     * the power usage summary, then the battery saver and optimization lists. Samsung gets 1+3+1+2
     * = 7 specs; every other vendor gets 4.
     */
    private fun batteryWhitelistPlan(
        profile: PermissionSetupProfile?,
        packageName: String,
    ): List<PermissionAdvancedSettingsIntentSpec> {
        val vendorSpecs = when (profile?.guideVendor) {
            PermissionGuideVendor.SAMSUNG -> samsungBatteryPlan()
            else -> emptyList()
        }

        // The per-app request comes first because its `package:` URI aims at this app. The generic
        // screens after it only land near the setting.
        return androidRequestIgnoreBatteryOptimizationsPlan(packageName) +
            vendorSpecs +
            systemBatteryFallbackPlan() +
            androidBatteryRestrictionFallbackPlan()
    }

    /**
     * Order depends on vendor. Xiaomi gets 5 specs: request, powerkeeper hidden apps, hide-mode
     * list, power summary, app details. Samsung gets 3+1+2 = 6. The rest start with app details as
     * the primary spec: OPPO gets 1+3+1 = 5, while VIVO, HUAWEI, HONOR and null get 2.
     */
    private fun batteryPolicyPlan(
        profile: PermissionSetupProfile?,
        packageName: String,
    ): List<PermissionAdvancedSettingsIntentSpec> {
        val vendor = profile?.guideVendor
        // This `when` is used as a value and has no else branch. Any new vendor value must get a
        // branch here before it compiles.
        val vendorSpecs = when (vendor) {
            // The Xiaomi list starts with the standard per-app battery request, then two MIUI
            // power screens. The hidden-apps screen gets this app's package as an extra.
            PermissionGuideVendor.XIAOMI -> androidRequestIgnoreBatteryOptimizationsPlan(packageName) +
                listOf(
                    componentSpec(
                        id = "xiaomi_powerkeeper_hidden_apps",
                        target = PermissionSetupActionTarget.BATTERY_SETTINGS,
                        packageName = "com.miui.powerkeeper",
                        className = "com.miui.powerkeeper.ui.HiddenAppsConfigActivity",
                        extras = mapOf("package_name" to packageName),
                    ),
                    PermissionAdvancedSettingsIntentSpec(
                        id = "xiaomi_power_hide_mode_list",
                        target = PermissionSetupActionTarget.BATTERY_SETTINGS,
                        classification = PermissionSetupActionClassification.NEAR_TARGET_WITH_PATH,
                        action = "miui.intent.action.POWER_HIDE_MODE_APP_LIST",
                        fallback = true,
                    ),
                )
            // The three OPPO component candidates cover different package layouts. Each is a
            // fallback near the target, and the first one that launches wins.
            PermissionGuideVendor.OPPO -> listOf(
                componentSpec(
                    id = "oppo_power_consumption_oplus",
                    target = PermissionSetupActionTarget.BATTERY_SETTINGS,
                    packageName = "com.oplus.battery",
                    className = "com.oplus.powermanager.fuelgaue.PowerConsumptionActivity",
                    classification = PermissionSetupActionClassification.NEAR_TARGET_WITH_PATH,
                    fallback = true,
                ),
                componentSpec(
                    id = "oppo_power_usage_model",
                    target = PermissionSetupActionTarget.BATTERY_SETTINGS,
                    packageName = "com.coloros.oppoguardelf",
                    className = "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity",
                    classification = PermissionSetupActionClassification.NEAR_TARGET_WITH_PATH,
                    fallback = true,
                ),
                componentSpec(
                    id = "oppo_power_consumption",
                    target = PermissionSetupActionTarget.BATTERY_SETTINGS,
                    packageName = "com.coloros.phonemanager",
                    className = "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity",
                    classification = PermissionSetupActionClassification.NEAR_TARGET_WITH_PATH,
                    fallback = true,
                ),
            )
            PermissionGuideVendor.SAMSUNG -> samsungBatteryPlan()
            PermissionGuideVendor.VIVO,
            PermissionGuideVendor.HUAWEI,
            PermissionGuideVendor.HONOR -> emptyList()
            null -> emptyList()
        }

        // Xiaomi and Samsung put vendor screens first. Every other vendor opens app details first,
        // as a non-fallback primary spec.
        return when (vendor) {
            PermissionGuideVendor.XIAOMI -> vendorSpecs +
                systemBatteryFallbackPlan() +
                appDetailsPlan(packageName)
            PermissionGuideVendor.SAMSUNG -> vendorSpecs +
                systemBatteryFallbackPlan() +
                androidBatteryRestrictionFallbackPlan()
            else -> appDetailsPlan(packageName, fallback = false) + vendorSpecs + systemBatteryFallbackPlan()
        }
    }

    /**
     * Xiaomi gets 3 specs: the standard overlay screen first, then the MIUI permission editor,
     * then app details. Vivo gets 3: its float-window screen, then the standard overlay screen and
     * app details. Every other vendor, and null, gets 2: the standard overlay screen and app
     * details.
     */
    private fun overlayPermissionPlan(
        vendor: PermissionGuideVendor?,
        packageName: String,
    ): List<PermissionAdvancedSettingsIntentSpec> {
        // Exhaustive over vendor including null, with no else branch, so a new vendor needs a
        // branch here.
        val vendorSpecs = when (vendor) {
            PermissionGuideVendor.XIAOMI -> xiaomiPermissionEditorPlan(
                id = "xiaomi_permission_editor_overlay",
                target = PermissionSetupActionTarget.OVERLAY_SETTINGS,
                classification = PermissionSetupActionClassification.NEAR_TARGET_WITH_PATH,
                fallback = true,
                packageName = packageName,
            )
            PermissionGuideVendor.VIVO -> listOf(
                componentSpec(
                    id = "vivo_float_window",
                    target = PermissionSetupActionTarget.OVERLAY_SETTINGS,
                    packageName = "com.vivo.permissionmanager",
                    className = "com.vivo.permissionmanager.activity.FloatWindowManagerActivity",
                    extras = mapOf("packagename" to packageName),
                ),
            )
            PermissionGuideVendor.HUAWEI,
            PermissionGuideVendor.HONOR,
            PermissionGuideVendor.SAMSUNG -> emptyList()
            PermissionGuideVendor.OPPO -> emptyList()
            null -> emptyList()
        }

        return if (vendor == PermissionGuideVendor.XIAOMI) {
            androidOverlaySettingsPlan(packageName) + vendorSpecs + appDetailsPlan(packageName)
        } else {
            vendorSpecs + androidOverlayFallbackPlan(packageName)
        }
    }

    /**
     * Planned by setup profile, not vendor. Profiles that map to an empty list give an empty plan,
     * so `open` returns GUIDE_ONLY.
     */
    private fun autostartPlan(
        profile: PermissionSetupProfile?,
        packageName: String,
    ): List<PermissionAdvancedSettingsIntentSpec> {
        val vendorSpecs = when (profile) {
            PermissionSetupProfile.XIAOMI_REDMI -> listOf(
                componentSpec(
                    id = "xiaomi_autostart",
                    target = PermissionSetupActionTarget.AUTOSTART_SETTINGS,
                    packageName = "com.miui.securitycenter",
                    className = "com.miui.permcenter.autostart.AutoStartManagementActivity",
                ),
            )
            PermissionSetupProfile.VIVO -> listOf(
                componentSpec(
                    id = "vivo_bg_startup",
                    target = PermissionSetupActionTarget.AUTOSTART_SETTINGS,
                    packageName = "com.vivo.permissionmanager",
                    className = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity",
                    extras = mapOf("packagename" to packageName),
                ),
            )
            // For these profiles, app details is the primary spec with `fallback = false`.
            // `withAppDetailsFallback` then finds its id and adds no second copy, so the plan has
            // 1 spec.
            PermissionSetupProfile.HUAWEI,
            PermissionSetupProfile.HONOR,
            PermissionSetupProfile.OPPO_COLOROS_LEGACY -> appDetailsPlan(packageName, fallback = false)
            PermissionSetupProfile.SAMSUNG,
            PermissionSetupProfile.ONEPLUS_COLOROS,
            PermissionSetupProfile.UNKNOWN,
            null -> emptyList()
        }

        // A non-empty vendor list gets app details appended as a last fallback. Xiaomi autostart
        // therefore becomes 2 specs.
        return if (vendorSpecs.isEmpty()) emptyList() else vendorSpecs.withAppDetailsFallback(packageName)
    }

    /**
     * Same shape as `autostartPlan`. Xiaomi and Vivo use their own popup screens followed by app
     * details, HUAWEI and ONEPLUS_COLOROS use app details alone, and every other profile is
     * guide-only.
     */
    private fun backgroundPopupPlan(
        profile: PermissionSetupProfile?,
        packageName: String,
    ): List<PermissionAdvancedSettingsIntentSpec> {
        val vendorSpecs = when (profile) {
            PermissionSetupProfile.XIAOMI_REDMI -> xiaomiBackgroundPopupPlan(packageName)
            PermissionSetupProfile.VIVO -> listOf(
                componentSpec(
                    id = "vivo_soft_permission_detail",
                    target = PermissionSetupActionTarget.MANUFACTURER_SETTINGS,
                    packageName = "com.vivo.permissionmanager",
                    className = "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity",
                    extras = mapOf("packagename" to packageName),
                    classification = PermissionSetupActionClassification.NEAR_TARGET_WITH_PATH,
                    fallback = true,
                ),
            )
            PermissionSetupProfile.HUAWEI,
            PermissionSetupProfile.ONEPLUS_COLOROS -> appDetailsPlan(packageName, fallback = false)
            PermissionSetupProfile.HONOR,
            PermissionSetupProfile.OPPO_COLOROS_LEGACY,
            PermissionSetupProfile.SAMSUNG,
            PermissionSetupProfile.UNKNOWN,
            null -> emptyList()
        }

        return if (vendorSpecs.isEmpty()) emptyList() else vendorSpecs.withAppDetailsFallback(packageName)
    }

    /**
     * Generic battery usage screen, marked as a fallback that only lands near the setting.
     */
    private fun systemBatteryFallbackPlan(): List<PermissionAdvancedSettingsIntentSpec> {
        return listOf(
            PermissionAdvancedSettingsIntentSpec(
                id = "android_power_usage_summary",
                target = PermissionSetupActionTarget.BATTERY_SETTINGS,
                classification = PermissionSetupActionClassification.NEAR_TARGET_WITH_PATH,
                action = ACTION_POWER_USAGE_SUMMARY,
                fallback = true,
            ),
        )
    }

    /**
     * The `package:` data URI points the request at this app. Target is battery settings;
     * classification and fallback are left to the spec's defaults.
     */
    private fun androidRequestIgnoreBatteryOptimizationsPlan(
        packageName: String,
    ): List<PermissionAdvancedSettingsIntentSpec> {
        return listOf(
            PermissionAdvancedSettingsIntentSpec(
                id = "android_request_ignore_battery_optimizations",
                target = PermissionSetupActionTarget.BATTERY_SETTINGS,
                action = ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                dataUri = "package:$packageName",
            ),
        )
    }

    /**
     * Three device-care package names tried in order. Each is opened through its launcher entry
     * rather than a named activity.
     */
    private fun samsungBatteryPlan(): List<PermissionAdvancedSettingsIntentSpec> {
        return listOf(
            packageLauncherSpec(
                id = "samsung_device_care_cn",
                target = PermissionSetupActionTarget.BATTERY_SETTINGS,
                packageName = "com.samsung.android.sm_cn",
            ),
            packageLauncherSpec(
                id = "samsung_device_care",
                target = PermissionSetupActionTarget.BATTERY_SETTINGS,
                packageName = "com.samsung.android.sm",
            ),
            packageLauncherSpec(
                id = "samsung_device_care_lool",
                target = PermissionSetupActionTarget.BATTERY_SETTINGS,
                packageName = "com.samsung.android.lool",
            ),
        )
    }

    /**
     * The standard overlay screen first, then app details if that cannot open.
     */
    private fun androidOverlayFallbackPlan(packageName: String): List<PermissionAdvancedSettingsIntentSpec> {
        return androidOverlaySettingsPlan(packageName) + appDetailsPlan(packageName)
    }

    /**
     * Although marked as a fallback, this spec is DIRECT_TARGET, because the `package:` URI opens
     * the overlay toggle for this app.
     */
    private fun androidOverlaySettingsPlan(packageName: String): List<PermissionAdvancedSettingsIntentSpec> {
        return listOf(
            PermissionAdvancedSettingsIntentSpec(
                id = "android_overlay_settings",
                target = PermissionSetupActionTarget.OVERLAY_SETTINGS,
                classification = PermissionSetupActionClassification.DIRECT_TARGET,
                action = ACTION_MANAGE_OVERLAY_PERMISSION,
                dataUri = "package:$packageName",
                fallback = true,
            ),
        )
    }

    /**
     * Two system-wide battery screens, tried battery saver first, then the optimization list.
     */
    private fun androidBatteryRestrictionFallbackPlan(): List<PermissionAdvancedSettingsIntentSpec> {
        return listOf(
            PermissionAdvancedSettingsIntentSpec(
                id = "android_battery_saver_settings",
                target = PermissionSetupActionTarget.BATTERY_SETTINGS,
                classification = PermissionSetupActionClassification.NEAR_TARGET_WITH_PATH,
                action = ACTION_BATTERY_SAVER_SETTINGS,
                fallback = true,
            ),
            PermissionAdvancedSettingsIntentSpec(
                id = "android_ignore_battery_optimization_settings",
                target = PermissionSetupActionTarget.BATTERY_SETTINGS,
                classification = PermissionSetupActionClassification.NEAR_TARGET_WITH_PATH,
                action = ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS,
                fallback = true,
            ),
        )
    }

    /**
     * `fallback` defaults to true. Plans pass false when app details is the primary spec rather
     * than the last resort.
     */
    private fun appDetailsPlan(
        packageName: String,
        fallback: Boolean = true,
    ): List<PermissionAdvancedSettingsIntentSpec> {
        return listOf(
            PermissionAdvancedSettingsIntentSpec(
                id = "app_details_settings",
                target = PermissionSetupActionTarget.APP_DETAILS_SETTINGS,
                classification = PermissionSetupActionClassification.NEAR_TARGET_WITH_PATH,
                action = ACTION_APPLICATION_DETAILS_SETTINGS,
                dataUri = "package:$packageName",
                fallback = fallback,
            ),
        )
    }

    /**
     * Appends app details only if no spec in the list already has its id, so a plan never tries
     * the same screen twice.
     */
    private fun List<PermissionAdvancedSettingsIntentSpec>.withAppDetailsFallback(
        packageName: String,
    ): List<PermissionAdvancedSettingsIntentSpec> {
        if (any { it.id == "app_details_settings" }) return this
        return this + appDetailsPlan(packageName)
    }

    /**
     * Sets both an explicit component and the MIUI action, and passes this app's package as an
     * extra. Because it has a package and a class, it is launched without a resolve check.
     */
    private fun xiaomiPermissionEditorPlan(
        id: String,
        packageName: String,
        target: PermissionSetupActionTarget,
        classification: PermissionSetupActionClassification = PermissionSetupActionClassification.DIRECT_TARGET,
        fallback: Boolean = false,
    ): List<PermissionAdvancedSettingsIntentSpec> {
        return listOf(
            componentSpec(
                id = id,
                target = target,
                packageName = "com.miui.securitycenter",
                className = "com.miui.permcenter.permissions.PermissionsEditorActivity",
                action = "miui.intent.action.APP_PERM_EDITOR",
                extras = mapOf("extra_pkgname" to packageName),
                classification = classification,
                fallback = fallback,
            ),
        )
    }

    /**
     * Same activity package as the permission editor but a different class. It is marked as a
     * fallback near the target.
     */
    private fun xiaomiBackgroundPopupPlan(packageName: String): List<PermissionAdvancedSettingsIntentSpec> {
        return listOf(
            componentSpec(
                id = "xiaomi_background_popup",
                target = PermissionSetupActionTarget.BACKGROUND_POPUP_SETTINGS,
                packageName = "com.miui.securitycenter",
                className = "com.miui.permcenter.permissions.AppPermissionsEditorActivity",
                action = "miui.intent.action.APP_PERM_EDITOR",
                extras = mapOf("extra_pkgname" to packageName),
                classification = PermissionSetupActionClassification.NEAR_TARGET_WITH_PATH,
                fallback = true,
            ),
        )
    }

    /**
     * Every spec built here has both a package and a class. `open` therefore launches it directly
     * and only learns of failure when the launch throws.
     */
    private fun componentSpec(
        id: String,
        target: PermissionSetupActionTarget,
        packageName: String,
        className: String,
        action: String? = null,
        extras: Map<String, String> = emptyMap(),
        classification: PermissionSetupActionClassification = PermissionSetupActionClassification.DIRECT_TARGET,
        fallback: Boolean = false,
    ): PermissionAdvancedSettingsIntentSpec {
        return PermissionAdvancedSettingsIntentSpec(
            id = id,
            target = target,
            classification = classification,
            action = action,
            packageName = packageName,
            className = className,
            extras = extras,
            fallback = fallback,
        )
    }

    /**
     * Package with no class: `toIntent` sends MAIN/LAUNCHER to that package via `setPackage`, and
     * it must pass `canResolve` before launch.
     */
    private fun packageLauncherSpec(
        id: String,
        target: PermissionSetupActionTarget,
        packageName: String,
    ): PermissionAdvancedSettingsIntentSpec {
        return PermissionAdvancedSettingsIntentSpec(
            id = id,
            target = target,
            classification = PermissionSetupActionClassification.NEAR_TARGET_WITH_PATH,
            action = ACTION_MAIN,
            categories = listOf(CATEGORY_LAUNCHER),
            packageName = packageName,
            fallback = true,
        )
    }

    /**
     * True only when both component parts are set. Package-only launcher specs and action-only
     * specs return false.
     */
    private fun PermissionAdvancedSettingsIntentSpec.isGuardedExplicitStart(): Boolean {
        return packageName != null && className != null
    }

    /**
     * Builds an `Intent` from the spec. When the action is null, the intent simply has no action
     * and relies on the component.
     */
    private fun PermissionAdvancedSettingsIntentSpec.toIntent(): Intent {
        return Intent(action).apply {
            // The default `launch` starts activities from the given context, which can be a
            // non-Activity context. Starting an activity from such a context requires NEW_TASK.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // An explicit class takes priority. With only a package, the intent is limited to that
            // package and the system picks the matching activity.
            when {
                packageName != null && className != null -> setClassName(packageName, className)
                packageName != null -> setPackage(packageName)
            }
            // Qualified with the spec receiver because inside `apply`, plain `categories` and
            // `extras` would resolve to the Intent's own properties.
            this@toIntent.categories.forEach { addCategory(it) }
            // For example, "package:com.example.app" becomes a `package:` scheme URI, which the
            // per-app settings screens read to pick the app.
            dataUri?.let { data = Uri.parse(it) }
            this@toIntent.extras.forEach { (key, value) -> putExtra(key, value) }
        }
    }
}
