/*
 * Keeps string state values in a process-wide ConcurrentHashMap keyed by string, so one request
 * step can save a value and a later step can read it, or read and remove it once. Every save, read
 * and removal is logged with the key and whether a value was present, but never with the value
 * itself.
 */
package com.renbenix.obtenix.network.qmrequest

import com.renbenix.obtenix.log.Logger

import java.util.concurrent.ConcurrentHashMap

/**
 * 通用请求状态管理器
 *
 * 用于管理各种请求过程中的状态信息，提供统一的状态存储和检索机制。
 *
 * 功能特性：
 * 1. 线程安全的状态存储（基于ConcurrentHashMap）
 * 2. 支持多种请求类型的状态管理
 * 3. 自动日志记录
 * 4. 提供获取并清除功能
 *
 */
object RequestStateManager {

    // 状态键常量定义
    const val KEY_AUTH_PREPARATION = "qmAuthPreparation"
    const val KEY_AUTH_VERIFY = "qmAuthVerify"

    // 线程安全的状态存储Map
    private val stateMap = ConcurrentHashMap<String, String>()

    /**
     * 保存认证状态
     *
     * @param key 状态键
     * @param state 状态值
     */
    fun saveAuthState(key: String, state: String?) {
        // A null state is only logged: nothing is stored, and any earlier value under the same key
        // stays.
        if (state != null) {
            stateMap[key] = state
            Logger.info("AuthStateManager: Saved auth state for key: $key")
        } else {
            Logger.warn("AuthStateManager: Attempted to save null state for key: $key")
        }
    }

    /**
     * 获取认证状态（不清除）
     *
     * @param key 状态键
     * @return 状态值，如果不存在则返回null
     */
    fun getAuthState(key: String): String? {
        val state = stateMap[key]
        Logger.info("AuthStateManager: Retrieved auth state for key: $key, found: ${state != null}")
        return state
    }

    /**
     * 获取并清除认证状态
     *
     * @param key 状态键
     * @return 状态值，如果不存在则返回null
     */
    fun getAndClearAuthState(key: String): String? {
        // remove returns and deletes the value in one atomic step, so of two concurrent callers
        // only one gets it.
        val state = stateMap.remove(key)
        Logger.info("AuthStateManager: Retrieved and cleared auth state for key: $key, found: ${state != null}")
        return state
    }

    /**
     * 清除指定状态
     *
     * @param key 状态键
     */
    fun clearAuthState(key: String) {
        val removed = stateMap.remove(key)
        Logger.info("AuthStateManager: Cleared auth state for key: $key, existed: ${removed != null}")
    }

    /**
     * 清除所有认证状态
     */
    fun clearAllAuthStates() {
        // The size is read before clear, so puts made in between can make the logged count differ
        // from what was actually removed.
        val size = stateMap.size
        stateMap.clear()
        Logger.info("AuthStateManager: Cleared all auth states, removed $size entries")
    }

    /**
     * 获取当前存储的状态数量
     */
    fun getStateCount(): Int = stateMap.size

    /**
     * 创建阿里云SDK预处理状态键
     *
     * @param templateId 模板ID
     * @return 包含模板ID的状态键
     */
    fun buildAliyunSdkPreparationKey(templateId: String): String {
        // For templateId "T1" this yields "qmAuthPreparation_T1".
        return "${KEY_AUTH_PREPARATION}_$templateId"
    }
}
