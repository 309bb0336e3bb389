/*
 * Turns a raw HTTP response into a typed WebResult and reports it through the onWebResultSuccess
 * and onWebResultFailure hooks, which only log here. Only HTTP 200 is parsed: the body is read as
 * a WebResult with untyped data, the return code is copied and reported to
 * ServiceUnavailableRetCodeObserver, and the data is converted to tClass by a second JSON round
 * trip. A non-200 status, a parse error, or a transport failure reported through onFailure ends in
 * onWebResultFailure. The request context starts as a LegacyUrlBean and supplies the URL text used
 * in log lines.
 */
package com.renbenix.obtenix.network.qmrequest.callback.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult;
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.http.IHttpCallback;
import com.renbenix.obtenix.network.http.Response;
import com.renbenix.obtenix.network.qmrequest.callback.IWebResultCallback;
import com.renbenix.obtenix.network.qmrequest.callback.ServiceUnavailableRetCodeObserver;
import com.renbenix.obtenix.network.qmsdk.handler.LegacyUrlBean;

public class XjbWebResultHttpCallbackImpl<T> implements IHttpCallback, IWebResultCallback<T> {

    /**
     * Starts with a placeholder context so log lines and subclasses have one before any setter
     * call; setRequestContext may replace it.
     */
    protected LegacyUrlBean requestContext = new LegacyUrlBean("default");

    protected Class<T> tClass;

    public XjbWebResultHttpCallbackImpl(Class<T> tClass) {
        this.tClass = tClass;
    }


    @Override
    public void onResponse(Response response) {

        if (response.getHttpCode() == 200){
            String bodyData = "";
            boolean delivered = false;
            try{
                bodyData = response.getBodyData();
                Gson gson = new Gson();
                // Data is read as Object first, so Gson yields maps, lists or primitives whatever
                // T is; a malformed body throws, and a body that parses to null fails on
                // getRetCode, both landing in the catch.
                WebResult<Object> result = gson.fromJson(bodyData, new TypeToken<WebResult<Object>>() {
                }.getType());
                WebResult<T> tResult = new WebResult<>();
                tResult.setRetCode(result.getRetCode());

                ServiceUnavailableRetCodeObserver.notifyIfNeeded(tResult.getRetCode());

                // 将通用 data 重新序列化后转换为目标类型
                if (result.getData() != null) {
                    Gson gson2 = new Gson();
                    // Example: data {"id":5} arrives as a map whose number is a Double, so it is
                    // written back as {"id":5.0} before being read into tClass.
                    String json = gson2.toJson(result.getData());
                    T t = gson2.fromJson(json, tClass);
                    tResult.setData(t);
                }

                // Exceptions thrown by success handlers are also caught below, but only logged,
                // since the result has already been delivered.
                delivered = true;
                onWebResultSuccess(tResult);
            }catch (Exception ex){

                String errTitle = getUrlStringRobustly() + ex.getMessage();
                Logger.error(errTitle);
                // This Gson message means an array arrived where an object was expected; only then
                // is the full exception passed to errorEx.
                if (errTitle.contains("Expected BEGIN_OBJECT but was BEGIN_ARRAY")){
                    Logger.errorEx(ex);
                }
                Logger.debug(bodyData);
                ex.printStackTrace();
                // Without this guard a throwing success hook would also trigger the failure hook,
                // reporting one response twice.
                if (delivered) {
                    return;
                }
                onWebResultFailure(response, null);
            }

        }else {
            Logger.error("httpCode:" + response.getHttpCode() + "," + getUrlStringRobustly());
            onWebResultFailure(response, null);
        }

    }

    @Override
    public void onFailure(Throwable t) {
        Logger.error("ex" + (t != null ? t.getMessage() : "null," + getUrlStringRobustly()));

        if (t != null) {
            t.printStackTrace();
        }
        // The response argument is null here, so overrides of onWebResultFailure must not assume
        // one exists.
        onWebResultFailure(null, t);
    }


    @Override
    public void onWebResultSuccess(WebResult<T> t) {
        Logger.debug("onWebResultSuccess");
    }

    @Override
    public void onWebResultFailure(Response response, Throwable t) {
        Logger.debug("onWebResultFailure");

    }

    @Override
    public LegacyUrlBean getRequestContext() {
        return requestContext;
    }

    public void setRequestContext(LegacyUrlBean requestContext) {
        this.requestContext = requestContext;
    }


    /**
     * Delegates to UrlBean.getContextIdStr with the current context, whatever setRequestContext
     * last stored.
     */
    protected String getUrlStringRobustly() {
        return UrlBean.getContextIdStr(requestContext);

    }

}
