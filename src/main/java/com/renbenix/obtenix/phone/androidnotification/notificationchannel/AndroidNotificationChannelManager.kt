/*
 * Creates or removes the app's own call-invite notification channel, and opens the system settings
 * screen for that channel or for channels that manufacturer push SDKs register under the app. init
 * decides, from AndroidManufacturer checks and AppConfig flags, whether the local high-importance
 * channel with a bundled sound is created or deleted. The open*WithResult methods resolve a
 * channel id, trying a remote matcher first and then a manufacturer-specific lookup over
 * getNotificationChannelList. They check that the channel exists and that the settings intent
 * resolves, and fall back to app-level notification settings through KeepAliveHelper, reporting
 * the outcome in a NotificationChannelSettingsOpenResult. The object keeps no mutable state: every
 * lookup reads the system NotificationManager again.
 */
package com.renbenix.obtenix.phone.androidnotification.notificationchannel

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.provider.Settings

import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.keepalive.KeepAliveHelper
import com.renbenix.obtenix.phone.keepalive.KeepAliveSettingsTarget
import com.renbenix.obtenix.phone.os.AndroidManufacturer

import kotlin.jvm.JvmStatic

/**
 * Singleton with no mutable fields, so every method reads current channel state from the system
 * rather than from a cache.
 */
object AndroidNotificationChannelManager {
    /**
     * Public because the same id is used to create and delete the local channel and to open its
     * settings page. After Android creates a channel, the app can no longer change its importance
     * or sound for that id; later createNotificationChannel calls only update name and
     * description.
     */
    const val CALL_INVITE_NOTIFICATION_CHANNEL_ID = "qm.notificationchannel.push.callinvite"
    /**
     * Name and description are resolved once, when the object is first initialized, and are not
     * re-read after a locale change while the process is alive.
     */
    private val CALL_INVITE_NOTIFICATION_CHANNEL_NAME = StringsValue.getStringByID(R.string.notify_channel_video_call_invite)
    private val CALL_INVITE_NOTIFICATION_CHANNEL_DESCRIPTION = StringsValue.getStringByID(R.string.notify_channel_video_call_invite_description)

    /**
     * Channel ids are tested with startsWith against these prefixes, so any channel whose id
     * begins with the prefix counts as a push-agent candidate. The honor prefix is used by the
     * generic prefix lookup and the huawei prefix by findCallInviteNotificationChannelIdByHuawei.
     */
    private const val HONOR_PUSH_AGENT_CHANNEL_PREFIX = "com.hihonor.android.pushagent"
    private const val HUAWEI_PUSH_AGENT_CHANNEL_PREFIX = "com.huawei.android.pushagent"

    /**
     * Must run before the local channel is posted to or opened; on the gated manufacturers it also
     * removes a channel left over from an earlier run.
     */
    fun init() {
        createCallInviteNotificationChannel()
    }

    /**
     * The gates run in order and the first match deletes the channel and returns. isXiaoMi keeps
     * the channel only when the config reports "true" (opt-in), isHuawei drops it only when its
     * config reports "true" (opt-out), and isHonor and isVivo always drop it. Only devices that
     * pass every gate reach creation.
     */
    private fun createCallInviteNotificationChannel() {
        // Note the negation: an empty or unset xiaomi flag counts as "not enabled", so the channel
        // is deleted by default on these devices.
        if (AndroidManufacturer.isXiaoMi()
            && !CommaSeparatorStringHelper.isStrContainsValue(
                AppConfig.phoneLocalInviteChannelEnabledForXiaomi,
                "true"
            )
        ) {
            Logger.info("xiao local invite channel disabled by default")
            // NotificationManager.deleteNotificationChannel exists only from API 26, hence the
            // guard; on older releases there is no channel to remove.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                deleteNotificationChannel(CALL_INVITE_NOTIFICATION_CHANNEL_ID)
            }
            return
        }
        // Unlike the xiaomi gate this check is not negated, so an unset huawei flag leaves the
        // channel enabled.
        if (AndroidManufacturer.isHuawei()
            && CommaSeparatorStringHelper.isStrContainsValue(
                AppConfig.phoneLocalInviteChannelDisabledForHuawei,
                "true"
            )
        ) {
            Logger.info("huawei local invite channel disabled")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                deleteNotificationChannel(CALL_INVITE_NOTIFICATION_CHANNEL_ID)
            }
            return
        }
        if (AndroidManufacturer.isHonor()) {
            Logger.info("honor local invite channel disabled by default")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                deleteNotificationChannel(CALL_INVITE_NOTIFICATION_CHANNEL_ID)
            }
            return
        }
        if (AndroidManufacturer.isVivo()) {
            Logger.info("vivo local invite channel disabled by default")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                deleteNotificationChannel(CALL_INVITE_NOTIFICATION_CHANNEL_ID)
            }
            return
        }
        // NotificationChannel and its APIs need API 26; below that the method only logs and
        // creates nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val callInviteNotificationSoundUri = Uri.parse(
                "android.resource://${ApplicationContext.getContext().packageName}/${R.raw.call_invite_notification_sound}"
            )
            val channelName = CALL_INVITE_NOTIFICATION_CHANNEL_NAME
            Logger.info(
                "call invite notification channel ensure id=$CALL_INVITE_NOTIFICATION_CHANNEL_ID " +
                    "name=$channelName importance=${NotificationManager.IMPORTANCE_HIGH} " +
                    "sound=$callInviteNotificationSoundUri manufacturer=${AndroidManufacturer.manufacturer}"
            )
            // Calling this again for an existing id is allowed by the platform, so init can run on
            // every start; the sound and importance given here apply only the first time the
            // channel is created.
            createNotificationChannel(
                channelId = CALL_INVITE_NOTIFICATION_CHANNEL_ID,
                channelName = channelName,
                channelDescription = CALL_INVITE_NOTIFICATION_CHANNEL_DESCRIPTION,
                importance = NotificationManager.IMPORTANCE_HIGH,
                soundUri = callInviteNotificationSoundUri
            )
        } else {
            Logger.warn("android version low, not able to create channel")
        }
    }

    /**
     * Callers must already be on API 26 or later, because constructing NotificationChannel needs
     * that level.
     */
    private fun createNotificationChannel(
        channelId: String,
        channelName: String,
        channelDescription: String,
        importance: Int,
        soundUri: Uri,
    ) {
        val channel = NotificationChannel(
            channelId,
            channelName,
            importance
        ).apply {
            description = channelDescription
            // Lights and vibration are set here, but once the channel exists the user's choices in
            // system settings take over from these defaults.
            enableLights(true)
            enableVibration(true)
            // VISIBILITY_PUBLIC lets the full notification content show on the lock screen.
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            // USAGE_NOTIFICATION_RINGTONE presents the sound to the audio system as a ringtone
            // rather than an ordinary notification sound, matching the call-invite purpose.
            setSound(
                soundUri,
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build()
            )
        }

        // The class-based getSystemService overload returns a nullable value, which is asserted
        // non-null here.
        ApplicationContext.getContext().getSystemService(NotificationManager::class.java)!!
            .createNotificationChannel(channel)
    }

    /**
     * Any exception is logged and swallowed, so a failed delete never stops the creation path in
     * init.
     */
    private fun deleteNotificationChannel(channelId: String) {
        try {
            val notificationManager = ApplicationContext.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.deleteNotificationChannel(channelId)
        } catch (e: Exception) {
            Logger.error(e.stackTraceToString())
        }
    }

    /**
     * Launches the channel page without checking that the channel exists or that an activity
     * resolves. Exceptions from startActivity reach the caller; the Boolean wrappers below catch
     * them. FLAG_ACTIVITY_NEW_TASK is needed because the launch uses the application context, not
     * an Activity.
     */
    fun openNotificationChannelSetting(channelId: String) {
        val context = ApplicationContext.getContext()
        val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
        }
        context.startActivity(intent)
    }

    /**
     * Unchecked launch of the local channel page; use
     * openLocalCallInviteNotificationChannelSettingWithResult when a reported outcome is needed.
     */
    fun openCallInviteNotificationChannelSetting() {
        openNotificationChannelSetting(CALL_INVITE_NOTIFICATION_CHANNEL_ID)
    }

    /**
     * fallbackOnMissing is false, so after init has deleted the local channel this returns
     * opened=false, target NONE and reason local_call_invite_channel_unavailable instead of
     * opening app settings. Below API 26 it still falls back, because that check runs before the
     * missing-channel check.
     */
    fun openLocalCallInviteNotificationChannelSettingWithResult(): NotificationChannelSettingsOpenResult {
        return openNotificationChannelSettingWithResult(
            channelId = CALL_INVITE_NOTIFICATION_CHANNEL_ID,
            missingReason = "local_call_invite_channel_unavailable",
            fallbackOnMissing = false
        )
    }

    /**
     * Resolution order: the version check, then the remote matcher, then the xiaomi selector. The
     * version check always falls back to app settings, whatever fallbackOnMissing is.
     */
    fun openXiaoMiCallInviteNotificationChannelSettingWithResult(
        fallbackOnMissing: Boolean = true,
        remoteMatcher: NotificationChannelMatcher? = null
    ): NotificationChannelSettingsOpenResult {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return fallbackToAppNotificationSettings("android_version_below_channel_settings")
        }
        val remoteChannelId = findRemoteMatchedNotificationChannelId(
            manufacturer = "xiaomi",
            remoteMatcher = remoteMatcher
        )
        // ifBlank evaluates its lambda only when the remote match is blank, so the local selector
        // and its logging run only when the matcher found nothing.
        val channelId = remoteChannelId.ifBlank {
            findCallInviteNotificationChannelIdByXiaoMi()
        }
        Logger.info("mipush call invite channel id: $channelId")
        // A blank id is the not-found value used throughout; the result mirrors
        // openManufacturerCallInviteNotificationChannelSettingWithResult with the mipush reason.
        if (channelId.isBlank()) {
            Logger.error("mi call invite channel not found")
            return if (fallbackOnMissing) {
                fallbackToAppNotificationSettings("mipush_call_invite_channel_unavailable")
            } else {
                NotificationChannelSettingsOpenResult(
                    opened = false,
                    target = NotificationChannelSettingsTarget.NONE,
                    fallback = false,
                    reason = "mipush_call_invite_channel_unavailable"
                )
            }
        }
        // The id came from the current channel list, but the delegate reads the list again and
        // also checks that the intent resolves before launching.
        return openNotificationChannelSettingWithResult(
            channelId = channelId,
            missingReason = "mipush_call_invite_channel_unavailable",
            fallbackOnMissing = fallbackOnMissing
        )
    }

    /**
     * Same remote-first, then-local order as the xiaomi variant, with the blank and missing
     * handling shared through openManufacturerCallInviteNotificationChannelSettingWithResult.
     */
    fun openHuaweiCallInviteNotificationChannelSettingWithResult(
        fallbackOnMissing: Boolean = true,
        remoteMatcher: NotificationChannelMatcher? = null
    ): NotificationChannelSettingsOpenResult {
        val remoteChannelId = findRemoteMatchedNotificationChannelId(
            manufacturer = "huawei",
            remoteMatcher = remoteMatcher
        )
        // The ifBlank lambda runs while the arguments are evaluated, before the shared helper
        // logs, so the prefix lookup happens only when the remote matcher returned blank.
        return openManufacturerCallInviteNotificationChannelSettingWithResult(
            manufacturer = "huawei",
            channelId = remoteChannelId.ifBlank { findCallInviteNotificationChannelIdByHuawei() },
            missingReason = "huawei_call_invite_channel_unavailable",
            fallbackOnMissing = fallbackOnMissing
        )
    }

    fun openHonorCallInviteNotificationChannelSettingWithResult(
        fallbackOnMissing: Boolean = true,
        remoteMatcher: NotificationChannelMatcher? = null
    ): NotificationChannelSettingsOpenResult {
        val remoteChannelId = findRemoteMatchedNotificationChannelId(
            manufacturer = "honor",
            remoteMatcher = remoteMatcher
        )
        return openManufacturerCallInviteNotificationChannelSettingWithResult(
            manufacturer = "honor",
            channelId = remoteChannelId.ifBlank { findCallInviteNotificationChannelIdByHonor() },
            missingReason = "honor_call_invite_channel_unavailable",
            fallbackOnMissing = fallbackOnMissing
        )
    }

    /**
     * Unlike the other variants, remoteMatcher is not tried first; it is passed into
     * VivoNotificationChannelSelector alongside the channel candidates.
     */
    fun openVivoCallInviteNotificationChannelSettingWithResult(
        fallbackOnMissing: Boolean = true,
        remoteMatcher: NotificationChannelMatcher? = null
    ): NotificationChannelSettingsOpenResult {
        return openManufacturerCallInviteNotificationChannelSettingWithResult(
            manufacturer = "vivo",
            channelId = findCallInviteNotificationChannelIdByVivo(remoteMatcher),
            missingReason = "vivo_im_call_invite_channel_unavailable",
            fallbackOnMissing = fallbackOnMissing
        )
    }

    /**
     * Shared tail of the manufacturer variants. A blank id stops early with either the
     * app-settings fallback or a NONE result carrying missingReason; a non-blank id goes to
     * openNotificationChannelSettingWithResult, which uses the same missingReason if the channel
     * has disappeared.
     */
    private fun openManufacturerCallInviteNotificationChannelSettingWithResult(
        manufacturer: String,
        channelId: String,
        missingReason: String,
        fallbackOnMissing: Boolean
    ): NotificationChannelSettingsOpenResult {
        Logger.info("$manufacturer push call invite channel id: $channelId")
        if (channelId.isBlank()) {
            Logger.error("$manufacturer push call invite channel not found")
            return if (fallbackOnMissing) {
                fallbackToAppNotificationSettings(missingReason)
            } else {
                NotificationChannelSettingsOpenResult(
                    opened = false,
                    target = NotificationChannelSettingsTarget.NONE,
                    fallback = false,
                    reason = missingReason
                )
            }
        }
        return openNotificationChannelSettingWithResult(
            channelId = channelId,
            missingReason = missingReason,
            fallbackOnMissing = fallbackOnMissing
        )
    }

    /**
     * Outcomes, in order: below API 26, fallback with android_version_below_channel_settings;
     * unknown id, fallback or NONE depending on fallbackOnMissing; unresolved intent or launch
     * failure, always fallback; otherwise target CHANNEL with reason channel_setting_opened.
     * Example: an unknown id with the defaults gives fallback=true and a reason beginning
     * notification_channel_unavailable;.
     */
    fun openNotificationChannelSettingWithResult(
        channelId: String,
        missingReason: String = "notification_channel_unavailable",
        fallbackOnMissing: Boolean = true
    ): NotificationChannelSettingsOpenResult {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return fallbackToAppNotificationSettings("android_version_below_channel_settings")
        }
        val context = ApplicationContext.getContext()
        // Exact id equality against the app's current channels; a prefix match is not enough here.
        val channelExists = getNotificationChannelList().any { it.id == channelId }
        if (!channelExists) {
            Logger.warn("notification channel not found, channelId=$channelId")
            return if (fallbackOnMissing) {
                fallbackToAppNotificationSettings(missingReason)
            } else {
                NotificationChannelSettingsOpenResult(
                    opened = false,
                    target = NotificationChannelSettingsTarget.NONE,
                    fallback = false,
                    reason = missingReason
                )
            }
        }

        val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
        }

        // resolveActivity returns null when no installed activity handles the channel-settings
        // action. In that case the method falls back even when fallbackOnMissing is false, because
        // the channel itself does exist.
        if (intent.resolveActivity(context.packageManager) == null) {
            Logger.warn("notification channel setting intent unresolved, channelId=$channelId")
            return fallbackToAppNotificationSettings("channel_setting_intent_unresolved")
        }

        // runCatching catches any Throwable from startActivity, such as ActivityNotFoundException
        // or SecurityException, and turns it into the launch-failed fallback instead of
        // propagating it.
        return runCatching {
            context.startActivity(intent)
            NotificationChannelSettingsOpenResult(
                opened = true,
                target = NotificationChannelSettingsTarget.CHANNEL,
                fallback = false,
                reason = "channel_setting_opened"
            )
        }.getOrElse { e ->
            Logger.error("open notification channel setting failed: ${e.stackTraceToString()}")
            fallbackToAppNotificationSettings("channel_setting_launch_failed")
        }
    }

    /**
     * fallback is always true here, even when KeepAliveHelper could not open anything; opened and
     * target come from its result. The reasons are joined with ';', e.g.
     * channel_setting_launch_failed;<KeepAliveHelper reason>, so the log shows both why the
     * fallback happened and how it ended.
     */
    private fun fallbackToAppNotificationSettings(reason: String): NotificationChannelSettingsOpenResult {
        val fallbackResult = KeepAliveHelper.openAppNotificationSettingWithResult()
        return NotificationChannelSettingsOpenResult(
            opened = fallbackResult.opened,
            target = when (fallbackResult.target) {
                KeepAliveSettingsTarget.APP_NOTIFICATION -> NotificationChannelSettingsTarget.APP_NOTIFICATION
                KeepAliveSettingsTarget.APP_DETAILS -> NotificationChannelSettingsTarget.APP_DETAILS
                KeepAliveSettingsTarget.NONE -> NotificationChannelSettingsTarget.NONE
            },
            fallback = true,
            reason = "${reason};${fallbackResult.reason}"
        )
    }

    /**
     * true means only that an id was found and startActivity returned without throwing. Unlike the
     * WithResult variant, there is no existence or resolve check and no fallback, and any
     * exception, including one from the lookup, becomes false.
     */
    fun openCallInviteNotificationChannelByXiaoMiSetting(): Boolean {
        return try {
            val callInviteNotificationChannelId = findCallInviteNotificationChannelIdByXiaoMi()
            Logger.info("mipush call invite channel id: $callInviteNotificationChannelId")
            if (callInviteNotificationChannelId.isNotBlank()) {
                openNotificationChannelSetting(callInviteNotificationChannelId)
                true
            } else {
                Logger.error("mi call invite channel not found")
                false
            }
        } catch (e: Exception) {
            Logger.error("open mi call invite channel setting failed: ${e.stackTraceToString()}")
            false
        }
    }

    /**
     * The lookup runs as an argument, before the helper's try block, so only the launch and
     * logging are inside the catch.
     */
    fun openCallInviteNotificationChannelByHonorSetting(): Boolean {
        return openCallInviteNotificationChannelByManufacturerSetting(
            manufacturer = "honor",
            channelId = findCallInviteNotificationChannelIdByHonor()
        )
    }

    fun openCallInviteNotificationChannelByHuaweiSetting(): Boolean {
        return openCallInviteNotificationChannelByManufacturerSetting(
            manufacturer = "huawei",
            channelId = findCallInviteNotificationChannelIdByHuawei()
        )
    }

    /**
     * Returns false for a blank id without launching anything, and false when the launch throws;
     * true otherwise.
     */
    private fun openCallInviteNotificationChannelByManufacturerSetting(
        manufacturer: String,
        channelId: String
    ): Boolean {
        return try {
            Logger.info("$manufacturer push call invite channel id: $channelId")
            if (channelId.isNotBlank()) {
                openNotificationChannelSetting(channelId)
                true
            } else {
                Logger.error("$manufacturer push call invite channel not found")
                false
            }
        } catch (e: Exception) {
            Logger.error("open $manufacturer push call invite channel setting failed: ${e.stackTraceToString()}")
            false
        }
    }

    /**
     * Feeds every app channel, converted to plain id, name and description, into
     * XiaoMiNotificationChannelSelector and returns its selectedId, which may be blank. Logging of
     * the raw mipush channels happens only on isXiaoMi devices, but the selection runs on any
     * device.
     */
    fun findCallInviteNotificationChannelIdByXiaoMi(): String {
        val channelList = getNotificationChannelList()
        if (AndroidManufacturer.isXiaoMi()) {
            logXiaoMiNotificationChannels(channelList)
        }
        val selection = XiaoMiNotificationChannelSelector.select(
            candidates = channelList.map {
                XiaoMiNotificationChannelCandidate(
                    id = it.id,
                    name = it.name?.toString(),
                    description = it.description
                )
            }
        )
        Logger.info(
            "xiaomi mipush call invite channel selection selectedId=${selection.selectedId} " +
                "reason=${selection.reason} mipushCandidateCount=${selection.mipushCandidateCount} " +
                "candidates=${selection.candidateSummary}"
        )
        // A blank id with more than one mipush candidate is logged as ambiguous; callers only see
        // the blank id and treat it as not found.
        if (selection.selectedId.isBlank() && selection.mipushCandidateCount > 1) {
            Logger.error(
                "xiaomi mipush call invite channel uncertain, not open specific channel " +
                    "reason=${selection.reason} candidates=${selection.candidateSummary}"
            )
        }
        return selection.selectedId
    }

    /**
     * Logs only channels whose id starts with mipush. userLockedFields is written as a fixed
     * marker because the code reads no value for it.
     */
    private fun logXiaoMiNotificationChannels(channelList: List<NotificationChannel>) {
        channelList.forEach { channel ->
            if (channel.id.startsWith("mipush")) {
                Logger.info(
                    "xiaomi mipush notification channel " +
                        "id=${channel.id} " +
                        "name=${channel.name} " +
                        "importance=${channel.importance} " +
                        "sound=${channel.sound} " +
                        "vibrationEnabled=${channel.shouldVibrate()} " +
                        "lockscreenVisibility=${channel.lockscreenVisibility} " +
                        "userLockedFields=unavailable_public_api " +
                        "canShowBadge=${channel.canShowBadge()}"
                )
            }
        }
    }

    /**
     * Picks the first channel, in the order NotificationManager returns them, whose id starts with
     * the huawei prefix. The reason text exists only in the log: zero matches gives "", one gives
     * that id, and two or more give the first id plus a warning.
     */
    fun findCallInviteNotificationChannelIdByHuawei(): String {
        val channelList = getNotificationChannelList()
        logManufacturerPushNotificationChannels(
            manufacturer = "huawei",
            channelPrefix = HUAWEI_PUSH_AGENT_CHANNEL_PREFIX,
            channelList = channelList
        )
        val matchedChannels = channelList.filter {
            it.id.startsWith(HUAWEI_PUSH_AGENT_CHANNEL_PREFIX)
        }
        val channel = matchedChannels.firstOrNull()
        // orEmpty turns a missing channel into "", the blank not-found value that every caller
        // checks with isBlank.
        val channelId = channel?.id.orEmpty()
        Logger.info(
            "huawei push call invite channel selection selectedId=$channelId reason=${
                if (matchedChannels.isEmpty()) {
                    "no_push_agent_candidates"
                } else if (matchedChannels.size == 1) {
                    "unique_push_agent_candidate"
                } else {
                    "multiple_push_agent_candidates_first_selected"
                }
            } candidateCount=${matchedChannels.size} candidates=${
                summarizeManufacturerPushNotificationChannels(matchedChannels)
            }"
        )
        if (matchedChannels.size > 1) {
            Logger.warn(
                "huawei push call invite channel multiple candidates, " +
                    "use first matched channel selectedId=$channelId candidates=${
                        summarizeManufacturerPushNotificationChannels(matchedChannels)
                    }"
            )
        }
        return channelId
    }

    /**
     * Uses the plain first-prefix-match lookup, so several honor candidates are logged
     * individually but produce no multiple-candidate warning.
     */
    fun findCallInviteNotificationChannelIdByHonor(): String {
        return findCallInviteNotificationChannelIdByPrefix(
            manufacturer = "honor",
            channelPrefix = HONOR_PUSH_AGENT_CHANNEL_PREFIX
        )
    }

    /**
     * Every channel is logged, not just a prefix subset, since the selector decides from name and
     * description rather than the id prefix.
     */
    fun findCallInviteNotificationChannelIdByVivo(
        remoteMatcher: NotificationChannelMatcher? = null
    ): String {
        val channelList = getNotificationChannelList()
        logVivoNotificationChannels(channelList)
        val selection = VivoNotificationChannelSelector.select(
            candidates = channelList.map {
                VivoNotificationChannelCandidate(
                    id = it.id,
                    name = it.name?.toString(),
                    description = it.description
                )
            },
            remoteMatcher = remoteMatcher
        )
        Logger.info(
            "vivo push call invite channel selection selectedId=${selection.selectedId} " +
                "reason=${selection.reason} candidateCount=${selection.candidateCount} " +
                "candidates=${selection.candidateSummary}"
        )
        // Warns only when channels existed but none matched; an app with no channels returns blank
        // silently.
        if (selection.selectedId.isBlank() && selection.candidateCount > 0) {
            Logger.warn(
                "vivo push IM channel not found by semantic rule, " +
                    "candidates=${selection.candidateSummary}"
            )
        }
        return selection.selectedId
    }

    /**
     * Returns "" at once when no matcher is given or the matcher reports isBlank, which skips both
     * the channel query and the selector; otherwise the selector's selectedId, which may also be
     * blank.
     */
    private fun findRemoteMatchedNotificationChannelId(
        manufacturer: String,
        remoteMatcher: NotificationChannelMatcher?
    ): String {
        if (remoteMatcher == null || remoteMatcher.isBlank) {
            return ""
        }
        val channelList = getNotificationChannelList()
        val selection = NotificationChannelMatcherSelector.select(
            candidates = channelList.map {
                NotificationChannelMatcherCandidate(
                    id = it.id,
                    name = it.name?.toString(),
                    description = it.description
                )
            },
            matcher = remoteMatcher
        )
        Logger.info(
            "$manufacturer remote notification channel matcher selectedId=${selection.selectedId} " +
                "reason=${selection.reason} candidates=${selection.candidateSummary}"
        )
        return selection.selectedId
    }

    private fun logVivoNotificationChannels(channelList: List<NotificationChannel>) {
        channelList.forEach { channel ->
            Logger.info(
                "vivo notification channel " +
                    "id=${channel.id} " +
                    "name=${channel.name} " +
                    "importance=${channel.importance} " +
                    "sound=${channel.sound} " +
                    "vibrationEnabled=${channel.shouldVibrate()} " +
                    "lockscreenVisibility=${channel.lockscreenVisibility} " +
                    "canShowBadge=${channel.canShowBadge()}"
            )
        }
    }

    /**
     * First channel whose id starts with channelPrefix, or "" when none matches; later matches are
     * ignored.
     */
    private fun findCallInviteNotificationChannelIdByPrefix(
        manufacturer: String,
        channelPrefix: String
    ): String {
        val channelList = getNotificationChannelList()
        logManufacturerPushNotificationChannels(
            manufacturer = manufacturer,
            channelPrefix = channelPrefix,
            channelList = channelList
        )
        return channelList.firstOrNull {
            it.id.startsWith(channelPrefix)
        }?.id.orEmpty()
    }

    /**
     * Logs only the channels whose id starts with channelPrefix, one line each, before the caller
     * picks among them.
     */
    private fun logManufacturerPushNotificationChannels(
        manufacturer: String,
        channelPrefix: String,
        channelList: List<NotificationChannel>
    ) {
        channelList.forEach { channel ->
            if (channel.id.startsWith(channelPrefix)) {
                Logger.info(
                    "$manufacturer push notification channel " +
                        "id=${channel.id} " +
                        "name=${channel.name} " +
                        "importance=${channel.importance} " +
                        "sound=${channel.sound} " +
                        "vibrationEnabled=${channel.shouldVibrate()} " +
                        "lockscreenVisibility=${channel.lockscreenVisibility} " +
                        "canShowBadge=${channel.canShowBadge()}"
                )
            }
        }
    }

    /**
     * Builds a bracketed, comma-separated list of one-line entries, shortening id, name and sound
     * so that many candidates still fit in a single log line.
     */
    private fun summarizeManufacturerPushNotificationChannels(
        channelList: List<NotificationChannel>
    ): String {
        return channelList.joinToString(prefix = "[", postfix = "]") { channel ->
            "{id=${channel.id.shortenForLog()}, name=${channel.name.shortenForLog()}, " +
                "importance=${channel.importance}, sound=${channel.sound.shortenForLog()}, " +
                "vibrationEnabled=${channel.shouldVibrate()}, " +
                "lockscreenVisibility=${channel.lockscreenVisibility}, " +
                "canShowBadge=${channel.canShowBadge()}}"
        }
    }

    /**
     * null and blank values become "", line breaks become spaces, and longer text is cut to
     * maxLength-3 characters plus "...". Example: a 100-character sound URI becomes its first 77
     * characters followed by "...", 80 in total; a value of exactly 80 is kept unchanged.
     */
    private fun Any?.shortenForLog(maxLength: Int = 80): String {
        val value = this?.toString().orEmpty()
        if (value.isBlank()) return ""
        val normalized = value.replace("\n", " ").replace("\r", " ")
        if (normalized.length <= maxLength) return normalized
        return normalized.take(maxLength - 3) + "..."
    }

    /**
     * Lists the channels registered for this app's package, which is where the push-SDK channels
     * above are looked up. A null NotificationManager yields an empty list, so callers see no
     * candidates instead of an exception.
     */
    fun getNotificationChannelList(): List<NotificationChannel> {
        val systemService =
            ApplicationContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        return systemService?.getNotificationChannels().orEmpty()
    }

    /**
     * Kept for Java callers: JvmStatic exposes getInstance as a static method, and it returns the
     * object itself, so no new instance is ever created.
     */
    @Deprecated(message = "请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): AndroidNotificationChannelManager {
        return this
    }
}
