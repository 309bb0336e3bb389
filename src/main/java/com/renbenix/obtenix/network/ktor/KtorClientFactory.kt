/*
 * Builds and holds Ktor HttpClients that run on OkHttpClients supplied by OkhttpClientFactory, so
 * Ktor calls share those clients' settings. The default, cache and legacy clients are created
 * lazily on first access and then reused. createFromExistingOkHttpClient and
 * createFromLegacyFactory instead return a new HttpClient on every call. Every client gets the
 * same setup from installCommonPlugins: JSON content negotiation, a default User-Agent and a
 * validator that logs errors.
 */
package com.renbenix.obtenix.network.ktor

import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.okhttp.OkhttpClientFactory
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.LoggingConfig
import io.ktor.client.plugins.logging.Logger as KtorLogger
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient

object KtorClientFactory {

    /**
     * Lazy's default synchronized mode builds each client only once, even when several threads
     * request it for the first time together.
     */
    private val _defaultClient: HttpClient by lazy {
        createDefaultClient()
    }

    private val _cacheClient: HttpClient by lazy {
        createCacheClient()
    }

    private val _legacyClient: HttpClient by lazy {
        createLegacyClient()
    }

    fun getDefaultClient(): HttpClient = _defaultClient

    fun getCacheClient(): HttpClient = _cacheClient

    fun getLegacyClient(): HttpClient = _legacyClient

    private fun createDefaultClient(): HttpClient {
        Logger.info("KtorClientFactory: creating defaultClient using OkHttpClientFactory")
        val okHttpClient = OkhttpClientFactory.getOkHttpClientDefaultInstance()
        return HttpClient(OkHttp) {
            engine {
                // The engine runs calls on this already-built OkHttpClient instead of creating its
                // own, so that client's timeouts, interceptors and pools apply.
                preconfigured = okHttpClient
            }
            installCommonPlugins(this)
        }
    }

    private fun createCacheClient(): HttpClient {
        Logger.info("KtorClientFactory: creating cacheClient using OkHttpClientFactory")
        val okHttpClient = OkhttpClientFactory.getOkHttpClientCacheInstance()
        return HttpClient(OkHttp) {
            engine {
                preconfigured = okHttpClient
            }
            installCommonPlugins(this)
        }
    }

    private fun createLegacyClient(): HttpClient {
        Logger.info("KtorClientFactory: creating legacyClient using OkHttpClientFactory")
        val okHttpClient = OkhttpClientFactory.getLegacyOkHttpClient()
        return HttpClient(OkHttp) {
            engine {
                preconfigured = okHttpClient
            }
            installCommonPlugins(this)
        }
    }

    /**
     * Returns a fresh HttpClient each time that this object does not keep, so the caller has to
     * close it, and closeAll does not reach it.
     */
    fun createFromExistingOkHttpClient(existingClient: OkHttpClient): HttpClient {
        return HttpClient(OkHttp) {
            engine {
                preconfigured = existingClient
            }
            installCommonPlugins(this)
        }
    }

    fun createFromLegacyFactory(): HttpClient {
        val legacyClient = OkhttpClientFactory.getLegacyOkHttpClient()
        return createFromExistingOkHttpClient(legacyClient)
    }

    private fun installCommonPlugins(config: HttpClientConfig<OkHttpConfig>) {
        config.install(ContentNegotiation) {
            // Lenient parsing with unknown keys ignored accepts extra or loosely formatted fields.
            // coerceInputValues turns nulls and unknown enum values for non-null properties into
            // their defaults.
            json(Json {
                prettyPrint = false
                isLenient = true
                ignoreUnknownKeys = true
                coerceInputValues = true
            })
        }

        // the debug flag is read, but no request logging is installed
        OkhttpClientFactory.debugOkhttpLog

        config.install(DefaultRequest) {
            header(HttpHeaders.UserAgent, "QM-Ktor/1.0")
        }

        // Only logs non-2xx statuses and throws nothing itself, so the response still reaches the
        // caller.
        config.HttpResponseValidator {
            validateResponse { response ->
                if (!response.status.isSuccess()) {
                    Logger.warn("KtorClientFactory: HTTP Error: ${response.status.value} ${response.status.description}")
                }
            }
        }
    }

    private fun configureLogging(config: LoggingConfig) {
        config.logger = object : KtorLogger {
            override fun log(message: String) {
                Logger.debug("Ktor: $message")
            }
        }
        config.level = LogLevel.INFO
    }

    /**
     * Touching each lazy property builds that client if it was never used. If one close throws,
     * the clients after it stay open and the error is only logged.
     */
    fun closeAll() {
        try {
            Logger.info("KtorClientFactory: closing all clients")
            _defaultClient.close()
            _cacheClient.close()
            _legacyClient.close()
        } catch (e: Exception) {
            Logger.error("KtorClientFactory: Close clients error: ${e.message}")
        }
    }


}
