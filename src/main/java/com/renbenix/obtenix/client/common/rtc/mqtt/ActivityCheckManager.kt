package com.renbenix.obtenix.client.common.rtc.mqtt

import com.renbenix.obtenix.log.Logger
import java.util.concurrent.atomic.AtomicInteger

/**
 * 记录mqtt连接失败等重要事件，连接失败时输出重要提示日志（含本进程累计失败次数和mqtt健康信息）
 */
class ActivityCheckManager private constructor() {

    private val mqttConnectErrorCount = AtomicInteger(0)

    /**
     * mqtt连接失败时调用
     */
    suspend fun importantNoticeOnMqttConnectError() {
        val count = mqttConnectErrorCount.incrementAndGet()
        Logger.error("important notice: mqtt connect error, count:$count, ${MqttUtil.buildMqttHealthDiagnosticInfo()}")
    }

    companion object {
        val instance: ActivityCheckManager by lazy { ActivityCheckManager() }
    }
}
