package com.renbenix.obtenix.client.common.rtc.mqtt

/**
 * 异步发布，并忽略结果
 */
internal suspend fun publishAsyncTask(topic: String, message: String) {
        // 实际发送任务
        MqttUtil.publishProcedure(topic, message, MqttUtil.isPublishDefaultSyncWait, true)
}
