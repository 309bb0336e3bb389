/*
 * Turns a generated invite into a shareable image. The invite's validity time is normalized and
 * formatted, the renderer draws a bitmap from the invite content, and the bitmap is saved as a PNG
 * under the app's external files directory. The returned object bundles the file, the bitmap, both
 * forms of the time and an expiry flag computed at creation. Each failure throws
 * IllegalStateException through error.
 */
package com.renbenix.obtenix.phone.adminshare

import android.content.Context
import android.graphics.Bitmap
import com.renbenix.obtenix.network.qmrequest.requestservice.adminshare.AdminShareGeneratedInvite
import java.io.File
import java.io.FileOutputStream

class AdminShareInviteImageRepository(
    context: Context,
    private val renderer: AdminShareInviteImageRenderer = AdminShareInviteImageRenderer(),
) {
    /**
     * Only the application context is kept, so holding this repository does not retain the
     * caller's context.
     */
    private val appContext = context.applicationContext

    fun createInviteImage(
        invite: AdminShareGeneratedInvite,
        deviceDisplayName: String,
    ): AdminShareRenderedInviteImage {
        // A validTime that normalizes to null (zero or negative) throws before anything is
        // rendered or written.
        val validTimeMillis = AdminShareInviteTimeFormatter
            .normalizeValidTimeMillis(invite.validTime)
            ?: error("invalid invite validTime")
        val expireTimeText = AdminShareInviteTimeFormatter.formatMillis(validTimeMillis)
        val bitmap = renderer.render(
            context = appContext,
            inviteContent = invite.content,
            validTimeText = expireTimeText,
            deviceDisplayName = deviceDisplayName,
        )
        return AdminShareRenderedInviteImage(
            file = writeBitmap(bitmap),
            bitmap = bitmap,
            validTimeMillis = validTimeMillis,
            validTimeText = expireTimeText,
            isExpired = AdminShareInviteTimeFormatter.isExpiredMillis(validTimeMillis),
        )
    }

    private fun writeBitmap(bitmap: Bitmap): File {
        val tempDir = File(appContext.getExternalFilesDir("temp") ?: error("external files temp dir unavailable"), CACHE_DIR_NAME)
        if (!tempDir.exists() && !tempDir.mkdirs()) {
            error("admin share temp dir unavailable")
        }
        // Earlier invite PNGs are deleted before each write, so usually only the newest image
        // remains. Failed deletions are ignored.
        cleanOldFiles(tempDir)
        val file = File(tempDir, "$CACHE_FILE_PREFIX${System.currentTimeMillis()}.png")
        FileOutputStream(file).use { outputStream ->
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                error("admin share invite image write failed")
            }
        }
        return file
    }

    private fun cleanOldFiles(tempDir: File) {
        val oldFiles = tempDir.listFiles { file ->
            file.isFile && file.name.startsWith(CACHE_FILE_PREFIX) && file.name.endsWith(".png")
        } ?: return
        oldFiles.forEach { file ->
            runCatching { file.delete() }
        }
    }

    private companion object {
        const val CACHE_DIR_NAME = "admin_share"
        const val CACHE_FILE_PREFIX = "admin_share_invite_"
    }
}
