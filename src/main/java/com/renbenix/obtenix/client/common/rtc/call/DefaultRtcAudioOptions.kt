/*
 * Default options keep audio output on and use the forced Bluetooth audio mode. Subclasses can
 * override either choice.
 */
package com.renbenix.obtenix.client.common.rtc.call

/**
 * 默认的策略
 */
open class DefaultRtcAudioOptions : IRtcAudioOptions {
    /**
     * 是否无音频输出
     */
    override fun isNoAudioOutput(): Boolean {
        return false
    }

    /**
     * 蓝牙音频处理模式，是否非强制音道,即true为非强制，false为强制音道
     */
    override fun isBluetoothAudioNotForceSco(): Boolean {
        return false
    }
}
