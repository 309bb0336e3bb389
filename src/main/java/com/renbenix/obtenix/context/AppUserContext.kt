/*
 * Keeps the signed-in user and the saved login credentials in one singleton. The current user is
 * held by App's instance, and the bind, service-provider and display-name helpers read it on every
 * call. Two kinds of credentials are stored: a legacy identity and password through
 * PreferenceUtil, and a unified token type, identity and secret in three string preference stores.
 * Validity checks read these stores again on each call and treat blank strings as absent, and
 * clearSavedUserAccount empties both kinds.
 */
package com.renbenix.obtenix.context

import android.text.TextUtils
import com.renbenix.common.bean.IUserInfoCompatible
import com.renbenix.common.bean.UserInfo
import com.renbenix.obtenix.datastorage.sharedpreference.CommonStringPreferenceStorage
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil
import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.qmsdk.common.util.App
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil
import kotlin.jvm.JvmStatic

object AppUserContext {
    // preference storage for unified login account
    private val unifiedTokenTypeStorage = CommonStringPreferenceStorage("qm.pref.unifiedtokentype")
    /**
     * Each unified field has its own preference key, so the three fields are saved and cleared one
     * at a time.
     */
    private val unifiedIdentityStorage = CommonStringPreferenceStorage("qm.pref.unifiedidentity")
    private val unifiedSecretStorage = CommonStringPreferenceStorage("qm.pref.unifiedsecret")

    fun getUserMe(): IUserInfoCompatible? {
        return App.getInst().userMe
    }

    fun setUserMe(me: IUserInfoCompatible?) {
        Logger.info("setUserMe：${me?.id}${CalledByLogMsgHelper().getUpperLevelCalledByLog()}")
        // The value is handed to App's instance as a UserInfo, so later getUserMe calls return
        // what was set here.
        App.getInst().setUserMe(me as UserInfo?)
    }

    fun clearUserMe() {
        Logger.info("clearUserMe,${CalledByLogMsgHelper().getUpperLevelCalledByLog()}")
        App.getInst().setUserMe(null)
    }

    fun isUserMeExist(): Boolean {
        return getUserMe() != null
    }

    //判断是否存储了有效的登陆帐户
    fun isValidUserAccountSaved(): Boolean {
        // The legacy pair is checked first; the unified stores are only read when that check
        // fails.
        return isValidUserPasswdLegacyAccountSaved()
                || isValidUnifiedLoginAccountSaved()
    }

    fun isValidUserPasswdLegacyAccountSaved(): Boolean {
        return isUserPasswordLegacyAccountValid(getSavedAccountIdentity(), getSavedAccountPassword())
    }

    fun isValidUnifiedLoginAccountSaved(): Boolean {
        // Needs a non-blank token type plus at least one non-blank identity or secret, whereas
        // isUnifiedAccountValid needs both the token type and the secret.
        return !(getSavedUnifiedTokenType().isBlank()) && (!getSavedUnifiedIdentity().isBlank()
                || !getSavedUnifiedSecret().isBlank())
    }

    //帐户和密码 有效性检查
    fun isUserPasswordLegacyAccountValid(savedIndentity: String, savedPassword: String): Boolean {
        // Whitespace-only values count as missing, so "  " with any password is invalid.
        return savedIndentity.isNotBlank() && savedPassword.isNotBlank()
    }

    fun isUserPasswordLegacyAccountValid(savedAccountLegacyAccount: UserPasswordLegacyAccount): Boolean {
        return isUserPasswordLegacyAccountValid(savedAccountLegacyAccount.userIdentity,
                savedAccountLegacyAccount.userPwd)
    }

    fun isUnifiedAccountValid(savedUnifiedAccount: UnifiedLoginAccount): Boolean {
        return !(savedUnifiedAccount.tokenType.isBlank()) && !(savedUnifiedAccount.secret.isBlank())
    }

    fun clearSavedUserAccount() {
        Logger.info("clearSavedUserAccount")
        PreferenceUtil.getInstance().setIdentify("")
        PreferenceUtil.getInstance().setPassword("")
        unifiedTokenTypeStorage.clearKey()
        unifiedIdentityStorage.clearKey()
        unifiedSecretStorage.clearKey()
        // Logs the token type read back after clearKey, before the empty values are written below.
        Logger.info("after unified account cleared:${unifiedTokenTypeStorage.getKey()}")

        // 清除后再写入空值
        unifiedTokenTypeStorage.setKey("")
        unifiedIdentityStorage.setKey("")
        unifiedSecretStorage.setKey("")
    }

    fun clearSavedUserLegacyAccountPassword() {
        Logger.info("clearSavedUserAccountPassword")
        SdkPreferenceUtil.getInstance().setPassword("")
    }

    fun saveUserPasswordLegacyAccount(identity: String?, userPwd: String?) {
        Logger.info("saveUserPasswordLegacyAccount")
        PreferenceUtil.getInstance().setIdentify(identity)
        PreferenceUtil.getInstance().setPassword(userPwd)
    }

    fun saveUserLegacyAccountPassword(userPwd: String?) {
        Logger.info("saveUserAccountPassword")
        PreferenceUtil.getInstance().setPassword(userPwd)
    }

    fun saveUnifiedLoginAccount(tokenType: String, identity: String, secret: String) {
        Logger.info("saveUnifiedLoginAccount")
        unifiedTokenTypeStorage.setKey(tokenType)
        unifiedIdentityStorage.setKey(identity)
        unifiedSecretStorage.setKey(secret)
    }

    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): AppUserContext {
        // Returns the object itself so Java callers can use the getInstance style.
        return this
    }

    fun getSavedUserPasswordLegacyAccount(): UserPasswordLegacyAccount {
        return UserPasswordLegacyAccount(userIdentity = getSavedAccountIdentity(), userPwd = getSavedAccountPassword())
    }

    fun getSavedUnifiedLoginAccount(): UnifiedLoginAccount {
        return UnifiedLoginAccount(tokenType = getSavedUnifiedTokenType(),
                identity = getSavedUnifiedIdentity(),
                secret = getSavedUnifiedSecret())
    }

    private fun getSavedAccountIdentity(): String {
        return PreferenceUtil.getInstance().identity
    }

    private fun getSavedAccountPassword(): String {
        return PreferenceUtil.getInstance().password
    }

    private fun getSavedUnifiedTokenType(): String {
        return unifiedTokenTypeStorage.getKey()
    }

    private fun getSavedUnifiedIdentity(): String {
        return unifiedIdentityStorage.getKey()
    }

    private fun getSavedUnifiedSecret(): String {
        return unifiedSecretStorage.getKey()
    }

    fun buildFullRawSnFromSavedLegacyAccount(savedLegacyAccount: UserPasswordLegacyAccount): String {
        // Plain concatenation with no separator: identity "ab" and password "12" give "ab12".
        return savedLegacyAccount.userIdentity + savedLegacyAccount.userPwd
    }

    @JvmStatic
    val isUserBindServiceProvider: Boolean
        get() = getUserMe()?.bind_type == 1

    fun getUserBindServiceName(): String {
        // Gives an empty string when there is no bound user, otherwise the provider flag as text.
        return if (!isUserBindServiceProvider) {
            ""
        } else "${getUserMe()?.service_provider_flag}"
    }

    fun isUserHasServiceProviderFlag(): Boolean {
        return getUserMe()?.let {
            // Only flags above 1 count, so a flag of 1 or a missing user gives false.
            it.service_provider_flag > 1
        } ?: false
    }

    @JvmStatic
    val myDisplayName: String?
        get() = getUserMe()?.let {
            // Falls back to the phone number when the name is null or empty; the result is null
            // when no user is set.
            if (TextUtils.isEmpty(it.user_name)) {
                it.user_tel
            } else {
                it.user_name
            }
        }

}
