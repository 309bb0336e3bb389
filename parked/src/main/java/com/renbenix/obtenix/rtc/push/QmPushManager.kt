/*
 * Routes vendor push work by phone manufacturer. At startup it sets up the matching vendor push
 * manager, but only in the main process. It also saves the vendor token with a type tag and
 * unpacks push intents that have been opened. Each vendor path pulls a message-info string out of
 * the intent in its own way and hands it to responseSender, which parses it with Gson and forwards
 * call invites to CallPushChannelManager. Huawei-like devices also need connectPush with an
 * activity. initPush and saveToken test Xiaomi before Huawei-like, while getPushMessage tests
 * Huawei-like first.
 */
package com.renbenix.obtenix.rtc.push

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Process
import android.text.TextUtils

import com.google.gson.Gson
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.CallPushInviteRequestNotification
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.push.model.PushMessageInfo
import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.os.AndroidManufacturer
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil
import com.renbenix.obtenix.rtc.CallPushChannelManager
import com.renbenix.obtenix.rtc.push.huawei.HuaWeiPushManager
import com.renbenix.obtenix.rtc.push.oppo.OppoPushManager
import com.renbenix.obtenix.rtc.push.vivo.VivoPushManager
import com.renbenix.obtenix.rtc.push.xiaomi.XiaoMiPushManager
import com.xiaomi.mipush.sdk.MiPushMessage

object QmPushManager {
    private const val MSG_INFO = "msginfo="
    private const val MSG_INF_KEY = "msgInfo"

    /**
     * Returns the object itself, so Java callers get the same single instance as Kotlin callers.
     */
    @kotlin.Deprecated(message = "请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): QmPushManager {
        return QmPushManager
    }

    /**
     * 初始化推送通道ID
     */
    fun initPush(application: Application) {
        val context = application.applicationContext
        // Vendor SDKs are set up only when shouldInit confirms this is the main process. Any other
        // process only logs.
        if (shouldInit(context)) {
            Logger.info("manufacturer:${AndroidManufacturer.getInstance().manufacturer}")
            // Only the first manufacturer test that matches runs, so a device matching several
            // gets the earlier one. An unmatched manufacturer gets no push setup.
            if (AndroidManufacturer.getInstance().isXiaoMi()) {
                XiaoMiPushManager.getInstance().init(application)
            }
            else if (AndroidManufacturer.getInstance().isHuaweiLike()) {
                HuaWeiPushManager.getInstance().init(application)
            }
            else if (AndroidManufacturer.getInstance().isOppoLike()) {
                OppoPushManager.getInstance().init(application)
            }
            else if (AndroidManufacturer.getInstance().isVivo()) {
                VivoPushManager.getInstance().init(application)
            }
            else {
                Logger.info("push not inited:${AndroidManufacturer.getInstance().manufacturer}")
            }
        }
        else {
            Logger.info("application not main process, not init")
        }
    }

    /**
     * 连接华为推送服务器
     */
    fun connectPush(activity: Activity?) {
        // Does nothing on other manufacturers. On Huawei-like devices it connects first and then
        // requests a token, passing the activity along even if it is null.
        if (AndroidManufacturer.getInstance().isHuaweiLike()) {
            HuaWeiPushManager.getInstance().hwPushConnect(activity)
            HuaWeiPushManager.getInstance().getHuaWeiPushToken(activity)
        }
    }


    /**
     * 只需要在主进程中初始化，需要判断
     */
    private fun shouldInit(context: Context): Boolean {
        val am: ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processes: List<ActivityManager.RunningAppProcessInfo> = am.runningAppProcesses
        val mainProcessName = context.applicationInfo.packageName
        val myPid = Process.myPid()
        // The process counts as main only if an entry has both this pid and the package name as
        // its process name. If no entry matches, the result is false.
        for (proc in processes) {
            if (proc.pid == myPid && mainProcessName == proc.processName) {
                return true
            }
        }
        return false
    }

    /**
     * 保存token
     */
    fun saveToken(token: String?) {
        // The token is stored before the manufacturer checks, so on an unknown manufacturer it is
        // still saved while tokenType keeps its previous value.
        SdkPreferenceUtil.getInstance().token = token
        if (AndroidManufacturer.getInstance().isXiaoMi()) {
            SdkPreferenceUtil.getInstance().tokenType = "XIAOMI"
        }
        else if (AndroidManufacturer.getInstance().isHuaweiLike()) {
            SdkPreferenceUtil.getInstance().tokenType = "HUAWEI"
        }
        else if (AndroidManufacturer.getInstance().isOppoLike()) {
            SdkPreferenceUtil.getInstance().tokenType = "OPPO"
        }
        else if (AndroidManufacturer.getInstance().isVivo()) {
            SdkPreferenceUtil.getInstance().tokenType = "VIVO"
        }
        else {
            Logger.error("save token, but unknown manufacturer:${AndroidManufacturer.getInstance().manufacturer}")
        }
    }

    fun getPushMessage(intent: Intent?) {
        Logger.info("getPushMessage huawei/xiaomi/oppo/vivo")
        if (intent == null) {
            return
        }
        var pushMessageInfo: String? = ""
        if (AndroidManufacturer.getInstance().isHuaweiLike()) {
            // addFlags changes the intent that was passed in, so the caller sees these flags too.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val intentUri = intent.toUri(Intent.URI_INTENT_SCHEME)
            Logger.info("huawei, action: $intentUri")
            if (intentUri.contains(MSG_INFO)) {
                // Skips the 8 characters of MSG_INFO and stops at the last '#'. For example,
                // x?msginfo=ABC#Intent;end yields ABC.
                pushMessageInfo = intentUri.substring(
                    intentUri.indexOf(
                        MSG_INFO
                    ) + 8, intentUri.lastIndexOf("#")
                )
                responseSender(pushMessageInfo)
            }
            else {
                Logger.info("not push intent")
            }
        }
        else if (AndroidManufacturer.getInstance().isXiaoMi()) {
            Logger.info("xiaomi:" + intent.action)
            val message = intent.getSerializableExtra(
                "key_message"
            ) as MiPushMessage?
            if (message != null) {
                // A missing msgInfo extra still reaches responseSender as null, where parsing
                // gives null and the method only logs.
                pushMessageInfo = message.extra[MSG_INF_KEY] as String?
                responseSender(pushMessageInfo)
                // Clears the Xiaomi notifications once a push message has been handled.
                XiaoMiPushManager.getInstance().clearAllNotification()
            }
            else {
                Logger.info("not push intent")
            }
        }
        else if (AndroidManufacturer.getInstance().isOppoLike()) {
            Logger.info("oppo:" + intent.action + ";")
            pushMessageInfo = intent.getStringExtra(MSG_INF_KEY)
            // Unlike the Huawei and Xiaomi paths, empty info stops here before reaching
            // responseSender.
            if (TextUtils.isEmpty(pushMessageInfo)) {
                Logger.error("oppo msg info empty")
                return
            }
            responseSender(pushMessageInfo)
        }
        else if (AndroidManufacturer.getInstance().isVivo()) {
            val data = intent.data
            if (data == null) {
                Logger.error("vivo uri null")
                return
            }
            // The vendor message id is only logged; the payload comes from the msgInfo query
            // parameter.
            val vivoId = data.getQueryParameter("vivo_push_messageId")
            Logger.info("vivo:$vivoId;${intent.toUri(Intent.URI_INTENT_SCHEME)}")
            pushMessageInfo = data.getQueryParameter(MSG_INF_KEY)
            if (TextUtils.isEmpty(pushMessageInfo)) {
                Logger.error("vivo msg info empty")
                return
            }
            responseSender(pushMessageInfo)
        }
        else {
            Logger.error("get intent, but unknown manufacturer:${AndroidManufacturer.getInstance().manufacturer}")
        }
    }

    /**
     * 上报收到推送通知
     */
    fun responseSender(info: String?) {
        // Gson returns null for null or empty input, which the next check handles. Malformed JSON
        // makes fromJson throw instead.
        val messageInfo = Gson().fromJson(info, PushMessageInfo::class.java)
        if (messageInfo == null) {
            Logger.error("push message info null:$info")
            return
        }
        // A message goes on only if type or notify_type equals 2011; one matching field is enough.
        if (messageInfo.type != 2011 && messageInfo.notify_type != 2011) {
            Logger.error("unKnow Type: " + messageInfo.type)
            return
        }
        Logger.info("receive call invite msg:${CalledByLogMsgHelper().getUpperLevelCalledByLog()}")
        CallPushChannelManager.getInstance().replyCallInviteMsgIfCheckValid(messageInfo as CallPushInviteRequestNotification)
    }
}
