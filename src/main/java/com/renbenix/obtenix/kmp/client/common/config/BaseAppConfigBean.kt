/*
 * Holds the app's configuration in one mutable bean of public properties. Most properties are
 * nullable strings used as switches or as raw JSON text; the rest are numbers or paths with
 * defaults set in the declarations. It implements three interfaces by overriding their properties,
 * so code typed against an interface reads call-duration limits, network-quality thresholds and
 * aging-test video settings from the same instance. The only behaviour is updateTo, which assigns
 * this instance's values to another bean one property at a time. Nothing here parses, validates or
 * synchronises, so ordering writes and reads across threads is up to the callers.
 */
package com.renbenix.obtenix.kmp.client.common.config

/**
 * 项目配置文件的基类
 */
open class BaseAppConfigBean : IAppConfigCallDurationTimeoutThreshTime, IAppConfigCallNetworkQuality,
    IAppConfigFactoryAgingVideo {
    var serverHostName: String? = null
    /**
     * The ports default to 0 rather than null, so from these fields alone a bean that was never
     * filled looks the same as one that was explicitly given port 0.
     */
    var serverHttpPort: Int = 0
    var serverHttpsPort: Int = 0
    var serverQm2HttpsPort: Int = 0     //  QM2版本手机穿透使用
    /**
     * This switch is kept as text, like most switches in this class. Whether a value such as
     * "true" counts as on is decided by the code that reads it, not here.
     */
    var forceToUseHttps: String? = null
    /**
     * Host, port, user and password are all plain nullable strings, the port included, so no
     * numeric range is checked when they are assigned.
     */
    var logFtpHost: String? = null      //  日志文件的访问地址 http:// 或者 ftp 协议地址
    var logFtpPort: String? = null
    var logFtpUser: String? = null
    var logFtpPassword: String? = null
    var shopServerUrl: String? = null
    var shopServerEntryUrl: String? = null
    var shopImgServerUrl: String? = null
    var reportDataServerUrl: String? = null
    var reportDevopsControlFlag: String? = null
    var autoUploadLogAtNight: String? = null
    var appEncryptedApiWithContext: String? = null

    //  OEM 定制
    var oemParentFileName: String? = null
    /**
     * The OEM group is all nullable text. The properties ending in JsonStr hold unparsed JSON, so
     * a malformed value only surfaces where some reader decodes it.
     */
    var oemCustomerBrand: String? = null
    var oemExtraData: String? = null
    var oemRomFuncField: String? = null
    var oemDeviceAppPkgName: String? = null
    var oemLockModuleEntryPassword: String? = null
    var oemExtraCompileOemInfo: String? = null      //  特定OEM定制的OEM相关适配信息
    var oemExtraHardwareInfoJsonStr: String? = null //  特定OEM定制的其他硬件信息
    /**
     * This is a separate hardware-info string alongside the one above. updateTo copies both, and
     * which one applies is left to the reader.
     */
    var oemExtraHardwareInfoJsonStrForNoSim: String?    = null  //  针对无卡版本
    var oemAppLaunchedAfterBoot: String? = null
    var oemSubscribeMode: String?   = null          //  向哪个应用商店订阅

    //  基础配置开关
    var deviceCloseBluetoothAtStart: String? = null
    var deviceFriendListApiMethod: String? = null       //  GET  POST
    var deviceEnableApuppetUpdateTask: String? = null
    var deviceEnableSharingGestureByStartService: String? = null
    var deviceAllowSharingFactoryReset: String? = null
    var deviceAllowSharingContactManagement: String? = null
    var deviceEnableSharingVolumeAdjustAlgorithm: String? = null
    var deviceEnableClickToExitScreenSaver: String? = null
    var deviceForceLegacyScreenSaverPeriodicReentry: String? = null
    var deviceHdCallLogDisabled: String? = null         //  false/空 开
    var deviceEnableWirelessDeviceFromServer: String? = null
    var deviceShowAvailableStorage: String? = null
    var deviceEnableMainActivityFragmentOpenMethod: String? = null  //  使用fragment方式打开页面
    var deviceRecordingMode: String? = null
    var deviceRecordingAudioSource: String? = null
    /**
     * It defaults to 0.0f, so an unset bean and an explicit zero gain cannot be told apart.
     */
    var deviceRecordingGainDb: Float = 0.0f
    var voiceControlCommercialPolicyJsonStr: String? = null
    var baseDeviceVersionCmdAlways: String? = null   //  true 总是获取版本后续命令  false有更新后续命令
    var baseDeviceCommunicateWay: String? = null    //  0: 默认  1: mobile 2: wifi
    var deviceHardwareModelType: String? = null

    //  手机端的开关
    var vcodeInputType: String? = null     //  验证码 vcode 输入类型   text number
    var showWifi5GTip: String? = null   //  是否显示 5G提示
    /**
     * This and the next property start with a package-name default instead of null. Both are still
     * nullable, and updateTo copies a null from the source over that default.
     */
    var customWifiPkgName: String? = "com.networkwizard"     //  wifi配网 App包名称
    var customSimPkgName: String? = "com.renbenix.simcardassistant"         //  流量充值App包名称
    var simOperatorJsonStr: String? = null  //  移动、电信等运营商显示名称
    var contentContactBottomText: String? = null
    var contentContactBottomLink: String? = null
    var contentContactBottomBgPic: String? = null
    var splitSilentCallOrRemoteControl: String? = null //  是否拆分静默通话与远程控制
    var phoneNativeUserRemoteControlEnabled: String? = null
    var phoneCallInRingType: String? = null
    var phoneMultiInviteMergeCallTip: String?   = null
    var phoneMultiInviteMergeCallTipVersion: String?    = null
    var phoneCallOutShowSelectDialog: String? = null
    var phoneFriendListApiMethod: String? = null        //  GET  POST
    var phoneAliyunSdkLoginDisabled: String? = null
    var phoneAliyunSdkResetPwdDisabled: String? = null
    var phoneAliyunSdkSchemeCode: String? = null
    /**
     * The video and picture send limits are plain Ints that default to 0, and no unit is fixed in
     * this class. A 0 is copied like any other value.
     */
    var phoneSendVideoDurationLimit: Int = 0
    var phoneSendVideoSizeLimit: Int = 0
    var phoneSendVideoCompressDisabled: String? = null
    var phoneSendVideoCompressScalerDisabled: String? = null
    var phoneSendVideoCompressScalerForcedEvenSameSize: String? = null
    /**
     * This holds JSON text that is never parsed in this class, so its shape is defined only by the
     * reader that decodes it.
     */
    var phoneSendVideoCompressBitrateJsonStr: String? = null
    var phoneSendVideoMaxDimension: Int = 0
    var phoneSendPictureSizeLimit: Int = 0
    var phoneSendPictureMaxWidth: Int = 0
    var phoneSendPictureMaxHeight: Int = 0
    var phoneAudioPlayerTypeVoiceIn: String? = null
    var phoneAudioPlayerTypeVoiceOut: String? = null
    var phoneOssDirectUploadSendDisabled: String?   = null
    var phonePermissionGuideRoutingUrl: String? = null
    var phonePermissionGuideOnlineDebug: String? = null
    var phonePermissionGuideEnable: String? = null
    var phoneManufacturerParseJsCode: String? = null
    var phoneManufacturerParseJsFuncName: String? = null
    var phoneLocalInviteChannelEnabledForXiaomi: String? = null
    var phoneLocalInviteChannelDisabledForHuawei: String? = null
    var phoneLocalInviteChannelDisabledForVivo: String? = null

    /**
     * These three frame-resolution switches are plain nullable text. updateTo copies them as a
     * group.
     */
    var frameResolutionChangedPrintLog: String? = null
    var frameResolutionChangedPolicy: String? = null
    var frameResolutionChangedFixedAllowPeerInfo: String? = null

    /**
     * It is stored as text even though it names a rate, so the reader must convert it. An
     * unparseable value cannot be rejected when it is set here.
     */
    var phoneToDeviceRelayUploadMaxKbps: String? = null //  限制手机上传通话流量
    var phoneToDeviceRelayUploadExperimentMaxKbps: String? = null

    //  通话时长相关的
    override var callDurationTimeoutThreshTime: Long = 30 * 60 * 1000L //  自动断开通话的超时时间
    /**
     * 120 * 60 * 1000L is 7,200,000 ms, which is 2 hours or four times the timeout above. No code
     * here checks that the timeout stays below this maximum.
     */
    override var callDurationMaxTime: Long = 120 * 60 * 1000L //  最长视频通话时长
    /**
     * 5 * 60 * 1000L is 300,000 ms, or 5 minutes. It is not an interface override, so it can only
     * be reached through this class or a subclass.
     */
    var nightVisionDDurationTimeoutThresh: Long = 5 * 60 * 1000L
    var callBluetoothAudioNotForceSco: String? = null

    var callUseSeparatePipRenderAndFullScreenRenderInit: String? = null
    //  通话质量指数的阈值设置
    override var callNetworkQualitySpeedThresh: Int = 18 //  字节/ms
    /**
     * Each codec gets its own quantizer threshold because QP values are not comparable across
     * codecs; H.264's QP range, for instance, ends at 51. That is why H264 has the lowest default
     * here.
     */
    override var callNetworkQualityQpThreshForVp8: Int = 60
    override var callNetworkQualityQpThreshForVp9: Int = 130
    override var callNetworkQualityQpThreshForH264: Int = 35

    /**
     * The back icon starts at width 0.0 and height 1.0, while the TV-keys icon uses -1.0 for both.
     * These are plain Doubles with no range check, so values outside 0 to 1 pass through
     * unchanged.
     */
    var backIconDefaultWidthPercent: Double = 0.0
    var backIconDefaultHeightPercent: Double = 1.0
    var tvKeysIconDefaultWidthPercent: Double = -1.0
    var tvKeysIconDefaultHeightPercent: Double = -1.0

    //  设备自动重启的
    var rebootScheduleMethod: String? = null
    var rebootScheduleRandomDelayRange: Long = 0    //  单位 ms
    var rebootByFirmwarePowerOff: String? = null

    //  定时重启功能检查
    var isEnableRebootBroadcastTimeCheck: Boolean = false
    /**
     * This is an Int, while most other time thresholds in the class are Long. It cannot hold
     * anything above Int.MAX_VALUE, about 2.1 billion.
     */
    var rebootBroadcastTimeCheckThresh: Int = 60000

    //  WebRTC音视频通信
    var webrtcRtcConfigGatherContinually: String? = null
    /**
     * The WebRTC settings are all nullable text. The resolution, for example, stays a "WxH" string
     * that the reader has to split into numbers.
     */
    var webrtcRtcConfigVideoCodec: String? = null
    var webrtcRtcConfigIpv6Disabled: String? = null
    var webrtcStandardVideoResolution: String? = null   //  如 "320x240"
    var webrtcStandardVideoWiderWidthEnabled: String? = null
    var webrtcBrightnessCurve: String? = null
    var webrtcBrightnessCurveForNightVision: String? = null

    //  特定板型需要删除的目录
    var extraClearPathsJsonStr: String? = null

    /**
     * The remount path and the flag deciding whether to remount travel as two independent strings.
     * Setting one does not imply the other.
     */
    var persistentRemountPartitionPath: String? = null
    var persistentPartitionNeedRemount: String? = null

    /**
     * Unlike the zero-defaulted numbers elsewhere, these rotation settings are nullable, so null
     * can mean "not configured" as distinct from 0. updateTo copies nulls too, so a source that
     * lacks them erases the target's values.
     */
    var verticalRotateDegreeXMinWaySearchStepDegree: Int? = null
    var verticalRotateDegreeXMinWayFixedBackDegree: Int? = null
    var verticalRotateDegreeXMinWayFixedBackDelay: Long? = null
    var verticalRotateDegreeXMinWayObviousXMinFoundThresh: Float? = null   //  找到 X 最小趋势-正-拐点
    var verticalRotateDegreeXMinWayObviousXChangedThresh: Float? = null   //  确定 X 最小趋势-正-发生明显变化
    var verticalRotateDegreeAutoRecover: String? = null
    var verticalRotateDegreeAutoRecoverXPositionRef: Float? = null
    var verticalRotateDegreeAutoRecoverFixedDelayMs: Long? = null

    var factoryRootSuToRemoveFilePath: String? = null
    @Deprecated("2024.9.13: 拟废弃，一方面内置airdroid的远控机制当前已经没用了；另一方面，这个只能安装一个apk，新的 factory_install_apk 目录安装机制可安装多个")
    var factoryAirdroidApkPath: String = "/custom/airdroid_install.apk"
    var factoryAirdroidApkVersion: String= "4.2.6.9"
    /**
     * These path and version properties are non-null Strings with built-in defaults. Unlike their
     * neighbours they can never be cleared to null, and updateTo always carries a real string.
     */
    var factoryInstallApkDirPath: String ="/system/custom/factory_install_apk"
    var factoryDeviceAppApkPath: String = "/system/custom/device_app_install.apk"
    var factoryDeviceAppApkDisabled: String? = null
    var factoryLauncherAppApkPath: String = "/system/custom/launcher_app_install.apk"
    /**
     * The microphone thresholds start at -1.0, outside any real volume ratio. This class gives
     * that value no special meaning; it is only stored and copied.
     */
    var factoryMicMaxVolumeValidThresh: Double = -1.0
    var factoryMicAvgVolumeValidThresh: Double = -1.0
    /**
     * The signal defaults are negative, like dBm readings. Compared numerically, -50 for 2.4 GHz
     * is 15 higher than -65 for 5G, and -93 for mobile is the lowest of the three.
     */
    var factoryWifiSignalThresh2_4: Int = -50
    var factoryWifiSignalThresh5G: Int= -65
    var factoryMobileSignalThresh: Int= -93
    /**
     * With the KByte unit given in the comment, 47000 is 47,000 × 1024 = 48,128,000 bytes, about
     * 45.9 MiB.
     */
    var factoryCardTrafficSurplusThresh: Int = 47000       //  单位是 KByte
    var factoryCardActivateDurationThresh: Int = 60
    var factorySpeakerMusicLight: String? = null      //  特定板型不同的灯效逻辑
    /**
     * The three reset ratios all default to -1.0, and no code here limits them to 0..1.
     */
    var factoryResetAudioCallVolumeRatio: Double = -1.0     //  重置后，设置通话音量
    var factoryResetAudioMusicVolumeRatio: Double = -1.0    //  重置后，设置媒体音量
    var factoryResetScreenBrightnessRatio: Double = -1.0    //  重置后，设置屏幕亮度
    var factoryContinuousClickEntry: String? = null
    var factoryDefaultPhotosDirPath: String? = null
    var factoryBoxAppCount: Int = 0
    var factoryMemoryPretestDisabled: String? = null
    var factoryMemoryPretestSystemFileRetryDisabled: String? = null
    var factoryInspectEmmcShellCmd: String? = null
    /**
     * The eMMC thresholds default to -1 and are copied exactly like configured values.
     */
    var factoryInspectEmmcPreEolThresh: Int = -1
    var factoryInspectEmmcTypeAThresh: Int = -1
    var factoryInspectEmmcTypeBThresh: Int = -1
    var factoryIflytekImeFirstUseHandleMode: String? = null //  讯飞输入法首次使用的处理方式

    /**
     * These override the aging-video interface. The local name starts as null and the download
     * address starts with a built-in default. Both are nullable, so a copied null replaces that
     * default.
     */
    override var factoryAgingTestVideoLocalName: String? = null
    override var factoryAgingTestVideoUrl: String? = "http://agingvideo.resource.vendor.example/web/resource/app/factory/agingtestvideo"
    /**
     * Both time thresholds default to 0 as Longs, and no unit is fixed in this class.
     */
    var factoryAgingTestTimeThresh: Long = 0
    var factoryAgingTestPowerOffDuration: String? = null
    var factoryCpuHighLoadTimeThresh: Long = 0
    /**
     * This is plain nullable text. The class does not hash or compare it; it only stores it and
     * copies it in updateTo.
     */
    var factoryModeAuthPassword: String? = null

    //  线上运行时的一些控制开关
    var recommendAudioCallVolumeRatioForDevice: Double = 0.6
    var recommendAudioCallVolumeRatioForPhone: Double = 0.6

    //  桌面相关的
    var desktopRefreshTimerPeriod: Int = -1
    var desktopTopLeftDefaultLogoUrl: String? = null
    var desktopBoxAppOpenWay: String? = null
    var desktopBoxAppCacheDisabled: String? = null
    var desktopBoxAppManifestUrl: String? = null
    var desktopBoxAppOnlineDebug: String? = null
    var desktopBoxAppExternalJumpAllowedComponents: String? = null
    /**
     * This is a nullable Boolean, so it has three states: null, true and false. updateTo copies
     * null as well.
     */
    var enableForceCommandDedup: Boolean? = null
    var desktopAutoStartFactoryAppAfterRomDownload: String? = null
    var desktopFixedWifiMacDisabled: String? = null
    var desktopFixedWifiMac2025Disabled: String? = null
    var desktopEmmcReportDisabled: String? = null
    var desktopInstallApkDirPath: String = "/system/custom/desktop_install_apk"

    var apuppetEnableRotationAutoDetect: String? = null
    var apuppetManualRotationDegree: String? = null
    var apuppetRequestWebDegree: String? = null

    var webviewCssUrlPattern: String? = null
    var webviewCssContent: String? = null
    var webviewCssDisabledForDingTalkWolai: String? = null

    var mqttServerInfoFromLoginEnabled: String? = null
    /**
     * The minimum versions are text, all "3.7.3" by default. A plain string comparison would put
     * "3.10.0" before "3.7.3", so whoever compares them has to compare part by part.
     */
    var mqttApiProxySupportDeviceVersion: String = "3.7.3"
    var mqttApiProxySupportIosVersion: String = "3.7.3"
    var mqttApiProxySupportAndroidVersion: String = "3.7.3"
    var mqttApiProxyDeviceShowPeerUpgradeTip: String? = null

    var enableLookAround: String? = null

    var ios16EnableRotationLockTip: String? = null          //  文案提示

    /** 传感器触发录像功能开关 */
    var cameraSensorVideoRecordingFeatureEnabled: String? = null

    /** 传感器触发录像的用户配置默认值 */
    var cameraSensorVideoRecordingEnabledUserConfigDefault: String? = null

    /** 预录秒数（Pre-Record），-1=使用默认值            */
    var cameraSensorVideoRecordingPreRecordSeconds: Int    = -1

    /** 后录秒数（Post-Record），-1=使用默认值          */
    var cameraSensorVideoRecordingPostRecordSeconds: Int     = -1

    /** 动态调整录像时长：true=启用动态调整，false=固定时长 */
    var cameraSensorVideoRecordingDynamicModeEnabled: String? = null

    /** 动态调整时每次延长秒数，-1=使用默认值           */
    var cameraSensorVideoRecordingExtendSeconds: Int     = -1

    /**
     * 单文件录像最大时长（秒），-1=使用默认值
     */
    var cameraSensorVideoRecordingMaxSeconds: Int     = -1

    /**
     * 录像分辨率档位，-1=使用默认值
     */
    var cameraSensorVideoRecordingQuality: Int    = -1

    /**
     * 每设备每天最大上传条数，-1=使用默认值
     */
    var cameraSensorVideoRecordingMaxDailyUploadCount: Int    = -1

    /**
     * 达到每日上限后是否继续录像（仅本地存储，不上传）
     */
    var cameraSensorVideoRecordingContinueAfterUploadLimitReached: String? = null

    /**
     * 每日上传计数重置时刻（小时），-1=使用默认值
     */
    var cameraSensorVideoRecordingUploadCountResetHour: Int    = -1

    /**
     * 录像触发最小间隔（毫秒），-1=使用默认值
     */
    var cameraSensorVideoRecordingTriggerIntervalMs: Long = -1

    /**
     * 本地录像文件最大保留数量，-1=使用默认值
     */
    var cameraSensorVideoRecordingMaxLocalFiles: Int    = -1

    /**
     * MQTT 内存上传开关
     */
    var cameraSensorVideoRecordingMemoryUploadEnabled: String? = null

    /**
     * MQTT 内存上传单文件大小上限（字节），-1=使用默认值
     */
    var cameraSensorVideoRecordingMemoryUploadMaxBytes: Long = -1L

    /**
     * 录像期间开启补光灯
     */
    var cameraSensorVideoRecordingLightEnhanceEnabled: String? = null

    /**
     * 传感器感知期间补光开关
     */
    var cameraSensorSensingLightEnhanceEnabled: String? = null

    /**
     * 屏幕点击持续触发的时间阈值
     */
    var screenClickContinuousTriggerThreshTime: Long = 60000
    /**
     * It has the same 60000 default as the screen-click threshold above but is set separately.
     * Changing one leaves the other alone.
     */
    var deviceSensorContinuousTriggerThreshTime: Long = 60000

    /**
     * Both Wi-Fi failure counts default to 0. Whether 0 means "never act" or "act at once" is
     * decided by the reader, not here.
     */
    var wifiFailToReopenCountThresh: Int = 0
    var wifiFailToPowerOffCountThresh: Int = 0

    /**
     * The factory-app password and the auto-verify switch are independent nullable strings.
     * updateTo copies both.
     */
    var factoryOpenFactoryAppAuthPassword: String? = null
    var factoryOpenFactoryAppAutoVerify: String? = null

    /**
     * These properties override members of the implemented interfaces, so interface-typed callers
     * see the same values as this class.
     */
    override var callTwoPartyVideoAdaptiveEnabled: String? = null
    override var callTwoPartyVideoAdaptiveObserveOnly: String? = null
    override var callTwoPartyVideoAdaptiveApplyEnabled: String? = null
    override var callTwoPartyVideoAdaptiveL2ApplyEnabled: String? = null
    override var callTwoPartyVideoAdaptivePolicy: String? = null
    override var callRouteQualityEvaluateEnabled: String? = null
    override var callRouteQualityP2pBadRelayFallbackEnabled: String? = null
    override var callRouteQualityP2pBadRelayFallbackPolicy: String? = null

    /** 目标识别转角控制的最小间隔 */
    var faceDetectionControlMinInterval: Long = 0
    /** 目标识别转角控制的角度-摄像头空间的比例 */
    var faceDetectionControlDegreeToCameraSpaceRatio: Float = 0f
    /** 目标识别转角中心区域比例 */
    var faceDetectionControlCentralRegionRatioStartToControlMin: Float = 0f
    /**
     * Min and max both default to 0f. Nothing here checks that min is at most max or that either
     * lies within 0 to 1.
     */
    var faceDetectionControlCentralRegionRatioStartToControlMax: Float = 0f
    var faceDetectionControlCentralRegionRatioStopControl: Float = 0f
    /** 目标识别转角控制开关 */
    var faceDetectionControlDisabled: String? = null
    /**
     * This is a nullable text switch like the others. updateTo copies it with the face-detection
     * group.
     */
    var faceDetectionDirectionReversed: String? = null


    /**
     * 把本对象的配置逐项复制到 appConfigBean
     * */
    fun updateTo(appConfigBean: BaseAppConfigBean?) {
        // A null target returns silently, with no exception and nothing copied.
        if (appConfigBean == null) return
        // Values are assigned, not merged: a null or default in this bean overwrites whatever the
        // target held. After a.updateTo(b), b matches a on every property assigned here. Calling
        // it with the bean itself only reassigns each value to itself.
        appConfigBean.serverHostName = serverHostName
        appConfigBean.serverHttpPort = serverHttpPort
        appConfigBean.serverHttpsPort = serverHttpsPort
        appConfigBean.serverQm2HttpsPort = serverQm2HttpsPort
        appConfigBean.forceToUseHttps = forceToUseHttps

        // The log credentials are copied like everything else, password included, by plain
        // reference assignment.
        appConfigBean.logFtpHost = logFtpHost
        appConfigBean.logFtpPort = logFtpPort
        appConfigBean.logFtpUser = logFtpUser
        appConfigBean.logFtpPassword = logFtpPassword

        appConfigBean.shopServerUrl = shopServerUrl
        appConfigBean.shopServerEntryUrl = shopServerEntryUrl
        appConfigBean.shopImgServerUrl = shopImgServerUrl

        appConfigBean.reportDataServerUrl = reportDataServerUrl
        appConfigBean.reportDevopsControlFlag = reportDevopsControlFlag
        appConfigBean.autoUploadLogAtNight = autoUploadLogAtNight
        appConfigBean.appEncryptedApiWithContext = appEncryptedApiWithContext

        // The grouping in this method does not match the declarations: oemSubscribeMode is copied
        // among the device settings further down, and deviceCloseBluetoothAtStart is copied here.
        // Each assignment is independent, so the order has no effect. To check whether a property
        // is copied, search the whole method.
        appConfigBean.oemParentFileName = oemParentFileName
        appConfigBean.oemCustomerBrand = oemCustomerBrand
        appConfigBean.oemExtraData = oemExtraData
        appConfigBean.oemRomFuncField = oemRomFuncField
        appConfigBean.oemDeviceAppPkgName = oemDeviceAppPkgName
        appConfigBean.oemLockModuleEntryPassword = oemLockModuleEntryPassword
        appConfigBean.oemExtraCompileOemInfo = oemExtraCompileOemInfo
        appConfigBean.oemExtraHardwareInfoJsonStr = oemExtraHardwareInfoJsonStr
        appConfigBean.oemExtraHardwareInfoJsonStrForNoSim = oemExtraHardwareInfoJsonStrForNoSim
        appConfigBean.oemAppLaunchedAfterBoot = oemAppLaunchedAfterBoot
        appConfigBean.deviceCloseBluetoothAtStart = deviceCloseBluetoothAtStart

        appConfigBean.deviceFriendListApiMethod = deviceFriendListApiMethod
        appConfigBean.deviceEnableApuppetUpdateTask = deviceEnableApuppetUpdateTask
        appConfigBean.deviceEnableSharingGestureByStartService = deviceEnableSharingGestureByStartService
        appConfigBean.deviceAllowSharingFactoryReset = deviceAllowSharingFactoryReset
        appConfigBean.deviceAllowSharingContactManagement = deviceAllowSharingContactManagement
        appConfigBean.deviceEnableSharingVolumeAdjustAlgorithm = deviceEnableSharingVolumeAdjustAlgorithm
        appConfigBean.deviceEnableClickToExitScreenSaver = deviceEnableClickToExitScreenSaver
        appConfigBean.deviceForceLegacyScreenSaverPeriodicReentry = deviceForceLegacyScreenSaverPeriodicReentry
        appConfigBean.deviceHdCallLogDisabled = deviceHdCallLogDisabled
        appConfigBean.deviceEnableWirelessDeviceFromServer = deviceEnableWirelessDeviceFromServer
        appConfigBean.deviceShowAvailableStorage = deviceShowAvailableStorage
        appConfigBean.deviceEnableMainActivityFragmentOpenMethod = deviceEnableMainActivityFragmentOpenMethod
        appConfigBean.deviceRecordingMode = deviceRecordingMode
        appConfigBean.deviceRecordingAudioSource = deviceRecordingAudioSource
        // This is a Float copy, so the source's 0.0f default overwrites the target's value even if
        // the target held a real gain.
        appConfigBean.deviceRecordingGainDb = deviceRecordingGainDb
        appConfigBean.voiceControlCommercialPolicyJsonStr = voiceControlCommercialPolicyJsonStr
        appConfigBean.baseDeviceVersionCmdAlways = baseDeviceVersionCmdAlways
        appConfigBean.baseDeviceCommunicateWay = baseDeviceCommunicateWay
        appConfigBean.deviceHardwareModelType = deviceHardwareModelType
        appConfigBean.oemSubscribeMode = oemSubscribeMode

        appConfigBean.vcodeInputType = vcodeInputType
        appConfigBean.showWifi5GTip = showWifi5GTip
        // The package-name defaults are not preserved specially. A null in this bean replaces the
        // target's default.
        appConfigBean.customWifiPkgName = customWifiPkgName
        appConfigBean.customSimPkgName = customSimPkgName
        appConfigBean.simOperatorJsonStr = simOperatorJsonStr
        appConfigBean.contentContactBottomText = contentContactBottomText
        appConfigBean.contentContactBottomLink = contentContactBottomLink
        appConfigBean.contentContactBottomBgPic = contentContactBottomBgPic
        appConfigBean.splitSilentCallOrRemoteControl = splitSilentCallOrRemoteControl
        appConfigBean.phoneNativeUserRemoteControlEnabled = phoneNativeUserRemoteControlEnabled
        appConfigBean.phoneCallInRingType = phoneCallInRingType
        appConfigBean.phoneMultiInviteMergeCallTip = phoneMultiInviteMergeCallTip
        appConfigBean.phoneMultiInviteMergeCallTipVersion = phoneMultiInviteMergeCallTipVersion
        appConfigBean.phoneCallOutShowSelectDialog = phoneCallOutShowSelectDialog
        appConfigBean.phoneFriendListApiMethod = phoneFriendListApiMethod
        appConfigBean.phoneAliyunSdkLoginDisabled = phoneAliyunSdkLoginDisabled
        appConfigBean.phoneAliyunSdkResetPwdDisabled = phoneAliyunSdkResetPwdDisabled
        appConfigBean.phoneAliyunSdkSchemeCode = phoneAliyunSdkSchemeCode
        // Size is copied before duration here, the reverse of the declaration order. Neither
        // depends on the other, so this is harmless.
        appConfigBean.phoneSendVideoSizeLimit = phoneSendVideoSizeLimit
        appConfigBean.phoneSendVideoDurationLimit = phoneSendVideoDurationLimit
        appConfigBean.phoneSendVideoCompressDisabled = phoneSendVideoCompressDisabled
        appConfigBean.phoneSendVideoCompressBitrateJsonStr = phoneSendVideoCompressBitrateJsonStr
        appConfigBean.phoneSendVideoCompressScalerDisabled = phoneSendVideoCompressScalerDisabled
        appConfigBean.phoneSendVideoCompressScalerForcedEvenSameSize = phoneSendVideoCompressScalerForcedEvenSameSize
        appConfigBean.phoneSendVideoMaxDimension = phoneSendVideoMaxDimension
        appConfigBean.phoneSendPictureSizeLimit = phoneSendPictureSizeLimit
        appConfigBean.phoneSendPictureMaxWidth = phoneSendPictureMaxWidth
        appConfigBean.phoneSendPictureMaxHeight = phoneSendPictureMaxHeight
        appConfigBean.phoneAudioPlayerTypeVoiceIn = phoneAudioPlayerTypeVoiceIn
        appConfigBean.phoneAudioPlayerTypeVoiceOut = phoneAudioPlayerTypeVoiceOut
        appConfigBean.phoneOssDirectUploadSendDisabled = phoneOssDirectUploadSendDisabled
        appConfigBean.phonePermissionGuideRoutingUrl = phonePermissionGuideRoutingUrl
        appConfigBean.phonePermissionGuideOnlineDebug = phonePermissionGuideOnlineDebug
        appConfigBean.phonePermissionGuideEnable = phonePermissionGuideEnable
        appConfigBean.phoneManufacturerParseJsCode = phoneManufacturerParseJsCode
        appConfigBean.phoneManufacturerParseJsFuncName = phoneManufacturerParseJsFuncName
        appConfigBean.phoneLocalInviteChannelEnabledForXiaomi = phoneLocalInviteChannelEnabledForXiaomi
        appConfigBean.phoneLocalInviteChannelDisabledForHuawei = phoneLocalInviteChannelDisabledForHuawei
        appConfigBean.phoneLocalInviteChannelDisabledForVivo = phoneLocalInviteChannelDisabledForVivo

        appConfigBean.frameResolutionChangedPrintLog = frameResolutionChangedPrintLog
        appConfigBean.frameResolutionChangedPolicy = frameResolutionChangedPolicy
        appConfigBean.frameResolutionChangedFixedAllowPeerInfo = frameResolutionChangedFixedAllowPeerInfo

        // The maximum is copied before the timeout, and both are copied as they are. A source with
        // a 3-hour timeout and a 2-hour maximum gives the target the same mismatch.
        appConfigBean.callDurationMaxTime = callDurationMaxTime
        appConfigBean.callDurationTimeoutThreshTime = callDurationTimeoutThreshTime
        appConfigBean.nightVisionDDurationTimeoutThresh = nightVisionDDurationTimeoutThresh

        appConfigBean.callBluetoothAudioNotForceSco = callBluetoothAudioNotForceSco
        appConfigBean.callUseSeparatePipRenderAndFullScreenRenderInit = callUseSeparatePipRenderAndFullScreenRenderInit

        // The interface-backed thresholds are written through the class-typed parameter, so the
        // interface view of the target changes as well.
        appConfigBean.callNetworkQualitySpeedThresh = callNetworkQualitySpeedThresh
        appConfigBean.callNetworkQualityQpThreshForVp8 = callNetworkQualityQpThreshForVp8
        appConfigBean.callNetworkQualityQpThreshForVp9 = callNetworkQualityQpThreshForVp9
        appConfigBean.callNetworkQualityQpThreshForH264 = callNetworkQualityQpThreshForH264

        // The route-quality and two-party adaptive switches are the remaining interface overrides.
        // They are copied as nullable text.
        appConfigBean.callRouteQualityEvaluateEnabled = callRouteQualityEvaluateEnabled
        appConfigBean.callRouteQualityP2pBadRelayFallbackEnabled = callRouteQualityP2pBadRelayFallbackEnabled
        appConfigBean.callRouteQualityP2pBadRelayFallbackPolicy = callRouteQualityP2pBadRelayFallbackPolicy
        appConfigBean.callTwoPartyVideoAdaptiveEnabled = callTwoPartyVideoAdaptiveEnabled
        appConfigBean.callTwoPartyVideoAdaptiveObserveOnly = callTwoPartyVideoAdaptiveObserveOnly
        appConfigBean.callTwoPartyVideoAdaptiveApplyEnabled = callTwoPartyVideoAdaptiveApplyEnabled
        appConfigBean.callTwoPartyVideoAdaptiveL2ApplyEnabled = callTwoPartyVideoAdaptiveL2ApplyEnabled
        appConfigBean.callTwoPartyVideoAdaptivePolicy = callTwoPartyVideoAdaptivePolicy

        // The face-detection numbers are copied together with their switches, so the target
        // receives the whole set at once.
        appConfigBean.faceDetectionControlMinInterval = faceDetectionControlMinInterval
        appConfigBean.faceDetectionControlDegreeToCameraSpaceRatio = faceDetectionControlDegreeToCameraSpaceRatio
        appConfigBean.faceDetectionControlCentralRegionRatioStartToControlMin = faceDetectionControlCentralRegionRatioStartToControlMin
        appConfigBean.faceDetectionControlCentralRegionRatioStartToControlMax = faceDetectionControlCentralRegionRatioStartToControlMax
        appConfigBean.faceDetectionControlCentralRegionRatioStopControl = faceDetectionControlCentralRegionRatioStopControl
        appConfigBean.faceDetectionControlDisabled = faceDetectionControlDisabled
        appConfigBean.faceDetectionDirectionReversed = faceDetectionDirectionReversed

        // The Wi-Fi counters and the two continuous-trigger thresholds are primitive numbers. They
        // are always copied and never null.
        appConfigBean.wifiFailToReopenCountThresh = wifiFailToReopenCountThresh
        appConfigBean.wifiFailToPowerOffCountThresh = wifiFailToPowerOffCountThresh

        appConfigBean.deviceSensorContinuousTriggerThreshTime = deviceSensorContinuousTriggerThreshTime
        appConfigBean.screenClickContinuousTriggerThreshTime = screenClickContinuousTriggerThreshTime

        // The icon percentages are copied verbatim, including the -1.0 defaults.
        appConfigBean.backIconDefaultWidthPercent = backIconDefaultWidthPercent
        appConfigBean.backIconDefaultHeightPercent = backIconDefaultHeightPercent
        appConfigBean.tvKeysIconDefaultWidthPercent = tvKeysIconDefaultWidthPercent
        appConfigBean.tvKeysIconDefaultHeightPercent = tvKeysIconDefaultHeightPercent
        appConfigBean.rebootScheduleMethod = rebootScheduleMethod
        appConfigBean.rebootScheduleRandomDelayRange = rebootScheduleRandomDelayRange
        appConfigBean.rebootByFirmwarePowerOff = rebootByFirmwarePowerOff
        // Because of the "is" name, this assignment calls setEnableRebootBroadcastTimeCheck on the
        // JVM.
        appConfigBean.isEnableRebootBroadcastTimeCheck = isEnableRebootBroadcastTimeCheck
        appConfigBean.rebootBroadcastTimeCheckThresh = rebootBroadcastTimeCheckThresh
        appConfigBean.extraClearPathsJsonStr = extraClearPathsJsonStr

        // The remount path and the remount flag are copied as a pair, so the target never ends up
        // with one side from an older bean.
        appConfigBean.persistentRemountPartitionPath = persistentRemountPartitionPath
        appConfigBean.persistentPartitionNeedRemount = persistentPartitionNeedRemount

        // The nullable rotation values are copied including nulls, which clears any values the
        // target had.
        appConfigBean.verticalRotateDegreeXMinWaySearchStepDegree = verticalRotateDegreeXMinWaySearchStepDegree
        appConfigBean.verticalRotateDegreeXMinWayFixedBackDegree = verticalRotateDegreeXMinWayFixedBackDegree
        appConfigBean.verticalRotateDegreeXMinWayFixedBackDelay = verticalRotateDegreeXMinWayFixedBackDelay
        appConfigBean.verticalRotateDegreeXMinWayObviousXMinFoundThresh = verticalRotateDegreeXMinWayObviousXMinFoundThresh
        appConfigBean.verticalRotateDegreeXMinWayObviousXChangedThresh = verticalRotateDegreeXMinWayObviousXChangedThresh
        appConfigBean.verticalRotateDegreeAutoRecover = verticalRotateDegreeAutoRecover
        appConfigBean.verticalRotateDegreeAutoRecoverXPositionRef = verticalRotateDegreeAutoRecoverXPositionRef
        appConfigBean.verticalRotateDegreeAutoRecoverFixedDelayMs = verticalRotateDegreeAutoRecoverFixedDelayMs

        // These two plain Doubles carry 0.6 unless the source was changed.
        appConfigBean.recommendAudioCallVolumeRatioForDevice = recommendAudioCallVolumeRatioForDevice
        appConfigBean.recommendAudioCallVolumeRatioForPhone = recommendAudioCallVolumeRatioForPhone

        // All the factory passwords are copied together as plain text.
        appConfigBean.factoryModeAuthPassword = factoryModeAuthPassword
        appConfigBean.factoryOpenFactoryAppAuthPassword = factoryOpenFactoryAppAuthPassword
        appConfigBean.factoryOpenFactoryAppAutoVerify = factoryOpenFactoryAppAutoVerify

        // The aging-test URL, local name and thresholds are copied together.
        appConfigBean.factoryAgingTestVideoUrl = factoryAgingTestVideoUrl
        appConfigBean.factoryAgingTestVideoLocalName = factoryAgingTestVideoLocalName
        appConfigBean.factorySpeakerMusicLight = factorySpeakerMusicLight
        appConfigBean.factoryAgingTestTimeThresh = factoryAgingTestTimeThresh
        appConfigBean.factoryAgingTestPowerOffDuration = factoryAgingTestPowerOffDuration
        appConfigBean.factoryCpuHighLoadTimeThresh = factoryCpuHighLoadTimeThresh
        // Assigning the deprecated property here raises the deprecation warning at compile time.
        appConfigBean.factoryAirdroidApkPath = factoryAirdroidApkPath
        appConfigBean.factoryAirdroidApkVersion = factoryAirdroidApkVersion
        // The non-null path defaults always reach the target as real strings.
        appConfigBean.factoryInstallApkDirPath = factoryInstallApkDirPath
        appConfigBean.factoryDeviceAppApkPath = factoryDeviceAppApkPath
        appConfigBean.factoryDeviceAppApkDisabled = factoryDeviceAppApkDisabled
        appConfigBean.factoryLauncherAppApkPath = factoryLauncherAppApkPath
        appConfigBean.factoryDefaultPhotosDirPath = factoryDefaultPhotosDirPath
        appConfigBean.factoryMicMaxVolumeValidThresh = factoryMicMaxVolumeValidThresh
        appConfigBean.factoryMicAvgVolumeValidThresh = factoryMicAvgVolumeValidThresh
        appConfigBean.factoryWifiSignalThresh2_4 = factoryWifiSignalThresh2_4
        appConfigBean.factoryWifiSignalThresh5G = factoryWifiSignalThresh5G
        appConfigBean.factoryMobileSignalThresh = factoryMobileSignalThresh
        appConfigBean.factoryCardTrafficSurplusThresh = factoryCardTrafficSurplusThresh
        appConfigBean.factoryCardActivateDurationThresh = factoryCardActivateDurationThresh
        appConfigBean.factoryResetAudioCallVolumeRatio = factoryResetAudioCallVolumeRatio
        appConfigBean.factoryResetAudioMusicVolumeRatio = factoryResetAudioMusicVolumeRatio
        appConfigBean.factoryResetScreenBrightnessRatio = factoryResetScreenBrightnessRatio
        appConfigBean.factoryContinuousClickEntry = factoryContinuousClickEntry
        appConfigBean.factoryBoxAppCount = factoryBoxAppCount
        appConfigBean.factoryIflytekImeFirstUseHandleMode = factoryIflytekImeFirstUseHandleMode
        appConfigBean.factoryRootSuToRemoveFilePath = factoryRootSuToRemoveFilePath
        appConfigBean.factoryInspectEmmcShellCmd = factoryInspectEmmcShellCmd
        appConfigBean.factoryInspectEmmcPreEolThresh = factoryInspectEmmcPreEolThresh
        appConfigBean.factoryInspectEmmcTypeAThresh = factoryInspectEmmcTypeAThresh
        appConfigBean.factoryInspectEmmcTypeBThresh = factoryInspectEmmcTypeBThresh
        appConfigBean.factoryMemoryPretestDisabled = factoryMemoryPretestDisabled
        appConfigBean.factoryMemoryPretestSystemFileRetryDisabled = factoryMemoryPretestSystemFileRetryDisabled

        // The WebRTC text switches are copied as they are. Any resolution or curve format is
        // interpreted later by their readers.
        appConfigBean.webrtcRtcConfigGatherContinually = webrtcRtcConfigGatherContinually
        appConfigBean.webrtcRtcConfigVideoCodec = webrtcRtcConfigVideoCodec
        appConfigBean.webrtcRtcConfigIpv6Disabled = webrtcRtcConfigIpv6Disabled
        appConfigBean.webrtcStandardVideoResolution = webrtcStandardVideoResolution
        appConfigBean.webrtcStandardVideoWiderWidthEnabled = webrtcStandardVideoWiderWidthEnabled
        appConfigBean.webrtcBrightnessCurve = webrtcBrightnessCurve
        appConfigBean.webrtcBrightnessCurveForNightVision = webrtcBrightnessCurveForNightVision

        // The relay rate strings are copied unparsed.
        appConfigBean.phoneToDeviceRelayUploadMaxKbps = phoneToDeviceRelayUploadMaxKbps
        appConfigBean.phoneToDeviceRelayUploadExperimentMaxKbps = phoneToDeviceRelayUploadExperimentMaxKbps

        // The desktop group includes the nullable Boolean dedup switch and the non-null install
        // path. Each is copied with its own nullability.
        appConfigBean.desktopRefreshTimerPeriod = desktopRefreshTimerPeriod
        appConfigBean.desktopTopLeftDefaultLogoUrl = desktopTopLeftDefaultLogoUrl
        appConfigBean.desktopBoxAppOpenWay = desktopBoxAppOpenWay
        appConfigBean.desktopBoxAppCacheDisabled = desktopBoxAppCacheDisabled
        appConfigBean.desktopBoxAppManifestUrl = desktopBoxAppManifestUrl
        appConfigBean.desktopBoxAppOnlineDebug = desktopBoxAppOnlineDebug
        appConfigBean.desktopBoxAppExternalJumpAllowedComponents = desktopBoxAppExternalJumpAllowedComponents
        appConfigBean.enableForceCommandDedup = enableForceCommandDedup
        appConfigBean.desktopAutoStartFactoryAppAfterRomDownload = desktopAutoStartFactoryAppAfterRomDownload
        appConfigBean.desktopFixedWifiMacDisabled = desktopFixedWifiMacDisabled
        appConfigBean.desktopFixedWifiMac2025Disabled = desktopFixedWifiMac2025Disabled
        appConfigBean.desktopEmmcReportDisabled = desktopEmmcReportDisabled
        appConfigBean.desktopInstallApkDirPath = desktopInstallApkDirPath

        // The apuppet and webview settings are copied as independent strings.
        appConfigBean.apuppetEnableRotationAutoDetect = apuppetEnableRotationAutoDetect
        appConfigBean.apuppetManualRotationDegree = apuppetManualRotationDegree
        appConfigBean.apuppetRequestWebDegree = apuppetRequestWebDegree
        appConfigBean.webviewCssUrlPattern = webviewCssUrlPattern
        appConfigBean.webviewCssContent = webviewCssContent
        appConfigBean.webviewCssDisabledForDingTalkWolai = webviewCssDisabledForDingTalkWolai

        // The version strings are copied as text, without any version comparison.
        appConfigBean.mqttServerInfoFromLoginEnabled = mqttServerInfoFromLoginEnabled
        appConfigBean.mqttApiProxySupportDeviceVersion = mqttApiProxySupportDeviceVersion
        appConfigBean.mqttApiProxySupportIosVersion = mqttApiProxySupportIosVersion
        appConfigBean.mqttApiProxySupportAndroidVersion = mqttApiProxySupportAndroidVersion
        appConfigBean.mqttApiProxyDeviceShowPeerUpgradeTip = mqttApiProxyDeviceShowPeerUpgradeTip

        // The look-around and iOS 16 tip switches are single text values.
        appConfigBean.enableLookAround = enableLookAround

        appConfigBean.ios16EnableRotationLockTip = ios16EnableRotationLockTip

        // The camera-sensor group carries its -1 values verbatim, so the target keeps the source's
        // "use default" markers rather than its own numbers.
        appConfigBean.cameraSensorVideoRecordingFeatureEnabled = cameraSensorVideoRecordingFeatureEnabled
        appConfigBean.cameraSensorVideoRecordingEnabledUserConfigDefault = cameraSensorVideoRecordingEnabledUserConfigDefault
        appConfigBean.cameraSensorVideoRecordingPreRecordSeconds = cameraSensorVideoRecordingPreRecordSeconds
        appConfigBean.cameraSensorVideoRecordingPostRecordSeconds = cameraSensorVideoRecordingPostRecordSeconds
        appConfigBean.cameraSensorVideoRecordingDynamicModeEnabled = cameraSensorVideoRecordingDynamicModeEnabled
        appConfigBean.cameraSensorVideoRecordingExtendSeconds = cameraSensorVideoRecordingExtendSeconds
        appConfigBean.cameraSensorVideoRecordingMaxSeconds = cameraSensorVideoRecordingMaxSeconds
        appConfigBean.cameraSensorVideoRecordingQuality = cameraSensorVideoRecordingQuality
        appConfigBean.cameraSensorVideoRecordingMaxDailyUploadCount = cameraSensorVideoRecordingMaxDailyUploadCount
        appConfigBean.cameraSensorVideoRecordingContinueAfterUploadLimitReached = cameraSensorVideoRecordingContinueAfterUploadLimitReached
        appConfigBean.cameraSensorVideoRecordingUploadCountResetHour = cameraSensorVideoRecordingUploadCountResetHour
        appConfigBean.cameraSensorVideoRecordingTriggerIntervalMs = cameraSensorVideoRecordingTriggerIntervalMs
        appConfigBean.cameraSensorVideoRecordingMaxLocalFiles = cameraSensorVideoRecordingMaxLocalFiles
        appConfigBean.cameraSensorVideoRecordingMemoryUploadEnabled = cameraSensorVideoRecordingMemoryUploadEnabled
        appConfigBean.cameraSensorVideoRecordingMemoryUploadMaxBytes = cameraSensorVideoRecordingMemoryUploadMaxBytes
        appConfigBean.cameraSensorVideoRecordingLightEnhanceEnabled = cameraSensorVideoRecordingLightEnhanceEnabled
        // This is the last assignment. Because updateTo is not open, subclasses cannot override
        // it, and properties they add are never copied by this method.
        appConfigBean.cameraSensorSensingLightEnhanceEnabled = cameraSensorSensingLightEnhanceEnabled
    }

}
