/*
 * Posts a single ongoing incoming-video-call notification when a call invite arrives on a device
 * whose manufacturer is flagged as an unsupported push vendor, and removes it on timeout, on a
 * cancel request or when it is tapped. showIfNeeded makes sure the call invite channel exists and
 * reads its importance, snapshots call, app, permission and channel state into a GateInput, and
 * lets evaluateShowGate pick the first failing check; only ALLOW posts. The shown invite's key and
 * its timeout runnable are shared state, guarded by @Synchronized on the object. Tapping opens
 * MainActivity with a marker action and extras, which consumeLaunchIntent recognises before
 * cancelling the notification.
 */
package com.renbenix.obtenix.phone.rtc.call

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.core.app.NotificationCompat

import com.renbenix.changjingmao.phone.R
import com.renbenix.plugin.substitute.activity.MainActivity
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.application.BackForeGroundManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.androidnotification.notificationchannel.AndroidNotificationChannelManager
import com.renbenix.obtenix.phone.keepalive.KeepAliveHelper
import com.renbenix.obtenix.phone.os.AndroidManufacturer
import com.renbenix.obtenix.phone.ui.fragment.CallFragmentInstanceManager

object UnsupportedVendorIncomingCallNotificationManager {

    /**
     * inviteTimestamp is only logged and copied into the tap intent; it is not part of key, so two
     * invites from the same sender in the same group share one key.
     */
    data class IncomingVideoCall(
        val callerName: String?,
        val groupId: String?,
        val senderUid: Long,
        val inviteTimestamp: Long = 0L
    ) {
        /**
         * For example, groupId "g1" with senderUid 42 gives "g1:42", and a null groupId gives
         * ":42".
         */
        fun key(): String = buildInviteKey(groupId, senderUid)
    }

    /**
     * logName is what skip logs print; ALLOW is the only value for which the gate lets the
     * notification be posted.
     */
    enum class SkipReason(val logName: String) {
        ALLOW("allow"),
        INTEGRATED_VENDOR("integrated_vendor"),
        AUDIO_CALL("audio_call"),
        SCREEN_SHARING_CALL("screen_sharing_call"),
        APP_FOREGROUND("app_foreground"),
        CALL_HUNG_UP("call_hung_up"),
        CALL_FRAGMENT_EXISTS("call_fragment_exists"),
        NOTIFICATION_PERMISSION_DENIED("notification_permission_denied"),
        NOTIFICATION_MANAGER_NULL("notification_manager_null"),
        CHANNEL_MISSING("channel_missing"),
        CHANNEL_BLOCKED("channel_blocked")
    }

    /**
     * Holds every condition the gate checks, so evaluateShowGate works only on this value and does
     * no lookups of its own.
     */
    internal data class GateInput(
        val unsupportedVendor: Boolean,
        val audioCall: Boolean,
        val screenSharingCall: Boolean,
        val applicationBackground: Boolean,
        val mainActivityAtLeastStarted: Boolean,
        val hungUp: Boolean,
        val callFragmentExists: Boolean,
        val notificationPermissionGranted: Boolean,
        val notificationManagerAvailable: Boolean,
        val sdkInt: Int,
        val channelExists: Boolean,
        val channelImportance: Int?
    )

    /**
     * shouldShow is true exactly when reason is ALLOW.
     */
    internal data class GateDecision(
        val shouldShow: Boolean,
        val reason: SkipReason
    )

    /**
     * Tag and ID together name the one notification, so a newer invite replaces the shown one
     * instead of stacking beside it.
     */
    private const val NOTIFICATION_TAG = "unsupported_vendor_mqtt_call_invite"
    private const val NOTIFICATION_ID = 1006
    private const val PENDING_INTENT_REQUEST_CODE = 1006
    /**
     * Used both for setTimeoutAfter and for the handler timer, so the system and this object each
     * drop the invite after 70 seconds.
     */
    private const val TIMEOUT_MS = 70000L
    private const val SOURCE_UNSUPPORTED_VENDOR_MQTT_CALL_INVITE = "unsupported_vendor_mqtt_call_invite"
    /**
     * consumeLaunchIntent accepts an intent that carries either this action or the source extra.
     */
    private const val ACTION_OPEN_UNSUPPORTED_VENDOR_INCOMING_CALL =
        "com.renbenix.obtenix.phone.rtc.call.action.OPEN_UNSUPPORTED_VENDOR_INCOMING_CALL"
    private const val EXTRA_SOURCE = "source"
    private const val EXTRA_GROUP_ID = "groupId"
    private const val EXTRA_SENDER_UID = "senderUid"
    private const val EXTRA_INVITE_TIMESTAMP = "inviteTimestamp"
    private const val TAG = "UnsupportedVendorIncomingCallNotification"

    /**
     * Timeout runnables always run on the main looper, whatever thread scheduled them.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Key of the invite currently shown, or null; it is set only after notify returns without
     * throwing.
     */
    private var activeKey: String? = null
    /**
     * Kept so a newer invite or a cancel can remove the pending timer before it fires.
     */
    private var timeoutRunnable: Runnable? = null

    @Synchronized
    fun showIfNeeded(call: IncomingVideoCall) {
        // This check runs before any context or manager lookup, so the integrated-vendor skip logs
        // "-" for channel importance and manager availability.
        val unsupportedVendor = AndroidManufacturer.isUnsupportedAndroidPushVendor()
        if (!unsupportedVendor) {
            logSkip(
                reason = SkipReason.INTEGRATED_VENDOR,
                call = call,
                channelImportance = null,
                notificationManagerAvailable = null
            )
            return
        }

        val context = ApplicationContext.getContext()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        // The channel is ensured before the snapshot, so a channel created here counts as
        // existing.
        val channelImportance = ensureCallInviteChannelAndResolveImportance(manager)

        // unsupportedVendor can only be true here, because the false case returned above.
        val gateInput = GateInput(
            unsupportedVendor = true,
            audioCall = CallSessionManager.isAudioCall(),
            screenSharingCall = CallSessionManager.isScreenSharingCall(),
            applicationBackground = BackForeGroundManager.isApplicationBackground,
            mainActivityAtLeastStarted = MasterFragmentController.isOwnerActivityAtLeastStartedState(),
            hungUp = CallSessionManager.isHungUp,
            callFragmentExists = CallFragmentInstanceManager.getInstance() != null,
            notificationPermissionGranted = KeepAliveHelper.hasNotificationPermission(context),
            notificationManagerAvailable = manager != null,
            sdkInt = Build.VERSION.SDK_INT,
            channelExists = channelImportance != null,
            channelImportance = channelImportance
        )

        val gateDecision = evaluateShowGate(gateInput)
        if (!gateDecision.shouldShow) {
            logSkip(gateDecision.reason, call, channelImportance, manager != null)
            return
        }

        try {
            // The non-null assertion holds because the gate returns NOTIFICATION_MANAGER_NULL when
            // the manager is null.
            manager!!.notify(
                NOTIFICATION_TAG,
                NOTIFICATION_ID,
                buildNotification(context, call)
            )
            val key = call.key()
            activeKey = key
            // Replaces any earlier timer, so the 70-second countdown restarts from the newest
            // invite.
            scheduleTimeoutLocked(key)
            Logger.warn(
                "$TAG notify success groupId=${call.groupId ?: "-"} senderUid=${call.senderUid} " +
                    "inviteTimestamp=${call.inviteTimestamp} " +
                    "channelId=qm.notificationchannel.push.callinvite " +
                    "channelImportance=$channelImportance"
            )
        } catch (ex: Throwable) {
            // Any Throwable from building or posting is only logged; activeKey and the timer are
            // left as they were.
            Logger.error("$TAG notify failed:${ex.stackTraceToString()}")
        }
    }

    /**
     * Removes the notification and its timer whichever invite is active.
     */
    @Synchronized
    fun cancel(reason: String) {
        cancelInternalLocked(reason, removeTimeout = true)
    }

    /**
     * Cancels only when the given group and sender build the active key; with "g1:42" active, a
     * request for ("g1", 7) builds "g1:7" and is logged and skipped.
     */
    @Synchronized
    fun cancelIfMatches(reason: String, groupId: String?, senderUid: Long) {
        val currentKey = activeKey
        if (currentKey == null) {
            Logger.info("$TAG cancel skip reason=$reason no active invite")
            return
        }
        val targetKey = buildInviteKey(groupId, senderUid)
        if (currentKey != targetKey) {
            Logger.warn(
                "$TAG cancel skip reason=$reason activeKey=$currentKey targetKey=$targetKey"
            )
            return
        }
        cancelInternalLocked(reason, removeTimeout = true)
    }

    /**
     * Not synchronized itself; the cancel call at its end takes the lock.
     */
    fun consumeLaunchIntent(intent: Intent?) {
        if (intent == null) return
        val source = intent.getStringExtra(EXTRA_SOURCE)
        if (
            intent.action != ACTION_OPEN_UNSUPPORTED_VENDOR_INCOMING_CALL &&
            source != SOURCE_UNSUPPORTED_VENDOR_MQTT_CALL_INVITE
        ) {
            return
        }
        Logger.info(
            "$TAG clicked source=${source ?: "-"} groupId=${intent.getStringExtra(EXTRA_GROUP_ID) ?: "-"} " +
                "senderUid=${intent.getLongExtra(EXTRA_SENDER_UID, 0L)} " +
                "inviteTimestamp=${intent.getLongExtra(EXTRA_INVITE_TIMESTAMP, 0L)}"
        )
        // Clearing the action and source extra makes a second pass over the same Intent return
        // early instead of cancelling again; the group, sender and timestamp extras stay on the
        // Intent.
        intent.action = null
        intent.removeExtra(EXTRA_SOURCE)
        // Cancels unconditionally, without comparing the tapped invite's extras to the active key.
        cancel("content_intent_open")
    }

    /**
     * Marked ongoing and not auto-cancelled, so removal goes through the cancel paths here or the
     * timeout; onlyAlertOnce keeps a repost under the same tag and ID from alerting again.
     */
    private fun buildNotification(context: Context, call: IncomingVideoCall): Notification {
        return NotificationCompat.Builder(context, "qm.notificationchannel.push.callinvite")
            .setSmallIcon(R.drawable.pic_phone512)
            .setTicker(context.getString(R.string.incoming_video_call_notification_title))
            .setContentTitle(context.getString(R.string.incoming_video_call_notification_title))
            .setContentText(context.getString(R.string.incoming_video_call_notification_text))
            .setWhen(System.currentTimeMillis())
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setAutoCancel(false)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setTimeoutAfter(TIMEOUT_MS)
            .setContentIntent(buildContentPendingIntent(context, call))
            .build()
    }

    /**
     * A fixed request code with FLAG_UPDATE_CURRENT means each new invite overwrites the extras of
     * the earlier PendingIntent rather than adding another one.
     */
    private fun buildContentPendingIntent(context: Context, call: IncomingVideoCall): PendingIntent {
        val intent = Intent(context, MainActivity::class.java).apply {
            action = ACTION_OPEN_UNSUPPORTED_VENDOR_INCOMING_CALL
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            putExtra(EXTRA_SOURCE, SOURCE_UNSUPPORTED_VENDOR_MQTT_CALL_INVITE)
            putExtra(EXTRA_GROUP_ID, call.groupId)
            putExtra(EXTRA_SENDER_UID, call.senderUid)
            putExtra(EXTRA_INVITE_TIMESTAMP, call.inviteTimestamp)
        }
        return PendingIntent.getActivity(
            context,
            PENDING_INTENT_REQUEST_CODE,
            intent,
            pendingIntentFlags()
        )
    }

    /**
     * On API 26 and up with a manager, AndroidNotificationChannelManager.init is asked to create
     * the channels; if it throws, the error is logged and the importance is still read, so a
     * missing channel is reported as CHANNEL_MISSING.
     */
    private fun ensureCallInviteChannelAndResolveImportance(
        notificationManager: NotificationManager?
    ): Int? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            try {
                AndroidNotificationChannelManager.init()
            } catch (ex: Throwable) {
                Logger.error("$TAG call invite channel ensure failed:${ex.stackTraceToString()}")
            }
        }
        return resolveChannelImportance(notificationManager)
    }

    // Null means the call invite channel does not exist (or no manager is available).
    private fun resolveChannelImportance(notificationManager: NotificationManager?): Int? {
        // Below API 26 there are no channels; returning a non-null value makes channelExists true,
        // and the gate's channel checks apply only from API 26 anyway.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return NotificationManager.IMPORTANCE_DEFAULT
        }
        return notificationManager
            ?.getNotificationChannel("qm.notificationchannel.push.callinvite")
            ?.importance
    }

    /**
     * Runs on the main thread when the timer fires; the key check skips it if the invite was
     * cancelled or replaced by a different key in the meantime.
     */
    @Synchronized
    private fun cancelIfCurrentTimedOut(key: String) {
        if (activeKey != key) return
        // removeTimeout is false because the runnable being removed is the one now running.
        cancelInternalLocked(reason = "timeout_${TIMEOUT_MS}ms", removeTimeout = false)
    }

    /**
     * Callers must hold the object's lock; only showIfNeeded calls it, from inside its
     * synchronized body.
     */
    private fun scheduleTimeoutLocked(key: String) {
        cancelTimeoutLocked()
        val runnable = Runnable { cancelIfCurrentTimedOut(key) }
        timeoutRunnable = runnable
        mainHandler.postDelayed(runnable, TIMEOUT_MS)
    }

    /**
     * State is cleared before the system cancel, so activeKey and the timer are reset even if that
     * call throws.
     */
    private fun cancelInternalLocked(reason: String, removeTimeout: Boolean) {
        if (removeTimeout) {
            cancelTimeoutLocked()
        } else {
            // Called from the timeout runnable itself, which has already run.
            timeoutRunnable = null
        }
        activeKey = null
        try {
            val manager = ApplicationContext.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            manager?.cancel(NOTIFICATION_TAG, NOTIFICATION_ID)
            Logger.info("$TAG cancel reason=$reason")
        } catch (ex: Throwable) {
            Logger.error("$TAG cancel failed reason=$reason ex:${ex.stackTraceToString()}")
        }
    }

    private fun cancelTimeoutLocked() {
        // removeCallbacks matches the runnable instance, which is why it is kept in
        // timeoutRunnable.
        timeoutRunnable?.let { mainHandler.removeCallbacks(it) }
        timeoutRunnable = null
    }

    /**
     * Apart from the parameters, the logged values are read again live rather than taken from
     * GateInput, so they may differ from those the gate decided on.
     */
    private fun logSkip(
        reason: SkipReason,
        call: IncomingVideoCall,
        channelImportance: Int?,
        notificationManagerAvailable: Boolean?
    ) {
        val message = "$TAG skip reason=${reason.logName} " +
            "manufacturer=${AndroidManufacturer.manufacturer} " +
            "unsupported=${AndroidManufacturer.isUnsupportedAndroidPushVendor()} " +
            "background=${BackForeGroundManager.isApplicationBackground} " +
            "mainActivityAtLeastStarted=${MasterFragmentController.isOwnerActivityAtLeastStartedState()} " +
            "hungUp=${CallSessionManager.isHungUp} " +
            "callFragmentExists=${CallFragmentInstanceManager.getInstance() != null} " +
            "notificationManagerAvailable=${notificationManagerAvailable ?: "-"} " +
            "channelImportance=${channelImportance ?: "-"} " +
            "groupId=${call.groupId ?: "-"} senderUid=${call.senderUid} " +
            "inviteTimestamp=${call.inviteTimestamp}"
        // Integrated vendors are logged at info level and every other skip reason at warn level.
        if (reason == SkipReason.INTEGRATED_VENDOR) {
            Logger.info(message)
        } else {
            Logger.warn(message)
        }
    }

    /**
     * A null groupId and an empty one build the same key.
     */
    private fun buildInviteKey(groupId: String?, senderUid: Long): String {
        return "${groupId.orEmpty()}:$senderUid"
    }

    private fun pendingIntentFlags(): Int {
        // FLAG_IMMUTABLE stops the receiver from changing the intent; FLAG_UPDATE_CURRENT puts the
        // newest extras on the PendingIntent that has this request code.
        return PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    }

    /**
     * The first matching check wins, so the order matters. Foreground needs both not-background
     * and a started main activity: with background false and the activity started, the result is
     * APP_FOREGROUND even if the call is hung up. On API 26 and up, a channel that exists but has
     * IMPORTANCE_NONE gives CHANNEL_BLOCKED; below API 26 both channel checks are skipped.
     */
    internal fun evaluateShowGate(input: GateInput): GateDecision {
        val reason = when {
            !input.unsupportedVendor -> SkipReason.INTEGRATED_VENDOR
            input.audioCall -> SkipReason.AUDIO_CALL
            input.screenSharingCall -> SkipReason.SCREEN_SHARING_CALL
            !input.applicationBackground && input.mainActivityAtLeastStarted -> SkipReason.APP_FOREGROUND
            input.hungUp -> SkipReason.CALL_HUNG_UP
            input.callFragmentExists -> SkipReason.CALL_FRAGMENT_EXISTS
            !input.notificationPermissionGranted -> SkipReason.NOTIFICATION_PERMISSION_DENIED
            !input.notificationManagerAvailable -> SkipReason.NOTIFICATION_MANAGER_NULL
            input.sdkInt >= Build.VERSION_CODES.O && !input.channelExists -> SkipReason.CHANNEL_MISSING
            input.sdkInt >= Build.VERSION_CODES.O && input.channelImportance == NotificationManager.IMPORTANCE_NONE -> SkipReason.CHANNEL_BLOCKED
            else -> SkipReason.ALLOW
        }
        return GateDecision(
            shouldShow = reason == SkipReason.ALLOW,
            reason = reason
        )
    }
}
