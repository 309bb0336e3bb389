/*
 * Base Android Service that runs itself in the foreground, with a notification built from the
 * constructor's title and icon plus the channel settings in its fields. It calls startForeground
 * in onCreate and again on every onStartCommand, returns START_STICKY, removes the notification in
 * onDestroy, and refuses binding. Subclasses supply the id, title and icon. Field changes take
 * effect at the next promotion.
 */
package com.renbenix.obtenix.service

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.renbenix.obtenix.log.Logger

/**
 *
 * @param notificationId 通知的唯一id，避免和其他通知重复
 */

abstract class BaseCompatibleForegroundNotificationService(
    private val notificationId: Int,
    var notificationTitle: String,
    var notificationIcon: Int)
    : Service() {
    /**
     * These defaults give every subclass that keeps them the same notification channel.
     */
    var serviceChannelId = "renbenix_default_service_channel_id"
    var serviceChannelName = "renbenix_default_service_channel_name"
    var channelImportance = NotificationManager.IMPORTANCE_LOW
    var lockScreenVisibility = Notification.VISIBILITY_PRIVATE // 在锁屏幕上的可见性
    var showBadge = true // 是否显示角标

    /**
     * Only used to number the onStartCommand log line.
     */
    private var onStartCommandCalledCount = 0

    override fun onBind(intent: Intent?): IBinder? {
        // 当服务被绑定时，此方法被调用
        return null // 如果不需要绑定服务，可以返回null
    }

    override fun onCreate() {
        super.onCreate()
        // 服务创建时调用，一般用于初始化资源
        promoteToForeground()
        Logger.info("onCreate")
    }

    private fun promoteToForeground(){
        //fixme 通知文字、icon还需要动态配置改变?
        val notification = ForegroundNotificationBuildWrapper().createForegroundNotificationWrapper(
            this,
            notificationTitle,
            notificationIcon,
            serviceChannelId,
            serviceChannelName,
            channelImportance,
            lockScreenVisibility,
            showBadge)
        // The same notificationId is reused on each call, so a later call replaces the shown
        // notification rather than adding one.
        startForeground(notificationId, notification)
    }

    // 每次通过startService()方法启动Service时都会被回调
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // 执行服务的启动时逻辑
        // intent参数是启动服务时传递的Intent对象，包含了启动服务的相关信息
        // flags参数是特定于启动服务的标志。常见的标志有：
        //     START_FLAG_REDELIVERY：该标志表示如果系统重新创建了服务，将重新发送最后一个Intent
        //     START_FLAG_RETRY：该标志表示如果系统在服务启动时遇到错误，将尝试重新启动服务
        // startId参数是系统为每次启动请求分配的唯一ID
        // 返回值决定了在系统杀死服务后是否需要重新创建服务：
        //     START_STICKY：如果系统杀死了服务，会尝试重新创建服务，但是不保证重新发送最后一个Intent
        //     START_NOT_STICKY：系统杀死了服务后，不会尝试重新创建服务
        //     START_REDELIVER_INTENT：系统杀死了服务后，会尝试重新创建服务，并且重新发送最后一个Intent
        Logger.info("onStartCommand called count ${++onStartCommandCalledCount}")
        // Promoting again on each start picks up title, icon or channel fields changed since
        // onCreate.
        promoteToForeground()
        return START_STICKY
    }

    override fun onDestroy() {
        // 服务销毁时调用，一般用于释放资源等操作
        stopForeground(true)
        super.onDestroy()
        Logger.info("onDestroy")
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // 设备内存较低时调用，可以在此方法中释放一些资源
        Logger.info("onLowMemory")
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // 内存释放信号时调用，可以在此方法中释放一些资源
        Logger.info("onTrimMemory")
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // 当用户滑动最近任务列表中的应用程序卡片时，或在调用finishAndRemoveTask()方法时调用
        Logger.info("onTaskRemoved")
    }

    companion object{
        /**
         * 获取service intent，拿intent都去启动即可，在oncreate里就做了内容
         * @param context
         * @param serviceClass
         * @return
         */
        fun getServiceIntent(context:Context?, serviceClass: Class<out Service>):Intent{
            // Returns a plain explicit intent. Starting the service runs onCreate, which does the
            // foreground work, so the intent needs no extras.
            return Intent(context, serviceClass)
        }
    }
}
