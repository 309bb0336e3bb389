/*
 * Keeps first-use flags in shared preferences through PreferenceUtil: whether the profile setup
 * page is pending, whether the privacy agreement was accepted, and the first-run timestamp. Both
 * flags read false until written. Accepting the agreement also stamps the current time as the
 * first-run time.
 */
package com.renbenix.obtenix.phone.firstuse

import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil

object FirstUseGuideStorage {

    private const val PREF_KEY_NEED_SET_PROFILE = "qm.pref.firstuse.needsetprofile"

    /**
     * 是否需要跳转去设置个人资料页面
     */
    fun isNeedGoToSetProfile(): Boolean {
        return PreferenceUtil.getInstance().getBoolean(PREF_KEY_NEED_SET_PROFILE, false)
    }

    fun setNeedGoToSetProfile() {
        PreferenceUtil.getInstance().setBoolean(PREF_KEY_NEED_SET_PROFILE, true)
    }

    /**
     * Removes the key instead of writing false, so later reads fall back to the default false.
     */
    fun clearFirstGoToSetProfile() {
        PreferenceUtil.getInstance().remove(PREF_KEY_NEED_SET_PROFILE)
    }

    private const val PREF_KEY_PRIVACY_AGREEMENT = "qm.pref.firstuse.privacyagreement"

    /**
     * 标记用户是否已经同意隐私协议，此值默认为否。
     */
    fun isPrivacyAgreementDone(): Boolean {
        return PreferenceUtil.getInstance().getBoolean(PREF_KEY_PRIVACY_AGREEMENT, false)
    }

    fun setPrivacyAgreementDone() {
        PreferenceUtil.getInstance().setBoolean(PREF_KEY_PRIVACY_AGREEMENT, true)
        // Every call overwrites the timestamp, so accepting again moves the first-run time
        // forward.
        setInstalledFirstRunTimestamp(System.currentTimeMillis())
    }

    private const val PREF_KEY_INSTALLED_FIRST_RUN_TIME = "qm.pref.firstuse.installedfirstruntime"

    /**
     * 获取当前设备安装后首次运行的timestamp，在同意隐私政策后进行初始化
     */
    fun getInstalledFirstRunTimestamp(): Long {
        // 0 means no timestamp has been stored yet.
        return PreferenceUtil.getInstance().getLong(PREF_KEY_INSTALLED_FIRST_RUN_TIME, 0L)
    }

    fun setInstalledFirstRunTimestamp(value: Long) {
        PreferenceUtil.getInstance().setLong(PREF_KEY_INSTALLED_FIRST_RUN_TIME, value)
    }

    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): FirstUseGuideStorage {
        return FirstUseGuideStorage
    }
}
