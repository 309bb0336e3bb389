/*
 * Downloads an image with OkHttp and shows it in an ImageView through Glide, showing a placeholder
 * first. loadImage paints any local placeholder or previously downloaded image at once, then
 * starts an asynchronous request that always revalidates with the server. On success the decoded
 * bitmap replaces the view content, with the old image as Glide's placeholder, and is kept as the
 * previous image for the next call. The placeholder is looked up as a drawable, then a file, then
 * a resource id, and recycled bitmaps are skipped. When a save path is set, the bitmap is also
 * written as a PNG, under the instance lock.
 */
package com.renbenix.obtenix.network.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.okhttp.OkhttpClientFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * 下载图片并显示到ImageView，下载期间先显示占位图或上次下载的图片，
 * 可选地将下载结果保存为本地文件
 */
public class ImageWithPlaceholderAndCacheRefreshDownloader {

    /**
     * Zero means no resource; this is the last source tried for a placeholder.
     */
    private int localDefaultPlaceholderResId;
    /**
     * Decoded again on every lookup, as long as the file exists.
     */
    private File localDefaultPlaceholderFile;
    /**
     * First source tried for a placeholder, used only while it is a BitmapDrawable whose bitmap is
     * present and not recycled; cleared by destroyImages.
     */
    private Drawable localDefaultPlaceholderDrawable;
    /**
     * Set on the OkHttp callback thread after each successful download; it takes priority over the
     * local placeholder on the next load.
     */
    private BitmapDrawable previousDownloadedDrawable;
    /**
     * Null turns saving off.
     */
    private File downloadSavedFilePath;


    /**
     * True after the last save succeeded; together with the cache check, it lets a cached response
     * skip rewriting an existing file.
     */
    private boolean isResponseAlreadySaveOnce=false;

    public ImageWithPlaceholderAndCacheRefreshDownloader() {

    }

    public void setLocalDefaultPlaceholderFile(File localDefaultPlaceholderFile) {
        this.localDefaultPlaceholderFile = localDefaultPlaceholderFile;
    }

    public void setLocalDefaultPlaceholderResId(int localDefaultPlaceholderResId) {
        this.localDefaultPlaceholderResId = localDefaultPlaceholderResId;
    }

    public void setLocalDefaultPlaceholderDrawable(Drawable localDefaultPlaceholderDrawable) {
        this.localDefaultPlaceholderDrawable = localDefaultPlaceholderDrawable;
    }

    public void setDownloadSavedFilePath(File downloadSavedFilePath) {
        this.downloadSavedFilePath = downloadSavedFilePath;
    }

    /**
     * The listener may be null. A blank url still shows the placeholder first and then reports an
     * error without any request.
     */
    public void loadImage(String url, ImageView imageView, OnImageLoadListener loadListener){
        if (getLocalDefaultPlaceholderDrawableRobust() != null || getPreviousDownloadedDrawableRobust() != null){
            Logger.debug("loadImage pre-exist");
            // The previous image is loaded as content, with the local placeholder as Glide's
            // placeholder, so a view that is reused shows the last image right away.
            refreshImageLoad(imageView, getLocalDefaultPlaceholderDrawableRobust(), getPreviousDownloadedDrawableRobust());
        }
        if (StringUtils.isBlank(url)){
            Logger.warn("url empty, skip download");
            if (loadListener != null){
                loadListener.onLoadError();
            }
            return;
        }
        okHttpDownloadFile(url, new OnDownloadImageListener() {
            @Override
            public void onDownloadSuccess(OnImageDownloadParam params) {
                Logger.debug("loadImage download refresh");
                Bitmap bitmap = params.bitmap;
                // Runs on OkHttp's thread; refreshImageLoad posts the Glide call to the UI thread.
                BitmapDrawable downloadedDrawable = new BitmapDrawable(getContext().getResources(), bitmap);
                // Must come before the assignment below: the old image becomes the placeholder, so
                // the view keeps showing it until the new one is set.
                refreshImageLoad(imageView, getProperPlaceHolderImage(), downloadedDrawable);
                previousDownloadedDrawable = downloadedDrawable;
                if (loadListener != null){
                    OnImageLoadParam loadParam=new OnImageLoadParam();
                    // Only the response is passed on, and its body has already been read for
                    // decoding.
                    loadParam.okHttpResponse=params.okHttpResponse;
                    loadListener.onLoadSuccess(loadParam);
                }
            }

            @Override
            public void onDownloadFailed(Exception ex) {
                if (loadListener != null){
                    loadListener.onLoadError();
                }
            }
        });


    }



    /**
     * Drops both drawable references and Glide's request on the UI thread without recycling any
     * bitmap. The file and resource id stay set, so later loads can still find a placeholder.
     */
    public void destroyImages(ImageView imageView){
        ApplicationContext.runOnUiThread(() -> {
            try {
                previousDownloadedDrawable=null;
                localDefaultPlaceholderDrawable=null;
                if (imageView != null){
                    Glide.with(imageView).clear(imageView);
                }
            }catch (Exception ex){
                Logger.error("ex:" + ex.getMessage());
                ex.printStackTrace();
            }
        });

    }

    /**
     * Recycles only a BitmapDrawable's bitmap that is not yet recycled; after that,
     * isValidBitmapDrawable rejects it and the lookups fall back to other sources.
     */
    private void recycleBitmapDrawable(Drawable bitmapDrawable){
        try {
            if (bitmapDrawable == null){
                return;
            }
            if (bitmapDrawable instanceof BitmapDrawable){
                Bitmap bitmap = ((BitmapDrawable) bitmapDrawable).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()){
                    bitmap.recycle();
                }
            }
        } catch (Exception ex) {
            Logger.error("ex:" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Prefers the last downloaded image, so a refresh swaps old content for new instead of
     * flashing the default placeholder.
     */
    protected Drawable getProperPlaceHolderImage(){
        if (getPreviousDownloadedDrawableRobust() != null){
            return getPreviousDownloadedDrawableRobust();
        } else {
            return getLocalDefaultPlaceholderDrawableRobust();
        }
    }

    /**
     * 避免获取到被回收的上次有效缓存图片
     * @return
     */
    protected BitmapDrawable getPreviousDownloadedDrawableRobust(){
        // Null covers both cases, nothing downloaded yet and a recycled bitmap, and callers treat
        // both as absent.
        if (isValidBitmapDrawable(previousDownloadedDrawable)){
            return previousDownloadedDrawable;
        } else {
            return null;
        }
    }

    /**
     * 获取未被回收的占位图Drawable，依次尝试Drawable、文件、资源ID
     * @return
     */
    protected Drawable getLocalDefaultPlaceholderDrawableRobust(){
        try {
            // A drawable that is not a BitmapDrawable is never returned, so the lookup goes on to
            // the file and the resource id.
            if (localDefaultPlaceholderDrawable != null
                    && localDefaultPlaceholderDrawable instanceof BitmapDrawable
            ) {
                if (isValidBitmapDrawable(localDefaultPlaceholderDrawable)) {
                    return localDefaultPlaceholderDrawable;
                } else {
                    // A recycled drawable is logged with a stack trace, and the lookup falls
                    // through to the file.
                    Logger.error(ExceptionUtils.getStackTrace(new RuntimeException("local placeholder drawable not null, but recycled")));
                }
            }
            if (localDefaultPlaceholderFile != null && localDefaultPlaceholderFile.exists()) {
                // A new drawable is decoded on each call and none is cached.
                return new BitmapDrawable(getContext().getResources(), localDefaultPlaceholderFile.getAbsolutePath());
            }
            if (localDefaultPlaceholderResId != 0) {
                // Any failure, such as an unknown id, is caught below and gives null.
                return getContext().getResources().getDrawable(localDefaultPlaceholderResId);
            }
            return null;
        } catch (Exception ex) {
            Logger.error("ex:" + ex.getMessage());
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * True only for a BitmapDrawable whose bitmap is non-null and not recycled.
     */
    protected boolean isValidBitmapDrawable(Drawable drawable){
        if (drawable == null){
            return false;
        }
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap == null){
            return false;
        }
        if (bitmap.isRecycled()){
            return false;
        }
        return true;
    }

    /**
     * Logs which of the checks in isValidBitmapDrawable fails, for diagnosis only.
     */
    private void printBitmapDrawable(Drawable drawable){
        try {
            if (drawable == null){
                Logger.debug("bitmapDrawable null");
                return;
            }
            if (!(drawable instanceof BitmapDrawable)) {
                Logger.debug("bitmapDrawable not BitmapDrawable");
                return;
            }
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap == null){
                Logger.debug("bitmapDrawable bitmap null");
                return;
            }
            if (bitmap.isRecycled()){
                Logger.debug("bitmapDrawable bitmap recycled");
                return;
            }
            Logger.debug("bitmapDrawable bitmap ok");
        }catch (Exception ex){
            Logger.error("ex:" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     *
     * @param imageView
     * @param placeholderDrawable 占位图
     * @param imageDrawable 要显示的图片
     */
    protected void refreshImageLoad(ImageView imageView, Drawable placeholderDrawable, Drawable imageDrawable) {
        // A null view allows download-only use, and the file is still saved.
        if (imageView == null){
            Logger.info("imageView null, allowed for download only");
            return;
        }
        // Glide must be started on the main thread, and this method is also called from OkHttp's
        // callback thread.
        ApplicationContext.runOnUiThread(() -> {
            try {
                Glide.with(imageView).load(imageDrawable).placeholder(placeholderDrawable).into(imageView);
            }catch (Exception ex){
                Logger.error("ex:" + ex.getMessage());
                ex.printStackTrace();
            }
        });
    }


    public interface OnImageLoadListener {
        void onLoadSuccess(OnImageLoadParam param);

        void onLoadError();
    }
    /**
     * The body of this response has already been read.
     */
    public static class OnImageLoadParam{
        public Response okHttpResponse;
    }
    /**
     * Internal link between okHttpDownloadFile and loadImage.
     */
    protected interface OnDownloadImageListener {
        void onDownloadSuccess(OnImageDownloadParam param);
        void onDownloadFailed(Exception ex);
    }

    protected static class OnImageDownloadParam {
        public Bitmap bitmap;
        public Response okHttpResponse;
    }


    protected Context getContext(){
        return ApplicationContext.getContext();
    }
    protected OkHttpClient getOkHttpClient(){
        // A shared client from the factory, configured with an HTTP cache.
        return OkhttpClientFactory.INSTANCE.getOkHttpClientCacheInstance();
    }

    protected void okHttpDownloadFile(String url, final OnDownloadImageListener listener) {
        // With a max age of zero, a cached copy is never used without checking, so each load asks
        // the server; a 304 reply lets OkHttp reuse the cached bytes.
        final Request request = new Request.Builder().url(url).cacheControl(new CacheControl.Builder()
                .maxAge(0, TimeUnit.SECONDS).build()).build();
        Call call = getOkHttpClient().newCall(request);
        // Asynchronous; both callbacks run on an OkHttp worker thread, not the UI thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.error("ex:" + e.getMessage());
                e.printStackTrace();
                if (listener != null) {
                    listener.onDownloadFailed(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                try {
                    // A cache hit or a 304 revalidation; new content after revalidation is not.
                    boolean isResponseCache = response.cacheResponse() != null
                            && (response.networkResponse() == null || response.networkResponse().code() == 304);
                    Logger.info("response cache?" + isResponseCache);
                    is = response.body().byteStream();
                    // Decoding happens before the status check, and a body that is not an image
                    // gives null, which is reported the same way as a non-2xx code.
                    final Bitmap bitmap = BitmapFactory.decodeStream(is);
                    Logger.info("download bitmap finished");
                    if (!response.isSuccessful() || bitmap == null) {
                        listener.onDownloadFailed(new IOException("download image failed, code:" + response.code()));
                        return;
                    }
                    OnImageDownloadParam onImageDownloadParam = new OnImageDownloadParam();
                    onImageDownloadParam.bitmap = bitmap;
                    onImageDownloadParam.okHttpResponse = response;

                    // Notified before the file write, so the view updates without waiting for
                    // disk, and success is reported even if saving fails.
                    listener.onDownloadSuccess(onImageDownloadParam);

                    if (downloadSavedFilePath != null){
                        // Locks the outer instance, so callbacks from several loadImage calls on
                        // one object do not write the flag and the file at the same time.
                        synchronized (ImageWithPlaceholderAndCacheRefreshDownloader.this) {
                            // Skips only when all three hold. For example, a first load gets 200,
                            // the image is saved and the flag becomes true; a second load gets
                            // 304, so the write is skipped; if the file is then deleted, a third
                            // load rewrites it.
                            if (isResponseCache && isResponseAlreadySaveOnce && downloadSavedFilePath.exists()){
                                //如果命中缓存
                                Logger.info("cache and already saved, skip save bitmap");
                            } else {
                                isResponseAlreadySaveOnce = false;
                                // The flag reflects only the outcome of the latest save.
                                isResponseAlreadySaveOnce = saveBitmap(bitmap, downloadSavedFilePath);
                                Logger.info("save bitmap as file finished");
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.error("ex:" + e.getMessage());
                    e.printStackTrace();
                    listener.onDownloadFailed(e);
                } finally {
                    // The stream is closed whether decoding succeeded or threw; errors on close
                    // are only printed.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            // Returns false for null arguments or any exception, and true once the PNG is written
            // and flushed; the quality value has no effect on PNG.
            private boolean saveBitmap(Bitmap bmp, File file) {
                if (bmp == null || file == null){
                    return false;
                }
                FileOutputStream out = null;
                try {
                    File parentFileDir = file.getParentFile();
                    // Creates missing parent directories before opening the stream, which would
                    // otherwise fail.
                    if (!parentFileDir.exists()){
                        parentFileDir.mkdirs();
                    }
                    out = new FileOutputStream(file);
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                } catch (Exception e) {
                    Logger.error("save bitmap to file failed:" + e.getMessage());
                    e.printStackTrace();
                    return false;
                } finally {
                    try {
                        if (out != null){
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
    }
}
