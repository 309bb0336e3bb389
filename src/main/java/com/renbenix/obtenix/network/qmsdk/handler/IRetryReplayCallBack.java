package com.renbenix.obtenix.network.qmsdk.handler;

import com.renbenix.obtenix.network.http.Response;

/**
 * Callback of a request that the login-retry manager may replay: when the replay cannot be made
 * (auto login failed, or the retried request failed), the manager reports the failure through it.
 */
public interface IRetryReplayCallBack<T> {

    void onWebResultFailure(Response response, Throwable t);
}
