/*
 * Wraps an injected settings store with typed getters and setters for identity, password and
 * device ID. init must run before any other call, because the store is a lateinit field and
 * reading it earlier throws. Getters return an empty string when a key is absent, and setters
 * store null as an empty string, so an unset value and a null one look the same.
 */
package com.renbenix.obtenix.kmp.client.common.datastorage.settings

object PreferenceUtil {

    /**
     * 用户是否登录
     */
    private const val IS_LOGIN = "loginstaus"

    /**
     * 是否保存密码
     */
    private const val IS_SAVE_PWD = ""

    /**
     * 密码
     */
    private const val PASSWORD = "password"

    /**
     * 监控数量
     */
    private const val MONITORING_NUMBER = 2

    private const val EXCEPTION_STARTTIME = "startTime"
    private const val EXCEPTION_ENDTIME = "endTime"
    private const val EXCEPTION_TIMENUM = "timesNum"
    private const val EXCEPTION_ISOPEN = "exceptionIsOpen"

    /**
     * 检测异常有人是否有四组人数样本 数量
     */
    private const val  SOMNEONE_COUNT =  "someoneCount"

    /**
     * 检测异常最近状态异常时间
     */
    private const val  SWITCHTIME =  "switchTime"

    /**
     * 广告通知
     */
    private const val  USER_NOTIFY =  "usernotify"

    /**
     * 是否弹出过审核  首页检测弹窗
     */
    private const val IS_GOTOTEST = "isgototest"

    private lateinit var settings: IQmSettings

    fun init(delegate: IQmSettings) {
        settings = delegate
    }

    fun getInstance(): PreferenceUtil = this

    fun clearSharePreference() {
        settings.clear()
    }

    fun getIdentity(): String = settings.getString("identity", "")

    /**
     * Writes under the same "identity" key that getIdentity reads.
     */
    fun setIdentify(phoneNo: String?) {
        settings.putString("identity", phoneNo ?: "")
    }

    fun setPassword(password: String?) {
        settings.putString(PASSWORD, password ?: "")
    }


    fun getPassword(): String = settings.getString(PASSWORD, "")

    fun getDevID(): String = settings.getString("devid", "")

    fun setDevID(devid: String) {
        settings.putString("devid", devid)
    }

}
