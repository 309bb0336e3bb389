/*
 * Every Retrofit callback method is left empty, so a result that a subclass does not handle is
 * silently dropped.
 */
package com.renbenix.obtenix.network.retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用于继承使用，在子类中选择性覆盖以下两个方法，处理返回结果。
 * @param <T> retrofit具体返回类型
 */
public class RequestCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
    }
}
