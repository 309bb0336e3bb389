package com.renbenix.obtenix.client.common.rtc.mqtt.impl

import android.content.Context
import com.obtenix.qmsdk.SdkContext
import com.renbenix.obtenix.kmp.client.common.rtc.mqtt.IQmMqttClient
import com.renbenix.obtenix.platform.network.certification.QmSslSocketFactoryManager
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

/**
 * mqtt客户端的paho实现（MqttAsyncClient）。
 * 每个回调的第一个参数都是创建客户端时传入的createClientTaskId，MqttUtil用它忽略旧客户端实例的回调。
 */
class MqttClientByPaho(private val context: Context) : IQmMqttClient {

    @Volatile
    private var client: MqttAsyncClient? = null
    private var mqttServerUrl = ""
    private var mqttUser = ""
    private var mqttPassword = ""
    private var taskId = ""

    override var onLibMessageArrived: ((topic: String?, message: String?) -> Unit)? = null
    override var onLibConnectionLost: ((message: String?, exception: Throwable?) -> Unit)? = null
    override var onConnectSuccess: ((message: String?) -> Unit)? = null
    override var onConnectFail: ((message: String?, exception: Throwable?) -> Unit)? = null
    override var onSubscribeSuccess: ((message: String?) -> Unit)? = null
    override var onSubscribeFail: ((message: String?, exception: Throwable?) -> Unit)? = null
    override var onPublishSuccess: ((message: String) -> Unit)? = null
    override var onPublishFail: ((message: String?, exception: Throwable?) -> Unit)? = null

    override fun createClient(
        mqttServerUrl: String, mqttUser: String, mqttPassword: String, clientId: String, createClientTaskId: String
    ) {
        this.mqttServerUrl = mqttServerUrl
        this.mqttUser = mqttUser
        this.mqttPassword = mqttPassword
        this.taskId = createClientTaskId
        val instanceTaskId = createClientTaskId
        val newClient = MqttAsyncClient(mqttServerUrl, clientId, MemoryPersistence())
        newClient.setCallback(object : MqttCallback {
            override fun connectionLost(cause: Throwable?) {
                onLibConnectionLost?.invoke(instanceTaskId, cause)
            }

            override fun messageArrived(topic: String?, message: MqttMessage?) {
                if (message == null) return
                onLibMessageArrived?.invoke(instanceTaskId, String(message.payload, Charsets.UTF_8))
            }

            override fun deliveryComplete(token: IMqttDeliveryToken?) {
            }
        })
        client = newClient
    }

    override fun isConnected(): Boolean {
        return client?.isConnected == true
    }

    override fun connect(timeout: Int, keepalive: Int) {
        val c = client ?: throw IllegalStateException("mqtt client not created")
        val instanceTaskId = taskId
        val options = MqttConnectOptions()
        // 只有ssl地址才使用证书的socket factory，tcp地址用默认的
        if (mqttServerUrl.startsWith("ssl://")) {
            options.socketFactory = QmSslSocketFactoryManager.getInstance().getSslSocketFactory(context)
        }
        // 每次连接都使用全新的session
        options.isCleanSession = true
        options.connectionTimeout = timeout
        options.keepAliveInterval = keepalive
        options.userName = mqttUser
        options.password = mqttPassword.toCharArray()
        try {
            c.connect(options, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    onConnectSuccess?.invoke(instanceTaskId)
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    onConnectFail?.invoke(instanceTaskId, exception)
                }
            })
        } catch (e: Exception) {
            SdkContext.getLogger().error("paho connect error:${e.message}")
            onConnectFail?.invoke(instanceTaskId, e)
        }
    }

    override fun subscribe(topic: String) {
        val c = client ?: throw IllegalStateException("mqtt client not created")
        val instanceTaskId = taskId
        c.subscribe(topic, 0, null, object : IMqttActionListener {
            override fun onSuccess(asyncActionToken: IMqttToken?) {
                onSubscribeSuccess?.invoke(instanceTaskId)
            }

            override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                onSubscribeFail?.invoke(instanceTaskId, exception)
            }
        })
    }

    override fun unsubscribe(topic: String) {
        client?.unsubscribe(topic)
    }

    override fun publish(
        topic: String,
        msg: String,
        onSuccess: (message: String) -> Unit,
        onFail: (message: String, exception: Throwable?) -> Unit
    ): Boolean {
        val c = client ?: return false
        val instanceTaskId = taskId
        val message = MqttMessage(msg.toByteArray(Charsets.UTF_8))
        message.qos = 0
        return try {
            c.publish(topic, message, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    onSuccess(instanceTaskId)
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    onFail(instanceTaskId, exception)
                }
            })
            true
        } catch (e: Exception) {
            SdkContext.getLogger().error("paho publish error:${e.message}")
            false
        }
    }

    override fun closeClient() {
        val c = client ?: return
        client = null
        try {
            if (c.isConnected) {
                c.disconnectForcibly(0, 1000)
            }
        } finally {
            c.close(true)
        }
    }
}
