package com.renbenix.obtenix.network.qmsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.plugincommon.FileDeliver;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a picture from a url off the calling thread. The handler gets one message: obj is a
 * FileDeliver holding the Bitmap and the url, or null when the download or decoding failed.
 */
public class BitmapNetworkUtil {

    public static void getBitmapFromURL(String url, Handler handler) {
        getBitmapFromURL(url, handler, null);
    }

    public static void getBitmapFromURL(final String url, final Handler handler, final BitmapFactory.Options opts) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(30000);
                    try (InputStream is = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(is, null, opts);
                    }
                } catch (Exception e) {
                    Logger.error("get bitmap failed:" + e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.obj = bitmap != null ? new FileDeliver(bitmap, url) : null;
                    handler.sendMessage(msg);
                }
            }
        }, "BitmapNetworkUtil").start();
    }
}
