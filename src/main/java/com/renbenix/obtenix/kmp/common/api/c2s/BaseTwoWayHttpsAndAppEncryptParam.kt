/*
 * Open base class whose subclasses inherit an encryption type tag and an encoded payload string.
 */
package com.renbenix.obtenix.kmp.common.api.c2s

open class BaseTwoWayHttpsAndAppEncryptParam {
    /**
     * Nothing here restricts this to the companion's ENC_TYPE values.
     */
    var encType: String? = null
    var encodeInfo: String? = null

    companion object {
        // 普通的HTTPS请求
        const val ENC_TYPE_PUBLIC_HTTPS = "pubhttps"

        // APP定制的加密请求
        const val ENC_TYPE_QM_APP_CUSTOM = "qmcustom"

        // 双向HTTPS加密请求
        const val ENC_TYPE_QM_TWO_WAY_HTTPS = "qm2https"
    }
}
