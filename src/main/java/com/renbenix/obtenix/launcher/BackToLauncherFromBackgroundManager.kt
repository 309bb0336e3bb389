/*
 * Keeps the needBackDesk flag, which marks a pending return to the launcher, together with a
 * call-interrupt suppression marker. All of this state lives in the host application's shared
 * globalMap. Setters write the flag only after checking that the launcher is installed and that
 * the app is in the background or the launcher is on top. Readers take and clear the flag in one
 * step through consumeNeedBackToLauncher, which yields false while an unexpired marker exists. The
 * top package comes from the task list first and from recent usage events second, and the rules
 * for which package may be marked, and until when, are delegated to
 * BackToLauncherFromBackgroundPolicy.
 */
package com.renbenix.obtenix.launcher

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build

import com.renbenix.obtenix.context.xjbapps.XjbAppPackagesContext
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.LogMsgFormatter
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager

/**
 * 管理从后台回桌面的 needBackDesk 标记及通话打断时的回桌面抑制。
 */
@SuppressLint("PrivateApi")
object BackToLauncherFromBackgroundManager {
    /**
     * Short TTL used by shrink once the call ends; a marker saved at now=1 000 000 then expires at
     * 1 015 000.
     */
    private const val CALL_INTERRUPT_RESUME_GRACE_MS = 15_000L
    /**
     * Long TTL used by mark while a call is in progress: 45 × 60 × 1000 = 2 700 000 ms.
     */
    private const val CALL_INTERRUPT_SUPPRESS_MS = 45 * 60 * 1000L
    /**
     * The package and its expiry live under these two globalMap keys, and are written and removed
     * together as one marker.
     */
    private const val KEY_CALL_INTERRUPT_BACK_SUPPRESS_PACKAGE = "callInterruptBackSuppressPackage"
    private const val KEY_CALL_INTERRUPT_BACK_SUPPRESS_EXPIRES_AT = "callInterruptBackSuppressExpiresAt"
    /**
     * Window for the usage-events fallback: only foreground events from the last 10 000 ms are
     * considered.
     */
    private const val TOP_PACKAGE_EVENT_LOOKBACK_MS = 10_000L

    /**
     * 判断是否是从后台回桌面的场景
     */
    fun isNeedBackToLauncher(): Boolean {
        // A missing key reads as null and yields false; a stored value that is not a Boolean would
        // make this cast throw.
        val need =
         SdkInterfaceManager.getHostApplicationItf().globalMap["needBackDesk"] as Boolean? == true
        Logger.info("isNeedBackDesk:" + need)
        return need
    }

    /**
     * Returns the object itself so Java callers of getInstance() keep working; Kotlin code uses
     * the object directly.
     */
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): BackToLauncherFromBackgroundManager {
        return this
    }
    /**
     * 设置是否是从后台回桌面的场景
     */
    fun setNeedBackToLauncher(isFromBackgroundNeedBackToLauncher: Boolean) {
        Logger.info("set needBackDesk:"+isFromBackgroundNeedBackToLauncher+";"+LogMsgFormatter().format("calledBy",4))
        // Stored in the host's shared globalMap rather than in a field here, so other code reading
        // that map sees the same value.
        SdkInterfaceManager.getHostApplicationItf().globalMap["needBackDesk"] = isFromBackgroundNeedBackToLauncher

    }

    fun clearNeedBackToLauncher() {
        setNeedBackToLauncher(false)
    }

    /**
     * 消费 needBackDesk 标记；若 call_interrupt suppression 仍有效，则清除标记并返回 false。
     */
    fun consumeNeedBackToLauncher(): Boolean {
        // Consumption is one-shot: on both paths where the flag was set it is cleared before
        // returning, so an immediate second call returns false.
        if (!isNeedBackToLauncher()) {
            Logger.info("needBackDesk consume result=false reason=no-flag")
            return false
        }
        // Looking up the marker also deletes it when expired, so a stale call marker cannot block
        // the return.
        val marker = activeCallInterruptBackSuppression()
        if (marker != null) {
            setNeedBackToLauncher(false)
            Logger.info(
                "needBackDesk consume result=false reason=call_interrupt_resume_pending package=" +
                    "${marker.packageName} expiresAt=${marker.expiresAtMs}",
            )
            return false
        }
        setNeedBackToLauncher(false)
        Logger.info("needBackDesk consume result=true")
        return true
    }

    /**
     * Checks only that the launcher is installed, not whether the app is in the background.
     */
    fun setNeedBackToLauncherUnlessNotInstalled() {
        if (!LauncherHelper.isXjbLauncherInstalled()) {
            return
        }
        setNeedBackToLauncher(true)
    }

    /**
     * Checks only the background state, not whether the launcher is installed.
     */
    fun setNeedBackToLauncherIfInBackground() {
        if (!com.renbenix.obtenix.application.BackForeGroundManager.isApplicationBackground) {
            return
        }
        setNeedBackToLauncher(true)
    }

    /**
     * 已安装 Launcher 时，若应用在后台或 Launcher 在前台则设置 needBackDesk；
     * 被通话打断的应用仍在前台时跳过并清除标记。
     */
    fun setNeedBackToLauncherIfInBackgroundUnlessNotInstalled() {
        if (!LauncherHelper.isXjbLauncherInstalled()) {
            Logger.info("needBackDesk set skip reason=launcher-not-installed")
            return
        }
        // If the interrupted app is back on top, the flag is actively cleared, so a value left by
        // an earlier set does not survive.
        val marker = activeCallInterruptBackSuppression()
        if (marker != null) {
            val topPackage = resolveCurrentTopPackageName()
            if (topPackage == marker.packageName) {
                setNeedBackToLauncher(false)
                Logger.info(
                    "needBackDesk set skip reason=call_interrupt_foreground " +
                        "package=${marker.packageName} topPackage=$topPackage",
                )
                return
            }
        }
        // Without an active marker, or with the marker's app not on top, the flag is set only when
        // the app is backgrounded or the launcher itself is on top.
        if (!shouldSetNeedBackToLauncherForBackgroundOrLauncherForeground()) {
            Logger.info("needBackDesk set skip reason=not-background-or-launcher")
            return
        }
        setNeedBackToLauncher(true)
    }

    /**
     * Only one package/expiry pair is stored, so each call overwrites whatever marker was saved
     * before.
     */
    fun markCallInterruptBackToLauncherSuppressed(packageName: String?, reason: String) {
        saveCallInterruptBackSuppression(packageName, CALL_INTERRUPT_SUPPRESS_MS, reason)
    }

    /**
     * Rewrites the expiry to now + 15 000 ms, so the marker lapses shortly after the call instead
     * of after 45 minutes.
     */
    fun shrinkCallInterruptBackToLauncherSuppression(packageName: String?, reason: String) {
        saveCallInterruptBackSuppression(packageName, CALL_INTERRUPT_RESUME_GRACE_MS, reason)
    }

    fun clearCallInterruptBackToLauncherSuppression(reason: String) {
        // The old marker is read first only so the log can name the package being removed.
        val hadMarker = readCallInterruptBackSuppression()
        SdkInterfaceManager.getHostApplicationItf().globalMap.remove(KEY_CALL_INTERRUPT_BACK_SUPPRESS_PACKAGE)
        SdkInterfaceManager.getHostApplicationItf().globalMap.remove(KEY_CALL_INTERRUPT_BACK_SUPPRESS_EXPIRES_AT)
        if (hadMarker != null) {
            Logger.info(
                "needBackDesk callInterruptSuppress clear reason=$reason package=${hadMarker.packageName}",
            )
        }
    }

    private fun saveCallInterruptBackSuppression(packageName: String?, ttlMs: Long, reason: String) {
        val nowMs = System.currentTimeMillis()
        // The policy gets the clock value, TTL and trusted set as arguments and returns either a
        // marker or a skip reason.
        val selection = BackToLauncherFromBackgroundPolicy.selectCallInterruptSuppression(
            packageName = packageName,
            nowMs = nowMs,
            ttlMs = ttlMs,
            trustedPackages = resolveTrustedBackToLauncherPackages(),
        )
        val marker = selection.marker
        // A rejected package also wipes any earlier marker; for example, marking a trusted package
        // after another app was marked leaves no marker at all.
        if (marker == null) {
            clearCallInterruptBackToLauncherSuppression(
                "suppress_skip_${selection.skipReason}_$reason",
            )
            Logger.info(
                "needBackDesk callInterruptSuppress skip reason=${selection.skipReason} " +
                    "package=${packageName?.trim().orEmpty()} stage=$reason",
            )
            return
        }
        SdkInterfaceManager.getHostApplicationItf().globalMap[KEY_CALL_INTERRUPT_BACK_SUPPRESS_PACKAGE] = marker.packageName
        SdkInterfaceManager.getHostApplicationItf().globalMap[KEY_CALL_INTERRUPT_BACK_SUPPRESS_EXPIRES_AT] = marker.expiresAtMs
        Logger.info(
            "needBackDesk callInterruptSuppress mark package=${marker.packageName} " +
                "expiresAt=${marker.expiresAtMs} stage=$reason",
        )
    }

    private fun activeCallInterruptBackSuppression(): CallInterruptBackToLauncherSuppressionMarker? {
        // Expired markers are removed as a side effect of this read, so callers only ever receive
        // an active one.
        val marker = readCallInterruptBackSuppression() ?: return null
        val nowMs = System.currentTimeMillis()
        if (!BackToLauncherFromBackgroundPolicy.isCallInterruptSuppressionActive(marker, nowMs)) {
            clearCallInterruptBackToLauncherSuppression("expired")
            Logger.info(
                "needBackDesk callInterruptSuppress inactive reason=expired " +
                    "package=${marker.packageName} expiresAt=${marker.expiresAtMs} now=$nowMs",
            )
            return null
        }
        return marker
    }

    private fun readCallInterruptBackSuppression(): CallInterruptBackToLauncherSuppressionMarker? {
        val globalMap = SdkInterfaceManager.getHostApplicationItf().globalMap
        // A missing, non-String or blank package value means there is no marker.
        val packageName = (globalMap[KEY_CALL_INTERRUPT_BACK_SUPPRESS_PACKAGE] as? String)?.trim().orEmpty()
        if (packageName.isBlank()) {
            return null
        }
        // Other numeric types are widened to Long; anything else becomes 0, which the policy
        // treats as expired, so the marker is cleared at its next check.
        val expiresAtMs = when (val expiresAtValue = globalMap[KEY_CALL_INTERRUPT_BACK_SUPPRESS_EXPIRES_AT]) {
            is Long -> expiresAtValue
            is Number -> expiresAtValue.toLong()
            else -> 0L
        }
        return CallInterruptBackToLauncherSuppressionMarker(
            packageName = packageName,
            expiresAtMs = expiresAtMs,
        )
    }

    /**
     * Packages that may never be marked: this app, the device and launcher apps, and a fixed list.
     * runCatching turns a failure to obtain the application or context into a skipped entry, and
     * all entries are trimmed with blanks dropped.
     */
    private fun resolveTrustedBackToLauncherPackages(): Set<String> {
        return buildSet {
            runCatching { ApplicationContext.getApplication().packageName }.getOrNull()?.let(::add)
            runCatching { ApplicationContext.getContext().packageName }.getOrNull()?.let(::add)
            XjbAppPackagesContext.xjbDeviceAppPkgName?.let(::add)
            add(XjbAppPackagesContext.xjbLauncherAppPkgName)
            add("com.renbenix.desktop.fusexjb")
            add("com.renbenix.changjingmao.home")
            add("com.renbenix.obtenix.home")
            add("com.renbenix.obtenix.floatwindow")
        }.map(String::trim).filter(String::isNotBlank).toSet()
    }

    /**
     * Background alone is enough; in the foreground the top package must equal the launcher
     * package, so an unresolved (null) top package counts as not the launcher.
     */
    private fun shouldSetNeedBackToLauncherForBackgroundOrLauncherForeground(): Boolean {
        if (com.renbenix.obtenix.application.BackForeGroundManager.isApplicationBackground) {
            Logger.info("needBackDesk set condition background=true")
            return true
        }
        val topPackageName = resolveCurrentTopPackageName()
        val launcherPackageName = XjbAppPackagesContext.xjbLauncherAppPkgName
        val launcherForeground = topPackageName == launcherPackageName
        Logger.info(
            "needBackDesk set condition background=false, " +
                "launcherForeground=$launcherForeground, topPackage=$topPackageName, launcherPackage=$launcherPackageName",
        )
        return launcherForeground
    }

    /**
     * The task-list answer is tried first; a null or blank result falls back to usage events.
     */
    private fun resolveCurrentTopPackageName(): String? {
        val application = ApplicationContext.getApplication()
        val taskManagerPackage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            resolveTopPackageByActivityTaskManager()
        } else {
            resolveTopPackageByActivityManager(application)
        }
        if (!taskManagerPackage.isNullOrBlank()) {
            return taskManagerPackage
        }
        // 任务栈查询不到时，回退查询最近前台事件。
        return resolveTopPackageByUsageStats(application)
    }

    @SuppressLint("PrivateApi")
    private fun resolveTopPackageByActivityTaskManager(): String? {
        // Any exception from this reflective lookup is logged and yields null. The return null
        // statements inside the inline lambda leave the whole function.
        return runCatching {
            val taskManagerClass = Class.forName("android.app.ActivityTaskManager")
            val activityTaskManager = taskManagerClass.getMethod("getService").invoke(null) ?: return null
            // Picks the getTasks overload with the fewest parameters and calls it by arity: a max
            // count of 1 plus false for each extra argument; any other arity gives null.
            val getTasksMethod = activityTaskManager.javaClass.methods
                .filter { it.name == "getTasks" }
                .minByOrNull { it.parameterTypes.size } ?: return null
            getTasksMethod.isAccessible = true
            val tasks = when (getTasksMethod.parameterTypes.size) {
                1 -> getTasksMethod.invoke(activityTaskManager, 1) as? List<*>
                2 -> getTasksMethod.invoke(activityTaskManager, 1, false) as? List<*>
                3 -> getTasksMethod.invoke(activityTaskManager, 1, false, false) as? List<*>
                else -> null
            }
            // Only the first returned task is read, and its top activity's package is taken as the
            // top package.
            val topTask = tasks?.firstOrNull() as? ActivityManager.RunningTaskInfo
            topTask?.topActivity?.packageName
        }.getOrElse {
            Logger.warn("needBackDesk topPackage ActivityTaskManager failed ${it.message}")
            null
        }

    }
    private fun resolveTopPackageByActivityManager(context: Context): String? {
        return runCatching {
            // Used below API Q; if the service is missing, the function returns null.
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
            @Suppress("DEPRECATION")
            val runningTasks = activityManager.getRunningTasks(1)
            runningTasks?.firstOrNull()?.topActivity?.packageName
        }.getOrElse {
            Logger.warn("needBackDesk topPackage ActivityManager failed ${it.message}")
            null
        }

    }

    private fun resolveTopPackageByUsageStats(context: Context): String? {
        return runCatching {
            val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager
                ?: return null
            val now = System.currentTimeMillis()
            // Queries only events between now − 10 000 ms and now.
            val usageEvents = usageStatsManager.queryEvents(now - TOP_PACKAGE_EVENT_LOOKBACK_MS, now)
            // A single Event instance is reused and refilled by each getNextEvent call.
            val event = UsageEvents.Event()
            var latestPackageName: String? = null
            var latestTimestamp = 0L
            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(event)
                // ACTIVITY_RESUMED is counted only from API Q; MOVE_TO_FOREGROUND counts on every
                // level.
                val isForegroundEvent = event.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND ||
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                        event.eventType == UsageEvents.Event.ACTIVITY_RESUMED)
                if (!isForegroundEvent) {
                    continue
                }
                // Using >= means that when timestamps are equal, the event read later wins.
                if (event.timeStamp >= latestTimestamp) {
                    latestTimestamp = event.timeStamp
                    latestPackageName = event.packageName
                }
            }
            latestPackageName
        }.getOrElse {
            Logger.warn("needBackDesk topPackage UsageStats failed ${it.message}")
            null
        }
}

}
