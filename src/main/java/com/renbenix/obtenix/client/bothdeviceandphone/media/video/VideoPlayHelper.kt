package com.renbenix.obtenix.client.bothdeviceandphone.media.video

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.content.FileProvider

import com.renbenix.obtenix.datastorage.contentprovider.QmFileProviderManager
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.ui.toast.ToastManager

import java.io.File

/** 视频播放助手 */
object VideoPlayHelper {

    /** 使用系统默认播放器播放视频 */
    fun playVideoBySystem(context: Context, videoPath: String?) {
        if (videoPath.isNullOrBlank()) {
            Logger.error("Video path is null or empty")
            ToastManager.showUiToastOverride("视频文件路径无效")
            return
        }

        try {
            val videoUri: Uri = if (videoPath.startsWith("content://") ||
                videoPath.startsWith("http://") ||
                videoPath.startsWith("https://")) {
                // 已经是 URI 或网络路径
                Uri.parse(videoPath)
            } else {
                // 本地文件路径，使用项目统一的 FileProvider 生成 content URI
                val videoFile = File(videoPath)
                if (!videoFile.exists()) {
                    Logger.error("Video file does not exist: $videoPath")
                    ToastManager.showUiToastOverride("视频文件不存在")
                    // This return leaves playVideoBySystem itself, so no intent is built for a
                    // missing file.
                    return
                }
                
                try {
                    // getUriForFile throws when the file lies outside the paths the provider is
                    // set up to share, and then the file Uri below is used instead.
                    FileProvider.getUriForFile(
                        context,
                        QmFileProviderManager.getCommonPkgFileProviderAuthority(context),
                        videoFile
                    )
                } catch (e: Exception) {
                    Logger.error("Failed to get FileProvider URI: ${e.message}")
                    // fallback to file URI
                    Uri.fromFile(videoFile)
                }
            }

            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(videoUri, "video/*")
                // The read grant lets the receiving player open a content Uri it could not read
                // otherwise. NEW_TASK is needed because the context passed in may not be an
                // Activity.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
                Logger.info("Started video playback for: $videoPath")
            } else {
                Logger.error("No application found to play video")
                ToastManager.showUiToastOverride("没有找到可以播放视频的应用")
            }
        } catch (e: Exception) {
            Logger.error("Failed to play video: ${e.stackTraceToString()}")
            ToastManager.showUiToastOverride("播放视频失败")
        }
    }
}
