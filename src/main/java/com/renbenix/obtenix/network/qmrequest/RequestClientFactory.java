/*
 * Provides a single shared HTTP client, an OkHttpRequestClient created once when the class loads;
 * each getHttpRequestClient call returns that same instance.
 */
package com.renbenix.obtenix.network.qmrequest;

import com.renbenix.obtenix.network.qmrequest.requestclient.IHttpRequestClient;
import com.renbenix.obtenix.network.qmrequest.requestclient.impl.OkHttpRequestClient;

public class RequestClientFactory {
    private static IHttpRequestClient keyValueRequestClient;

    static {
        keyValueRequestClient = new OkHttpRequestClient();
    }

    public static IHttpRequestClient getHttpRequestClient() {
        return keyValueRequestClient;
    }
}
