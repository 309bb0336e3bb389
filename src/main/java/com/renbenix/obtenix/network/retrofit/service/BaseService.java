/*
 * Retrofit interface for a form-encoded POST to one path value under the host root, returning a
 * WebResult typed by T. Retrofit encodes the path value, so any slashes in it are escaped.
 */
package com.renbenix.obtenix.network.retrofit.service;

import com.renbenix.obtenix.kmp.client.common.network.model.WebResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface BaseService<T> {
    /**
     * 使用post请求，传数据使用FieldMap
     * @param path  实际请求的路径
     * @param fieldMap  具体的传的数据
     */
    @FormUrlEncoded
    @POST("/{path}")
    Call<WebResult<T>> getResultWithFieldMapPost(@Path("path") String path, @FieldMap Map<String, String> fieldMap);
}
