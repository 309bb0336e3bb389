/*
 * Sends a Retrofit call that yields a WebResult asynchronously and routes the outcome to an
 * XjbWebResultHttpCallbackImpl. An HTTP 200 response hands its body to onWebResultSuccess. Any
 * other status, or a transport failure reported by Retrofit, goes to onWebResultFailure. In that
 * call, exactly one of the app-level response and the throwable is non-null.
 */
package com.renbenix.obtenix.network.qmrequest.requestclient.impl;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.http.IHttpCallback;
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult;
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultHttpCallbackImpl;
import com.renbenix.obtenix.network.qmrequest.requestclient.IHttpRequestClient;
import com.renbenix.obtenix.network.qmsdk.handler.UrlBean;

import java.io.File;

import org.apache.commons.lang3.NotImplementedException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class RetrofitRequestClient implements IHttpRequestClient {
    @Override
    public void doGet(String url, IHttpCallback callback) {

    }

    @Override
    public void doPost(String url, String paramKey, String paramValue, IHttpCallback callback) {

    }

    @Override
    public void doUploadFile(String paramKey, File file, IHttpCallback callback) {
        throw new NotImplementedException("doUploadFile not implemented");
    }

    public <T> void doPostByHttpClient(Call<WebResult<T>> call, final XjbWebResultHttpCallbackImpl<T> webResultCallback) {
        try {
            // The log tag is the request-context id when a callback exists, and the raw request
            // URL otherwise.
            Logger.info("in:" + (webResultCallback != null ? UrlBean.getContextIdStr(webResultCallback.getRequestContext()) : call.request().url()));
            // enqueue returns at once and the callbacks run later, so the "out" line below is
            // logged before any response arrives.
            call.enqueue(new Callback<WebResult<T>>() {
                @Override
                public void onResponse(Call<WebResult<T>> call, Response<WebResult<T>> response) {
                    // Only exactly 200 counts as success; statuses such as 201 or 204 take the
                    // failure path.
                    if (response.code() == 200) {
                        WebResult<T> webResult = response.body();
                        if (webResultCallback != null) {
                            webResultCallback.onWebResultSuccess(webResult);
                        }
                    } else {
                        Logger.error("httpCode:" + response.code());
                        if (webResultCallback != null) {
                            // The fully qualified name is needed because retrofit2.Response is
                            // imported under the same simple name; the Retrofit response is kept
                            // inside the app's wrapper.
                            com.renbenix.obtenix.network.http.Response httpResponse = new com.renbenix.obtenix.network.http.Response();
                            httpResponse.setOriginalResponse(response);
                            httpResponse.setHttpCode(response.code());
                            // A null throwable marks a status failure, while onFailure passes a
                            // null response together with the exception.
                            webResultCallback.onWebResultFailure(httpResponse, null);
                        }
                    }
                }

                @Override
                public void onFailure(Call<WebResult<T>> call, Throwable ex) {
                    Logger.error("ex" + (ex != null ? ex.getMessage() : "null"));
                    if (ex != null) {
                        ex.printStackTrace();
                    }
                    if (webResultCallback != null) {
                        webResultCallback.onWebResultFailure(null, ex);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error("ex:" + e.getMessage());
            e.printStackTrace();
        }
        Logger.info("out");
    }


}
