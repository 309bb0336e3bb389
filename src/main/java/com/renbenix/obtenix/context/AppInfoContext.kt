/*
 * Holds process-wide facts about the running app and device: client end type, customer brand,
 * device model, package and version data, and a user-agent string. init fills these once per
 * process from the PackageManager and the Build constants; later calls return at once. Private
 * setters limit changes to init, setCustomerBrand and updateDeviceModel. trademark and deviceName
 * stay freely writable and are not set by init.
 */
package com.renbenix.obtenix.context

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import com.renbenix.obtenix.context.infotype.AppEnd
import com.renbenix.obtenix.context.infotype.CustomerBrand
import com.renbenix.obtenix.context.infotype.DeviceModel
import com.renbenix.obtenix.context.infotype.OsPlatform
import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.os.rom.QRomInfoManager
import kotlin.jvm.JvmStatic

object AppInfoContext {

    // 操作系统基本信息
    val osPlatform = OsPlatform.OS_PLATFORM_ANDROID

    // 客户品牌名称
    // 注意：该值不能作为所有的客户品牌功能差异控制，只限于log输出和部分使用场景
    var customerBrand = CustomerBrand.CUSTOMER_BRAND_UNKNOWN
        private set

    // 客户商标名称
    // 注意：该值不能作为所有的客户品牌功能差异控制，只限于log输出和部分使用场景
    var trademark = ""

    // App Client 端类型
    var appEnd = AppEnd.APP_PLATFORM_EMPTY_UNDEFINED
        private set

    // 设备型号
    var deviceModel = DeviceModel.Unknown
        private set

    // 设备名称
    var deviceName = ""


    // 客户品牌包名
    var appPackageName = ""
        private set

    // 客户品牌App版本号
    var appVersionCode = ""
        private set

    // 客户品牌App版本名
    var appVersionName = ""
        private set

    // 客户品牌App名
    var appName = ""
        private set

    // 终端UA
    var deviceUA = ""
        private set


    /** 该初始化方法在App入口只初始化一次 */
    private var isInitialized: Boolean = false


    fun setCustomerBrand(customerBrand: String) {
        Logger.info("setCustomerBrand:$customerBrand;${CalledByLogMsgHelper().upperLevelCalledByLog}")
        // Can run before or after init; an init that runs later replaces this value with its own
        // customerBrandName.
        AppInfoContext.customerBrand = CustomerBrand.parse(customerBrand)
    }

    /**
     * Synchronized so two concurrent first calls cannot both pass the isInitialized check.
     * Arguments to any later call are ignored.
     */
    @Synchronized
    fun init(context: Context, appName: String, appEndIn: AppEnd, customerBrandName: String) {
        if (isInitialized) {
            return
        }
        val packageInfo: PackageInfo
        try {
            packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            throw RuntimeException("AppInfoContext init failed")
        }
        customerBrand = CustomerBrand.parse(customerBrandName)

        appEnd = appEndIn
        deviceModel = getDeviceModel(context)
        deviceUA = getDeviceUserAgentStr()
        appPackageName = context.packageName

        appVersionCode = packageInfo.versionCode.toString()
        appVersionName = packageInfo.versionName ?: ""
        AppInfoContext.appName = appName
        Logger.info("version:$appVersionName")

        isInitialized = true

    }

    /**
     * When set and returning non-null, its model wins over the ROM build model. Set it before
     * init, or call updateDeviceModel afterwards, for it to take effect.
     */
    var deviceModelBuilder: IDeviceModelBuilder? = null

    private fun getDeviceModel(context: Context): DeviceModel {
        deviceModelBuilder?.getDeviceModel()?.let {
            return it
        }
        return DeviceModel.parse(QRomInfoManager.getInstance().buildModel)
    }

    private fun getDeviceUserAgentStr(): String {
        // Joins six build fields with slashes, ending with the API level, e.g. ".../33".
        val userAgent = Build.MANUFACTURER + "/" + Build.BRAND + "/" +
                Build.MODEL + "/" + Build.VERSION.RELEASE + "/" + Build.DISPLAY +
                "/" + Build.VERSION.SDK_INT
        Logger.info("ua:$userAgent")
        return userAgent
    }


    fun updateDeviceModel(context: Context) {
        deviceModel = getDeviceModel(context)
    }

    @JvmStatic
    @Deprecated("请使用kotlin的单例访问，这是老的java方法", level = DeprecationLevel.WARNING)
    fun getInstance(): AppInfoContext {
        return this
    }
}
