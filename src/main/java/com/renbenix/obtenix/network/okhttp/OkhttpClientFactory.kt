/*
 * Builds and holds OkHttpClient instances that share one SSL socket factory and X509 trust
 * manager, which are loaded once from QmSslSocketFactoryManager, using the application context,
 * when the object initializes. getLegacyOkHttpClient lazily builds a client with fixed timeouts
 * and MyCookiesJar, and adds the SSL pair only when both halves loaded. The cache and default
 * getters each build one client on first call under the object's lock, the first with a 250 MiB
 * disk cache, and the no-cache getter returns the default client. Those two getters need the SSL
 * pair, so a failed certificate load makes them throw on first call.
 */
package com.renbenix.obtenix.network.okhttp

import android.content.Context

import com.renbenix.obtenix.datastorage.files.FileStorageContext
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.cookie.MyCookiesJar
import com.renbenix.obtenix.platform.network.certification.QmSslSocketFactoryManager

import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object OkhttpClientFactory {
    private var sslSocketFactory: SSLSocketFactory? = null
    private var x509TrustManager: X509TrustManager? = null
    val debugOkhttpLog = false

    /**
     * This block runs after the field initializers above it, because Kotlin initializes in
     * declaration order; if the SSL fields moved below this block, their null initializers would
     * wipe what initQmHttpsSsl set.
     */
    init {
        initQmHttpsSsl()
    }

    fun initLegacy(): OkHttpClient {
        //创建OkHttpClient对象
        val builder = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS) // 设置连接超时时间
            .readTimeout(60, TimeUnit.SECONDS) // 设置读取超时时间
            .writeTimeout(60, TimeUnit.SECONDS) // 设置写入超时时间
            .cookieJar(MyCookiesJar())   //设置cookiejar
        //设置因特网证书
        if (sslSocketFactory != null && x509TrustManager != null) {
            // Both null checks must pass, so a factory without a matching trust manager leaves
            // OkHttp's default TLS setup in place.
            builder.sslSocketFactory(sslSocketFactory!!, x509TrustManager!!)
        }
        // Each call builds a fresh client and replaces the stored one, so callers that want reuse
        // go through getLegacyOkHttpClient.
        mOkHttpClient = builder.build()
        return mOkHttpClient!!
    }

    private fun initQmHttpsSsl() {
        try {
            // The factory is assigned before the trust managers are searched, so if no
            // X509TrustManager is found or getTrustManagers throws, the factory stays set while
            // the trust manager stays null.
            sslSocketFactory =
                QmSslSocketFactoryManager.getInstance()
                    .getSslSocketFactory(context)
            val trustManagers =
                QmSslSocketFactoryManager.getInstance()
                    .getTrustManagers(context)
            for (tm in trustManagers) {
                // Takes the first X509TrustManager in the array and returns, so any later ones are
                // ignored.
                if (tm is X509TrustManager) {
                    x509TrustManager = tm
                    Logger.info("found X509TrustManager:" + trustManagers.size)
                    return
                }
            }
            Logger.error("X509TrustManager not found:" + trustManagers.size)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error("load certification error:" + e.message)
        }
    }

    private var mOkHttpClient: OkHttpClient? = null

    fun getLegacyOkHttpClient(): OkHttpClient {
        var client = mOkHttpClient
        if (client == null) {
            client = initLegacy()
            mOkHttpClient = client
        }
        return client
    }

    private var okHttpClientCacheInstance: OkHttpClient? = null

    // 单例，client只需创建一个就可以，多个request共享一个client
    @Synchronized
    fun getOkHttpClientCacheInstance(): OkHttpClient {
        if (okHttpClientCacheInstance != null) {
            return okHttpClientCacheInstance!!
        }
        // 250 × 1024 × 1024 = 262,144,000 bytes, that is 250 MiB of disk cache in the okhttp cache
        // directory.
        val cacheSize = 250L * 1024 * 1024
        val cache = Cache(FileStorageContext.getOkhttpCacheInstanceDir(), cacheSize)
        val newBuilder = OkHttpClient().newBuilder()
            .cache(cache)
        newBuilder.sslSocketFactory(sslSocketFactory!!, x509TrustManager!!)
        if (debugOkhttpLog) {
            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.BODY
            newBuilder.addInterceptor(interceptor)
        }
        Logger.info("creating okHttpClientCacheInstance")
        okHttpClientCacheInstance = newBuilder.build()
        return okHttpClientCacheInstance!!
    }

    // 对于不需要缓存的请求，可以传入 OkHttpClientNoCacheInstance
    // 不支持缓存
    @Synchronized
    fun getOkHttpClientNoCacheInstance(): OkHttpClient {
        return getOkHttpClientDefaultInstance()
    }

    // 不支持缓存
    private var okHttpClientDefaultInstance: OkHttpClient? = null

    // 单例，client只需创建一个就可以，多个request共享一个client
    @Synchronized
    fun getOkHttpClientDefaultInstance(): OkHttpClient {
        if (okHttpClientDefaultInstance != null) {
            return okHttpClientDefaultInstance!!
        }
        val newBuilder = OkHttpClient().newBuilder()
        newBuilder.sslSocketFactory(sslSocketFactory!!, x509TrustManager!!)
        if (debugOkhttpLog) {
            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.BODY
            newBuilder.addInterceptor(interceptor)
        }
        Logger.info("creating okHttpClientDefaultInstance")
        okHttpClientDefaultInstance = newBuilder.build()
        return okHttpClientDefaultInstance!!
    }

    private val context: Context
        get() = ApplicationContext.getContext()
}
