/*
 * Tracks whether the screen may be entered automatically, as a process-wide flag plus the reason
 * for its last change. Callers block or clear the flag with a reason, and the launcher-return
 * event clears it. The disabled check also returns true whenever factory test mode is on.
 */
package com.renbenix.obtenix.config

import com.renbenix.obtenix.event.AppCommonEventObserver
import com.renbenix.obtenix.event.AppCommonEventType
import com.renbenix.obtenix.factorymode.FactoryTestStatusManager
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.event.AbstractEventCallback

/**
 * 用来做一些屏幕显示的设置
 */
object ScreenDisplaySetting {
    /**
     * Starts true, so automatic entry is allowed until something blocks it.
     */
    private var sCanAutoEnterScreen = true
    private var sCanAutoEnterScreenReason: String? = null

    private val goToLauncherCallback = object : AbstractEventCallback() {
        override fun run() {
            clearCanAutoEnterScreenBlock("back to launcher")
        }
    }

    /**
     * Runs on first access to the object, so the launcher callback is registered only once
     * something touches ScreenDisplaySetting.
     */
    init {
        AppCommonEventObserver.addCallback(
            AppCommonEventType.XJB_GO_TO_LAUNCHER,
            goToLauncherCallback,
            ScreenDisplaySetting::class.java
        )
    }

    /**
     * 禁止自动进入屏幕
     */
    @JvmStatic
    fun setCanAutoEnterScreenBlock(reason: String?) {
        // Blocks are not counted, so a single clear or a return to the launcher lifts every
        // earlier block.
        setCanAutoEnterScreen(false, reason)
    }

    @JvmStatic
    fun clearCanAutoEnterScreenBlock(reason: String?) {
        setCanAutoEnterScreen(true, reason)
    }

    private fun setCanAutoEnterScreen(canAutoEnterScreen: Boolean, reason: String?) {
        // Logs the old and new values together, for example "true,false" when a block is set.
        Logger.info(
            "can enter screen: " + sCanAutoEnterScreen + "," + canAutoEnterScreen + "; reason: "
                    + reason
        )
        sCanAutoEnterScreen = canAutoEnterScreen
        // The reason is overwritten by clears as well, so after a clear it holds the clearing
        // reason.
        sCanAutoEnterScreenReason = reason
    }

    @JvmStatic
    val isAutoEnterScreenDisabled: Boolean
        get() {
            // Factory test mode disables automatic entry even while the flag is true, and it
            // leaves the flag unchanged.
            val rst = !sCanAutoEnterScreen || FactoryTestStatusManager.getInstance().isInFactoryTestingMode

            if (rst) {
                Logger.info(
                    "isAutoEnterScreenDisabled: "
                            + sCanAutoEnterScreenReason + ", factory: " + FactoryTestStatusManager.getInstance().isInFactoryTestingMode
                )
            }
            return rst
        }
}
