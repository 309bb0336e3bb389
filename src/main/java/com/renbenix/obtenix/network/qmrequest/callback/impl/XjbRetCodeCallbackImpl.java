/*
 * Splits a parsed WebResult by its return code. A code of 1 hands the data to onRetCodeSuccess.
 * Any other code, or a null result, goes to onNotRetCodeSuccess unless the static interceptor
 * claims the code. Transport failures from the layer below also reach onNotRetCodeSuccess, with
 * the throwable attached. onAlways runs after either path through finally, even when a hook throws
 * or the interceptor consumes the code.
 */
package com.renbenix.obtenix.network.qmrequest.callback.impl;

import com.renbenix.obtenix.kmp.client.common.network.model.WebResult;
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.http.Response;
import com.renbenix.obtenix.network.qmrequest.callback.IRetCodeCallback;
import com.renbenix.obtenix.network.qmsdk.handler.IRetryReplayCallBack;

/**
 * IRetCodeCallback 的默认实现
 */
@Deprecated
public class XjbRetCodeCallbackImpl<T> extends XjbWebResultHttpCallbackImpl<T> implements IRetCodeCallback<T>, IRetryReplayCallBack<T> {


    public XjbRetCodeCallbackImpl(Class<T> tClass) {
        super(tClass);
    }

    /**
     * Static, so one interceptor is shared by every instance; when it is null, every code other
     * than 1 takes the normal failure path.
     */
    public static ISpecialRetCodeInterceptor specialRetCodeInterceptor;


    public interface ISpecialRetCodeInterceptor {
        /**
         * @return true拦截普通处理
         */
        boolean specialRetCodeCommonProcess(int retCode, UrlBean urlBean);
    }

    @Override
    public void onWebResultSuccess(WebResult<T> result) {

        try {
            if (result != null) {
                if (result.getRetCode() == 1) {
                    Logger.info("ok:" + getUrlStringRobustly());
                    onRetCodeSuccess(result.getData());
                    return;
                }
                Logger.warn("retCode:" + result.getRetCode() + "," + getUrlStringRobustly());

                boolean processed = false;

                if (specialRetCodeInterceptor != null) {
                    // The interceptor receives the code and the request context, which a caller
                    // may have replaced through setRequestContext.
                    processed = specialRetCodeInterceptor.specialRetCodeCommonProcess(result.getRetCode(), getRequestContext());
                }

                // The flag is written whether or not the code was claimed, so it records false
                // when no interceptor is set or the interceptor declines.
                if (getRequestContext() != null) {
                    getRequestContext().setSpecialRetCodeProcessed(processed);
                }

                // Example: retCode 3 claimed by the interceptor returns here, so
                // onNotRetCodeSuccess is skipped while onAlways still fires.
                if (processed) {
                    return;
                }
            } else {
                Logger.warn("result is null:" + getUrlStringRobustly());
            }

            onNotRetCodeSuccess(result, null);

        } finally {
            onAlways(result, null);
        }




    }


    @Override
    public void onWebResultFailure(Response response, Throwable t) {


        try {
            Logger.error("err:" + (t != null ? t.getMessage() : "null") + getUrlStringRobustly());

            if (t != null) {
                t.printStackTrace();
            }

            // A null result tells overrides that no server reply was parsed; the throwable may
            // also be null, for example after a non-200 status.
            onNotRetCodeSuccess(null, t);



        } finally {
            onAlways(null, t);
        }

    }



    @Override
    public void onRetCodeSuccess(T data) {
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
