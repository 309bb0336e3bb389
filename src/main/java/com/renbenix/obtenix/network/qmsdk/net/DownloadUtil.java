package com.renbenix.obtenix.network.qmsdk.net;

import android.os.Environment;

import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a file on OkHttp's threads; the listener hears the progress in percent,
 * then success or failure.
 */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;

    private final OkHttpClient okHttpClient;

    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * @param saveDirName directory under external storage when it is mounted, else under the
     *                    app's files directory
     * @param fileName    name of the file in that directory
     */
    public void download(String url, String saveDirName, String fileName, OnDownloadListener listener) {
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        File root = sdCardExist ? Environment.getExternalStorageDirectory() : ApplicationContext.getApplication().getFilesDir();
        download(url, new File(new File(root, saveDirName), fileName).getAbsolutePath(), listener);
    }

    /**
     * @param savePath the file to write
     */
    public void download(String url, String savePath, final OnDownloadListener listener) {
        final File file = new File(savePath);
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            Logger.error("bad url:" + url);
            listener.onDownloadFailed();
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.error("download ex:" + e.getMessage());
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    Logger.error("download httpCode:" + response.code());
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                byte[] buf = new byte[8192];
                long total = body.contentLength();
                long sum = 0;
                try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                    fos.flush();
                } catch (Exception e) {
                    Logger.error("download write ex:" + e.getMessage());
                    file.delete();
                    listener.onDownloadFailed();
                    return;
                } finally {
                    response.close();
                }
                listener.onDownloadSuccess();
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
