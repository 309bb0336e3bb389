/*
 * Hands out the shared IHttpRequestClient.
 */
package com.renbenix.obtenix.network.qmrequest.requestclient

import com.renbenix.obtenix.network.qmrequest.requestclient.impl.OkHttpRequestClient

object RequestClientFactory {
    /**
     * When set, this wins. Resetting to null falls back to the default.
     */
    var delegate: IHttpRequestClient? = null
    /**
     * Created on first use, then reused for every later call.
     */
    private val defaultClient: IHttpRequestClient by lazy {
        OkHttpRequestClient()
    }

    @JvmStatic
    fun getHttpRequestClient(): IHttpRequestClient = delegate ?: defaultClient
}
