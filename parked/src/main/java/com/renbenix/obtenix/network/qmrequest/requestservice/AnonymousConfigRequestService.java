/*
 * Builds the anonymous app-configuration URL, with host and app basic-info parameters added by
 * WebApiHelper. It sends a GET through the factory's current HTTP client and reports the result to
 * the given ret-code callback.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice;

import com.renbenix.obtenix.api.WebApiHelper;
import com.renbenix.obtenix.network.qmrequest.RequestClientFactory;
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbRetCodeCallbackImpl;

public class AnonymousConfigRequestService extends BaseRequestService {

    public AnonymousConfigRequestService() {
    }

    public void requestGetAppAnonymousConfig(XjbRetCodeCallbackImpl<?> retCodeCallback) {
        try {
            String getAppAnonymousConfigRequestUrl = WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams("/web/app/anonymous/appanonymousconfig/get");
            RequestClientFactory.getHttpRequestClient().doGet(getAppAnonymousConfigRequestUrl, retCodeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
