/*
 * Sends a PNG file to WeChat with an explicit ACTION_SEND intent and reports the outcome as a
 * ShareResult. share checks the file and the WeChat install first, then wraps the file in a
 * FileProvider content URI, grants read access and starts the activity; any exception on that path
 * becomes FAILED.
 */
package com.renbenix.obtenix.phone.adminshare

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.FileProvider
import com.renbenix.obtenix.datastorage.contentprovider.QmFileProviderManager
import java.io.File

class AdminShareWechatImageShareer(
    private val context: Context,
) {
    enum class ShareResult {
        STARTED,
        WECHAT_NOT_INSTALLED,
        FAILED,
    }

    /**
     * The checks run in order, so a missing file reports FAILED even when WeChat is absent.
     */
    fun share(imageFile: File): ShareResult {
        if (!imageFile.exists()) {
            return ShareResult.FAILED
        }
        if (!isWechatInstalled()) {
            return ShareResult.WECHAT_NOT_INSTALLED
        }

        return runCatching {
            val imageUri = FileProvider.getUriForFile(
                context,
                QmFileProviderManager.getCommonPkgFileProviderAuthority(context),
                imageFile,
            )
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "image/png"
                putExtra(Intent.EXTRA_STREAM, imageUri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                `package` = WECHAT_PACKAGE
            }
            // Access is also granted directly, besides the intent flag, to WeChat and to every
            // activity the intent resolves to.
            grantReadPermission(intent, imageUri)
            context.startActivity(intent)
        }.fold(
            onSuccess = { ShareResult.STARTED },
            onFailure = { ShareResult.FAILED },
        )
    }

    private fun grantReadPermission(intent: Intent, uri: Uri) {
        context.grantUriPermission(WECHAT_PACKAGE, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val resolveInfos = context.packageManager.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY,
        )
        resolveInfos.forEach { resolveInfo ->
            context.grantUriPermission(
                resolveInfo.activityInfo.packageName,
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION,
            )
        }
    }

    /**
     * WeChat counts as installed only when getPackageInfo returns without throwing;
     * NameNotFoundException or any other failure means not installed.
     */
    private fun isWechatInstalled(): Boolean {
        return runCatching {
            context.packageManager.getPackageInfo(WECHAT_PACKAGE, 0)
            true
        }.getOrDefault(false)
    }

    private companion object {
        const val WECHAT_PACKAGE = "com.tencent.mm"
    }
}
