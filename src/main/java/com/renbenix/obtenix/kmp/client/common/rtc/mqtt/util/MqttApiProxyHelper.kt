/*
 * Turns a peer server description into an HTTPS API proxy URL for MQTT push. The private origin
 * step accepts a JSON object with msgServer, a bare numeric id, or a URL. It yields an origin on
 * port 28059 or an empty string, and the public methods then append a fixed path.
 */
package com.renbenix.obtenix.kmp.client.common.rtc.mqtt.util

import com.renbenix.obtenix.kmp.client.common.log.LoggerContext
import io.ktor.http.Url
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object MqttApiProxyHelper {
    private fun convertPeerServerToApiProxyServerOrigin(peerServerIn: String?): String {
        // Null or blank input gives an empty origin, so the final URL is just the path.
        if (peerServerIn.isNullOrBlank()) {
            return ""
        }

        var peerServer: String = peerServerIn
        try {
            // 是json格式
            val jsonRoot: JsonObject = Json.parseToJsonElement(peerServerIn).jsonObject
            // A missing or null msgServer keeps the raw input, and non-JSON input throws and falls
            // back to it as well.
            jsonRoot["msgServer"]?.jsonPrimitive?.contentOrNull?.let {
                peerServer = it
            }
        } catch (e: Exception) {
            peerServer = peerServerIn
        }

        // 是 msg10 这种样式，字符串 peerServer 中没有 / 符号
        var isNumeric: Boolean = true
        for (ch in peerServer) {
            if (!ch.isDigit()) {
                isNumeric = false
                break
            }
        }

        return if(isNumeric) {
            "https://msg" + peerServer + ".msgserver.example:28059"
        } else {
            if (peerServer.contains("://")) {
                try {
                    val url = Url(peerServer)
                    "https://" + url.host + ":28059"
                } catch (e: Exception) {
                    LoggerContext.logger?.error(e.stackTraceToString())
                    ""
                }
            } else {
                ""
            }
        }
    }

    fun convertServerOriginToFullApiProxyUrl(serverOrigin: String): String {
        return serverOrigin + "/web/app/legacyplustwowayhttps/app/msgcenter/rtcpushmsg/mqttpush"
    }

    fun convertPeerServerToApiProxyServerUrl(peerServerIn: String?) : String {
        val serverOrigin = convertPeerServerToApiProxyServerOrigin(peerServerIn)

        return convertServerOriginToFullApiProxyUrl(serverOrigin)
    }
}
