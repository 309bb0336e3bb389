/*
 * Opens system settings screens so the user can let the app keep running or show notifications.
 * The result-returning path tries the app's notification settings first and falls back to the app
 * details screen. It reports which screen opened, and why, in a KeepAliveSettingsOpenResult.
 * keepAlive instead picks a vendor screen from AndroidManufacturer.manufacturer, delegating to
 * AndroidManufacturerSpecificHelper or launching a known package, and uses app details for any
 * other value. The intents built here add FLAG_ACTIVITY_NEW_TASK because they may be started from
 * a context that is not an Activity.
 */
package com.renbenix.obtenix.phone.keepalive

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.core.app.NotificationManagerCompat

import com.renbenix.obtenix.keepalive.androidmanufacturer.AndroidManufacturerSpecificHelper
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.phone.os.AndroidManufacturer

import kotlin.jvm.JvmStatic

object KeepAliveHelper {
    /**
     * 打开应用详情页面
     */
    @JvmStatic
    fun goAppSetting() {
        // Inside the nested apply, this is the Intent, while packageName and startActivity resolve
        // to the outer Context, so the page shown is this app's own details page.
        ApplicationContext.getContext()
            .apply {
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    data = Uri.fromParts("package", packageName, null)
                    startActivity(this)
                }
            }
    }

    /**
     * 打开应用通知设置页面
     */
    @JvmStatic
    fun goAppNotificationSetting() {
        // Discards the returned result; callers that need to know which screen opened use the
        // no-argument openAppNotificationSettingWithResult.
        ApplicationContext.getContext()
            .apply {
                openAppNotificationSettingWithResult(this)
            }
    }

    fun openAppNotificationSettingWithResult(): KeepAliveSettingsOpenResult {
        return openAppNotificationSettingWithResult(ApplicationContext.getContext())
    }

    /**
     * canResolve and launch default to the PackageManager lookup and Context.startActivity, and
     * either can be replaced to drive the fallback order. Example: an unresolvable notification
     * intent followed by a successful details launch gives opened=true, target=APP_DETAILS,
     * fallback=true and reason "app_notification_unavailable;app_details_opened".
     */
    internal fun openAppNotificationSettingWithResult(
        context: Context,
        canResolve: (Intent) -> Boolean = { it.resolveActivity(context.packageManager) != null },
        launch: (Intent) -> Unit = { context.startActivity(it) }
    ): KeepAliveSettingsOpenResult {
        val notificationIntent = buildAppNotificationSettingsIntent(context)
        return if (canResolve(notificationIntent)) {
            // runCatching catches any Throwable from launch, so a failed launch falls back to the
            // details screen instead of propagating.
            runCatching {
                launch(notificationIntent)
                KeepAliveSettingsOpenResult(
                    opened = true,
                    target = KeepAliveSettingsTarget.APP_NOTIFICATION,
                    fallback = false,
                    reason = "app_notification_opened"
                )
            }.getOrElse {
                openAppDetailsSettingWithResult(context, "app_notification_launch_failed", canResolve, launch)
            }
        } else {
            openAppDetailsSettingWithResult(context, "app_notification_unavailable", canResolve, launch)
        }
    }

    /**
     * The package goes under both the platform extra and a plain key, with the app uid alongside
     * it.
     */
    private fun buildAppNotificationSettingsIntent(context: Context): Intent {
        return Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            putExtra("app_package", context.packageName)
            putExtra("app_uid", context.applicationInfo.uid)
        }
    }

    /**
     * Every exit sets fallback=true and appends its outcome to fallbackReason after a semicolon,
     * so the reason records both steps. opened=false always pairs with target NONE.
     */
    private fun openAppDetailsSettingWithResult(
        context: Context,
        fallbackReason: String,
        canResolve: (Intent) -> Boolean,
        launch: (Intent) -> Unit
    ): KeepAliveSettingsOpenResult {
        val detailsIntent = buildAppDetailsSettingsIntent(context)
        if (!canResolve(detailsIntent)) {
            return KeepAliveSettingsOpenResult(
                opened = false,
                target = KeepAliveSettingsTarget.NONE,
                fallback = true,
                reason = "$fallbackReason;app_details_unavailable"
            )
        }
        return try {
            launch(detailsIntent)
            KeepAliveSettingsOpenResult(
                opened = true,
                target = KeepAliveSettingsTarget.APP_DETAILS,
                fallback = true,
                reason = "$fallbackReason;app_details_opened"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            KeepAliveSettingsOpenResult(
                opened = false,
                target = KeepAliveSettingsTarget.NONE,
                fallback = true,
                reason = "$fallbackReason;app_details_launch_failed"
            )
        }
    }

    private fun buildAppDetailsSettingsIntent(context: Context): Intent {
        return Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            data = Uri.fromParts("package", context.packageName, null)
        }
    }

    /**
     * Starts the default launch activity of the given package.
     */
    private fun showActivity(packageName: String) {
        ApplicationContext.getContext()
            .apply {
                startActivity(packageManager.getLaunchIntentForPackage(packageName))
            }
    }

    /**
     * Starts the named component of the package rather than its launch activity.
     */
    private fun showActivity(packageName: String, activityDir: String) {
        ApplicationContext.getContext()
            .apply {
                Intent()
                    .apply {
                        component = ComponentName(packageName, activityDir)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(this)
                    }
            }
    }

    private fun goHuaweiSetting() {
        AndroidManufacturerSpecificHelper().goToHuaweiPhoneManager(ApplicationContext.getContext())
    }

    private fun goXiaomiSetting() {
        AndroidManufacturerSpecificHelper().goToXiaoMiManagement(ApplicationContext.getContext())
    }

    private fun goOPPOSetting() {
        showActivity("com.coloros.phonemanager")
    }

    private fun goVIVOSetting() {
        AndroidManufacturerSpecificHelper().goToVivoPermissionManagement(ApplicationContext.getContext())
    }

    private fun goMeizuSetting() {
        AndroidManufacturerSpecificHelper().goToMeizuPermissionManagement(ApplicationContext.getContext())
    }

    private fun goSamsungSetting() {
        // If starting the first package throws, the second package name is tried; a second failure
        // propagates to the caller.
        try {
            showActivity("com.samsung.android.sm_cn")
        } catch (e: Exception) {
            showActivity("com.samsung.android.sm")
        }
    }

    private fun goLetvSetting() {
        showActivity("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity")
    }

    private fun goSmartisanSetting() {
        showActivity("com.smartisanos.security")
    }

    /**
     * Compares manufacturer by equality, while the is* checks use contains. So HONOR, SAMSUNG,
     * DEFAULT or a script value such as "xiaomi2" all land on the app details screen.
     */
    @JvmStatic
    fun keepAlive() {
        when (AndroidManufacturer.manufacturer) {
            AndroidManufacturer.HUAWEI -> {
                // 华为
                goHuaweiSetting()
            }

            AndroidManufacturer.XIAOMI -> {
                // 小米
                goXiaomiSetting()
            }

            AndroidManufacturer.OPPO -> {
                // OPPO
                goOPPOSetting()
            }

            AndroidManufacturer.VIVO -> {
                // VIVO
                goVIVOSetting()
            }

            AndroidManufacturer.MEIZU -> {
                // MEIZU
                goMeizuSetting()
            }

            else -> {
                goAppSetting()
            }
        }
    }

    /**
     * Returns NotificationManagerCompat's answer on whether this app's notifications are currently
     * enabled.
     */
    fun hasNotificationPermission(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }


}
