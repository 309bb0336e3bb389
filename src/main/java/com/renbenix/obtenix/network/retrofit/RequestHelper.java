/*
 * Supplies the app's basic info as a request parameter map by delegating to WebApiHelper.
 */
package com.renbenix.obtenix.network.retrofit;

import com.renbenix.obtenix.api.WebApiHelper;

import java.util.Map;

public class RequestHelper {
    /**
     * 请求所需的机器信息
     *
     * @return map
     */
    public static Map<String, String> getMachineInfo() {
        return WebApiHelper.getApiAppBasicInfoAsParamMap();
    }
}
