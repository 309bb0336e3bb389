/*
 * Sends chat messages of several kinds to one peer and, after each send that succeeds, a
 * notification to that peer. Photo, voice, video and file sends run in order: upload the file,
 * push a MsgInfo record through the offline message service, then send a notification to the peer.
 * Each upload goes either through a signed URL or through an older upload endpoint, depending on a
 * config value. A failed upload or push returns before the notification is sent. Text sends skip
 * the upload and pass the message to the host network interface, which answers through a callback.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.qmsdk

import com.renbenix.common.bean.SendFileHistoryInfo
import com.renbenix.common.c2s.UploadInfoPrefetchResult
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification
import com.renbenix.obtenix.kmp.common.api.bean.MsgInfo
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper
import com.renbenix.obtenix.kmp.server.c2s.bean.UploadFileResult
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback
import com.renbenix.obtenix.network.qmrequest.requestservice.msg.OfflineNewMsgRequestService
import com.renbenix.obtenix.network.qmrequest.requestservice.upload.FileUploadRequestService
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.qmsdk.listener.Conversation
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.obtenix.qmsdk.SdkContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.launch

object ConversationMethod {
    private var msg = MsgInfo()

    /**
     * Uploads through the photo-specific path and stores the returned URL itself as msg_content
     * with type 3, while sendFileSuspend wraps its URL in JSON.
     */
    suspend fun sendPhotoSuspend(uid: Long, token: String?, file: File): Result<MsgInfo> {
        Logger.info("upload photo: " + file.absolutePath)
        val (retOK, resultUrl) = uploadFileWithOssDirectAndLegacySupport(
            file,
            "legacyphoto",
            "sendPicture",
        )
        if (!retOK) {
            Logger.error("upload photo fail: " + file.absolutePath)
            // Returning here means no message record and no notification exist for a failed
            // upload.
            return Result.failure(Exception("upload fail"))
        }
        Logger.info("upload photo resultUrl: $resultUrl")
        try {
            val msgInfo = MsgInfo()
            msgInfo.msg_content = resultUrl
            msgInfo.msg_type = 3
            // The timestamp is built on this device at send time with the default locale, as
            // year-month-day hour:minute:second text.
            msgInfo.time = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.getDefault(),
            ).format(Date())
            // With no logged-in user the !! throws a NullPointerException, which the catch below
            // turns into a failure Result.
            msgInfo.sender_uid = (AppUserContext.getUserMe()!!.id)
            msgInfo.receiver_uid = uid
            // The notification is sent only after the server accepts the message record, so the
            // peer is never told about a message that was not stored.
            OfflineNewMsgRequestService().requestPushNewMsgSuspend(msgInfo).apply {
                if (!XjbWebResultSuspendUtil.isResponseRetOK(this)) {
                    Logger.error("send photo msg fail: " + file.absolutePath)
                    return Result.failure(Exception("send msg fail"))
                }
            }
            val notification = Notification().apply {
                notify_type = 1024
            }
            RtcNotificationManager.sendNotification(
                MqttPeerInfo().apply {
                    peerToken = token
                    peerId = uid
                },
                notification,
            )
            Logger.info("send photo suc")
            // The success value is the MsgInfo built here, not data read back from the server.
            return Result.success(msgInfo)
        } catch (e: Exception) {
            Logger.error("send photo error: " + e.stackTraceToString())
            return Result.failure(e)
        }
    }

    @JvmStatic
    fun sendVoice(
        uid: Long,
        token: String?,
        file: File?,
        duration: Int,
        listener: Conversation.sendMsgListener,
    ) {
        Logger.info("sendVoice")
        // The send runs on the default scope and this call returns at once, so callers learn the
        // outcome only through the listener; exceptions are logged, not rethrown.
        ThreadPoolExecutorManager.getDefaultScope().launch {
            try {
                sendFileSuspend(uid, token, file, "sendVoice", 2, duration, listener)
            } catch (e: Exception) {
                Logger.error(e.stackTraceToString())
            }
        }
    }

    suspend fun sendVideo(uid: Long, token: String?, file: File, duration: Int): Result<MsgInfo> {
        Logger.info("sendVideo")
        // Type 13 and no listener, so the outcome arrives only through the returned Result.
        return sendFileSuspend(uid, token, file, "sendVideo", 13, duration)
    }

    /**
     * Calls uploadStart first; every failure branch here reports code 33 to the listener, whatever
     * the cause.
     */
    suspend fun sendFileSuspend(
        friendId: Long,
        token: String?,
        file: File?,
        fileUploadType: String,
        msgType: Int,
        duration: Int,
        listener: Conversation.sendMsgListener? = null,
    ): Result<MsgInfo> {
        listener?.uploadStart()

        if (file == null) {
            Logger.error("file null")
            listener?.uploadFailure(33)
            return Result.failure(Exception("file null"))
        }
        Logger.info("send file:" + file.absolutePath)
        // fileUploadType, for example "sendVoice", is passed as the upload-from value, which both
        // upload paths use.
        val (retOK, resultUrl) = uploadFileWithOssDirectAndLegacySupport(
            file,
            "legacyanyfile",
            fileUploadType,
        )
        if (!retOK) {
            SdkContext.getLogger().error("send file fail:" + file.absolutePath)
            listener?.uploadFailure(33)
            return Result.failure(Exception("upload fail"))
        }
        Logger.info("upload resultUrl: $resultUrl")
        try {
            val msg_info = MsgInfo()
            // msg_content holds a JSON form of SendFileHistoryInfo, so the URL and the duration
            // travel together; a 5-second voice clip gives path set to the URL and time set to 5.
            val uploadFileRet = SendFileHistoryInfo()
            uploadFileRet.path = resultUrl
            uploadFileRet.time = duration
            msg_info.msg_content = (JsonUtils.objectToJson(uploadFileRet))
            msg_info.msg_type = (msgType)
            msg_info.time = (SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.getDefault(),
            ).format(Date()))
            msg_info.sender_uid = (AppUserContext.getUserMe()!!.id)
            msg_info.receiver_uid = friendId

            OfflineNewMsgRequestService().requestPushNewMsgSuspend(msg_info).apply {
                if (!XjbWebResultSuspendUtil.isResponseRetOK(this)) {
                    SdkContext.getLogger().error("send file fail:" + file.absolutePath)
                    listener?.uploadFailure(33)
                    return Result.failure(Exception("send msg fail"))
                }
            }
            val notification = Notification().apply {
                notify_type = 1024
            }
            RtcNotificationManager.sendNotification(
                MqttPeerInfo().apply {
                    peerToken = token
                    peerId = friendId
                },
                notification,
            )
            Logger.info("send file suc")
            listener?.uploadComplete(msg_info)
            return Result.success(msg_info)
        } catch (e: Exception) {
            Logger.error(e.stackTraceToString())
            listener?.uploadFailure(33)
            // The caught exception is logged but replaced by a generic one, so callers cannot see
            // the original cause.
            return Result.failure(Exception("error"))
        }
    }

    /**
     * 上传文件：默认走OSS直传，配置禁用直传时走旧的上传接口
     */
    private suspend fun uploadFileWithOssDirectAndLegacySupport(
        file: File,
        legacyFlag: String,
        uploadFromType: String,
        contentType: String = "",
    ): Pair<Boolean, String?> {
        // The older endpoints are used only when the helper finds "true" among the comma-separated
        // values of this config entry; any other value takes the signed-URL path.
        return if (CommaSeparatorStringHelper.isStrContainsValue(AppConfig.phoneOssDirectUploadSendDisabled, "true")) {
            when (legacyFlag) {
                "legacyphoto" -> {
                    FileUploadRequestService().requestUploadAlbumPhotoSuspend(file).run {
                        // This return exits the whole function from inside run, giving the
                        // success flag and the uploaded URL, which is null if the response has no
                        // data.
                        return Pair(
                            XjbWebResultSuspendUtil.isResponseRetOK(this),
                            (this?.data as UploadFileResult?)?.url,
                        )
                    }
                }

                "legacyanyfile" -> {
                    // Only this older endpoint receives uploadFromType; the photo endpoint takes
                    // just the file.
                    FileUploadRequestService().requestUploadAnyFiletSuspend(file, uploadFromType)
                        .run {
                            return Pair(
                                XjbWebResultSuspendUtil.isResponseRetOK(this),
                                (this?.data as UploadFileResult?)?.url,
                            )
                        }
                }

                else -> {
                    // An unrecognised flag fails without trying any upload.
                    Logger.error("Unknown legacyFlag: $legacyFlag")
                    return Pair(false, null)
                }
            }
        } else {
            // The URL handed back is the "legacyUrl" entry of the prefetch result, not the signed
            // URL; if that entry is missing, the pair carries a null URL even when the upload
            // succeeded.
            return ossDirectUploadProcedureSuspend(
                legacyFlag,
                uploadFromType,
                file,
                contentType,
            ).let {
                val legacyUrl = it.second?.result?.get("legacyUrl")
                Pair(it.first, legacyUrl)
            }
        }
    }

    /**
     * Runs in two steps: ask the server for a signed URL for this flag, source, file name and
     * content type, then upload the file to that URL. The prefetch result is returned with the
     * flag so the caller can read its other entries.
     */
    private suspend fun ossDirectUploadProcedureSuspend(
        legacyFlag: String,
        from: String,
        file: File,
        contentType: String,
    ): Pair<Boolean, UploadInfoPrefetchResult?> {
        with(FileUploadRequestService()) {
            val result = requestOssSignedUrlForLegacy(legacyFlag, from, file.name, contentType).apply {
                if (!XjbWebResultSuspendUtil.isResponseRetOK(this)) {
                    Logger.error("signed url for upload failed: ${this?.retCode}")
                    return Pair(false, null)
                }
            }?.data as UploadInfoPrefetchResult? ?: return Pair(false, null)
            val signedUrl = result.result?.get("signedUrl")
            // 只记录不含签名参数的部分
            Logger.debug("signed url for upload: ${signedUrl?.substringBefore('?')}")
            // A missing or blank signed URL fails before any upload is tried, but the prefetch
            // result is still returned.
            if (signedUrl.isNullOrBlank()) {
                Logger.error("signed url for upload empty")
                return Pair(false, result)
            } else {
                requestUploadFileByOssSignedUrl(signedUrl, file, contentType).let {
                    Logger.debug("uploadResult: ${it?.bodyData}")
                    // The upload counts as successful only when a response exists and reports
                    // success; a null response gives false.
                    return Pair(it?.isSuccessful == true, result)
                }
            }
        }
    }

    // 使用旧的c2s接口发送文本消息
    @JvmStatic
    fun sendText(
        uid: Long,
        token: String?,
        content: String?,
        uploadListener: Conversation.sendMsgListener,
    ) {
        // Every call fills its own instance, and uploadComplete receives that same instance.
        val msg = MsgInfo()
        msg.msg_content = content
        msg.msg_type = 1
        // No locale is passed here, so the formatter uses the default locale, as the other send
        // paths do.
        msg.time =
            SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
            ).format(Date())
        // The sender id comes from the host application interface, not from AppUserContext as in
        // the file and photo sends.
        msg.sender_uid = (SdkInterfaceManager.getHostApplicationItf().get_me().id)
        try{
            msg.receiver_uid = uid
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // processMessage is treated as success without reading returnString: it sends the
        // notification and then calls uploadComplete. onError forwards the host's error code
        // unchanged instead of 33.
        val resultCallback: ResultCallback = object : ResultCallback() {
            override fun processMessage(returnString: String?) {
                SdkContext.getLogger().info("send txt suc")
                val notification = Notification().apply {
                    notify_type = 1024
                }
                RtcNotificationManager.sendNotification(
                    MqttPeerInfo().apply {
                        peerToken = token
                        peerId = uid
                    },
                    notification,
                )
                uploadListener.uploadComplete(msg)
            }

            override fun onError(errorCode: Int) {
                SdkContext.getLogger().error("send txt fail")
                uploadListener.uploadFailure(errorCode)
            }
        }
        // The message object goes to the host's c2s_cmd under the "pushinfo" key; the result
        // arrives only through the callback above.
        SdkInterfaceManager.getHostNetItf().c2s_cmd(
            "/app/user/pushmsg",
            "pushinfo",
            msg,
            resultCallback,
        )
    }
}
