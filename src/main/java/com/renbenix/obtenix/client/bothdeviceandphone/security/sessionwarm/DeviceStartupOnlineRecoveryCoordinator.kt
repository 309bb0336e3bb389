package com.renbenix.obtenix.client.bothdeviceandphone.security.sessionwarm

import com.renbenix.obtenix.client.bothdeviceandphone.security.AutoLoginTriggerReason
import com.renbenix.obtenix.client.bothdeviceandphone.security.UrlLoginRetryManager
import com.renbenix.obtenix.client.bothdeviceandphone.security.XjbLoginManager
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.launch

/**
 * Brings a device-like app back to a signed-in session after start-up or when the network returns:
 * a restored warm session is rebound and tested first, otherwise an auto login in the background
 * is asked for. One recovery runs at a time; a trigger during a run is only logged.
 */
object DeviceStartupOnlineRecoveryCoordinator {

    private val running = AtomicBoolean(false)

    @JvmStatic
    fun onNetworkAvailable() {
        ThreadPoolExecutorManager.getDefaultScope().launch {
            networkAvailableRecovery()
        }
    }

    suspend fun recoverNow(reason: String) {
        if (!running.compareAndSet(false, true)) {
            Logger.info("device_startup_online_recovery result=skip reason=$reason cause=already_running")
            return
        }
        try {
            if (XjbLoginManager.isLoginSessionExist()) {
                Logger.info("device_startup_online_recovery result=skip reason=$reason cause=session_exist")
                return
            }
            if (AuthSessionWarmRebindCoordinator.rebindAndTestConnectWarmSessionIfNeeded()) {
                Logger.info("device_startup_online_recovery result=warm_accepted reason=$reason")
                return
            }
            val loginOk = UrlLoginRetryManager.autoLoginRetrySuspend(AutoLoginTriggerReason.STARTUP_BACKGROUND)
            Logger.info("device_startup_online_recovery result=auto_login loginOk=$loginOk reason=$reason")
        } finally {
            running.set(false)
        }
    }
}
