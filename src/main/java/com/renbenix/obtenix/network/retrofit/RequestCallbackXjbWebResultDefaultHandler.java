/*
 * Maps Retrofit results onto the IRetCodeCallback hooks: only a non-null body with return code 1
 * reaches onRetCodeSuccess with its data, and every other outcome goes to onNotRetCodeSuccess.
 * onAlways runs last on each path, and the default hooks only log.
 */
package com.renbenix.obtenix.network.retrofit;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult;
import com.renbenix.obtenix.network.qmrequest.callback.IRetCodeCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @deprecated 用于默认处理WebResult返回类型的处理类
 */
@Deprecated
public class RequestCallbackXjbWebResultDefaultHandler<T> implements Callback<WebResult<T>>, IRetCodeCallback<T> {

    @Override
    public void onResponse(Call<WebResult<T>> call, Response<WebResult<T>> response) {
        WebResult<T> result = response.body();
        try {
            // Both a missing body and any return code other than 1 take this branch, with a null
            // throwable.
            if (result == null || result.getRetCode() != 1) {
                Logger.error("response body is null");
                onNotRetCodeSuccess(result, null);
                return;
            }

            onRetCodeSuccess(result.getData());
        } finally {
            // Placed in finally so onAlways still runs when a success or failure hook throws.
            onAlways(result, null);
        }
    }

    @Override
    public void onFailure(Call<WebResult<T>> call, Throwable t) {
        Logger.error("request call failed:" + call.toString());
        t.printStackTrace();
        // On transport failure there is no result, so both hooks receive null and the throwable.
        onNotRetCodeSuccess(null, t);
        onAlways(null, t);
    }

    @Override
    public void onRetCodeSuccess(T t) {
        Logger.debug("request call ret code success");
    }

    @Override
    public void onNotRetCodeSuccess(WebResult<T> result, Throwable t) {
        Logger.debug("request call ret code not success.");
    }

    @Override
    public void onAlways(WebResult<T> result, Throwable t) {
        Logger.verbose("request call onAlways");
    }
}
