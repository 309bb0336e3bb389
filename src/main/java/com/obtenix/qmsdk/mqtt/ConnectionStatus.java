package com.obtenix.qmsdk.mqtt;

/**
 * 连接状态
 */
public enum ConnectionStatus {
    /**
     * 连接中
     */
    CONNECTING,
    /**
     * 已连接
     */
    CONNECTED,
    /**
     * 断开连接中  不主动使用
     */
    DISCONNECTING,
    /**
     * 连接断开
     */
    DISCONNECTED,
    /**
     * 连接出错
     */
    ERROR,
    /**
     * 无状态  不主动使用
     */
    NONE
}
