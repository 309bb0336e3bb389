/*
 * Builds relative request paths by chaining string prefixes, so the MQTT lookup path resolves to
 * /web/app/legacyplustwowayhttps/app/user/retrievemqttserver.
 */
package com.renbenix.obtenix.api.webapp;

public class WebAppLegacyPlusTwoWayHttpsApi {

    public static final String WEB_APP_BASE = "/web/app";
    public static final String WEB_APP_LEGACY_PLUS_TWOWAY_HTTPS_BASE
            = "/web/app/legacyplustwowayhttps";

    private static final String APP_URL_BASE_PREFIX_STRING = WEB_APP_LEGACY_PLUS_TWOWAY_HTTPS_BASE + "/app/user";
    private static final String APP_ANONYMOUS_URL_BASE_PREFIX_STRING = WEB_APP_LEGACY_PLUS_TWOWAY_HTTPS_BASE + "/app/user/anonymous";


    public static final String RETRIEVE_MQTT_SERVER_URL = APP_URL_BASE_PREFIX_STRING + "/retrievemqttserver";







}
