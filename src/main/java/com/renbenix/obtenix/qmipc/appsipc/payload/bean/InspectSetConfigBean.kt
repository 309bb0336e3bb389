/*
 * Timestamped configuration message: configType holds one of the companion's command names, and
 * the other fields hold values that go with it.
 */
package com.renbenix.obtenix.qmipc.appsipc.payload.bean

class InspectSetConfigBean : BaseTimeStampBean() {

    @JvmField
    var configType: String? = null
    @JvmField
    var rebootEnableStatus: String? = null  //开机启动状态
    @JvmField
    var rebootTime: String? = null   //开机启动时间
    var configValue: String? = null

    companion object {

        const val INSPECT_CONFIG_SET_REBOOT = "SET_REBOOT" //设置开机时间
        const val INSPECT_CONFIG_SET_INFRARED_LIGHT = "SET_INFRARED_LIGHT"  //设置红外补光灯状态
        const val INSPECT_CONFIG_EVENT_ENTER_AGING_TEST = "EVENT_ENTER_AGING_TEST" //进入老化测试
        const val INSPECT_CONFIG_EVENT_EXIT_AGING_TEST = "EVENT_EXIT_AGING_TEST"  //退出老化测试
    }
}
