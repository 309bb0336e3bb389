/*
 * An eagerly created singleton that reads the HTTP and HTTPS server base URLs once and builds
 * form-POST calls against the HTTP server, with every field value encrypted first.
 */
package com.renbenix.obtenix.network.retrofit.core;

import com.renbenix.obtenix.config.ServerAddressStorage;
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult;
import com.renbenix.obtenix.network.retrofit.service.BaseService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * a helper class for http request
 */

public class RetrofitHelper {

    private final String httpServerPath;//http server path

    private final String httpsServerPath;//https server path

    private static final RetrofitHelper ourInstance = new RetrofitHelper();

    /**
     * Both URLs are read only at construction, so later changes in ServerAddressStorage are not
     * seen by this instance.
     */
    private RetrofitHelper() {
        httpServerPath = ServerAddressStorage.getInstance().getHttpServerUrl();
        httpsServerPath = ServerAddressStorage.getInstance().getHttpsServerUrl();
    }

    public static RetrofitHelper getInstance() {
        return ourInstance;
    }

    public <T> Call<? extends WebResult<T>> getCall(Class<? extends BaseService<T>> serviceClass, String url, Map<String, String> map) {
        // encryptMap rewrites the caller's map in place, so after this call the passed map holds
        // encrypted values, not the originals.
        return getHttpRetrofit().create(serviceClass).getResultWithFieldMapPost(url, EncryptDecryptProcess.encryptMap(map));
    }

    private Retrofit getHttpRetrofit() {
        return AppRetrofit.getInstance().getRetrofit(httpServerPath);
    }
}
