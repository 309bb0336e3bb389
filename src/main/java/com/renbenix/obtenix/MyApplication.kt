/*
 * Bootstraps the application process on start-up and offers a few app-wide helpers that other code
 * reaches through the static `application` reference. onCreate sets up storage and preferences
 * first, then splits: a non-main process, once the privacy agreement is done, gets only daemon
 * logging and a crash handler. The main process runs a long ordered chain that injects
 * implementations into SDK, WebRTC, login, fragment and network singletons, and later steps read
 * what earlier ones set. `isThisProcessForMainApp` records which branch ran, so onTerminate and
 * onConfigurationChanged skip work in processes that never initialized. The remaining members play
 * sounds, build the launch intent, track screen on/off in a global map and hand payment requests
 * to PayMethod.
 */
package com.renbenix.obtenix

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Process
import android.util.Log

import com.renbenix.changjingmao.phone.R
import com.renbenix.plugin.substitute.activity.MainActivity
import com.renbenix.plugin.substitute.fragment.base.CallFragment
import com.renbenix.plugin.substitute.listener.NewMsgListener
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.plugincommon.WXPayInfo
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.api.WebApiContextFactory
import com.renbenix.obtenix.application.ActivityLifecycleManager
import com.renbenix.obtenix.application.RestartManagerFactory
import com.renbenix.obtenix.application.crash.DaemonCrashHandler
import com.renbenix.obtenix.application.performance.StrictModeHelper
import com.renbenix.obtenix.client.bothdeviceandphone.application.crash.CrashHandler
import com.renbenix.obtenix.client.bothdeviceandphone.network.qmrequest.QmRequestInitializer
import com.renbenix.obtenix.client.bothdeviceandphone.qmsdk.QMCoreApi
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.mqtt.RtcMqttInitializer
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.videocall.UploadVideoHelper
import com.renbenix.obtenix.client.bothdeviceandphone.sdklegacy.HostNetImp
import com.renbenix.obtenix.client.bothdeviceandphone.security.UrlLoginRetryManager
import com.renbenix.obtenix.client.bothdeviceandphone.security.XjbLoginManager
import com.renbenix.obtenix.client.bothdeviceandphone.service.AppServiceManager
import com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment.CallFragmentManager
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.WebrtcConfigXjbStorageImpl
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.audio.CallAudioVolumeOptimizerManager
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.codec.WebrtcCodecPolicyInitializer
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.fieldtrial.FieldTrialHelper
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.client.common.rtc.webrtc.extend.Camera2SessionModifierForPhoneDefault
import com.renbenix.obtenix.config.GlobalMapContainer
import com.renbenix.obtenix.config.OemItem
import com.renbenix.obtenix.context.AppInfoContext
import com.renbenix.obtenix.context.infotype.AppEnd
import com.renbenix.obtenix.datastorage.files.FileStorageContext
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil
import com.renbenix.obtenix.event.AppCommonEventObserver
import com.renbenix.obtenix.event.AppCommonEventType
import com.renbenix.obtenix.i18n.MultiLanguageUtil
import com.renbenix.obtenix.keepalive.StatusBarIconNotificationManager
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.okhttp.OkHttpClientInitializer
import com.renbenix.obtenix.os.process.ProcessHelper
import com.renbenix.obtenix.phone.androidnotification.notificationchannel.AndroidNotificationChannelManager
import com.renbenix.obtenix.phone.api.PhoneExtraApiContext
import com.renbenix.obtenix.phone.application.ApplicationHelper
import com.renbenix.obtenix.phone.config.AppConfigInitializer
import com.renbenix.obtenix.phone.config.InitializeForPhoneHelper
import com.renbenix.obtenix.phone.firstuse.FirstUseGuideStorage
import com.renbenix.obtenix.phone.fusionauth.FusionAuthInitializer
import com.renbenix.obtenix.phone.keepalive.RestartManager
import com.renbenix.obtenix.phone.network.ServerAddressInitializer
import com.renbenix.obtenix.notify.NotificationHelper
import com.renbenix.obtenix.phone.pay.PayMethod
import com.renbenix.obtenix.plugin.HostApplicationImp
import com.renbenix.obtenix.phone.receiver.ReceiverManager
import com.renbenix.obtenix.phone.rtc.RtcCallInitializer
import com.renbenix.obtenix.phone.rtc.RtcNotificationRegistrationHelper
import com.renbenix.obtenix.phone.rtc.onlinestatus.OnlineStatusHelper
import com.renbenix.obtenix.phone.rtc.push.QmPushManager
import com.renbenix.obtenix.phone.schedule.TimerTaskRegistrar
import com.renbenix.obtenix.phone.security.PhoneExtraLoginInfoManager
import com.renbenix.obtenix.phone.security.XjbPhoneAutoLoginReadyManager
import com.renbenix.obtenix.security.XjbPhoneSessionLoginObserver
import com.renbenix.obtenix.phone.serviceunavailable.PhoneServiceUnavailableCoordinator
import com.renbenix.obtenix.phone.ui.GlobalMessageHandler
import com.renbenix.obtenix.phone.ui.LogoActivity
import com.renbenix.obtenix.phone.ui.navigation.PhoneTitleNavigation
import com.renbenix.obtenix.phone.userrelation.contactrefresh.ContactRefreshManager
import com.renbenix.obtenix.phone.vipinfo.FriendVipInfoManager
import com.renbenix.obtenix.platform.crypto.CryptoInitializer
import com.renbenix.obtenix.platform.event.AbstractEventCallback
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.qmsdk.apprtc.AppRTCContext
import com.renbenix.obtenix.qmsdk.common.util.App
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.qmsdk.plugincommon.HostInterfaceManager
import com.renbenix.obtenix.qmsdk.webrtc.extend.AudioDeviceModuleModifierDefault
import com.renbenix.obtenix.qmsdk.webrtc.extend.CameraEnumeratorFactoryDefault
import com.renbenix.obtenix.qmsdk.webrtc.extend.ICameraEnumeratorFactory
import com.renbenix.obtenix.qmsdk.webrtc.extend.PeerConnectionFactoryModifierDefault
import com.renbenix.obtenix.schedule.TimerTaskScheduler
import com.renbenix.obtenix.screenorientation.ScreenOrientationSetting
import com.renbenix.obtenix.ui.fragment.fragmentcontroller.FragmentControllerFactory
import com.renbenix.obtenix.ui.navigation.TitleNavigationFactory
import com.renbenix.obtenix.userrelation.contactrefresh.ContactRefresherFactory
import com.obtenix.qmsdk.SdkContext

import java.io.IOException
import java.util.UUID

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.webrtc.Camera2EnumeratorExtend
import org.webrtc.CameraEnumerator

class MyApplication : Application() {


    //监听 配置APP_CONFIG_REBUILD_UPDATED
    private val appCommonEventCallback: AbstractEventCallback = object : AbstractEventCallback() {
        override fun run() {
            if (AppCommonEventType.APP_CONFIG_REBUILD_UPDATED.toString() == eventType) {
            }
        }
    }
    private val TAG="main"
    /**
     * Stays false in daemon processes because onCreate returns before it is set; the lifecycle
     * callbacks check it before doing main-process cleanup.
     */
    private var isThisProcessForMainApp:Boolean=false
    companion object {
        /**
         * Holds the Application instance, which lives as long as the process, so keeping it in a
         * static is allowed here; it stays null until onCreate runs.
         */
        @SuppressLint("StaticFieldLeak")
        @JvmField
        var application: MyApplication? = null
    }

    /**
     * Reset to false on every main-process start in onCreate.
     */
    var isInHeartBeatThread: Boolean = false //程序间循环定时器


    override fun onCreate() {
        super.onCreate()
        // Set first so later code that reads `application!!` during this same onCreate finds a
        // value.
        application = this
        ApplicationContext.init(this,MainActivity::class.java)
        val appType = AppEnd.APP_PLATFORM_PHONE
        // The folder name from resources is the root for file storage, and the same value is
        // reused below for the FTP upload setup.
        val parentPathName = getString(R.string.FolderName)
        FileStorageContext.init(parentPathName)
        FileStorageContext.appEndForStoragePath = appType

        // Preferences are initialized before the process check, so both the daemon branch and the
        // main branch can use them.
        PreferenceUtil.getInstance().init(this, FileStorageContext.getParentFileName())
        Logger.info("application oncreate:" + Thread.currentThread())

        //判断是否是非主进程
        val processHelper=ProcessHelper()
        // Both conditions must hold: until the privacy agreement is done, even a non-main process
        // falls through and runs the full main-process initialization.
        if (FirstUseGuideStorage.isPrivacyAgreementDone() && processHelper.isNonMainProcess(this)) {
            //非主进程 不用调initPhone()函数
            Logger.init("_daemon", null, FileStorageContext.getAppLogDirByAppEnd(), null, false, false)
            val processName=processHelper.getCurrentProcessName(this)
            val pid= Process.myPid()
            Logger.info("$processName,$pid process start!")
            // Daemon processes get their own crash handler; the main process installs CrashHandler
            // further down instead.
            Thread.setDefaultUncaughtExceptionHandler(DaemonCrashHandler())
            return
        }
        // Everything from here on runs only in the main UI process.
        isThisProcessForMainApp=true
        //主ui常驻进程

        //创建日志输出文件
        Logger.init(null, "phone log", FileStorageContext.getAppLogDirByAppEnd(), null, false, false)
        Logger.info("app start!")

        val appName = getString(R.string.app_name)
        val deviceBrand = getString(R.string.customer_brand)
        // App identity comes from string resources, so a different build flavor can change the
        // name, brand, device name and trademark without code changes.
        AppInfoContext.init(this, appName, appType, deviceBrand)
        AppInfoContext.getInstance().deviceName = getString(R.string.devicename_xiaoguanjia)
        AppInfoContext.getInstance().trademark = getString(R.string.trademark_obtenix)

        OemItem.init(getString(R.string.OEMInfo))

        registerActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance().activityLifecycleCallbacks)

        // 初始化一些多语言支持相关
        MultiLanguageUtil.getInstance().setConfiguration(application!!)

        // Push is not initialized until the user has accepted the privacy agreement; otherwise
        // only a log line is written.
        if (FirstUseGuideStorage.isPrivacyAgreementDone()) {
            QmPushManager.initPush(this)
        }
        else {
            Logger.info("isPrivacyAgreement not done, skip push init")
        }


        //服务器IP地址设置
        AppConfigInitializer().init()
        // Server address setup runs after AppConfigInitializer, in the same order every time.
        ServerAddressInitializer().init(this)

        ScreenOrientationSetting.setOrientationPortrait()

        UploadVideoHelper.initFtpInfo(getString(R.string.FolderName), getString(R.string.FTPUserName), getString(R.string.FTPPassWord))
        AndroidNotificationChannelManager.getInstance().init()
        NotificationHelper.ensureMessageNotificationChannel(this)

        // Tapping the status-bar icon targets MainActivity; the icon itself is added later, after
        // initPhone.
        StatusBarIconNotificationManager.init(R.string.app_name, MainActivity::class.java)
        ApplicationContext.startTime = System.currentTimeMillis()
        // Injects the phone RestartManager so shared code can reach it through the factory.
        RestartManagerFactory.restartManager = RestartManager.getInstance()

        //crush handler
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler())

        // Both flags are written unconditionally at every main-process start.
        PreferenceUtil.getInstance().setExitNomal(false)
        PreferenceUtil.getInstance().setBoolean("is_new_plugin", false)

        // 初始化sdk环境
        SdkContext.init(
            this,
            Logger.logger,
            RtcNotificationManager.getInstance(),
            XjbCallManager.getInstance(),
            CallSessionManager.getInstance(),
            App.getInst(),
            PreferenceUtil.getInstance()
        )
        // The same storage instance is passed both to AppRTCContext and to the codec policy, so
        // both see one configuration.
        val webrtcConfigXjbStorage= WebrtcConfigXjbStorageImpl.getInstance()
        AppRTCContext.webrtcConfigXjbStorage = webrtcConfigXjbStorage
        WebrtcCodecPolicyInitializer.apply(webrtcConfigXjbStorage)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Each getCameraEnumerator call builds a new Camera2EnumeratorExtend bound to this
            // application; only this API level also gets a Camera2 session modifier.
            AppRTCContext.cameraEnumeratorFactory = object : ICameraEnumeratorFactory {
                override fun getCameraEnumerator(): CameraEnumerator {
                    return Camera2EnumeratorExtend(this@MyApplication)
                }
            }
            AppRTCContext.camera2SessionModifier = Camera2SessionModifierForPhoneDefault()
        } else {
            // Android 14以下设置为默认的CameraEnumeratorFactoryDefault
            AppRTCContext.cameraEnumeratorFactory = CameraEnumeratorFactoryDefault()
        }

        AppRTCContext.audioDeviceModuleModifier = AudioDeviceModuleModifierDefault()

        // PeerConnectionFactory修饰类
        AppRTCContext.peerConnectionFactoryModifier =
            PeerConnectionFactoryModifierDefault()

        // 注册rtc通知处理器
        RtcNotificationRegistrationHelper.registerNotificationProcessors()

        OnlineStatusHelper.initOnlineStatusManager()

        // Plugin-side host interface; the SDK gets a separate HostApplicationImp from the
        // sdklegacy package a few lines below.
        HostInterfaceManager.setHostApplicationItf(HostApplicationImp())

        //生成并初始化UUID
        initUUID()
        //设置第三方应用接口
        SdkInterfaceManager.setHostApplicationItf(com.renbenix.obtenix.client.bothdeviceandphone.sdklegacy.HostApplicationImp())
        SdkInterfaceManager.setHostNetItf(HostNetImp())
        //初始化Application环境变量
        ApplicationHelper.initXJBCore(SdkInterfaceManager.getHostApplicationItf().getApplication(),FileStorageContext.getParentFileName())

        //注册消息回调
        QMCoreApi.registMessageListener(NewMsgListener())

        // Fusion auth is set up before the call fragment and phone-specific helpers below.
        FusionAuthInitializer().init()

        //for phone
        CallFragmentManager.init(CallFragment::class.java)
        //fragment 控制初始化
        initFragmentController()
        //初始化全局消息处理器
        GlobalMessageHandler.initGlobalMsgHandler()

        // 初始化电话项目相关配置
        InitializeForPhoneHelper.initPhone(this)

        // 初始化状态栏图标管理器
        StatusBarIconNotificationManager.deleteIconFromStatusbar()
        // The icon is removed first and then added again, so only one status-bar icon is shown
        // after a restart.
        StatusBarIconNotificationManager.addIconToStatusbar(applicationInfo.icon)

        // 可搜索蓝牙
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap()["searchBlue"] = "1"
        // 程序间循环定时器
        isInHeartBeatThread = false
        // Clears any upload state left over from a previous run.
        UploadVideoHelper.setIsUploading(false)

        // 初始化strict mode
        Logger.info("enable strictMode")
        StrictModeHelper.setStrictMode()

        //初始化Mqtt
        RtcMqttInitializer().init()
        CryptoInitializer().init()
        OkHttpClientInitializer().init()
        QmRequestInitializer().init()

        // Receives the Application instance assigned at the top of onCreate.
        PhoneServiceUnavailableCoordinator.initialize(application!!)

        // Wires phone-specific login info and the auto-login readiness check into the shared login
        // managers before the session login observer starts.
        XjbLoginManager.appEndExtraLoginInfo = PhoneExtraLoginInfoManager
        UrlLoginRetryManager.autoLoginReadyChecker = XjbPhoneAutoLoginReadyManager()
        XjbPhoneSessionLoginObserver.init()
        FriendVipInfoManager.getInstance().enableContactRefreshListener()

        ContactRefresherFactory.getInstance().setContactRefresher(ContactRefreshManager)

        // Only writes a log entry 3000 ms after start-up on the main thread.
        ApplicationContext.mainThreadHandler.postDelayed({
            Logger.info("delay run")
        }, 3000)
        FieldTrialHelper().changeDefaultFieldTrialDynamically("")
        // Runs at start-up as well as in onTerminate, so call volume is restored even if the last
        // run ended abnormally.
        CallAudioVolumeOptimizerManager.getInstance().recoverCallVolumeIfExceptionHappened()
        TitleNavigationFactory.init(PhoneTitleNavigation())
        WebApiContextFactory.init(PhoneExtraApiContext())
        // RTC call setup runs after the title-navigation and web-API factories have been set.
        RtcCallInitializer().init()

        //初始化定时任务
        TimerTaskScheduler.init(TimerTaskRegistrar)

        // The class is passed along with the callback, so the observer can tell which class
        // registered it.
        AppCommonEventObserver.getInstance().addCallback(AppCommonEventType.APP_CONFIG_REBUILD_UPDATED, appCommonEventCallback, this::class.java)

        // 10秒后仍无activity时记录警告
        ThreadPoolExecutorManager.getDefaultScope().launch {



            // The child coroutine waits 10000 ms on the default scope without blocking start-up,
            // then logs a warning only if the activity stack is still empty.
            launch {
              delay(10000)
              if(ActivityLifecycleManager.activityStack.isEmpty())Logger.warn("no activity after 10")
            }

        }

    }



    /**
     * Android does not call onTerminate on production devices, so this cleanup runs only where the
     * platform invokes it, and only in the main process.
     */
    override fun onTerminate() {
        super.onTerminate()
        if(!isThisProcessForMainApp)return
        Logger.info("onTerminate")
        CallAudioVolumeOptimizerManager.getInstance().recoverCallVolumeIfExceptionHappened()
        // The log writer is stopped before the receivers are unregistered, so nothing after this
        // point is written to the log file.
        Logger.stopLogWriter()
        // 注销接收器
        ReceiverManager.unregisterReceivers(this)
    }


    /**
     * Memory callbacks only log; no caches are released here.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        Logger.info("onLowMemory")
    }


    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // The level is logged as the raw integer the platform passes in.
        Logger.info("onTrimMemory: $level")
    }


    //初始化UUID
    private fun initUUID() {
        // A device ID is generated only when none is stored, so the same ID is kept across later
        // launches.
        val uuid = PreferenceUtil.getInstance().getDevID()
        if (uuid.isEmpty()) {
            //新生成一个uuid
            PreferenceUtil.getInstance().setDevID(UUID.randomUUID().toString())
        }
    }


    // 播放标准的用药提示音
    fun playMedicationSound() {
        Logger.debug("play Sound")
        // Playback is delegated to a service started through AppServiceManager, not played in this
        // process directly.
        AppServiceManager.getInstance().startPlayMedicationService(this)
    }

    //播放一般提示音
    fun playTipSound() {
        // Builds an android.resource URI for the raw `ring` file in this package.
        val uri = Uri.parse("android.resource://" + packageName + "/" + R.raw.ring)
        val mediaPlayer = MediaPlayer()
        try {
            mediaPlayer.setDataSource(this, uri)
        }catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        mediaPlayer.isLooping = false
        // The player is released either when playback completes or when an error occurs; the error
        // listener returns true, which marks the error as handled so the completion listener is
        // not called as well.
        mediaPlayer.setOnCompletionListener { it.release() }
        mediaPlayer.setOnErrorListener { mp, _, _ ->
            mp.release()
            true
        }
        try {
            // prepare() runs synchronously on the calling thread before start().
            mediaPlayer.prepare()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        mediaPlayer.start()
    }

    //跳转到应用封面页
    fun getStartIntent(): Intent {
        // Uses the static `application`, so it works only after onCreate has run.
        return Intent(
            application!!.applicationContext,
            LogoActivity::class.java
        )
    }


    //注册广播接收器
    fun registReciever() {
        //注册接收器
        val intentFilter = IntentFilter()
        // Screen on and off broadcasts can only be received by a receiver registered at runtime,
        // which is why this is done in code.
        intentFilter.addAction("android.intent.action.SCREEN_OFF")
        intentFilter.addAction("android.intent.action.SCREEN_ON")

        // Each call registers a new ScreenReceiver instance, so calling it twice delivers every
        // broadcast twice.
        registerReceiver(ScreenReceiver(), intentFilter)
    }

    //监听锁屏广播
    inner class ScreenReceiver : BroadcastReceiver() {
        private val TAG = "ScreenReceiver"

        override fun onReceive(context: Context, intent: Intent) {
            Log.i(TAG, "ScreenReceiver:" + intent.action)
            val gMap = GlobalMapContainer.getInstance().globalMap
            if (intent.action == Intent.ACTION_SCREEN_OFF) {
                // Only "off" is stored; when the screen turns on the key is removed, so a missing
                // key means on or not yet known.
                gMap["screen"] = "off"
            } else if (intent.action == Intent.ACTION_SCREEN_ON) {
                gMap.remove("screen")
            }
        }
    }


    /**
     * orderInfo and handler are passed through unchanged; PayMethod is obtained per call with the
     * given activity and handler.
     */
    fun payByZFB(context: Activity?, orderInfo: String?, handler: Handler?) {
        val method = PayMethod.getInstance(context, handler)
        method.payByZhiFuBao(orderInfo)
    }


    fun payByWX(context: Context?, orderInfo: String?, handler: Handler?) {
        val method = PayMethod.getInstance(context, handler)
        // orderInfo must be JSON for WXPayInfo; if the parser returns null, the non-null cast
        // throws here.
        val bean =
            JsonUtils.jsonToBean(orderInfo, WXPayInfo::class.java) as WXPayInfo
        // The six parsed fields are passed in this fixed order.
        method.payByWeiXin(
            bean.getAppid(),
            bean.getMch_id(),
            bean.getPrepay_id(),
            bean.getNonce_str(),
            bean.getTimestamp(),
            bean.getSign()
        )
    }

    /**
     * Skipped in non-main processes because the language utility is only set up in the main branch
     * of onCreate.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if(!isThisProcessForMainApp)return
        Logger.info("screen page orientation:" +this@MyApplication._getScreenOrientation())
        // 语言切换的适配
        MultiLanguageUtil.getInstance().setConfiguration(applicationContext)
    }

    /**
     * Returns the raw Configuration orientation integer, which is logged as-is.
     */
    private fun _getScreenOrientation() = this@MyApplication.resources.configuration.orientation

    /**
     * The factory is given the master controller before it is initialized with no activity and
     * emptied, so any fragments it already held are removed at start-up.
     */
    private fun initFragmentController() {
        //注入业务依赖
        FragmentControllerFactory.init(MasterFragmentController.getInstance())

        MasterFragmentController.getInstance().initByActivity(null)
        MasterFragmentController.getInstance().removeAll()
    }





}
