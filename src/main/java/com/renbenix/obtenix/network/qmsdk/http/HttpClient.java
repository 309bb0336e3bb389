/*
 * Holds two public static OkHttpClient fields, each null until assigned.
 */
package com.renbenix.obtenix.network.qmsdk.http;

import okhttp3.OkHttpClient;

public class HttpClient{
    public static OkHttpClient mOkHttpClient;
    public static OkHttpClient mOkHttpClient1;
}
