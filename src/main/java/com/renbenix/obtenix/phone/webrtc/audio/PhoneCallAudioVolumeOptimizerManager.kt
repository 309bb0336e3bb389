/*
 * Passes the three call-volume hooks to the shared CallAudioVolumeOptimizerManager singleton
 * unless a skip condition holds. Only adjustVolumeToMinAtCallStart samples the headset state. The
 * end and connected hooks reuse that stored value, so the start hook must run first in each call.
 */
package com.renbenix.obtenix.phone.webrtc.audio

import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.audio.CallAudioVolumeOptimizerManager
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.audio.ICallAudioVolumeOptimizer
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.media.audio.AudioDeviceHelper
import com.renbenix.obtenix.phone.os.AndroidManufacturer

/**
 * Android电话音量优化管理器
 *
 * 小米机型或通话开始时已连接耳机时，跳过音量调整。
 */
object PhoneCallAudioVolumeOptimizerManager : ICallAudioVolumeOptimizer {
    /**
     * This lives on the object, so it keeps the last call's value until the next start hook
     * samples it again.
     */
    private var hasHeadSetAtStart = false

	override fun adjustVolumeToMinAtCallStart(){
        // The headset state is recorded before the skip check, so it is stored even on Xiaomi
        // devices.
        hasHeadSetAtStart = AudioDeviceHelper().isWiredOrBluetoothHeadSetConnected(ApplicationContext.getContext())
        Logger.info("hasHeadSetAtStart:$hasHeadSetAtStart")
        if(isAudioAdjustNeedSkip()){
            return
        }
        CallAudioVolumeOptimizerManager.getInstance().adjustVolumeToMinAtCallStart()
	}

    override fun recoverCallVolumeAtCallEnd(){
        if(isAudioAdjustNeedSkip()){
            return
        }
        CallAudioVolumeOptimizerManager.getInstance().recoverCallVolumeAtCallEnd()
	}

    override fun recoverCallVolumeAtCallConnected(){
        if(isAudioAdjustNeedSkip()){
            return
        }

        CallAudioVolumeOptimizerManager.getInstance().recoverCallVolumeAtCallConnected()
	}

	/**
	 * The manufacturer is checked first, so on Xiaomi the headset flag is never consulted.
	 */
	private fun isAudioAdjustNeedSkip(): Boolean {
		if (AndroidManufacturer.getInstance().isXiaoMi()) {
			Logger.info("xiaomi, skip")
			return true
		}

        if(hasHeadSetAtStart){
            Logger.info("has headset at start, skip")
            return true
        }

		return false
	}
}
