/*
 * Defines the callback for code that receives notification messages as strings.
 */
package com.renbenix.plugincommon

interface NotificationProcessItf {
    // 接收通知消息
    fun process(message: String);
}
