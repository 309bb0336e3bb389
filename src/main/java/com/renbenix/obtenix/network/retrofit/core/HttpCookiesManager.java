/*
 * A lazily created singleton that holds cookie strings in memory, loads them at first use from the
 * "cookie" SharedPreferences string set and saves them there on each replacement. The Retrofit
 * interceptors read the list for outgoing requests and replace it with Set-Cookie values from
 * responses.
 */
package com.renbenix.obtenix.network.retrofit.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class HttpCookiesManager {
    private static volatile HttpCookiesManager ourInstance;

    private List<String> cookieList;

    private HttpCookiesManager() {
        SharedPreferences sharedPreferences = ApplicationContext.getApplication().getSharedPreferences("cookie", Context.MODE_PRIVATE);
        // The stored value is a Set, so duplicate cookies are merged and list order is not kept
        // across restarts.
        cookieList = new ArrayList<>(sharedPreferences.getStringSet("cookie", new HashSet<String>()));
    }

    public static HttpCookiesManager getInstance() {
        if (ourInstance == null) {
            synchronized (HttpCookiesManager.class) {
                if (ourInstance == null) {
                    ourInstance = new HttpCookiesManager();
                }
            }
        }

        return ourInstance;
    }

    /**
     * Returns the held list itself, so changes a caller makes to it affect what later requests
     * send.
     */
    public List<String> getCookieList() {
        return cookieList;
    }

    public void setCookieList(List<String> cookieList) {
        // Null or empty input is ignored, so stored cookies are only ever replaced as a whole by a
        // non-empty list.
        if (cookieList == null || cookieList.isEmpty()) {
            return;
        }
        this.cookieList = cookieList;

        // apply() writes the preferences in the background, while the in-memory list is already
        // updated.
        ApplicationContext.getApplication().getSharedPreferences("cookie", Context.MODE_PRIVATE).edit()
                .putStringSet("cookie", new HashSet<>(cookieList)).apply();
    }
}
