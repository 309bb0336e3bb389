/*
 * Routes vendor offline push for the phone app. At startup it picks one vendor SDK by manufacturer
 * check and stores the token that SDK delivers. Later it turns a notification-click Intent back
 * into a push payload JSON string. For a click, getPushMessage follows the same vendor order as
 * initPush and saveToken, and takes the payload from the msgInfo extra, the data query, or a scan
 * of the Intent serialized with URI_INTENT_SCHEME. responseSender parses that payload with Gson
 * and dispatches only call invites, after shouldRecoverManufacturerClickInvite has checked the
 * invite timestamps. Token state lives in PushInfoStorage and the vendor managers; this object
 * holds only constants.
 */
package com.renbenix.obtenix.phone.rtc.push

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.hihonor.push.sdk.HonorPushClient
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.CallPushInviteRequestNotification
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.push.model.PushMessageInfo
import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.os.AndroidManufacturer
import com.renbenix.obtenix.phone.rtc.CallPushChannelManager
import com.renbenix.obtenix.phone.rtc.notification.IncomingCallNotificationManager
import com.renbenix.obtenix.phone.rtc.push.huawei.HuaWeiPushManager
import com.renbenix.obtenix.phone.rtc.push.oppo.OppoPushManager
import com.renbenix.obtenix.phone.rtc.push.vivo.VivoPushManager
import com.renbenix.obtenix.phone.rtc.push.xiaomi.XiaoMiPushManager
import com.renbenix.obtenix.ui.toast.ToastManager
import com.xiaomi.mipush.sdk.MiPushMessage
import java.net.URLDecoder

/**
 * 各厂商离线推送的统一入口：初始化、保存 token、处理通知点击携带的 push payload。
 */
object QmPushManager {
    /**
     * Key of the payload in the extras, in the data query and in the serialized intent URI.
     */
    private const val MSG_INF_KEY = "msgInfo"
    private const val VIVO_PUSH_MESSAGE_ID = "vivo_push_messageId"
    const val EXTRA_PUSH_MESSAGE_CONSUMED =
        "com.renbenix.obtenix.phone.rtc.push.extra.PUSH_MESSAGE_CONSUMED"
    /**
     * Search tokens used by isPushMessageIntent; the lowercase legacy spelling is matched as well.
     */
    private const val MSG_INFO = "$MSG_INF_KEY="
    private const val MSG_INFO_LEGACY = "msginfo="
    /**
     * Source tags go into logs and to ManufacturerClickInviteRecoverChecker, and are mapped to
     * short vendor names in shouldRecoverManufacturerClickInvite; SOURCE_UNKNOWN is the default
     * when no vendor path applies.
     */
    private const val SOURCE_OPPO_CLICK = "oppo_click"
    private const val SOURCE_XIAOMI_CLICK = "xiaomi_click"
    private const val SOURCE_VIVO_CLICK = "vivo_click"
    private const val SOURCE_HUAWEI_CLICK = "huawei_click"
    private const val SOURCE_HONOR_CLICK = "honor_click"
    private const val SOURCE_UNKNOWN = "unknown"

    /**
     * Returns early in any non-main process, so vendor SDKs start only in the main process. The
     * order of the if-chain sets precedence: the first matching manufacturer check wins, and Honor
     * is tested before the Huawei-like check.
     */
    fun initPush(application: Application) {
        val ctx: Context = application.applicationContext
        if (!shouldInit(ctx)) {
            Logger.info("application not main process, not init")
            return
        }
        Logger.info("manufacturer:" + AndroidManufacturer.manufacturer)
        // Logged with false before branching; the unsupported-vendor branch logs again with true.
        UnsupportedVendorPushCapability.logCapability("initPush_enter", false)
        if (AndroidManufacturer.getInstance().isXiaoMi()) {
            XiaoMiPushManager.getInstance().init(application)
        } else if (AndroidManufacturer.isHonor()) {
            HonorPushClient.getInstance().init(application, true)
        } else if (
            // 如果当前是HUAWEI, 或者是 HONOR 降级为 HUAWEI的极端情况
            AndroidManufacturer.isHuaweiLikeNotNewHonor()
        ) {
            HuaWeiPushManager.getInstance().init(application)
        } else if (AndroidManufacturer.getInstance().isOppoLike()) {
            OppoPushManager.getInstance().init(application)
        } else if (AndroidManufacturer.getInstance().isVivo()) {
            VivoPushManager.getInstance().init(application)
        } else if (AndroidManufacturer.isUnsupportedAndroidPushVendor()) {
            UnsupportedVendorPushCapability.clearStoredPushInfo("initPush_unsupported_vendor")
            UnsupportedVendorPushCapability.logCapability("initPush_unsupported_vendor", true)
        } else {
            Logger.warn("push not inited but vendor marked integrated:${AndroidManufacturer.getInstance().manufacturer}")
        }
    }

    /**
     * Only Huawei-like devices have an Activity-bound step here: connect first, then request the
     * token. Other vendors do nothing.
     */
    fun connectPush(activity: Activity) {
        if (AndroidManufacturer.isHuaweiLikeNotNewHonor()) {
            HuaWeiPushManager.getInstance().hwPushConnect(activity)
            HuaWeiPushManager.getInstance().getHuaWeiPushToken(activity)
        }
    }

    /**
     * True only when a running process has this pid and a name equal to the package name, which is
     * the default main process name. A secondary process of the same package has a different name
     * and fails the test.
     */
    private fun shouldInit(context: Context): Boolean {
        val manager: ActivityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processInfos: List<ActivityManager.RunningAppProcessInfo> = manager.runningAppProcesses
        val mainProcessName: String = context.applicationInfo.packageName
        val myPid = android.os.Process.myPid()
        for (info in processInfos) {
            if (info.pid == myPid && mainProcessName == info.processName) {
                return true
            }
        }
        return false
    }

    /**
     * Unsupported manufacturers never store a token and have their stored info wiped. Otherwise a
     * null token is stored as an empty string, and tokenType follows the same vendor order as
     * initPush. For an unrecognised vendor the token is written but tokenType is not assigned.
     */
    fun saveToken(token: String?) {
        if (AndroidManufacturer.isUnsupportedAndroidPushVendor()) {
            Logger.warn(
                "ignore push token for unsupported manufacturer:" +
                    AndroidManufacturer.getInstance().manufacturer +
                    ", incomingTokenPresent=" + !token.isNullOrBlank()
            )
            UnsupportedVendorPushCapability.clearStoredPushInfo("saveToken_unsupported_vendor")
            return
        }
        PushInfoStorage.token = token ?: ""
        if (AndroidManufacturer.getInstance().isXiaoMi()) {
            PushInfoStorage.tokenType = "XIAOMI"
        } else if (AndroidManufacturer.isHonor()) {
            PushInfoStorage.tokenType = "HONOR"
        } else if (
            AndroidManufacturer.isHuaweiLikeNotNewHonor()
        ) {
            PushInfoStorage.tokenType = "HUAWEI"
        } else if (AndroidManufacturer.getInstance().isOppoLike()) {
            PushInfoStorage.tokenType = "OPPO"
        } else if (AndroidManufacturer.getInstance().isVivo()) {
            PushInfoStorage.tokenType = "VIVO"
        } else {
            Logger.error("save token, but unknown manufacturer:${AndroidManufacturer.getInstance().manufacturer}")
        }
        // Logs only whether a token is present, not the token text.
        Logger.info(
            "push token saved type=${PushInfoStorage.tokenType}" +
                " present=${PushInfoStorage.token.isNotBlank()}" +
                " manufacturer=${AndroidManufacturer.manufacturer}"
        )
    }

    /**
     * Cheap checks run first, and serializing the whole Intent is the last resort. A non-blank
     * msgInfo extra, a key_message extra, a msgInfo data query, or either search token in the URI
     * string each counts as a push intent.
     */
    fun isPushMessageIntent(intent: Intent?): Boolean {
        if (intent == null) {
            return false
        }
        if (!getMsgInfoFromExtra(intent).isNullOrBlank()) {
            return true
        }
        if (intent.hasExtra("key_message")) {
            return true
        }
        if (!getMsgInfoFromData(intent).isNullOrBlank()) {
            return true
        }
        val intentUri = safeIntentUri(intent, SOURCE_UNKNOWN)
        return intentUri.contains(MSG_INFO) || intentUri.contains(MSG_INFO_LEGACY)
    }

    /**
     * The MiPushMessage stored under key_message is read first. The safe cast turns any other
     * object type into null, so the chain falls through to the plain carriers.
     */
    private fun resolveXiaoMiActivityClickMsgInfo(intent: Intent): String? {
        val keyMessageExtra = (intent
            .getSerializableExtra("key_message") as? MiPushMessage)
            ?.extra
        return resolveXiaoMiClickMsgInfo(
            miPushExtra = keyMessageExtra,
            directExtra = getMsgInfoFromExtra(intent, SOURCE_XIAOMI_CLICK),
            uriQueryExtra = getMsgInfoFromData(intent, SOURCE_XIAOMI_CLICK),
            intentUri = safeIntentUri(intent, SOURCE_XIAOMI_CLICK)
        )
    }

    /**
     * Priority is the MiPush extra map, then the direct extra, then the data query, then the
     * intent URI scan. Example: map value blank and directExtra "{...}" gives directExtra; all
     * four blank gives null.
     */
    internal fun resolveXiaoMiClickMsgInfo(
        miPushExtra: Map<String, String>?,
        directExtra: String?,
        uriQueryExtra: String?,
        intentUri: String?
    ): String? =
        firstNotBlank(
            miPushExtra?.get(MSG_INF_KEY),
            directExtra,
            uriQueryExtra,
            intentUri?.let(::extractMsgInfoFromIntentUri)
        )

    /**
     * Java-callable variant for the MiPush notification callback: the msgInfo entry of the extra
     * map wins over the message content.
     */
    @JvmStatic
    fun resolveXiaoMiNotificationClickMsgInfo(
        miPushExtra: Map<String, String>?,
        content: String?
    ): String? =
        firstNotBlank(miPushExtra?.get(MSG_INF_KEY), content)

    /**
     * Null when every value is null or blank.
     */
    private fun firstNotBlank(vararg values: String?): String? =
        values.firstOrNull { !it.isNullOrBlank() }

    /**
     * Returns true only when a payload was found and responseSender reports it dispatched or
     * deliberately dropped. Every path that finds no payload ends in false.
     */
    fun getPushMessage(intent: Intent?): Boolean {
        Logger.info("getPushMessage huawei/xiaomi/oppo/vivo/honor")
        val msgPayload = intent ?: return false
        // These flags are added to the caller's own Intent object, before extraction.
        if (AndroidManufacturer.isHonor()) {
            msgPayload.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            msgPayload.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val extractResult = extractManufacturerClickMsgInfo(msgPayload, SOURCE_HONOR_CLICK)
            logManufacturerClickMsgInfoExtractResult(SOURCE_HONOR_CLICK, extractResult)
            val msgJsonInfo = extractResult.msgInfo
            if (!msgJsonInfo.isNullOrBlank()) {
                return responseSender(msgJsonInfo, SOURCE_HONOR_CLICK)
            }
            Logger.info("not push intent source=$SOURCE_HONOR_CLICK")
        } else if (
            AndroidManufacturer.isHuaweiLikeNotNewHonor()
        ) {
            // 华为独有的处理 开始
            msgPayload.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            msgPayload.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val extractResult = extractManufacturerClickMsgInfo(msgPayload, SOURCE_HUAWEI_CLICK)
            logManufacturerClickMsgInfoExtractResult(SOURCE_HUAWEI_CLICK, extractResult)
            val msgJsonInfo = extractResult.msgInfo
            if (!msgJsonInfo.isNullOrBlank()) {
                return responseSender(msgJsonInfo, SOURCE_HUAWEI_CLICK)
            }
            Logger.info("not push intent source=$SOURCE_HUAWEI_CLICK")
        } else if (AndroidManufacturer.getInstance().isXiaoMi()) {
            Logger.info("xiaomi:" + msgPayload.action)
            // The Xiaomi resolver is used instead of extractManufacturerClickMsgInfo because it
            // checks the MiPush key_message object first.
            val miPushMessageContent: String? = resolveXiaoMiActivityClickMsgInfo(msgPayload)
            if (!miPushMessageContent.isNullOrBlank()) {
                val handled = responseXiaoMiClickMessage(miPushMessageContent)
                // MiPush notifications are cleared once a payload was found, whether or not
                // dispatch succeeded.
                XiaoMiPushManager.getInstance().clearAllNotification()
                return handled
            }
            // Diagnostics only: records which carriers were present when no payload was resolved.
            val hasKeyMessage = msgPayload.hasExtra("key_message")
            val hasDirectMsgInfo = !getMsgInfoFromExtra(msgPayload, SOURCE_XIAOMI_CLICK).isNullOrBlank()
            val hasUri = msgPayload.data != null
            Logger.info(
                "xiaomi push click msg info empty" +
                    " hasKeyMessage=$hasKeyMessage" +
                    " hasDirectExtra=$hasDirectMsgInfo" +
                    " hasUri=$hasUri"
            )
        } else if (AndroidManufacturer.getInstance().isOppoLike()) {
            Logger.info("oppo:" + msgPayload.action + ";")
            val extractResult = extractManufacturerClickMsgInfo(msgPayload, SOURCE_OPPO_CLICK)
            logManufacturerClickMsgInfoExtractResult(SOURCE_OPPO_CLICK, extractResult)
            // The msgInfo extra is removed only when dispatch succeeded and the payload came from
            // that extra. A later pass over the same Intent object then no longer finds it there.
            return consumeOppoClickMsgInfo(
                payloadMsgInfo = extractResult.msgInfo,
                removeDirectExtraOnConsumed = extractResult.extraHit,
                removeMsgInfo = { msgPayload.removeExtra(MSG_INF_KEY) },
                response = ::responseSender
            )
        } else if (AndroidManufacturer.getInstance().isVivo()) {
            // 点击Push通知栏
            val extractResult = extractManufacturerClickMsgInfo(msgPayload, SOURCE_VIVO_CLICK)
            logManufacturerClickMsgInfoExtractResult(SOURCE_VIVO_CLICK, extractResult)
            // The vivo messageId is only logged; dispatch depends on msgInfo alone.
            val pushInfoId = extractVivoPushMessageId(msgPayload)
            Logger.info(
                "vivo push click messageId=" + pushInfoId +
                    " messageIdPresent=" + !pushInfoId.isNullOrBlank()
            )
            val pushJsonInfo: String? = extractResult.msgInfo
            if (pushJsonInfo.isNullOrBlank()) {
                Logger.error("vivo msg info empty")
                return false
            }
            return responseSender(pushJsonInfo, SOURCE_VIVO_CLICK)
        } else {
            Logger.error("get intent, but unknown manufacturer:" + AndroidManufacturer.getInstance().manufacturer)
        }
        return false
    }

    /**
     * 把来自厂商通道点击携带的 push payload JSON 字符串交给统一的消息分发逻辑处理。
     *
     * @param msgInfo 厂商通道在通知点击 Intent 中携带的 push payload JSON 字符串，按厂商
     *                点击路径可能来自 extra、data query，或从序列化后的 intentUri fallback 提取。
     * @param source 调用来源，仅用于打印日志，方便区分点击路径。
     * @return 是否分发成功，失败场景包括 payload 为空、JSON 解析为 null、类型未知，或业务分发过程抛异常。
     */
    @JvmOverloads
    fun responseSender(msgInfo: String?, source: String = SOURCE_UNKNOWN): Boolean {
        // Any exception thrown while parsing or dispatching is logged, a toast is shown, and false
        // is returned.
        try {
            if (msgInfo.isNullOrBlank()) {
                Logger.error("push msg info empty source=$source")
                return false
            }
            // A JSON literal null parses to null here.
            val pushMessageInfo: PushMessageInfo? =
                Gson().fromJson(msgInfo, PushMessageInfo::class.java)
            if (pushMessageInfo == null) {
                Logger.error("push message info null source=$source")
                return false
            }
            // A message counts as a call invite when either type or notify_type equals 2011; any
            // other value is logged and false is returned.
            if (pushMessageInfo.type == 2011 || pushMessageInfo.notify_type == 2011) {
                Logger.info(
                    "receive call invite msg source=$source:" +
                        CalledByLogMsgHelper().getUpperLevelCalledByLog()
                )
                // 厂商点击来源下邀请已失效时，不再回复，直接视为已处理。
                if (!shouldRecoverManufacturerClickInvite(pushMessageInfo, source)) {
                    return true
                }
                // True is returned whatever replyCallInviteMsgIfCheckValid decides about the
                // invite.
                CallPushChannelManager.replyCallInviteMsgIfCheckValid(pushMessageInfo as CallPushInviteRequestNotification)
                return true
            } else {
                Logger.error("unKnow Type: ${pushMessageInfo.type}, source=$source")
            }
        } catch (ex: Exception) {
            Logger.error(ex.stackTraceToString())
            ToastManager.showPhoneToastOverride("消息解析失败")
        }
        return false
    }

    /**
     * 处理小米厂商点击通知栏后回传过来的 push payload JSON 字符串。
     */
    @JvmStatic
    fun responseXiaoMiClickMessage(msgInfo: String?): Boolean {
        return responseSender(msgInfo, SOURCE_XIAOMI_CLICK)
    }

    /**
     * 仅在厂商点击来源下，判断这条来电邀请是否仍可继续处理；失效时取消通知并丢弃。
     */
    private fun shouldRecoverManufacturerClickInvite(
        pushMessageInfo: PushMessageInfo,
        source: String
    ): Boolean {
        // Passes the source and both timestamps from the parsed message; the checker's decision
        // drives the three outcomes below.
        val decision = ManufacturerClickInviteRecoverChecker.check(
            source,
            pushMessageInfo.inviteTimeStamp,
            pushMessageInfo.sessionTimeStamp
        )
        // Sources the checker does not protect always proceed, and the notification is left
        // unchanged.
        if (!decision.isProtectedSource) {
            return true
        }

        // With no check result there is nothing to judge, so the invite proceeds.
        val result = decision.checkResult ?: return true

        // The short tag is used in log lines and in the cancel reason. For example,
        // SOURCE_OPPO_CLICK with reason R gives "oppo_push_click_invalid_R".
        val sourceTag = when (source) {
            SOURCE_OPPO_CLICK -> "oppo"
            SOURCE_VIVO_CLICK -> "vivo"
            SOURCE_HUAWEI_CLICK -> "huawei"
            SOURCE_XIAOMI_CLICK -> "xiaomi"
            SOURCE_HONOR_CLICK -> "honor"
            else -> source
        }

        // Valid: only the incoming-call notification is cancelled, tagged as a valid reply, and
        // the caller goes on to reply.
        if (decision.shouldRecover) {
            IncomingCallNotificationManager.cancel("${sourceTag}_push_click_valid_reply")
            Logger.info(
                "$sourceTag call push click valid" +
                    " inviteTimestamp=${decision.inviteTimeStamp}" +
                    " autoFetchWindowMs=${result.autoFetchWindowMs}"
            )
            return true
        }

        IncomingCallNotificationManager.cancel(
            "${sourceTag}_push_click_invalid_${result.reason}"
        )
        // Invalid: the pending expired-tip task is cancelled as well, and false tells
        // responseSender to drop the invite.
        CallPushChannelManager.cancelExpiredTipTask()
        if (source == SOURCE_XIAOMI_CLICK) {
            // 小米来源额外清理 MiPush 的通知栏。
            XiaoMiPushManager.getInstance().clearAllNotification()
        }
        Logger.error(
            "$sourceTag call push click invalid, ignore" +
                " inviteTimestamp=${decision.inviteTimeStamp}" +
                " reason=${result.reason}" +
                ", autoFetchWindowMs=${result.autoFetchWindowMs}"
        )
        return false
    }

    /**
     * 依次从 extra、data query、intentUri 中提取 vivo 推送点击携带的 messageId。
     */
    private fun extractVivoPushMessageId(intent: Intent): String? {
        // extras.get returns any type, so a numeric id becomes its string form. A failure to read
        // counts as absent.
        val pushInfoMessageId: String? =
            try {
                intent.extras?.get(VIVO_PUSH_MESSAGE_ID)?.toString()
            } catch (ex: Exception) {
                Logger.error("vivo push messageId extra parse failed error=${ex.message}")
                null
            }
        if (!pushInfoMessageId.isNullOrBlank()) {
            return pushInfoMessageId
        }
        val pushInfoMessageIdFromData: String? =
            try {
                intent.data?.getQueryParameter(VIVO_PUSH_MESSAGE_ID)
            } catch (ex: Exception) {
                Logger.error(
                    "vivo push messageId data parse failed hasData=${intent.data != null}" +
                        " error=${ex.message}"
                )
                null
            }
        if (!pushInfoMessageIdFromData.isNullOrBlank()) {
            return pushInfoMessageIdFromData
        }
        // Last resort: scans the serialized Intent for the key as written or lowercased.
        return extractValueFromIntentUri(safeIntentUri(intent, SOURCE_VIVO_CLICK), VIVO_PUSH_MESSAGE_ID)
    }

    /**
     * 显式的从 extra 中获取 msgInfo 字段。
     */
    private fun getMsgInfoFromExtra(intent: Intent, source: String = SOURCE_UNKNOWN): String? {
        // Any exception while reading extras is logged and treated as no value.
        return try {
            intent.getStringExtra(MSG_INF_KEY)
        } catch (ex: Exception) {
            Logger.error(
                "push msginfo extra parse failed source=$source" +
                    " error=${ex.message}"
            )
            null
        }
    }

    /**
     * 有些厂商通道点击后不会直接把 msgInfo 放到 extra，而是把它编码在 data 的 query 里。
     */
    private fun getMsgInfoFromData(intent: Intent, source: String = SOURCE_UNKNOWN): String? {
        return try {
            // getQueryParameter throws for non-hierarchical data URIs; that and any other failure
            // give null.
            intent.data?.getQueryParameter(MSG_INF_KEY)
        } catch (ex: Exception) {
            Logger.error(
                "push msginfo data parse failed source=$source" +
                    " hasData=${intent.data != null}" +
                    " error=${ex.message}"
            )
            null
        }
    }

    /**
     * The URI_INTENT_SCHEME form ends with "#Intent;...;end", with extras written as typed
     * key=value pairs. On failure the empty string is returned, which every caller treats as no
     * match.
     */
    private fun safeIntentUri(intent: Intent, source: String): String {
        return try {
            intent.toUri(Intent.URI_INTENT_SCHEME)
        } catch (ex: Exception) {
            Logger.error(
                "push intent uri parse failed source=$source" +
                    " error=${ex.message}"
            )
            ""
        }
    }

    private fun extractMsgInfoFromIntentUri(intentUri: String): String? {
        return extractValueFromIntentUri(intentUri, MSG_INF_KEY)
    }

    /**
     * Finds the earliest occurrence of "key=" or its lowercase form, then takes the value up to
     * the first '#', ';' or '&' after it, or to the end. Example:
     * "intent:#Intent;S.msgInfo=%7B%22a%22%3A1%7D;end" matches after "S.", stops at the ';' before
     * "end", and decodes to {"a":1}.
     */
    private fun extractValueFromIntentUri(intentUri: String, key: String): String? {
        val matchedToken = listOf("$key=", key.lowercase() + "=")
            .map { token -> token to intentUri.indexOf(token) }
            .filter { (_, index) -> index >= 0 }
            .minByOrNull { (_, index) -> index }
            ?: return null

        // A key at the very end of the string has no value, so null is returned.
        val valueStart = matchedToken.second + matchedToken.first.length
        if (valueStart >= intentUri.length) {
            return null
        }

        val valueEnd = listOf("#", ";", "&")
            .map { intentUri.indexOf(it, valueStart) }
            .filter { it >= 0 }
            .minOrNull() ?: intentUri.length
        // An immediate delimiter, as in "msgInfo=;", gives an empty value and returns null.
        if (valueEnd <= valueStart) {
            return null
        }

        return decodeIntentUriValue(intentUri.substring(valueStart, valueEnd))
    }

    /**
     * URLDecoder also turns '+' into a space. A malformed % escape throws, and the raw text is
     * returned instead.
     */
    private fun decodeIntentUriValue(value: String): String {
        return try {
            URLDecoder.decode(value, "UTF-8")
        } catch (ex: Exception) {
            Logger.error("push intent uri value decode failed error=${ex.message}")
            value
        }
    }

    /**
     * Logs only hit flags and lengths, never the payload text; a blank result is also logged as an
     * error.
     */
    private fun logManufacturerClickMsgInfoExtractResult(
        source: String,
        result: ManufacturerClickMsgInfoExtractResult
    ) {
        Logger.info(
            "manufacturer push click msginfo source=$source" +
                " extraHit=${result.extraHit}" +
                " dataHit=${result.dataHit}" +
                " uriFallbackHit=${result.uriFallbackHit}" +
                " intentUriLength=${result.intentUriLength}" +
                " payloadLength=${result.msgInfo?.length ?: 0}"
        )
        if (!result.msgInfo.isNullOrBlank()) {
            return
        }
        Logger.error("manufacturer push click msginfo missing source=$source")
    }

    /**
     * The Intent is serialized even when an earlier carrier hits, so intentUriLength is always
     * available for the log.
     */
    private fun extractManufacturerClickMsgInfo(
        intent: Intent,
        source: String
    ): ManufacturerClickMsgInfoExtractResult {
        val intentUri = safeIntentUri(intent, source)
        return resolveManufacturerClickMsgInfo(
            directExtra = getMsgInfoFromExtra(intent, source),
            uriQueryExtra = getMsgInfoFromData(intent, source),
            intentUri = intentUri
        )
    }

    /**
     * Priority is extra, then data query, then URI scan. When msgInfo is non-blank, exactly one
     * hit flag is true. A null intentUri is treated as empty, giving length 0.
     */
    internal fun resolveManufacturerClickMsgInfo(
        directExtra: String?,
        uriQueryExtra: String?,
        intentUri: String?
    ): ManufacturerClickMsgInfoExtractResult {
        val normalizedIntentUri = intentUri.orEmpty()
        if (!directExtra.isNullOrBlank()) {
            return ManufacturerClickMsgInfoExtractResult(
                msgInfo = directExtra,
                extraHit = true,
                dataHit = false,
                uriFallbackHit = false,
                intentUriLength = normalizedIntentUri.length
            )
        }
        if (!uriQueryExtra.isNullOrBlank()) {
            return ManufacturerClickMsgInfoExtractResult(
                msgInfo = uriQueryExtra,
                extraHit = false,
                dataHit = true,
                uriFallbackHit = false,
                intentUriLength = normalizedIntentUri.length
            )
        }
        val uriFallbackValue = extractMsgInfoFromIntentUri(normalizedIntentUri)
        return ManufacturerClickMsgInfoExtractResult(
            msgInfo = uriFallbackValue,
            extraHit = false,
            dataHit = false,
            uriFallbackHit = !uriFallbackValue.isNullOrBlank(),
            intentUriLength = normalizedIntentUri.length
        )
    }

    /**
     * A blank payload returns false without calling response or removeMsgInfo. Otherwise the
     * result of response is returned unchanged.
     */
    internal fun consumeOppoClickMsgInfo(
        payloadMsgInfo: String?,
        removeDirectExtraOnConsumed: Boolean = true,
        removeMsgInfo: () -> Unit,
        response: (String, String) -> Boolean
    ): Boolean {
        if (payloadMsgInfo.isNullOrBlank()) {
            Logger.error("oppo msg info empty")
            return false
        }
        val handled = response(payloadMsgInfo, SOURCE_OPPO_CLICK)
        if (handled && removeDirectExtraOnConsumed) {
            removeMsgInfo()
        }
        return handled
    }

    /**
     * Returns the object itself, for older Java callers.
     */
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): QmPushManager = this

    /**
     * The hit flags record which carrier supplied msgInfo. intentUriLength is the length of the
     * serialized Intent and appears only in logs.
     */
    data class ManufacturerClickMsgInfoExtractResult(
        val msgInfo: String?,
        val extraHit: Boolean,
        val dataHit: Boolean,
        val uriFallbackHit: Boolean,
        val intentUriLength: Int
    )
}
