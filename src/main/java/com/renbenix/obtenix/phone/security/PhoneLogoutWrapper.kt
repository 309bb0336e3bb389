/*
 * Runs logout on the phone. Being kicked out and a normal logout both call
 * XjbLoginManager.doLogout and then post a UI-thread cleanup. That cleanup ends calls, clears
 * stored user state, stops MQTT, drops fragments and opens the unified login screen.
 */
package com.renbenix.obtenix.phone.security

import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.client.bothdeviceandphone.context.AppUserContextHelper
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager
import com.renbenix.obtenix.client.bothdeviceandphone.security.XjbLoginManager
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.devicebehaviorledger.DeviceBehaviorLedgerRepository
import com.renbenix.obtenix.phone.ui.navigation.PhoneNavigationOpenHelper
import com.renbenix.obtenix.platform.log.CalledByLogMsgHelper
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.ui.toast.ToastManager

object PhoneLogoutWrapper {

    /**
     * Same as logOutWrapper plus a fixed toast about the account being signed in elsewhere; the
     * toast is shown once the cleanup is posted, not once it has run.
     */
    fun beKickedOutWrapper() {
        Logger.info("beKickedOutWrapper")
        logOutWrapper()
        ToastManager.showUiToastOverride("当前账号已在其它设备登录")
    }

    fun logOutWrapper() {
        Logger.info("logOut, ${CalledByLogMsgHelper().upperLevelCalledByLog}")
        XjbLoginManager.doLogout()
        logOutPostClearProcedure()
    }

    fun logOutPostClearProcedure() {
        phoneExtraLogOutPostClearProcedure()
    }

    private fun phoneExtraLogOutPostClearProcedure() {
        Logger.info("phoneExtraLogOutPostClearProcedure")
        // Read on the calling thread, before the posted block runs cleanAppUserRelatedInfo, so the
        // ledger is cleared for the user who is logging out; 0L when no user is set.
        val userId = AppUserContext.getUserMe()?.id?:0L
        ApplicationContext.runOnUiThread {
            // Calls are ended only when the call fragment is the current one, and this happens
            // before removeAll discards the fragments.
            if (MasterFragmentController.isCurrentTagFragmentCallFragment()) {
                XjbCallManager.byeAll()
            }
            DeviceBehaviorLedgerRepository.clearPersistentForUser(userId)
            XjbLoginManager.clearUserLoginStatus()
            AppUserContextHelper.cleanAppUserRelatedInfo()
            MqttUtil.stopMqtt()
            MasterFragmentController.removeAll()
            SdkInterfaceManager.getHostApplicationItf().globalMap.remove("contactview")
            PhoneNavigationOpenHelper.navigateToUnifiedLoginFragment(true)
        }
    }
}
