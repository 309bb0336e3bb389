/*
 * Receives either a raw response or a throwable for one HTTP call, and exposes its request
 * context.
 */
package com.renbenix.obtenix.network.http;

import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean;

public interface IHttpCallback {

    void onResponse(Response response);

    void onFailure(Throwable t);

    UrlBean getRequestContext();
}
