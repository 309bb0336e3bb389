/*
 * Registers the app's call-invite notification channel and opens the system settings page for a
 * given channel. init creates the channel on API 26 and above with high importance, lights,
 * vibration, public lockscreen visibility and a bundled ring played with ringtone audio
 * attributes. The find methods read the channels the system already holds for this app and pick an
 * id by exact match or prefix. They return an empty string when nothing fits, which
 * openCallInviteNotificationChannelByXiaoMiSetting checks before opening the settings page.
 */
package com.renbenix.obtenix.androidnotification.notificationchannel

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.annotation.RequiresApi
import androidx.core.net.toUri

import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.publiclibrary.R

import kotlin.jvm.JvmStatic

/**
 * 这个管理器，主要负责两件事情，
 *  1. 配置手机推送通知相关的渠道信息；
 *  2. 作为手机通知的一个Manager来使用，例如打开手机通知渠道的配置页面等等；
 */
object AndroidNotificationChannelManager {

    /**
     * For API 26+
     * 系统会在第一次创建通知渠道时向用户显示渠道名称，并且用户可在应用信息中进行相应更改。
     * 定义其他渠道的值时，请牢记，系统不会保留渠道的初始设置。因此，创建渠道之后必须依赖用户自己完成相应设置。
     */
    // 视频和语音通话推送通知的channel
    const val CALL_INVITE_NOTIFICATION_CHANNEL_ID = "qm.notificationchannel.push.callinvite"
    /**
     * Resolved once, when the object is first accessed, so the name and description come from the
     * string resources as they stand at that moment.
     */
    private val CALL_INVITE_NOTIFICATION_CHANNEL_NAME = StringsValue.getStringByID(com.renbenix.obtenix.publiclibrary.R.string.notify_channel_video_call_invite)
    private val CALL_INVITE_NOTIFICATION_CHANNEL_DESCRIPTION = StringsValue.getStringByID(com.renbenix.obtenix.publiclibrary.R.string.notify_channel_video_call_invite_description)


    /**
     * Must run before notifications are posted to CALL_INVITE_NOTIFICATION_CHANNEL_ID on API 26+,
     * otherwise the system has no channel with that id; repeated calls pass the same id again.
     */
    fun init(){
        createCallInviteNotificationChannel()
    }


    /**
     * 在init方法执行的时候一并创建出可以使用的所有渠道。
     * importance
     *  1：用户将不会看到此通知或以任何方式受干扰。
     *  2：通知的创建不会发出声音。
     *  3：通知的创建会发出声音。
     *  4：通知的创建会发出声音，并显示在屏幕上。
     */
    private fun createCallInviteNotificationChannel(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // exp:android.resource://com.renbenix.changjingmao.phone/2131820544
            val sound = ("android.resource://" + ApplicationContext.getContext().packageName + "/" + R.raw.pushcallring).toUri()
            createNotificationChannel(
                    CALL_INVITE_NOTIFICATION_CHANNEL_ID,
                    CALL_INVITE_NOTIFICATION_CHANNEL_NAME,
                    CALL_INVITE_NOTIFICATION_CHANNEL_DESCRIPTION,
                    NotificationManager.IMPORTANCE_HIGH,
                    sound
            )
        } else {
            Logger.warn("android version low, not able to create channel")
        }
    }

    /**
     * Create a Notification channel for the app.
     * In Android O and above, notify channel must be present to receive configured notifications.
     *
     * @param channelId Unique channel identifier.
     * @param channelName Channel name/Category displayed to user in Settings.
     * @param channelDescription Channel description displayed to user in Settings.
     * @param importance Determines how interruptive notifications posted to this channel are.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(channelId: String,
                                       channelName: String,
                                       channelDescription: String,
                                       importance: Int,
                                       soundUri: Uri) {
        // Setup notification channel.
        val notificationChannel = NotificationChannel(channelId, channelName, importance)
        notificationChannel.description = channelDescription
        // Lights, vibration, lockscreen visibility and sound are fixed when the channel is first
        // created; later calls with the same id do not change them on the device.
        notificationChannel.enableLights(true)
        notificationChannel.enableVibration(true)
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

        // The ringtone usage and sonification content type are attached together with the URI, and
        // like the URI they cannot change once the channel exists.
        val audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .build()
        notificationChannel.setSound(soundUri, audioAttributes)

        // Creating a channel whose id already exists updates only its name and description, so a
        // different sound needs a different id.
        ApplicationContext.getContext().getSystemService(NotificationManager::class.java).createNotificationChannel(notificationChannel)
    }


    /**
     * 删除一个通知渠道
     */
    private fun deleteNotificationChannel(channelId: String){
        // Deleting drops the channel from the app's list, but recreating the same id later brings
        // back the settings the user had chosen.
        val notificationManager = ApplicationContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.deleteNotificationChannel(channelId)
    }


    fun openNotificationChannelSetting(channelId: String){
        val context = ApplicationContext.getContext()
        val intent: Intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)  //非activity中必须添加
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        // EXTRA_CHANNEL_ID together with EXTRA_APP_PACKAGE makes the settings screen open directly
        // on this one channel of this app.
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
        context.startActivity(intent)
    }
    fun openCallInviteNotificationChannelSetting(){
        openNotificationChannelSetting(CALL_INVITE_NOTIFICATION_CHANNEL_ID)
    }

    /**
     * mipush|com.renbenix.changjingmao.family|100301
     * mipush|com.renbenix.changjingmao.family|100302
     */
    fun openCallInviteNotificationChannelByXiaoMiSetting(){
        val  channelId = findCallInviteNotificationChannelIdByXiaoMi()
        // An empty search result means no matching channel was found, so no settings page is
        // opened.
        if(channelId.isNotBlank()){
            openNotificationChannelSetting(channelId)
        } else {
            Logger.error("mi channel not found")
        }
    }

    /**
     * An exact id match is returned at once; otherwise the last id starting with "mipush" wins.
     * For example, ids [mipush|a|1, other, mipush|a|2] return mipush|a|2, and a list with no such
     * prefix returns "".
     */
    fun findCallInviteNotificationChannelIdByXiaoMi(): String{
        var bestFindChannelId: String = ""
        val list = getNotificationChannelList()
        for (channel in list){
            val channelId = channel.id
            if(channelId == "mipush|com.renbenix.changjingmao.phone|100301"){
                bestFindChannelId = channelId
                break
            } else {
                if(channelId.startsWith("mipush")){
                    bestFindChannelId = channelId
                }
            }
        }
        return bestFindChannelId
    }

    /**
     * com.huawei.android.pushagent
     */
    fun findCallInviteNotificationChannelIdByHuawei(): String{
        var bestFindChannelId: String = ""
        val list = getNotificationChannelList()
        for (channel in list) {
            val channelId = channel.id
            // Unlike the search above, the first id with this prefix is taken and ends the loop.
            if (channelId.startsWith("com.huawei.android.pushagent")) {
                bestFindChannelId = channelId
                break
            }
        }
        return bestFindChannelId
    }

    fun getNotificationChannelList() :List<NotificationChannel>{
        // The service or its channel list may be null here; either case yields an empty list, so
        // callers can loop without null checks.
        val mNotificationManager = ApplicationContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        val list: List<NotificationChannel>? = mNotificationManager?.notificationChannels
        return list ?: listOf()
    }

    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): AndroidNotificationChannelManager {
        // Lets Java callers keep writing getInstance(); @JvmStatic exposes it as a static method
        // that returns the single object.
        return this
    }
}
