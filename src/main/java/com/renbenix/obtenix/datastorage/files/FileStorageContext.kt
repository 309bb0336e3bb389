/*
 * Resolves the file and directory locations the app uses from two roots. One root is the
 * application Context's private external files and cache directories. The other is a shared
 * directory under external storage, named by the parent name given to init. Getters on the shared
 * directory and the remote-control getter create their directory on every call; app-private
 * getters only build the path. appEndForStoragePath, set by callers, decides which log directory
 * getAppLogDirByAppEnd returns.
 */
package com.renbenix.obtenix.datastorage.files

import android.content.Context
import android.os.Environment
import com.renbenix.obtenix.context.infotype.AppEnd
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import java.io.File

/**
 * 文件和目录管理
 * 使用方式：引用FileStorageContext，调用各个方法来获取所需路径
 */

object FileStorageContext {

    /**
     * Empty until init is called; getParentFileName then falls back to "renbenix".
     */
    private var sParentFileName: String = ""

    /**
     * Each call replaces the previous name, and File objects returned earlier still point at the
     * old parent.
     */
    fun init(parentFileName: String) {
        sParentFileName = parentFileName
    }

    /**
     * 当前应用端，决定日志目录的选择
     */
    var appEndForStoragePath =
        AppEnd.APP_PLATFORM_EMPTY_UNDEFINED

    /**
     * 共享目录的父目录名，未设置时为"renbenix"
     */
    @JvmStatic
    fun getParentFileName(): String {
        return try {
            if (sParentFileName.isNullOrEmpty()) {
                "renbenix"
            } else {
                sParentFileName
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "renbenix"
        }
    }

    /**
     * webview缓存目录
     */
    fun getQmWebViewAppCacheDir(): File {
        // This is the internal cache directory itself, not a subdirectory of external storage like
        // the other app-private getters.
        return getContext().cacheDir
    }

    /**
     * okhttp缓存目录
     */
    @JvmStatic
    fun getOkhttpCacheInstanceDir(): File {
        // This is the only getter rooted in the external cache directory rather than the external
        // files directory.
        return getPhoneSafeCacheDir(getContext(), "okhttp_cache_instance")
    }

    /**
     * 清芒目录
     */
    fun getAppSafeRenbenixDir(): File {
        // App-private "renbenix" under the external files dir, separate from the shared parent
        // directory of the same default name.
        return getPhoneSafeFilesDir(getContext(), "renbenix")
    }

    /**
     * app自己的下载目录
     */
    @JvmStatic
    fun getAppSafeDownloadDir(): File {
        // Example: <external files dir>/renbenix/download; this method does not create the
        // directory.
        return File(getAppSafeRenbenixDir(), "download")
    }

    /**
     * 视频缩略图目录
     */
    @JvmStatic
    fun getAppSafeVideoThumbnailDir(): File {
        return File(getAppSafeRenbenixDir(), "videothumbnail")
    }

    /**
     * 视频发送压缩
     */
    fun getAppSafeVideoSendCompressedDir(): File {
        return File(getAppSafeRenbenixDir(), "videosendcomporessed")
    }

    /**
     * app日志目录
     */
    fun getAppLogFileDir(): File {
        // File(parent, child) joins the leading slash as a single separator, giving <external
        // files dir>/logfile.
        return getPhoneSafeFilesDir(getContext(), "/logfile")
    }


    /**
     * 临时文件目录
     */
    @JvmStatic
    fun getTempFileDir(): File {
        return getPhoneSafeFilesDir(getContext(), "/temp")
    }

    /**
     * 下载缓存
     */
    @JvmStatic
    fun getDownloadCacheDir(): File {
        // This directory, the compressed-log directory and the upload directory all sit inside
        // getTempFileDir(), so a recursive delete of temp removes all three.
        return getPhoneSafeFilesDir(getContext(), "/temp/download_cache")
    }

    /**
     * 压缩日志缓存
     */
    @JvmStatic
    fun getCompressedLogCacheFileDir(): File {
        return getPhoneSafeFilesDir(getContext(), "/temp/compressedlog")
    }

    /**
     * 上传缓存
     */
    @JvmStatic
    fun getUploadTempFileDir(): File {
        return getPhoneSafeFilesDir(getContext(), "/temp/uploadtemp")
    }

    /**
     * 图片-拍照
     */
    @JvmStatic
    fun getLocalPhotoFileDir(): File {
        return getPhoneSafeFilesDir(getContext(), "/images/photo")
    }

    /**
     * 音频-录音
     */
    @JvmStatic
    fun getLocalAudioRecordFileDir(): File {
        return getPhoneSafeFilesDir(getContext(), "/audio/record")
    }

    /**
     * 视频-录制
     */
    @JvmStatic
    fun getLocalVideoRecordFileDir(): File {
        return getPhoneSafeFilesDir(getContext(), "/video/record")
    }

    /**
     * 字体文件
     */
    fun getDeviceFontsDir(): File {
        // Unlike the app-private getters, this one creates the directory and its parents before
        // returning.
        return getSharedParentFileDir("/fonts")
    }

    /**
     * 共享空间-相机照片
     */
    @JvmStatic
    fun getDevicePhotoDir(): File {
        return getSharedParentFileDir("/photofile")
    }

    /**
     * 每台机器第一次的唯一id文件
     */
    fun getDeviceFirstUseDir(): File {
        return getSharedParentFileDir("/firstuse")
    }

    /**
     * 相机视频录制
     */
    fun getDeviceCameraSensorVideoRecording(): File {
        return getSharedParentFileDir("/camerasensor/videorecording")
    }

    /**
     * 文件分布锁
     */
    @JvmStatic
    fun getAppsFileLocksDir(): File {
        return getSharedParentFileDir("/filelocks")
    }

    /**
     * OEM差异配置
     */
    fun getOemExtraConfigDir(): File {
        return getSharedParentFileDir("/oemextra")
    }


    /**
     * 按当前应用端选择日志目录
     */
    @JvmStatic
    fun getAppLogDirByAppEnd(): File {
        // Example: DESKTOP gives <external storage>/<parent>/ui/logfile. FACTORY, and any other
        // value including the initial APP_PLATFORM_EMPTY_UNDEFINED, fall back to the app-private
        // logfile directory, which is not created here.
        return when {
            appEndForStoragePath == AppEnd.APP_PLATFORM_DEVICE -> {
                getDeviceLogFileDir()
            }

            appEndForStoragePath == AppEnd.APP_PLATFORM_DESKTOP -> {
                getDesktopLogFileDir()
            }

            appEndForStoragePath == AppEnd.APP_PLATFORM_FACTORY -> {
                getAppLogFileDir()
            }

            else -> {
                getAppLogFileDir()
            }
        }
    }

    /**
     * 机型app日志目录
     */
    private fun getDeviceLogFileDir(): File {
        // Example: with the default parent this is <external storage>/renbenix/logfile.
        return getSharedParentFileDir("/logfile")
    }

    /**
     * 桌面app运行时目录
     */
    @JvmStatic
    fun getDesktopUiFileDir(): File {
        return getSharedParentFileDir("/ui")
    }

    /**
     * 桌面app日志目录
     */
    @JvmStatic
    fun getDesktopLogFileDir(): File {
        // This directory and the share directory both nest inside getDesktopUiFileDir().
        return getSharedParentFileDir("/ui/logfile")
    }


    /**
     * UI自动化的结果目录
     */
    fun getUiAutoTestResultDir(): File {
        return getSharedParentFileDir("/uiautotest")
    }

    /**
     * 拨测结果目录
     */
    fun getInspectResultFileDir(): File {
        // Results stay in app-private storage, while the inspect log and temp directories below go
        // under the shared parent.
        return File(getAppSafeRenbenixDir(), "inspectresult")
    }


    /**
     * 拨测日志目录
     */
    @JvmStatic
    fun getInspectLogFileDir(): File {
        return getSharedParentFileDir("/inspect")
    }

    /**
     * 拨测日志临时目录
     */
    @JvmStatic
    fun getInspectLogTmpFileDir(): File {
        // This sits under the shared parent's cache folder rather than beside /inspect, for
        // example <external storage>/renbenix/cache/inspect.
        return getSharedParentFileDir("/cache/inspect")
    }

    /**
     * 远程控制日志目录
     */
    @JvmStatic
    fun getRemoteControlLogFileDir(): File {
        // Rooted directly at external storage without the configured parent name, so the path is
        // the same whatever init received.
        val remoteControlDir =
            File(Environment.getExternalStorageDirectory(), "/remotecontrol/logfile")
        if (!remoteControlDir.exists()) {
            remoteControlDir.mkdirs()
        }
        return remoteControlDir
    }


    /**
     * 桌面app分享目录
     */
    fun getDesktopShareFileDir(): File {
        return getSharedParentFileDir("/ui/share")
    }


    /**
     * 获取公有目录
     */
    private fun getSharedParentFileDir(dir: String): File {
        // dir must begin with "/" because it is appended directly. Example: parent "renbenix", dir
        // "/fonts" gives <external storage>/renbenix/fonts.
        val parentFile = File(
            Environment.getExternalStorageDirectory(),
            "/${getParentFileName()}$dir"
        )
        // The whole directory chain is created on every call, and the boolean from mkdirs is not
        // checked.
        if (!parentFile.exists()) {
            parentFile.mkdirs()
        }
        return parentFile
    }


    /**
     * 获取当前的Context上下文
     */
    private fun getContext(): Context {
        // Every app-private getter goes through this, so ApplicationContext.context must be
        // available before any of them runs.
        return ApplicationContext.context
    }

    /**
     * app私有外部文件目录下的子目录
     */
    private fun getPhoneSafeFilesDir(context: Context, subDirName: String): File {
        // getExternalFilesDir(null) gives the app's top-level external files directory; subDirName
        // is only joined to it, not created.
        return File(context.getExternalFilesDir(null), subDirName)
    }

    /**
     * app私有外部缓存目录下的子目录
     */
    private fun getPhoneSafeCacheDir(context: Context, subDirName: String): File {
        // Like getPhoneSafeFilesDir, this only joins the name to the directory and creates
        // nothing.
        return File(context.externalCacheDir, subDirName)
    }

}
