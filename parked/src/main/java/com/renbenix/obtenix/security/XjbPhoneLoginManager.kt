/*
 * Logs a phone user in with two steps run inside SessionLoginLockSuspend.lockWrapper: first it
 * sets up the encrypted session, then it logs in through XjbLoginManager. On a successful login it
 * saves the username and password in AppUserContext. doPhoneLoginWithQmkeyAuth adds a
 * QmKeyAuthManager check before the same login. The result is null when a credential is empty, the
 * session setup fails or the key check fails. Otherwise the login WebResult is returned, whether
 * it succeeded or not.
 */
package com.renbenix.obtenix.security

import android.text.TextUtils

import com.renbenix.common.c2s.LoginResult
import com.renbenix.obtenix.client.bothdeviceandphone.network.qmrequest.XjbAppEncryptSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.security.XjbLoginManager
import com.renbenix.obtenix.context.ApplicationContext
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.network.qmrequest.SessionLoginLockSuspend
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.platform.security.QmKeyAuthManager

object XjbPhoneLoginManager {
    suspend fun doPhoneLogin(
        username: String?,
        password: String?,
    ): WebResult<LoginResult>? {
        Logger.info( "login")
        // An empty or null username or password returns null without taking the lock.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
             return SessionLoginLockSuspend.lockWrapper {
                    Logger.info( "doPhoneLogin new")
                    // Login is attempted only after the session setup reports OK; a failed setup
                    // returns null from the wrapper.
                    var initSessionResult = XjbAppEncryptSessionManager.initSessionSuspend()
                    var sessionOk = XjbWebResultSuspendUtil.isResponseRetOK(initSessionResult)
                    Logger.info( "initSessionResult:$sessionOk")
                    if (sessionOk) {
                        Logger.info("doPhoneLogin:afterInitSession")
                        val doLoginResult =
                            XjbLoginManager.doLoginAfterInitSessionSuspend(1, username, password, null)
                        var loginOk = XjbWebResultSuspendUtil.isResponseRetOK(doLoginResult)
                        Logger.info( "doLoginResult:$loginOk")
                        // Both branches return the same result, so callers must check it
                        // themselves. Only the OK branch stores the credentials.
                        return@lockWrapper if (loginOk) {
                            AppUserContext.getInstance().saveUserAccount(username, password)
                            doLoginResult
                        } else {
                            Logger.error("doPhonelogin failed")
                            doLoginResult
                        }                    } else {
                        Logger.info("doPhoneLogin:session error")
                        return@lockWrapper null
                    }

            }
        } else {
            Logger.error("empty account")
            return null
        }
    }

    suspend fun doPhoneLoginWithQmkeyAuth(
        userId: String?, 
        password: String?
    ): WebResult<LoginResult>? {
        Logger.info("doPhoneLoginWithQmkeyAuth")
        // A failed key check returns null before any session or login step runs.
        if (!QmKeyAuthManager.getInstance().judgeQmKey(ApplicationContext.getApplication())) {
            Logger.error("qmkey auth failed")
            return null
        }
        return doPhoneLogin(userId, password)
    }    
}
