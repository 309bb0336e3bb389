/*
 * Holds one cookie list for the whole process, shared by every URL, since getCookie ignores its
 * argument. While the login lock reports a task in progress that has not waited too long, only
 * responses from login or init URLs may replace the list.
 */
package com.renbenix.obtenix.network.qmrequest;

import com.renbenix.obtenix.log.Logger;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class XjbRequestSession {
    private static final XjbRequestSession ourInstance = new XjbRequestSession();

    private List<Cookie> cookieList;

    public static XjbRequestSession getInstance() {
        return ourInstance;
    }

    private XjbRequestSession() {
    }

    /**
     * Replaces the list rather than merging into it; for example, a response from .../app/init is
     * saved even while the lock is held.
     */
    public void saveCookie(HttpUrl httpUrl, List<Cookie> cookieList) {
        if (SessionLoginLock.getInstance().isTaskProcessingAndNotWaitTooLong()
                && !isSessionMetaUrl(httpUrl.toString())) {
            Logger.info("login session lock, no other cookie");
            return;
        }
        this.cookieList = cookieList;
    }

    public List<Cookie> getCookie(HttpUrl httpUrl) {
        return cookieList;
    }

    public boolean isCookieExist() {
        return cookieList != null && cookieList.size() > 0;
    }

    public void clearCookie() {
        cookieList = null;
    }

    public static boolean isSessionMetaUrl(String url) {
        return url != null && (url.contains("/app/login") || url.contains("/app/init"));
    }

}
