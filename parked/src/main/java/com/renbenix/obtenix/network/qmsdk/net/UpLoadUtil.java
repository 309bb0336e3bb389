/*
 * Uploads one file as a multipart form POST to the server's upload path, asynchronously through
 * the shared legacy OkHttp client. Before sending, it writes the upload details (retry type, path,
 * form key, the file and a timestamp) into the callback's request context, reusing an existing
 * context or creating one. The HTTP result is wrapped in the app's own Response type and passed to
 * the callback; transport failures pass the IOException on instead.
 */
package com.renbenix.obtenix.network.qmsdk.net;

import com.renbenix.obtenix.config.ServerAddressStorage;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.okhttp.OkhttpClientFactory;
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbAppEncryptedResultDataCallbackImpl;
import com.renbenix.obtenix.network.qmsdk.handler.UrlBean;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UpLoadUtil {
    private static final String TAG = "uploadFile";
    private static final int TIME_OUT = 10 * 1000;   //超时时间
    private static final String CHARSET = "utf-8"; //设置编码
    private static final String COOKIE = "Cookie";


    /**
     * A null file returns at once and the callback is never invoked; a null source becomes an
     * empty string so the "from" form part always has a value.
     */
    public static void uploadFile(File file, XjbAppEncryptedResultDataCallbackImpl<?> callback, String from) {
        if (file == null) {
            return;
        }
        if (from == null) {
            from = "";
        }
        if (callback != null) {
            UrlBean urlBean;
            // Reusing an existing context keeps any of its fields this method does not overwrite
            // below.
            if (callback.getRequestContext() == null) {
                urlBean = new UrlBean("upload_any");
            } else {
                urlBean = callback.getRequestContext();
            }
            urlBean.setRetryType("upload_any");
            urlBean.setUrl("/app/user/uploadanyfile");
            // The form key stored here is the caller's source label, and the stored value is the
            // File object itself rather than its contents.
            urlBean.setParamKey(from);
            urlBean.setParamValue(file);
            urlBean.setTimeStamp(System.currentTimeMillis());
            urlBean.setCallback(callback);
            callback.setRequestContext(urlBean);
        }

        // This path must match the one stored in the request context above, or the recorded
        // request would describe a different endpoint.
        String url = ServerAddressStorage.getInstance().getHttpServerUrl() + "/app/user/uploadanyfile";
        MediaType mediaType = MediaType.parse("application/octet-stream");
        RequestBody fileBody = RequestBody.create(mediaType, file);
        // The file travels in a part named "filename" as octet-stream bytes, with the source label
        // as a separate plain text part.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("filename", file.getName(), fileBody)
                .addFormDataPart("from", from)
                .build();
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(requestBody);
        Request request = builder.build();
        // OkHttp runs these callbacks on its own worker thread, so the callback methods are not
        // invoked on the caller's thread.
        OkhttpClientFactory.getInstance().getLegacyOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.error(TAG);
                if (e != null) {
                    Logger.error("ex:" + e.getMessage());
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onFailure(e);
                } else {
                    Logger.debug("callback null");
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                com.renbenix.obtenix.network.http.Response qmRsp = new com.renbenix.obtenix.network.http.Response();
                qmRsp.setOriginalResponse(response);
                qmRsp.setHttpCode(response.code());
                if (response != null && response.body() != null) {
                    // ResponseBody.string() reads and consumes the whole body, so later code must
                    // use the stored body data rather than read the original response again.
                    qmRsp.setBodyData(response.body().string());
                }
                if (callback != null) {
                    callback.onResponse(qmRsp);
                } else {
                    Logger.debug("callback null");
                }
            }
        });

    }
}
