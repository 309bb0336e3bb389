/*
 * Holds app configuration as a flat set of mutable properties. Each property starts from a default
 * (mostly null, zero or a fixed number), and some of them implement properties required by three
 * interfaces. Nothing here parses, checks or reacts to the values: callers assign them and read
 * them. updateTo pushes every property declared in this class onto another instance, one
 * assignment per property, overwriting whatever the target held, nulls included. Because the class
 * is open, updateTo does not carry properties that a subclass adds.
 */
package com.renbenix.obtenix.config

/**
 * 配置信息中关于app的配置字段
 */
open class BaseAppConfigBean : IAppConfigCallDurationTimeoutThreshTime, IAppConfigCallNetworkQuality,
    IAppConfigFactoryAgingVideo {


    /**
     * 开机广播的时间检查策略
     * 该配置控制开关及时间阈值
     */
    var isEnableRebootBroadcastTimeCheck = false
    /**
     * Defaults to 60000 and sits next to the switch above, which starts as false. updateTo copies
     * the two together, so a target never gets this threshold without the matching switch.
     */
    var rebootBroadcastTimeCheckThresh: Int = 60000

    /**
     * 设备基础信息
     */
    var oemParentFileName: String? = null
    /**
     * Like the other device fields below, this is null until assigned, and updateTo overwrites the
     * target's value even when this one is still null.
     */
    var oemCustomerBrand: String? = null
    var oemExtraData: String? = null
    /**
     * A free-form String with no parsing here; any structure inside it is up to the code that
     * reads it.
     */
    var oemRomFuncField: String? = null
    var oemDeviceAppPkgName: String? = null
    /**
     * Held as plain text in this object and passed along unchanged by updateTo; nothing in this
     * class checks it.
     */
    var oemLockModuleEntryPassword: String? = null
    var oemExtraCompileOemInfo: String? = null
    /**
     * Although it holds JSON, it is kept as a raw String and decoded elsewhere, so malformed
     * content is not caught when it is assigned.
     */
    var oemExtraHardwareInfoJsonStr: String? = null
    /**
     * Separate from the field above: setting one does not change the other, and updateTo copies
     * each on its own.
     */
    var oemExtraHardwareInfoJsonStrForNoSim: String? = null
    var baseDeviceVersionCmdAlways: String? = null
    var baseDeviceCommunicateWay: String? = null
    var deviceHardwareModelType: String? = null
    var oemSubscribeMode: String? = null
    var vcodeInputType: String? = null
    /**
     * Held as a nullable String rather than a Boolean, so the code that reads it decides which
     * text counts as on or off; the default is null.
     */
    var showWifi5GTip: String? = null


    /**
     * 服务器域名或者ip
     */
    var serverHostName: String? = null
    /**
     * Port numbers default to 0 until assigned, and no range check is applied here, so any Int can
     * be stored.
     */
    var serverHttpPort: Int = 0
    var serverHttpsPort: Int = 0
    /**
     * A third port kept apart from the two above; updateTo copies all three independently.
     */
    var serverQm2HttpsPort: Int = 0

    /**
     * ftp服务
     */
    var logFtpHost: String? = null
    /**
     * Unlike the server ports above, the FTP port is a String?, so readers must convert it to a
     * number themselves; it is null when unset.
     */
    var logFtpPort: String? = null
    var logFtpUser: String? = null
    /**
     * Copied by updateTo with the same plain assignment as every other field.
     */
    var logFtpPassword: String? = null

    //端云交互密文接口匹配字段
    var appEncryptedApiWithContext: String? = null

    /**
     * 商城
     */
    var shopServerUrl: String? = null//商城URL地址信息
    var shopServerEntryUrl: String? = null//商城入口页的URL地址信息
    var shopImgServerUrl: String? = null//图片二维码地址信息

    /**
     * A switch stored as String? rather than Boolean; this class does not define which text means
     * enabled.
     */
    var autoUploadLogAtNight: String? = null
    var reportDataServerUrl: String? = null

    /**
     * Declared apart from the other factory fields but copied among them in updateTo; where it is
     * declared has no effect on copying.
     */
    var factoryContinuousClickEntry: String? = null

    /**
     * 主页返回图标的默认宽度占比
     */
    var backIconDefaultWidthPercent: Double = 0.0

    /**
     * 主页返回图标的默认高度占比
     */
    var backIconDefaultHeightPercent: Double = 1.0

    /**
     * 底部联系人支持链接
     */
    var contentContactBottomText: String? = null
    var contentContactBottomLink: String? = null
    var contentContactBottomBgPic: String? = null

    /**
     * 电话呼叫控制
     */
    // 来电响铃方式
    var phoneCallInRingType: String? = null
    // 呼出时是否弹框选择
    var phoneCallOutShowSelectDialog: String? = null

    /**
     * 帧分辨率变化响应策略
     */
    var frameResolutionChangedPolicy: String? = null

    /**
     * 一次通话的最长时间(ms)
     */
    override var callDurationMaxTime: Long = 7200000L

    /**
     * 通话链路保活时间阈值
     */
    override var callDurationTimeoutThreshTime: Long = 1800000L

    /**
     * 夜视的D档通话时间阈值(ms)
     */
    var nightVisionDDurationTimeoutThresh: Long = 5 * 60 * 1000L

    /**
     * 通话网络质量的网速阈值
     */
    override var callNetworkQualitySpeedThresh: Int = 18

    /**
     * 电话呼叫过程中，webrtc统计信息中的qp阈值
     * 对于vp8阈值
     */
    override var callNetworkQualityQpThreshForVp8: Int = 60

    /**
     * 电话呼叫过程中，webrtc统计信息中的qp阈值
     * 对于vp9阈值
     */
    override var callNetworkQualityQpThreshForVp9: Int = 130

    /**
     * 电话呼叫过程中，webrtc统计信息中的qp阈值
     * 对于H264阈值
     */
    override var callNetworkQualityQpThreshForH264: Int = 35

    /**
     * 人脸检测控制N毫秒内最多启动一次
     */
    var faceDetectionControlMinInterval: Long = 0

    /**
     * 角度与相机坐标的换算比例
     */
    var faceDetectionControlDegreeToCameraSpaceRatio: Float = 0f

    /**
     * 开始人脸检测控制的中心区域比例下限
     */
    var faceDetectionControlCentralRegionRatioStartToControlMin: Float = 0f

    /**
     * 开始人脸检测控制的中心区域比例上限
     */
    var faceDetectionControlCentralRegionRatioStartToControlMax: Float = 0f

    /**
     * 停止人脸检测控制的中心区域比例
     */
    var faceDetectionControlCentralRegionRatioStopControl: Float = 0f

    /**
     * 人脸检测控制失效开关
     */
    var faceDetectionControlDisabled: String? = null

    /**
     * wifi失败后重新打开/关机的次数阈值
     */
    var wifiFailToReopenCountThresh: Int = 0
    /**
     * Both wifi thresholds default to 0; what a 0 threshold means is left to the code that reads
     * them.
     */
    var wifiFailToPowerOffCountThresh: Int = 0

    /**
     * 传感器连续触发的时间阈值
     */
    var deviceSensorContinuousTriggerThreshTime: Long = 60000L

    /**
     * 屏幕点击连续触发的时间阈值
     */
    var screenClickContinuousTriggerThreshTime: Long = 60000L

    /**
     * 设备重启计划执行的方式
     */
    var rebootScheduleMethod: String? = null

    /**
     * 执行重启计划时，随机延时的时间范围
     */
    var rebootScheduleRandomDelayRange: Long = 0

    /**
     * 是否通过固件关机方式重启
     */
    var rebootByFirmwarePowerOff: String? = null

    /**
     * 额外的可清理缓存路径，json串
     */
    var extraClearPathsJsonStr: String? = null

    /**
     * 依据camera x轴的变化情况来判断垂直旋转角度，需要下面字段配置
     */
    var verticalRotateDegreeXMinWaySearchStepDegree: Int? = null
    /**
     * These vertical-rotation settings use nullable boxed types, so null (the default) can be told
     * apart from a configured zero; readers must handle null before unboxing.
     */
    var verticalRotateDegreeXMinWayFixedBackDegree: Int? = null
    /**
     * A Long? delay which, like its neighbours, is neither converted nor checked here.
     */
    var verticalRotateDegreeXMinWayFixedBackDelay: Long? = null
    var verticalRotateDegreeXMinWayObviousXMinFoundThresh: Float? = null
    var verticalRotateDegreeXMinWayObviousXChangedThresh: Float? = null
    var verticalRotateDegreeAutoRecover: String? = null
    /**
     * A Float? reference value; updateTo copies null too, so an unset value here clears the
     * target's value.
     */
    var verticalRotateDegreeAutoRecoverXPositionRef: Float? = null

    /**
     * 推荐的设备端通话音量比例
     */
    var recommendAudioCallVolumeRatioForDevice = 0.6
    /**
     * 推荐的手机端通话音量比例
     */
    var recommendAudioCallVolumeRatioForPhone = 0.6

    /**
     * 工厂模式认证密码
     */
    var factoryModeAuthPassword: String? = null

    /**
     * 打开工厂测试小程序的认证密码
     */
    var factoryOpenFactoryAppAuthPassword: String? = null

    /**
     * 打开工厂测试小程序的认证密码自动验证开关
     */
    var factoryOpenFactoryAppAutoVerify: String? = null

    /**
     * 老化测试视频地址
     */
    override var factoryAgingTestVideoUrl: String? = "http://agingvideo.resource.example/web/resource/app/factory/agingtestvideo"

    /**
     * 老化测试视频本地资源名称(含扩展名)
     */
    override var factoryAgingTestVideoLocalName: String? = null

    /**
     * 老化测试持续时长阈值(ms)
     */
    var factoryAgingTestTimeThresh: Long = 0

    /**
     * 老化测试断电时间
     */
    var factoryAgingTestPowerOffDuration: String? = null

    /**
     * 工厂测试cpu高负载持续时间阈值
     */
    var factoryCpuHighLoadTimeThresh: Long = 0

    /**
     * 工厂模式下，airdroid_install.apk 的安装路径
     */
    var factoryAirdroidApkPath: String = "/custom/airdroid_install.apk"

    /**
     * airdroid_install.apk 的版本号
     */
    var factoryAirdroidApkVersion: String = "4.2.6.9"

    /**
     * 工厂模式下，device_app_install.apk 的安装路径
     */
    var factoryDeviceAppApkPath: String = "/system/custom/device_app_install.apk"

    /**
     * 是否关闭安装设备app应用
     */
    var factoryDeviceAppApkDisabled: String? = null

    /**
     * 工厂模式下，launcher_app_install.apk 的安装路径
     */
    var factoryLauncherAppApkPath: String = "/system/custom/launcher_app_install.apk"

    /**
     * 工厂模式下的默认图片文件夹路径
     */
    var factoryDefaultPhotosDirPath: String? = null

    /**
     * 麦克风最大音量的有效阈值
     */
    var factoryMicMaxVolumeValidThresh: Double = -1.0

    /**
     * 工厂模式下，2.4g频率wifi信号阈值（dBm）
     */
    var factoryWifiSignalThresh2_4: Int = -50

    /**
     * 工厂模式下，5g频率wifi信号阈值（dBm）
     */
    var factoryWifiSignalThresh5G: Int = -65

    /**
     * 插拔流量卡，信号强度阈值
     */
    var factoryMobileSignalThresh: Int = -90

    /**
     * 插拔卡，流量剩余
     */
    var factoryCardTrafficSurplusThresh: Int = 47000

    /**
     * 插拔卡，激活时间
     */
    var factoryCardActivateDurationThresh: Int = 60

    /**
     * 工厂调试，需要重新初始化的通话音量比例
     */
    var factoryResetAudioCallVolumeRatio: Double = -1.0

    /**
     * 工厂调试，需要重新初始化的音频音量比例
     */
    var factoryResetAudioMusicVolumeRatio: Double = -1.0

    /**
     * 工厂调试，需要重新初始化的屏幕亮度比例
     */
    var factoryResetScreenBrightnessRatio: Double = -1.0

    /**
     * WebRTC的 RtcConfig 的 gatherContinually
     */
    var webrtcRtcConfigGatherContinually: String? = null

    /**
     * WebRTC的 RtcConfig 的视频编码格式
     */
    var webrtcRtcConfigVideoCodec: String? = null

    /**
     * WebRTC的 RtcConfig 是否禁用Ipv6
     */
    var webrtcRtcConfigIpv6Disabled: String? = null

    /**
     * 当前webrtc标准的帧分辨率设置
     */
    var webrtcStandardVideoResolution: String? = null

    /**
     * 曝光与亮度调优曲线
     */
    var webrtcBrightnessCurve: String? = null

    /**
     * 夜视模式下的曝光与亮度调优曲线
     */
    var webrtcBrightnessCurveForNightVision: String? = null

    /**
     * 桌面刷新，定时器刷新周期，默认为-1
     */
    var desktopRefreshTimerPeriod: Int = -1

    /**
     * 桌面左上角的默认logo地址
     */
    var desktopTopLeftDefaultLogoUrl: String? = null

    /**
     * 桌面小程序的打开方式
     */
    var desktopBoxAppOpenWay: String? = null

    /**
     * apuppet配置字段,apuppetEnableRotationAutoDetect
     */
    var apuppetEnableRotationAutoDetect: String? = null

    /**
     * apuppet配置字段,apuppetManualRotationDegree
     */
    var apuppetManualRotationDegree: String? = null
    /**
     * Stored as a String although it names a degree; readers handle conversion and any non-numeric
     * text.
     */
    var apuppetRequestWebDegree: String? = null

    /**
     * webviewcss规则
     */
    var webviewCssUrlPattern: String? = null
    /**
     * The CSS content is kept as raw text in a field separate from its URL pattern, so changing
     * one leaves the other as it was.
     */
    var webviewCssContent: String? = null
    /**
     * Another String-typed switch defaulting to null; its accepted values are not defined here.
     */
    var webviewCssDisabledForDingTalkWolai: String? = null

    /**
     * 将配置信息同步到另外一个配置实例
     * @param appConfigBean
     */
    fun updateTo(appConfigBean: BaseAppConfigBean?) {
        // A null target is ignored and the call returns with no effect, so the caller gets no sign
        // that nothing was copied.
        if (appConfigBean == null) {
            return
        }
        // Each line copies one property from this instance to the target with no null check. For
        // example, if the target's serverHostName was set and this instance's is still null, the
        // target ends up with null.
        appConfigBean.serverHostName = serverHostName
        appConfigBean.serverHttpPort = serverHttpPort
        appConfigBean.serverHttpsPort = serverHttpsPort
        appConfigBean.serverQm2HttpsPort = serverQm2HttpsPort
        appConfigBean.logFtpHost = logFtpHost
        appConfigBean.logFtpPort = logFtpPort
        appConfigBean.logFtpUser = logFtpUser
        // Credentials are copied the same way as every other field, with no special handling.
        appConfigBean.logFtpPassword = logFtpPassword
        appConfigBean.shopServerUrl = shopServerUrl
        appConfigBean.shopServerEntryUrl = shopServerEntryUrl
        appConfigBean.shopImgServerUrl = shopImgServerUrl
        appConfigBean.reportDataServerUrl = reportDataServerUrl
        appConfigBean.autoUploadLogAtNight = autoUploadLogAtNight
        appConfigBean.appEncryptedApiWithContext = appEncryptedApiWithContext
        // The copy order does not follow the declaration order, and the order has no effect
        // because each assignment touches a different property.
        appConfigBean.oemParentFileName = oemParentFileName
        appConfigBean.oemCustomerBrand = oemCustomerBrand
        appConfigBean.oemExtraData = oemExtraData
        appConfigBean.oemRomFuncField = oemRomFuncField
        appConfigBean.oemDeviceAppPkgName = oemDeviceAppPkgName
        appConfigBean.oemLockModuleEntryPassword = oemLockModuleEntryPassword
        appConfigBean.oemExtraCompileOemInfo = oemExtraCompileOemInfo
        appConfigBean.oemExtraHardwareInfoJsonStr = oemExtraHardwareInfoJsonStr
        appConfigBean.oemExtraHardwareInfoJsonStrForNoSim = oemExtraHardwareInfoJsonStrForNoSim
        appConfigBean.baseDeviceVersionCmdAlways = baseDeviceVersionCmdAlways
        appConfigBean.baseDeviceCommunicateWay = baseDeviceCommunicateWay
        appConfigBean.deviceHardwareModelType = deviceHardwareModelType
        appConfigBean.oemSubscribeMode = oemSubscribeMode
        appConfigBean.vcodeInputType = vcodeInputType
        appConfigBean.showWifi5GTip = showWifi5GTip
        appConfigBean.contentContactBottomText = contentContactBottomText
        appConfigBean.contentContactBottomLink = contentContactBottomLink
        appConfigBean.contentContactBottomBgPic = contentContactBottomBgPic
        appConfigBean.phoneCallInRingType = phoneCallInRingType
        appConfigBean.phoneCallOutShowSelectDialog = phoneCallOutShowSelectDialog
        appConfigBean.frameResolutionChangedPolicy = frameResolutionChangedPolicy
        // This copy and the next go through properties that implement an interface. As override
        // members of an open class they stay overridable, so a subclass used as the target may run
        // its own setters. The default 7200000 ms equals two hours.
        appConfigBean.callDurationMaxTime = callDurationMaxTime
        // The default 1800000 is a quarter of the 7200000 maximum-time default above.
        appConfigBean.callDurationTimeoutThreshTime = callDurationTimeoutThreshTime
        // The default 5 * 60 * 1000 ms works out to 300000 ms, which is five minutes.
        appConfigBean.nightVisionDDurationTimeoutThresh = nightVisionDDurationTimeoutThresh
        // Four network-quality thresholds follow, and the qp defaults differ by codec: 60 for VP8,
        // 130 for VP9 and 35 for H264.
        appConfigBean.callNetworkQualitySpeedThresh = callNetworkQualitySpeedThresh
        appConfigBean.callNetworkQualityQpThreshForVp8 = callNetworkQualityQpThreshForVp8
        appConfigBean.callNetworkQualityQpThreshForVp9 = callNetworkQualityQpThreshForVp9
        appConfigBean.callNetworkQualityQpThreshForH264 = callNetworkQualityQpThreshForH264
        // The six face-detection settings default to 0, 0f or null. Copying all of them keeps the
        // start-min, start-max and stop ratios together as one set on the target.
        appConfigBean.faceDetectionControlMinInterval = faceDetectionControlMinInterval
        appConfigBean.faceDetectionControlDegreeToCameraSpaceRatio = faceDetectionControlDegreeToCameraSpaceRatio
        appConfigBean.faceDetectionControlCentralRegionRatioStartToControlMin = faceDetectionControlCentralRegionRatioStartToControlMin
        appConfigBean.faceDetectionControlCentralRegionRatioStartToControlMax = faceDetectionControlCentralRegionRatioStartToControlMax
        appConfigBean.faceDetectionControlCentralRegionRatioStopControl = faceDetectionControlCentralRegionRatioStopControl
        appConfigBean.faceDetectionControlDisabled = faceDetectionControlDisabled
        appConfigBean.wifiFailToReopenCountThresh = wifiFailToReopenCountThresh
        appConfigBean.wifiFailToPowerOffCountThresh = wifiFailToPowerOffCountThresh
        appConfigBean.deviceSensorContinuousTriggerThreshTime = deviceSensorContinuousTriggerThreshTime
        appConfigBean.screenClickContinuousTriggerThreshTime = screenClickContinuousTriggerThreshTime
        // The width default 0.0 and height default 1.0 are copied as Doubles with no range check.
        appConfigBean.backIconDefaultWidthPercent = backIconDefaultWidthPercent
        appConfigBean.backIconDefaultHeightPercent = backIconDefaultHeightPercent
        appConfigBean.rebootScheduleMethod = rebootScheduleMethod
        appConfigBean.rebootScheduleRandomDelayRange = rebootScheduleRandomDelayRange
        appConfigBean.rebootByFirmwarePowerOff = rebootByFirmwarePowerOff
        // Copied right before its threshold, so the target receives the switch and its threshold
        // together, either the false/60000 defaults or the configured pair.
        appConfigBean.isEnableRebootBroadcastTimeCheck = isEnableRebootBroadcastTimeCheck
        appConfigBean.rebootBroadcastTimeCheckThresh = rebootBroadcastTimeCheckThresh
        appConfigBean.extraClearPathsJsonStr = extraClearPathsJsonStr
        // Nullable vertical-rotation values are copied null included, so a source that was never
        // configured clears them on the target.
        appConfigBean.verticalRotateDegreeXMinWaySearchStepDegree = verticalRotateDegreeXMinWaySearchStepDegree
        appConfigBean.verticalRotateDegreeXMinWayFixedBackDegree = verticalRotateDegreeXMinWayFixedBackDegree
        appConfigBean.verticalRotateDegreeXMinWayFixedBackDelay = verticalRotateDegreeXMinWayFixedBackDelay
        appConfigBean.verticalRotateDegreeXMinWayObviousXMinFoundThresh = verticalRotateDegreeXMinWayObviousXMinFoundThresh
        appConfigBean.verticalRotateDegreeXMinWayObviousXChangedThresh = verticalRotateDegreeXMinWayObviousXChangedThresh
        appConfigBean.verticalRotateDegreeAutoRecover = verticalRotateDegreeAutoRecover
        appConfigBean.verticalRotateDegreeAutoRecoverXPositionRef = verticalRotateDegreeAutoRecoverXPositionRef
        // Both volume ratios default to 0.6 and are copied as plain Doubles.
        appConfigBean.recommendAudioCallVolumeRatioForDevice = recommendAudioCallVolumeRatioForDevice
        appConfigBean.recommendAudioCallVolumeRatioForPhone = recommendAudioCallVolumeRatioForPhone
        appConfigBean.factoryModeAuthPassword = factoryModeAuthPassword
        appConfigBean.factoryOpenFactoryAppAuthPassword = factoryOpenFactoryAppAuthPassword
        appConfigBean.factoryOpenFactoryAppAutoVerify = factoryOpenFactoryAppAutoVerify
        // Copied even though the declaration has a non-null default URL: if this instance's value
        // was set to null, the target's URL is cleared.
        appConfigBean.factoryAgingTestVideoUrl = factoryAgingTestVideoUrl
        appConfigBean.factoryAgingTestVideoLocalName = factoryAgingTestVideoLocalName
        appConfigBean.factoryAgingTestTimeThresh = factoryAgingTestTimeThresh
        appConfigBean.factoryAgingTestPowerOffDuration = factoryAgingTestPowerOffDuration
        appConfigBean.factoryCpuHighLoadTimeThresh = factoryCpuHighLoadTimeThresh
        // These install paths and the version String have non-null types, so the target can never
        // receive null for them.
        appConfigBean.factoryAirdroidApkPath = factoryAirdroidApkPath
        appConfigBean.factoryAirdroidApkVersion = factoryAirdroidApkVersion
        appConfigBean.factoryDeviceAppApkPath = factoryDeviceAppApkPath
        appConfigBean.factoryDeviceAppApkDisabled = factoryDeviceAppApkDisabled
        appConfigBean.factoryLauncherAppApkPath = factoryLauncherAppApkPath
        appConfigBean.factoryDefaultPhotosDirPath = factoryDefaultPhotosDirPath
        // The -1.0 defaults here and in the reset ratios below are copied like any other value;
        // nothing in this class treats -1.0 specially.
        appConfigBean.factoryMicMaxVolumeValidThresh = factoryMicMaxVolumeValidThresh
        // Wifi thresholds default to -50 dBm for 2.4G and -65 dBm for 5G, and the mobile threshold
        // on the line after next defaults to -90.
        appConfigBean.factoryWifiSignalThresh2_4 = factoryWifiSignalThresh2_4
        appConfigBean.factoryWifiSignalThresh5G = factoryWifiSignalThresh5G
        appConfigBean.factoryMobileSignalThresh = factoryMobileSignalThresh
        // The defaults 47000 and 60 are copied unchanged, with no unit conversion here.
        appConfigBean.factoryCardTrafficSurplusThresh = factoryCardTrafficSurplusThresh
        appConfigBean.factoryCardActivateDurationThresh = factoryCardActivateDurationThresh
        appConfigBean.factoryResetAudioCallVolumeRatio = factoryResetAudioCallVolumeRatio
        appConfigBean.factoryResetAudioMusicVolumeRatio = factoryResetAudioMusicVolumeRatio
        appConfigBean.factoryResetScreenBrightnessRatio = factoryResetScreenBrightnessRatio
        appConfigBean.factoryContinuousClickEntry = factoryContinuousClickEntry
        // All WebRTC settings are Strings, null by default, and are copied without interpretation.
        appConfigBean.webrtcRtcConfigGatherContinually = webrtcRtcConfigGatherContinually
        appConfigBean.webrtcRtcConfigVideoCodec = webrtcRtcConfigVideoCodec
        appConfigBean.webrtcRtcConfigIpv6Disabled = webrtcRtcConfigIpv6Disabled
        appConfigBean.webrtcStandardVideoResolution = webrtcStandardVideoResolution
        appConfigBean.webrtcBrightnessCurve = webrtcBrightnessCurve
        appConfigBean.webrtcBrightnessCurveForNightVision = webrtcBrightnessCurveForNightVision
        // The -1 default for the refresh period is copied as it is.
        appConfigBean.desktopRefreshTimerPeriod = desktopRefreshTimerPeriod
        appConfigBean.desktopTopLeftDefaultLogoUrl = desktopTopLeftDefaultLogoUrl
        appConfigBean.desktopBoxAppOpenWay = desktopBoxAppOpenWay
        appConfigBean.apuppetEnableRotationAutoDetect = apuppetEnableRotationAutoDetect
        appConfigBean.apuppetManualRotationDegree = apuppetManualRotationDegree
        appConfigBean.apuppetRequestWebDegree = apuppetRequestWebDegree
        // The pattern and the content are copied by separate assignments, and after both the
        // target holds the pair taken from this instance.
        appConfigBean.webviewCssUrlPattern = webviewCssUrlPattern
        appConfigBean.webviewCssContent = webviewCssContent
        // This is the last assignment. After it the target matches this instance on every property
        // declared in this class, while any properties a subclass adds keep their old values.
        appConfigBean.webviewCssDisabledForDingTalkWolai = webviewCssDisabledForDingTalkWolai
    }
}
