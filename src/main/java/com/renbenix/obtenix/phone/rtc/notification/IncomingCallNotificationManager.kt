/*
 * Shows one local incoming video call notification for an invite and removes it when told to, when
 * it is tapped, or after 60 seconds. showIncomingVideoCall posts the notification, records the
 * invite's key in activeKey, and schedules a timeout on the main looper. Every invite uses the
 * same tag and id, so a new invite replaces the one already shown. The public mutators and the
 * timeout callback synchronize on this object, and the helpers ending in Locked expect that lock
 * to be held. consumeLaunchIntent reads the tap intent and clears its markers so the same intent
 * is not handled twice.
 */
package com.renbenix.obtenix.phone.rtc.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.androidnotification.notificationchannel.AndroidNotificationChannelManager

object IncomingCallNotificationManager {

    data class IncomingVideoCall(
        val callerName: String?,
        val groupId: String?,
        val senderUid: Long,
        val inviteTimestamp: Long = 0L,
    ) {
        /**
         * Invites with the same group and sender get equal keys, so a cancel for that pair matches
         * whichever of them is shown.
         */
        fun key(): String = buildInviteKey(groupId = groupId, senderUid = senderUid)
    }

    private const val TIMEOUT_MS = 60_000L
    private const val NOTIFICATION_TAG = "local_mqtt_call_invite"
    /**
     * The same number also serves as the notification id, alongside NOTIFICATION_TAG.
     */
    private const val PENDING_INTENT_REQUEST_CODE = 1005
    private const val ACTION_OPEN_INCOMING_CALL =
        "com.renbenix.obtenix.phone.rtc.notification.action.OPEN_INCOMING_CALL"
    private const val SOURCE_LOCAL_MQTT_CALL_INVITE = "local_mqtt_call_invite"
    private const val EXTRA_SOURCE = "source"
    private const val EXTRA_GROUP_ID = "groupId"
    private const val EXTRA_SENDER_UID = "senderUid"
    private const val EXTRA_INVITE_TIMESTAMP = "inviteTimestamp"

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Null means nothing is shown, because the notification was never posted or has been
     * cancelled.
     */
    private var activeKey: String? = null
    /**
     * The pending timeout is kept here so it can be removed from mainHandler when the notification
     * is replaced or cancelled.
     */
    private var timeoutRunnable: Runnable? = null

    @Synchronized
    fun showIncomingVideoCall(call: IncomingVideoCall) {
        val context = ApplicationContext.getContext()
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        if (notificationManager == null) {
            Logger.warn("incoming_call_notification show skipped, notification manager null")
            return
        }

        // Any exception is logged. activeKey and the timeout are set only after notify returns
        // without throwing.
        runCatching {
            AndroidNotificationChannelManager.init()
            notificationManager.notify(
                NOTIFICATION_TAG,
                PENDING_INTENT_REQUEST_CODE,
                buildNotification(context, call),
            )
            activeKey = call.key()
            // Scheduling first removes any earlier timeout, so only the newest invite's 60-second
            // timer stays pending.
            scheduleTimeoutLocked(call.key())
            Logger.info(
                "incoming_call_notification show source=$SOURCE_LOCAL_MQTT_CALL_INVITE " +
                    "groupId=${call.groupId ?: "-"} peerId=${call.senderUid} " +
                    "inviteTimestamp=${call.inviteTimestamp}",
            )
        }.onFailure { ex ->
            Logger.error("incoming_call_notification show failed:${ex.stackTraceToString()}")
        }
    }

    @Synchronized
    fun cancel(reason: String) {
        cancelInternalLocked(reason = reason, removeTimeout = true)
    }

    @Synchronized
    fun cancelIfMatches(reason: String, groupId: String?, senderUid: Long) {
        val currentActiveKey = activeKey
        if (currentActiveKey == null) {
            Logger.info("incoming_call_notification cancel skip reason=$reason no active invite")
            return
        }

        val targetKey = buildInviteKey(groupId = groupId, senderUid = senderUid)
        if (currentActiveKey != targetKey) {
            Logger.warn(
                "incoming_call_notification cancel skip reason=$reason " +
                    "activeKey=$currentActiveKey targetKey=$targetKey",
            )
            return
        }

        cancelInternalLocked(reason = reason, removeTimeout = true)
    }

    /**
     * This method is not synchronized itself, but the cancel it ends with is.
     */
    fun consumeLaunchIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        val launchSource = intent.getStringExtra(EXTRA_SOURCE)
        // Either the action or the source extra is enough to treat the intent as a tap on this
        // notification.
        val isTargetLaunch =
            intent.action == ACTION_OPEN_INCOMING_CALL || launchSource == SOURCE_LOCAL_MQTT_CALL_INVITE
        if (!isTargetLaunch) {
            return
        }

        Logger.info(
            "incoming_call_notification clicked source=${launchSource ?: "-"} " +
                "groupId=${intent.getStringExtra(EXTRA_GROUP_ID) ?: "-"} " +
                "peerId=${intent.getLongExtra(EXTRA_SENDER_UID, 0L)} " +
                "inviteTimestamp=${intent.getLongExtra(EXTRA_INVITE_TIMESTAMP, 0L)}",
        )
        // The action and source are cleared so that a later call with the same intent object fails
        // the check above and does not cancel a newer invite.
        intent.action = null
        intent.removeExtra(EXTRA_SOURCE)
        cancel(reason = "content_intent_open")
    }

    private fun buildNotification(context: Context, call: IncomingVideoCall): Notification {
        // A blank caller name is treated as missing, so the nameless text is used.
        val callerName = call.callerName?.takeIf { it.isNotBlank() }
        val text = if (callerName != null) {
            context.getString(R.string.incoming_video_call_notification_text_with_name, callerName)
        } else {
            context.getString(R.string.incoming_video_call_notification_text)
        }
        return NotificationCompat.Builder(context, "qm.notificationchannel.push.callinvite")
            .setSmallIcon(R.drawable.pic_phone512)
            .setTicker(context.getString(R.string.incoming_video_call_notification_title))
            .setContentTitle(context.getString(R.string.incoming_video_call_notification_title))
            .setContentText(text)
            .setWhen(System.currentTimeMillis())
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setAutoCancel(false)
            .setOngoing(false)
            .setOnlyAlertOnce(false)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .setContentIntent(buildContentPendingIntent(context, call))
            .build()
    }

    @Suppress("DEPRECATION")
    private fun buildContentPendingIntent(
        context: Context,
        call: IncomingVideoCall,
    ): PendingIntent {
        // If no activity class is set, the package's launch intent is used, or an empty Intent if
        // there is none.
        val intentClass = ApplicationContext.notificationActivityClass
        val intent = if (intentClass != null) {
            Intent(context, intentClass)
        } else {
            context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent()
        }.apply {
            action = ACTION_OPEN_INCOMING_CALL
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            putExtra(EXTRA_SOURCE, SOURCE_LOCAL_MQTT_CALL_INVITE)
            putExtra(EXTRA_GROUP_ID, call.groupId)
            putExtra(EXTRA_SENDER_UID, call.senderUid)
            putExtra(EXTRA_INVITE_TIMESTAMP, call.inviteTimestamp)
        }

        // The request code is fixed and FLAG_UPDATE_CURRENT is set, so an existing PendingIntent
        // has its extras replaced with the latest invite's values.
        return PendingIntent.getActivity(
            context,
            PENDING_INTENT_REQUEST_CODE,
            intent,
            pendingIntentFlags(),
        )
    }

    private fun pendingIntentFlags(): Int {
        return PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    }

    private fun buildInviteKey(groupId: String?, senderUid: Long): String {
        // A null group becomes an empty string, so a null and an empty group id both give ":42"
        // for sender 42.
        return "${groupId.orEmpty()}:$senderUid"
    }

    @Synchronized
    private fun cancelIfCurrentTimedOut(key: String) {
        // The timeout is ignored if a different invite, or none, is now active.
        if (activeKey != key) {
            return
        }
        // The running runnable is this timeout itself, so the code only drops the reference
        // instead of removing callbacks.
        cancelInternalLocked(reason = "timeout_60s", removeTimeout = false)
    }

    private fun scheduleTimeoutLocked(key: String) {
        cancelTimeoutLocked()
        val runnable = Runnable { cancelIfCurrentTimedOut(key) }
        timeoutRunnable = runnable
        mainHandler.postDelayed(runnable, TIMEOUT_MS)
    }

    private fun cancelInternalLocked(reason: String, removeTimeout: Boolean) {
        if (removeTimeout) {
            cancelTimeoutLocked()
        } else {
            timeoutRunnable = null
        }
        // The key is cleared before the system cancel, so state reports no active invite even if
        // that call throws.
        activeKey = null

        runCatching {
            val notificationManager = ApplicationContext.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            // If the manager is null, nothing is cancelled, but the cancel line below is still
            // logged.
            notificationManager?.cancel(NOTIFICATION_TAG, PENDING_INTENT_REQUEST_CODE)
            Logger.info("incoming_call_notification cancel reason=$reason")
        }.onFailure { ex ->
            Logger.error(
                "incoming_call_notification cancel failed reason=$reason ex:${ex.stackTraceToString()}",
            )
        }
    }

    private fun cancelTimeoutLocked() {
        // Removing the callback means an invite that was replaced or cancelled cannot be timed out
        // by an old runnable that is still queued.
        timeoutRunnable?.let { runnable -> mainHandler.removeCallbacks(runnable) }
        timeoutRunnable = null
    }
}
