/*
 * Session init request carrying an integer algorithm code with key and IV strings.
 */
package com.renbenix.obtenix.kmp.common.api.c2s

/**
 * 初始化用户会话
 */
class InitSession {
    /**
     * 加密算法类型
     */
    var encrypt_type = 0

    var key: String? = null

    var iv: String? = null
}
