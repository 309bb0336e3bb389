/*
 * Declares the same form-encoded POST as BaseService under the method name get. The path value
 * fills the /{path} template, and each map entry becomes one form field in the request body.
 */
package com.renbenix.obtenix.network.retrofit.service;

import com.renbenix.obtenix.kmp.client.common.network.model.WebResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface HttpService<T> {

    /**
     * 根据服务器路径 和 post请求参数 生成Call对象
     * @param path  服务器路径
     * @param params  具体的请求参数
     * @return  Call对象
     */
    @FormUrlEncoded
    @POST("/{path}")
    Call<WebResult<T>> get(@Path("path") String path,
                                     @FieldMap Map<String, String> params
                                            );
}
