/*
 * Eager singleton that downloads files into a cache folder named download_cache and resolves their
 * absolute paths. Downloads hand only the folder name to DownloadUtil, while path lookup picks
 * external storage when it is mounted and the app's internal files directory otherwise.
 */
package com.renbenix.obtenix.cache;

import android.os.Environment;

import com.renbenix.obtenix.datastorage.files.FileStorageContext;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmsdk.net.DownloadUtil;

import java.io.File;

public class DownloadCacheManager {

    public static final String DEFAULT_DOWNLOAD_CACHE_DIR_NAME = "download_cache";

    private static final DownloadCacheManager ourInstance = new DownloadCacheManager();

    public static DownloadCacheManager getInstance() {
        return ourInstance;
    }

    private DownloadCacheManager() {
    }

    public void downloadIntoDefaultCacheDir(String url, final String fileName, DownloadUtil.OnDownloadListener downloadListener) {
        DownloadUtil.get().download(url, DEFAULT_DOWNLOAD_CACHE_DIR_NAME, fileName, downloadListener);
    }

    public String getFileInDefaultCacheDirAbsolutePath(String fileName) {
        // Only builds the path; nothing checks that the file exists or creates the folder. For
        // example, "a.apk" with storage mounted gives <external root>/download_cache/a.apk.
        File defaultDownloadCacheDir = new File(getDefaultDownloadCacheDirAbsolutePath(), fileName);

        String absolutePath = defaultDownloadCacheDir.getAbsolutePath();

        Logger.debug("download absolute path:" + absolutePath);
        return absolutePath;
    }

    private String getDefaultDownloadCacheDirAbsolutePath() {
        // Checked on every call, so the chosen root can change between calls if storage is mounted
        // or removed.
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);

        File defaultDownloadCacheDir;
        if (sdCardExist) {
            defaultDownloadCacheDir = new File(Environment.getExternalStorageDirectory(), DEFAULT_DOWNLOAD_CACHE_DIR_NAME);
        } else {
            // Needs ApplicationContext.getApplication() to be non-null here, or this line throws a
            // NullPointerException.
            defaultDownloadCacheDir = new File(ApplicationContext.getApplication().getFilesDir().getAbsolutePath(), DEFAULT_DOWNLOAD_CACHE_DIR_NAME); //直接存放到内存中
        }

        return defaultDownloadCacheDir.getAbsolutePath();
    }

    private String getParentSubDirDownloadPath(String downloadSubDir) {
        return FileStorageContext.getParentFileName() + File.separator + downloadSubDir;
    }
}
