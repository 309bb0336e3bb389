/*
 * Receives push callbacks from the Honor push SDK and hands them to QmPushManager. A non-blank new
 * token is saved through saveToken, and a data message's payload is forwarded to responseSender
 * with the honor_data source tag. The logs record only the payload length, whether a message id is
 * present, and the message type, never the payload itself.
 */
package com.renbenix.obtenix.phone.rtc.push.honor

import com.hihonor.push.sdk.HonorMessageService
import com.hihonor.push.sdk.HonorPushDataMsg
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.rtc.push.QmPushManager

/**
 * Source tag passed along with the forwarded payload and written into each receive log.
 */
private const val SOURCE_HONOR_DATA = "honor_data"

class MyHonorMsgPushService : HonorMessageService() {

    private val TAG = "MyHonorMsgPushService-qm"

    override fun onNewToken(pushToken: String?) {
        Logger.info("honor new token")
        // Null and blank tokens both stop here, so saveToken only ever sees a non-blank token.
        if (pushToken.isNullOrBlank()) {
            Logger.error("honor new token is empty")
            return
        }
        refreshTokenToServer(pushToken)
    }

    private fun refreshTokenToServer(token: String) {
        QmPushManager.saveToken(token)
    }

    override fun onMessageReceived(message: HonorPushDataMsg?) {
        Logger.info("honor push received source=$SOURCE_HONOR_DATA dataLength=${message?.data?.length ?: 0} hasMessageId=${message?.msgId != null} type=${message?.type}")
        if (message == null) {
            Logger.error("Received message entity is null!")
            return
        }

        Logger.debug("honor push message summary source=$SOURCE_HONOR_DATA dataLength=${message.data?.length ?: 0}, hasMessageId=${message.msgId != null}, type=${message.type}")

        // Exceptions from forwarding are logged and swallowed so the callback returns normally; a
        // null data string is still forwarded.
        try {
            val data = message.data
            Logger.debug("honor passthrough push source=$SOURCE_HONOR_DATA dataLength=${data?.length ?: 0}")

            QmPushManager.responseSender(msgInfo = data, source = SOURCE_HONOR_DATA)
        } catch (ex: Exception) {
            Logger.error(ex.stackTraceToString())
        }
    }
}
