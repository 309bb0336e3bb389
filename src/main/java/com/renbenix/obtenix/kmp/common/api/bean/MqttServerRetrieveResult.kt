/*
 * Carries a kotlinx-serializable lookup result: a list of MqttServer entries with address and
 * credentials, plus send-method and API proxy settings. Every field is nullable and starts as
 * null.
 */
package com.renbenix.obtenix.kmp.common.api.bean

import kotlinx.serialization.Serializable

@Serializable
class MqttServerRetrieveResult {
    var mqttServerList: List<MqttServer>? = null
    var disabledSendMethods: String? = null
    var enabledSendMethods: String? = null
    var apiProxyArch: String? = null
    var apiProxyUrlList: List<String>? = null

    @Serializable
    class MqttServer() {
        var uri: String? = null
        var user: String? = null
        var pwd: String? = null
        var types: String? = null

        /**
         * Sets only the address and credentials; types keeps its null default.
         */
        constructor(serverUri: String?, username: String?, password: String?) : this() {
            uri = serverUri
            user = username
            pwd = password
        }
    }
}
