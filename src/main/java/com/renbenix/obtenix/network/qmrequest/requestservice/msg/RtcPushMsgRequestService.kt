/*
 * Posts an MQTT push request through the Qm2 HTTPS helper, packing the credentials, the payload
 * and the peer details into a flat map of strings.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.msg

import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.kmp.client.common.rtc.notification.INotificationPeerInfo
import com.renbenix.obtenix.network.http.Response
import com.renbenix.obtenix.network.qmrequest.requestservice.BaseRequestService
import com.renbenix.obtenix.network.qmrequest.util.Qm2HttpsRequestUtil

class RtcPushMsgRequestService : BaseRequestService() {

    /**
     * Unlike the other request services, apiUrl comes from the caller, and the raw Response is
     * returned without a WebResult wrapper.
     */
    suspend fun requestMqttPush(peerInfo: INotificationPeerInfo,
                          payload: String,
                          mqttUser: String,
                          mqttPassword: String,
                          apiUrl: String,): Response? {
        val requestContext = UrlBean.buildDefaultSuspendRequestContext(apiUrl)
        val paramsMap = mutableMapOf<String, String>()
        paramsMap["user"] = mqttUser
        paramsMap["pwd"] = mqttPassword
        paramsMap["payload"] = payload
        // peerId is turned into text with toString, and a null peerToken or peerServer is sent as
        // an empty string, so all six keys are always present.
        paramsMap["peerId"] = peerInfo.peerId.toString()
        paramsMap["peerToken"] = peerInfo.peerToken ?: ""
        paramsMap["peerServer"] = peerInfo.peerServer ?: ""
        return Qm2HttpsRequestUtil.doPostWithQm2Https(apiUrl, requestContext, paramsMap)
    }
}
