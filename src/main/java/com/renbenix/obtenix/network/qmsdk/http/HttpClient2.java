package com.renbenix.obtenix.network.qmsdk.http;

import okhttp3.OkHttpClient;

public class HttpClient2{
    public static OkHttpClient mOkHttpClient1;
}
