package com.renbenix.obtenix.client.bothdeviceandphone.security

/**
 * 自动登录就绪状态提供者。
 */
interface IAutoLoginReady {
    /**
     * 是否已就绪，可以立即发起自动登录。
     */
    fun isAutoLoginReady(): Boolean
}
