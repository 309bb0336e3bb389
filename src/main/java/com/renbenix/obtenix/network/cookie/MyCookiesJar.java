/*
 * Connects OkHttp's cookie handling to the XjbRequestCookie singleton, so every client built with
 * this jar stores cookies from responses there and reads them back for requests.
 */
package com.renbenix.obtenix.network.cookie;

import com.renbenix.obtenix.network.qmrequest.XjbRequestCookie;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public final class MyCookiesJar implements CookieJar {
    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        XjbRequestCookie.getInstance().saveCookie(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = XjbRequestCookie.getInstance().getCookie(url);
        // OkHttp expects a non-null list, so a null from the store becomes an empty list and the
        // request goes out with no cookies.
        return cookies != null ? cookies : new ArrayList<>();
    }
}
