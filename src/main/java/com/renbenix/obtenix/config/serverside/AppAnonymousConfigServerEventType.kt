/*
 * The only event type fired after a new anonymous config from the server has been stored.
 */
package com.renbenix.obtenix.config.serverside

/**
 * 匿名应用配置，服务器返回配置触发事件
 */
enum class AppAnonymousConfigServerEventType {
    APP_ANONYMOUS_CONFIG_SERVER_UPDATE;
}
