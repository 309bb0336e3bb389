/*
 * Starts a session by posting the init info, under key "init_info", to the configured HTTP
 * server's "/app/init" path. Before sending, it fills the callback's request context with the URL,
 * the current time and the callback itself, creating a default UrlBean when none exists. This lets
 * later handlers identify and replay the request.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice;

import com.renbenix.common.c2s.InitSessionResult;
import com.renbenix.obtenix.config.ServerAddressStorage;
import com.renbenix.obtenix.network.qmrequest.RequestClientFactory;
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbAppEncryptedResultDataCallbackImpl;
import com.renbenix.obtenix.network.qmsdk.handler.UrlBean;

public class SessionRequestService extends BaseRequestService {
    public SessionRequestService() {
    }

    public void requestInitSession(String initInfo, XjbAppEncryptedResultDataCallbackImpl<InitSessionResult> callback) {
        try {
            String baseAppUrl = ServerAddressStorage.getInstance().getHttpServerUrl();
            String initSessionRequestUrl = baseAppUrl + "/app/init";
            // With a null callback no context is built, but the POST is still sent with a null
            // callback.
            if (callback != null) {
                UrlBean urlBean = callback.getRequestContext();
                if (urlBean == null) {
                    urlBean = new UrlBean("default");
                }
                urlBean.setUrl(initSessionRequestUrl);
                // The timestamp is later compared with the login lock's end time to decide whether
                // a failure came from an older session.
                urlBean.setTimeStamp(System.currentTimeMillis());
                urlBean.setCallback(callback);
                callback.setRequestContext(urlBean);
            }
            RequestClientFactory.getHttpRequestClient().doPost(initSessionRequestUrl, "init_info", initInfo, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
