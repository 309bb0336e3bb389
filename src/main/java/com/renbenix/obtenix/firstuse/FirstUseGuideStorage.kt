/*
 * Keeps first-use guide state in preferences through PreferenceUtil: whether profile setup is
 * pending, whether the privacy agreement is done, and when the app first ran after install.
 * Marking the privacy agreement done also stamps the current time as the first-run time, so the
 * two are set together.
 */
package com.renbenix.obtenix.firstuse

import com.renbenix.obtenix.qmsdk.util.PreferenceUtil

/**
 * 首次使用（或使用期间）引导需要用到的一些本地数据存储
 */
object FirstUseGuideStorage {
    /**
     * Returns the object itself, so Java callers can reach it through a static getInstance().
     */
    @JvmStatic
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    val instance
        get() = this

    /**
     * Clearing removes this key, so isNeedGoToSetProfile falls back to its default of false.
     */
    private const val PREF_KEY_NEED_SET_PROFILE = "qm.pref.firstuse.needsetprofile"
    /**需要进行设置头像和昵称*/
    fun isNeedGoToSetProfile() =
        PreferenceUtil.getInstance().getBoolean(PREF_KEY_NEED_SET_PROFILE, false)
    /**标记：需要进行设置头像和昵称*/
    fun setNeedGoToSetProfile() =
        PreferenceUtil.getInstance().setBoolean(PREF_KEY_NEED_SET_PROFILE, true)
    /**清除设置头像和昵称标记*/
    fun clearFirstGoToSetProfile() =
        PreferenceUtil.getInstance().remove(PREF_KEY_NEED_SET_PROFILE)


    private const val PREF_KEY_PRIVACY_AGREEMENT = "qm.pref.firstuse.privacyagreement"
    /**是否已经完成了XXX隐私政策的同意*/
    fun isPrivacyAgreementDone() =
        PreferenceUtil.getInstance().getBoolean(PREF_KEY_PRIVACY_AGREEMENT, false)
    /**设置已经完成隐私政策同意*/
    fun setPrivacyAgreementDone() {
        PreferenceUtil.getInstance().setBoolean(PREF_KEY_PRIVACY_AGREEMENT, true)
        //如果隐私同意已经完成，则登记隐私同意完成的时间
        setInstalledFirstRunTimestamp(System.currentTimeMillis())
    }


    /**
     * Reads 0 until the privacy agreement is completed or a time is set directly; each later
     * agreement call overwrites the stored time.
     */
    private const val PREF_KEY_INSTALLED_FIRST_RUN_TIME = "qm.pref.firstuse.installedfirstruntime"
    /**记录安装后首次运行APP的时间*/
    fun getInstalledFirstRunTimestamp() =
        PreferenceUtil.getInstance().getLong(PREF_KEY_INSTALLED_FIRST_RUN_TIME, 0L)

    /**记录安装后首次运行APP的时间*/
    fun setInstalledFirstRunTimestamp(timestamp: Long) =
        PreferenceUtil.getInstance().setLong(PREF_KEY_INSTALLED_FIRST_RUN_TIME, timestamp)
}
