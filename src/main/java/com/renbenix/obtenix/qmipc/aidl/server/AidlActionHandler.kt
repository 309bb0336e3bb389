package com.renbenix.obtenix.qmipc.aidl.server

/**
 * AIDL 消息处理器接口
 * 各个服务实现此接口来处理不同的消息类型
 */
interface AidlActionHandler {
    /**
     * 获取该处理器支持的消息类型列表
     */
    val supportedActions: List<String>

    /**
     * 处理消息
     * @param action 消息类型（msgType）
     * @param payload 消息负载（JSON 字符串）
     * @return 处理结果（JSON 字符串）
     */
    fun handleAction(action: String, payload: String?): String
}
