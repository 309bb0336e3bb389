/*
 * Hands a local APK to the system installer in one of three ways: a FileProvider content URI sent
 * in an ACTION_VIEW intent, a copy placed in the shared Downloads collection through MediaStore
 * and then viewed, or a PackageInstaller session whose result is broadcast to
 * InstallResultReceiver. Each public entry point returns false when the file is null or missing,
 * and a true result only means an activity was started or a session committed, not that
 * installation finished. The MediaStore path first deletes earlier temp_install_*.apk entries,
 * inserts a new one, and removes that entry on the main thread 30 seconds later. On Android O and
 * later the session path opens the unknown-sources settings screen instead of installing when that
 * permission is absent.
 */
package com.renbenix.obtenix.os.pkg

import android.app.Activity
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

import androidx.core.content.FileProvider

import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.publiclibrary.R
import com.renbenix.obtenix.ui.toast.ToastManager

import java.io.File

class ApkNormalInstaller {
    /**
     * On Android O and later, a long toast with the unknown-source hint is shown when the app
     * cannot yet request installs, but the installer is launched anyway, so every branch returns
     * whatever installApk returns.
     */
    fun installApkWithUnknownSourceTip(context: Context, apkFile: File?): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context.packageManager.canRequestPackageInstalls()) {
                return installApk(context, apkFile)
            }
            val installApkTip = context.getString(R.string.install_unknown_source_app_tip)
            ToastManager.showUiToastLong(installApkTip)
            return installApk(context, apkFile)
        } else {
            return installApk(context, apkFile)
        }
    }

    /**
     * Returns true once the installer activity has been started; exceptions from getUriForFile or
     * startActivity are not caught here and reach the caller.
     */
    fun installApk(context: Context, apkFile: File?): Boolean {
        if (apkFile == null) {
            Logger.error("apk file null")
            return false
        }
        if (!apkFile.exists()) {
            Logger.error("apk file not exist:${apkFile.absolutePath}")
            return false
        }
        Logger.info("installApk:${apkFile.absolutePath}")
        val installIntent = Intent(Intent.ACTION_VIEW)
        // NEW_TASK lets this start from any Context, including an application or service context
        // that is not an Activity.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The authority is the application package name plus ".provider", so a FileProvider must
        // be registered under exactly that string; getUriForFile throws if the file lies outside
        // that provider's configured paths.
        val apkUri: Uri =
            FileProvider.getUriForFile(
                context,
                context.applicationContext.packageName + ".provider",
                apkFile,
            )
        // The grant flags let the installer open the content URI without storage permission of its
        // own.
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        context.startActivity(installIntent)
        return true
    }

    /**
     * Relies on MediaStore.Downloads and RELATIVE_PATH, which exist only from Android 10 (API 29),
     * so callers must gate this by SDK level; any exception during copy or launch is logged and
     * turned into false.
     */
    fun installApkForAndroid11ByCopyFileIntent(
        context: Context,
        apkFile: File?,
    ): Boolean {
        if (apkFile == null || !apkFile.exists()) {
            Logger.error("APK file is null or not exist")
            return false
        }

        try {
            val contentResolver = context.contentResolver

            // Clean up any existing temporary APK files directly
            cleanupTempInstallApks(contentResolver)

            val contentValues =
                ContentValues().apply {
                    // The millisecond timestamp keeps each copy's name distinct while still
                    // matching the temp_install_%.apk pattern that cleanupTempInstallApks searches
                    // for.
                    put(MediaStore.MediaColumns.DISPLAY_NAME, "temp_install_${System.currentTimeMillis()}.apk")
                    put(MediaStore.MediaColumns.MIME_TYPE, "application/vnd.android.package-archive")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                }

            // A null insert result ends the call with false before anything is copied or launched.
            val uri =
                contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
                    ?: return false

            // The use blocks close both streams even when copyTo throws; that exception then
            // reaches the outer catch and the call returns false.
            contentResolver.openOutputStream(uri)?.use { output ->
                apkFile.inputStream().use { input ->
                    input.copyTo(output)
                }
            }

            val intent =
                Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, "application/vnd.android.package-archive")
                    // Assigning flags replaces any earlier ones, so the installer gets only read
                    // access to the entry plus a new task.
                    flags =
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                }

            context.startActivity(intent)

            // Delete the current temporary file after 30 seconds
            Handler(Looper.getMainLooper()).postDelayed({
                try {
                    // The captured uri names only this call's entry; any copy that survives, for
                    // example because delete failed, is removed by cleanupTempInstallApks on the
                    // next call.
                    contentResolver.delete(uri, null, null)
                    Logger.info("Deleted current temp APK after installation")
                } catch (e: Exception) {
                    Logger.error("Failed to delete current temp APK: ${e.message}")
                }
            }, 30000) // 30 seconds delay

            return true
        } catch (e: Exception) {
            Logger.error("Failed to install APK: ${e.stackTraceToString()}")
            return false
        }
    }

    /**
     * Unlike installApkWithUnknownSourceTip, this path refuses to install without the
     * unknown-sources permission; after the user grants it in settings, the caller must invoke it
     * again.
     */
    fun installApkForAndroid11BySession(
        context: Context,
        apkFile: File?,
    ): Boolean {
        if (apkFile == null) {
            Logger.error("apk file null")
            return false
        }
        if (!apkFile.exists()) {
            Logger.error("apk file not exist:${apkFile.absolutePath}")
            return false
        }
        Logger.info("installApk:${apkFile.absolutePath}")
        try {
            // 检查权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!context.packageManager.canRequestPackageInstalls()) {
                    Logger.error("No permission to install unknown apps")
                    val intent =
                        Intent(
                            android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        ).apply {
                            data = Uri.parse("package:${context.packageName}")
                            // An Activity can start the settings screen in its own task; any other
                            // Context needs NEW_TASK or startActivity throws.
                            if (context !is Activity) {
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            }
                        }
                    context.startActivity(intent)
                    // Returns false here even though a screen was shown, so the caller cannot tell
                    // a missing permission apart from a failed install.
                    return false
                }
            }

            // 使用 PackageInstaller
            return installUsingSession(context, apkFile)
        } catch (e: Exception) {
            Logger.error("Failed to install APK: ${e.message}")
            e.printStackTrace()
            return false
        }
    }

    private fun installUsingPackageInstaller(
        context: Context,
        apkFile: File,
    ): Boolean {
        try {
            val packageInstaller = context.packageManager.packageInstaller
            val params =
                PackageInstaller.SessionParams(
                    PackageInstaller.SessionParams.MODE_FULL_INSTALL,
                )
            params.setAppPackageName(context.packageName)

            val sessionId = packageInstaller.createSession(params)
            val session = packageInstaller.openSession(sessionId)

            session.openWrite("app", 0, -1).use { output ->
                apkFile.inputStream().use { input ->
                    input.copyTo(output)
                }
            }

            val intent = Intent(context, InstallResultReceiver::class.java)
            val pendingIntent =
                PendingIntent.getBroadcast(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                )
            session.commit(pendingIntent.intentSender)
            session.close()

            Logger.info("Package installer session created successfully")
            return true
        } catch (e: Exception) {
            Logger.error("Failed to install using PackageInstaller: ${e.message}")
            e.printStackTrace()
            return false
        }
    }

    /**
     * Creates a full-install session, streams the whole file into it with its exact length, then
     * commits with a PendingIntent aimed at InstallResultReceiver; the session is closed on both
     * the success and the failure path.
     */
    private fun installUsingSession(
        context: Context,
        apkFile: File,
    ): Boolean {
        val packageInstaller = context.packageManager.packageInstaller
        val params =
            PackageInstaller.SessionParams(
                PackageInstaller.SessionParams.MODE_FULL_INSTALL,
            ).apply {
                // 设置安装原因
                setInstallReason(PackageManager.INSTALL_REASON_USER)
            }

        // Declared outside the try so the catch block can close a session that was already opened.
        var session: PackageInstaller.Session? = null
        return try {
            // The session id is reused below as the PendingIntent request code.
            val sessionId = packageInstaller.createSession(params)
            session = packageInstaller.openSession(sessionId)

            // 写入APK
            session.openWrite("app.apk", 0, apkFile.length()).use { output ->
                apkFile.inputStream().use { input ->
                    input.copyTo(output)
                }
            }

            // 创建安装回调
            val intent = Intent(context, InstallResultReceiver::class.java)

            // A distinct request code per session keeps FLAG_UPDATE_CURRENT from overwriting the
            // PendingIntent of another pending session; from Android S a mutability flag is
            // mandatory, and it is mutable so the installer can add its status extras to the
            // broadcast.
            val pendingIntent =
                PendingIntent.getBroadcast(
                    context,
                    sessionId,
                    intent,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                    } else {
                        PendingIntent.FLAG_UPDATE_CURRENT
                    },
                )

            // 提交安装会话
            session.commit(pendingIntent.intentSender)
            Logger.info("Install session committed, ID: $sessionId")
            session.close()

            // True means only that the session was committed; the install outcome arrives later at
            // InstallResultReceiver.
            true
        } catch (e: Exception) {
            Logger.error("Session installation failed: ${e.message}")
            session?.close()
            false
        }
    }

    /**
     * Finds every Downloads row whose display name matches temp_install_%.apk, with % matching any
     * run of characters, and deletes each by its id URI. A failed row delete is logged and the
     * loop continues; a failed query is logged and swallowed, so the caller still goes on to
     * insert its new copy.
     */
    private fun cleanupTempInstallApks(resolver: ContentResolver) {
        try {
            val projection = arrayOf(MediaStore.Downloads._ID, MediaStore.Downloads.DISPLAY_NAME)
            val selection = "${MediaStore.Downloads.DISPLAY_NAME} LIKE ?"
            val selectionArgs = arrayOf("temp_install_%.apk")

            resolver.query(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null,
            )?.use { cursor ->
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Downloads._ID)
                val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Downloads.DISPLAY_NAME)

                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idColumn)
                    val displayName = cursor.getString(nameColumn)
                    val contentUri =
                        ContentUris.withAppendedId(
                            MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                            id,
                        )

                    try {
                        resolver.delete(contentUri, null, null)
                        Logger.info("Cleaned up temp APK: $displayName")
                    } catch (e: Exception) {
                        Logger.error("Failed to cleanup temp APK $displayName: ${e.message}")
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("Failed to cleanup temp install APKs: ${e.message}")
        }
    }
}
