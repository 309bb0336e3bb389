/*
 * Creates and caches Retrofit instances per base URL and result mode, each using an OkHttp client
 * that carries cookies across requests and, when available, an SSL context built from a bundled CA
 * certificate. getRetrofit builds an instance on the first lookup of a key and returns the cached
 * one afterwards. The two interceptors share cookie state through HttpCookiesManager: outgoing
 * requests get the stored cookies, and Set-Cookie headers on responses replace them.
 */
package com.renbenix.obtenix.network.retrofit.core;

import com.renbenix.obtenix.context.ApplicationContext;
import com.renbenix.obtenix.platform.network.certification.CertificationUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLContext;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

/**
 * 基于{@link Retrofit} 类的工厂类
 */

public class AppRetrofit {

    /**
     * The key is the base URL, a hyphen and the flag, so base URL X with JSON conversion is stored
     * under "X-true" and without it under "X-false".
     */
    private HashMap<String, Retrofit> retrofitMap = new HashMap<>();

    private static volatile AppRetrofit mInstance;

    private AppRetrofit() {
    }

    /**
     * Double-checked locking on a volatile field ensures only one instance is created under
     * concurrent first calls.
     */
    public static AppRetrofit getInstance() {
        if (mInstance == null) {
            synchronized (AppRetrofit.class) {
                if (mInstance == null) {
                    mInstance = new AppRetrofit();
                }
            }
        }
        return mInstance;

    }


    public <T> T createRetrofitService(Retrofit retrofit, Class<T> clazz) {
        return retrofit.create(clazz);
    }

    /**
     * If opening the certificate or building the SSL context throws, the error is only printed and
     * the client keeps OkHttp's default socket factory.
     */
    private void createRetrofit(String baseUrl, boolean isJsonTypeResult) {
        InputStream certificate;

        SSLContext sslContext = null;
        try {
            certificate = ApplicationContext.getApplication().getAssets().open("certification/ca.crt");
            sslContext = CertificationUtils.getSSLContext(certificate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new AddCookiesInterceptor())
                .addInterceptor(new ReceiverCookiesInterceptor());

        if (sslContext != null) {
            builder.sslSocketFactory(sslContext.getSocketFactory());
        }

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(baseUrl).client(builder.build());
        // Without this converter, services on this instance can only use Retrofit's built-in types
        // such as ResponseBody.
        if (isJsonTypeResult) {
            retrofitBuilder.addConverterFactory(HttpConverterFactory.create());
        }

        retrofitMap.put(baseUrl + "-" + isJsonTypeResult, retrofitBuilder.build());
    }

    public Retrofit getRetrofit(String baseUrl, boolean isJsonTypeResult) {

        String cacheKey = baseUrl + "-" + isJsonTypeResult;

        if (!retrofitMap.containsKey(cacheKey)) {
            createRetrofit(baseUrl, isJsonTypeResult);
        }

        return retrofitMap.get(cacheKey);
    }

    /**
     * Defaults to JSON result conversion, so it shares the "-true" cache entry with the
     * two-argument form.
     */
    public Retrofit getRetrofit(String baseUrl) {
        return getRetrofit(baseUrl, true);
    }

    private final class AddCookiesInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();

            List<String> cookieList = HttpCookiesManager.getInstance().getCookieList();

            // Each stored cookie string becomes its own Cookie header instead of being joined into
            // one.
            if (cookieList != null && !cookieList.isEmpty()) {
                for (String c : cookieList) {
                    builder.addHeader("Cookie", c);
                }
            }

            return chain.proceed(builder.build());
        }
    }

    private final class ReceiverCookiesInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            //拿到response
            Response response = chain.proceed(chain.request());
            // 这里获取请求返回的cookie
            List<String> list = response.headers("Set-Cookie");
            // HttpCookiesManager ignores empty lists, so a response without Set-Cookie headers
            // leaves the previous cookies in place.
            HttpCookiesManager.getInstance().setCookieList(list);
            return response;
        }
    }

}
