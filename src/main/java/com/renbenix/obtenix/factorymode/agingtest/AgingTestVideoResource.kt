/*
 * Resolves the video for the factory aging test and passes its path or URL to a callback. The
 * source mode picks one of three branches: the configured online URL, null for the assets mode, or
 * the file-system mode. The file-system mode prefers a file found through the ROM custom-file
 * adapter and otherwise downloads the configured URL into the default cache directory. In the
 * download case the callback fires later from the download listener, and it does not fire at all
 * when the download fails; a toast is shown instead.
 */
package com.renbenix.obtenix.factorymode.agingtest

import android.app.Activity
import android.content.Context
import com.renbenix.obtenix.cache.DownloadCacheManager
import com.renbenix.obtenix.config.IAppConfigFactoryAgingVideo
import com.renbenix.obtenix.config.rom.path.DefaultRomFileAdapter
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmsdk.net.DownloadUtil
import com.renbenix.obtenix.ui.toast.ToastManager

/**
 * 老化测试视频资源类
 *
 */
class AgingTestVideoResource(private val appConfigFactoryAgingVideo: IAppConfigFactoryAgingVideo) {
    /**
     * Receives the resolved location, which is null in the assets mode and may be null from the
     * other sources.
     */
    interface IVideoSourceCallback{
        fun run(videoPath: String?)
    }

    //老化测试视频的来源
    var videoSourceMethod = VIDEO_SOURCE_FILE_SYSTEM

    /**
     * 获取老化测试视频的播放路径或播放地址
     */
    fun getAgingVideoSource(activity: Activity?, videoSourceCallback: IVideoSourceCallback?) {
        if (videoSourceMethod == VIDEO_SOURCE_ONLINE_URL) { //在线链接的视频文件
            runCallBackWraper(videoSourceCallback, appConfigFactoryAgingVideo.factoryAgingTestVideoUrl)
        } else if (videoSourceMethod == VIDEO_SOURCE_ASSETS_FILE) { //目前该功能不可用
            runCallBackWraper(videoSourceCallback, null)
        } else if (videoSourceMethod == VIDEO_SOURCE_FILE_SYSTEM) {
            // The same name drives the ROM lookup, the download target and the later cache-path
            // lookup, so all three refer to one file; the default name is used when the config
            // gives none.
            val factoryAgingTestVideoLocalName = appConfigFactoryAgingVideo.factoryAgingTestVideoLocalName ?: DEFAULT_LOCAL_VIDEO_FILE_NAME
            val qromCustomFile = DefaultRomFileAdapter().getQromCustomFile(factoryAgingTestVideoLocalName)
            val isRomFileExist = (qromCustomFile?.exists() == true)
            Logger.info("isRomFileExist:$isRomFileExist, $qromCustomFile")

            if (isRomFileExist) { //ROM中存在老化测试视频，直接进行播放
                runCallBackWraper(videoSourceCallback, qromCustomFile?.absolutePath)
            } else { //从服务器下载视频
                val factoryAgingTestVideoUrl = appConfigFactoryAgingVideo.factoryAgingTestVideoUrl
                DownloadCacheManager.getInstance().downloadIntoDefaultCacheDir(
                    factoryAgingTestVideoUrl, factoryAgingTestVideoLocalName, object :
                        DownloadUtil.OnDownloadListener {
                        override fun onDownloadSuccess() {
                            Logger.info("onDownloadSuccess")
                            val fileInDefaultCacheDirAbsolutePath =
                                DownloadCacheManager.getInstance().getFileInDefaultCacheDirAbsolutePath(factoryAgingTestVideoLocalName)
                            runCallBackWraper(videoSourceCallback, fileInDefaultCacheDirAbsolutePath)
                        }

                        // The callback is not invoked on failure. If activity is null, the cast
                        // throws, the catch absorbs it, and no toast appears.
                        override fun onDownloadFailed() {
                            try {
                                Logger.error("onDownloadFailed")
                                ToastManager.showDeviceToast(activity as Context, "下载视频失败，请尝试重新打开")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun onDownloading(progress: Int) {}
                    })
            }
        }
    }

    private fun runCallBackWraper(videoSourceCallback: IVideoSourceCallback?, factoryAgingTestVideoLocalPath: String?) {
        videoSourceCallback?.run(factoryAgingTestVideoLocalPath)
    }

    /**
     * These are the values compared against videoSourceMethod; any other value matches no branch,
     * and the callback is never called.
     */
    companion object {
        const val VIDEO_SOURCE_ONLINE_URL: Int = 1
        const val VIDEO_SOURCE_ASSETS_FILE: Int = 2
        const val VIDEO_SOURCE_FILE_SYSTEM: Int = 3
        const val DEFAULT_LOCAL_VIDEO_FILE_NAME: String = "xjbagingtestvideo.mp4"
    }
}
