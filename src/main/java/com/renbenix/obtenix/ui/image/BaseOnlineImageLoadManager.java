/*
 * Loads an online image into an ImageView through one downloader and shows a placeholder first.
 * Subclasses supply a file name and a built-in drawable resource ID, and the file name is resolved
 * under the app download directory. If that file already exists it becomes the placeholder;
 * otherwise the built-in drawable does. showImage sets the downloader's placeholder and save path,
 * then starts the load.
 */
package com.renbenix.obtenix.ui.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.renbenix.obtenix.datastorage.files.FileStorageContext;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.download.ImageWithPlaceholderAndCacheRefreshDownloader;

import java.io.File;

/**
 * 显示储存在本地路径对应的Application image
 * If download image path file not exists, using default fall back image resource.
 */
public abstract class BaseOnlineImageLoadManager {

    protected ImageView imageView;
    protected ImageWithPlaceholderAndCacheRefreshDownloader imageWithPlaceholderAndCacheRefreshDownloader=
            new ImageWithPlaceholderAndCacheRefreshDownloader();

    public BaseOnlineImageLoadManager()
    {
    }

    public void showImage(ImageView imageView, String url){
        if(null == imageView){
            Logger.error("imageView null");
            return;
        }

        // The last target view is kept in the protected field for subclasses.
        this.imageView = imageView;

        // getFallbackOrPlaceHolderImage runs twice here, once for the test and once for the value.
        // When it returns null, the downloader keeps whatever placeholder it already had.
        if(getFallbackOrPlaceHolderImage()!=null){
            getImageWithPlaceholderAndCacheRefreshDownloader().setLocalDefaultPlaceholderDrawable(getFallbackOrPlaceHolderImage());
        }
        // The downloader gets the same File that getFallbackOrPlaceHolderImage checks for
        // existence.
        getImageWithPlaceholderAndCacheRefreshDownloader().setDownloadSavedFilePath(getDownloadSavedFilePath());

        // No listener is passed, so callers of showImage get no completion callback.
        loadImage(imageView, url, null);

    }

    /**
     * Synchronized on this manager, so concurrent showImage calls on one instance start their
     * loads one at a time.
     */
    private synchronized void loadImage(ImageView imageView, String url,
            ImageWithPlaceholderAndCacheRefreshDownloader.OnImageLoadListener listener) {
        imageWithPlaceholderAndCacheRefreshDownloader.loadImage(url, imageView, listener);
    }

    /**
     * 获取托底图片，或者业务处理时需要显示的默认图片。
     * by default using the download file system path resource, if that downloaded file not exists, then using built in drawable res.
     */
    protected Drawable getFallbackOrPlaceHolderImage(){
        // Any exception while resolving or decoding the file is logged and falls through to the
        // built-in resource.
        try {
            File downFile=getDownloadSavedFilePath();
            if(downFile.exists()){
                Logger.debug("using downloaded file:"+downFile.getAbsolutePath());
                return new BitmapDrawable(getContext().getResources(), downFile.getAbsolutePath());
            }
            else{
                Logger.debug("download file not exist:"+downFile.getAbsolutePath());
            }

        } catch (Exception ex) {
            Logger.error("ex:"+ex.getMessage());
            ex.printStackTrace();
        }

        //else, use built in drawable res
        return ResourcesCompat.getDrawable(getContext().getResources(), getImageDrawableBuiltIn(), null);
    }

    /**
     * 返回保存在本地磁盘路径的文件
     * @return File instance
     */
    protected File getDownloadSavedFilePath() {
        File appSafeDownloadDir = FileStorageContext.getAppSafeDownloadDir();
        String imageSaveFileName=getImageSaveFileName();
        // For example, a subclass returning "logo.png" gets logo.png inside the app download
        // directory.
        return new File(appSafeDownloadDir, imageSaveFileName);
    }

    /**
     * Resource ID of the drawable used when no downloaded file exists.
     */
    protected abstract
    int getImageDrawableBuiltIn();

    /**
     * File name, relative to the app download directory, used both for the save path and for the
     * existing-file check.
     */
    protected abstract
    String getImageSaveFileName();

    protected ImageWithPlaceholderAndCacheRefreshDownloader getImageWithPlaceholderAndCacheRefreshDownloader(){
        return imageWithPlaceholderAndCacheRefreshDownloader;
    }

    protected Context getContext() {
        return ApplicationContext.getContext();
    }
}
