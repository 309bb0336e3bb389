/*
 * Holds process-wide switches and setup for one-key login. Each of the two disable flags stays
 * null until its setter is called. Until then its getter reads AppConfig on every call, checking
 * the comma-separated config value for "true". After a set call, the in-memory value wins over
 * config until the process restarts. initFusionAuth stores the application context and the token
 * request in the SDK helper objects. getSchemeCode supplies the configured scheme code or a fixed
 * default.
 */
package com.renbenix.obtenix.client.phone.fusionauth

import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.GlobalInfoManager
import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.utils.ITokenActionRequest
import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.utils.TokenActionFactory
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper

/**
 * 阿里云一键登录管理
 *
 */
object QmOneKeyFusionAuthManager {

    /**
     * Marked volatile so that a template id written on one thread is seen by readers on others.
     */
    @Volatile
    var currentTemplateId: String? = null

    /**
     * Null means the session has no override and the config value applies.
     */
    private var _isFusionAuthDisabledInCurrentAppSession: Boolean? = null
    fun isFusionAuthDisabledInCurrentAppSession(): Boolean {
        // Because the config is read on each call while there is no override, a change in
        // AppConfig takes effect at once.
        return _isFusionAuthDisabledInCurrentAppSession
            ?: (CommaSeparatorStringHelper.isStrContainsValue(AppConfig.phoneAliyunSdkLoginDisabled, "true"))
    }

    /**
     * 本次运行期间，混合认证是否被禁用
     * 应用重启后，恢复默认值
     *
     */
    fun setFusionAuthDisabledInCurrentAppSession(value: Boolean) {
        // Setting false also overrides a config that would disable the feature.
        _isFusionAuthDisabledInCurrentAppSession = value
    }

    private var _isFusionResetPasswdDisabledInCurrentAppSession: Boolean? = null
    fun isFusionResetPasswdDisabledInCurrentAppSession(): Boolean {
        // Works the same way as the login flag, but for password reset and its own config key.
        return _isFusionResetPasswdDisabledInCurrentAppSession
            ?: (CommaSeparatorStringHelper.isStrContainsValue(AppConfig.phoneAliyunSdkResetPwdDisabled, "true"))
    }

    /**
     * 本次运行期间，找回密码混合认证是否被禁用
     * 应用重启后，恢复默认值
     *
     */
    fun setFusionResetPasswdDisabledInCurrentAppSession(value: Boolean) {
        _isFusionResetPasswdDisabledInCurrentAppSession = value
    }

    /**
     * 初始化上下文信息
     *
     */
    fun initFusionAuth(tokenActionRequest: ITokenActionRequest) {
        // The context and the request are stored in shared singletons, so a later call replaces
        // the values set by an earlier one.
        GlobalInfoManager.context = ApplicationContext.context
        TokenActionFactory.actionRequest = tokenActionRequest
    }

    /**
     * 获取schemeCode（用于一键登录接口），未配置时使用默认值
     *
     */
    fun getSchemeCode(): String {
        // A null, empty or whitespace-only config value falls back to the fixed default.
        return AppConfig.phoneAliyunSdkSchemeCode?.takeIf { it.isNotBlank() } ?: "YOUR_ALIYUN_SCHEME_CODE"
    }
}
