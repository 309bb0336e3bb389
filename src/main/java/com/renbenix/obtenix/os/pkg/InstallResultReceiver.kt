/*
 * Handles the status broadcast that PackageInstaller sends for an install session. It reads the
 * status and session id from the intent and launches the system confirmation screen when the
 * installer is waiting on the user; for every other known outcome it only writes one log line.
 * Nothing is returned or kept between calls, so each broadcast is handled on its own.
 */
package com.renbenix.obtenix.os.pkg

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller

import com.renbenix.obtenix.log.Logger

/**
 * 接收系统安装器回传的安装结果。
 *
 * - STATUS_PENDING_USER_ACTION: 跳转系统安装界面，等待用户确认
 * - STATUS_SUCCESS: 安装成功，记录日志
 * - STATUS_FAILURE*: 安装失败，记录日志
 */
class InstallResultReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing status extra defaults to STATUS_FAILURE, so it is logged as a failure with a
        // null message; a missing session id is logged as -1.
        val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
        val sessionId = intent.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, -1)

        // Statuses not listed below fall through the when and produce no log line at all.
        when (status) {
            PackageInstaller.STATUS_SUCCESS -> {
                Logger.info("Installation successful, session: $sessionId")
            }
            PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                // 启动系统安装界面
                val confirmIntent = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
                if (confirmIntent != null) {
                    // Assigning flags replaces any flags the confirmation intent already had;
                    // NEW_TASK is needed because a receiver's Context is not an Activity and
                    // cannot start an activity without it.
                    confirmIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(confirmIntent)
                }
                // This line is logged even when no confirmation intent was present, so it does not
                // by itself prove that the screen was shown.
                Logger.info("Waiting for user action, session: $sessionId")
            }
            PackageInstaller.STATUS_FAILURE -> {
                val msg = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)
                Logger.error("Installation failed: $msg, session: $sessionId")
            }
            PackageInstaller.STATUS_FAILURE_ABORTED -> {
                Logger.info("Installation aborted by user, session: $sessionId")
            }
            PackageInstaller.STATUS_FAILURE_BLOCKED -> {
                Logger.error("Installation blocked, session: $sessionId")
            }
            PackageInstaller.STATUS_FAILURE_CONFLICT -> {
                Logger.error("Installation conflict, session: $sessionId")
            }
            PackageInstaller.STATUS_FAILURE_INCOMPATIBLE -> {
                Logger.error("Installation incompatible, session: $sessionId")
            }
            PackageInstaller.STATUS_FAILURE_INVALID -> {
                Logger.error("Installation invalid APK, session: $sessionId")
            }
            PackageInstaller.STATUS_FAILURE_STORAGE -> {
                Logger.error("Installation storage error, session: $sessionId")
            }
        }
    }
}
