package com.renbenix.obtenix.qmipc.aidl.common

import com.google.gson.Gson
import com.renbenix.obtenix.qmipc.appsipc.payload.BasePayloadBean

/**
 * AIDL Payload 转换工具（跨进程 payload 使用 Gson 进行 JSON 序列化）。
 */
object AidlPayloadConverter {

    /**
     * One shared Gson instance serves every conversion in this object.
     */
    private val gson = Gson()

    /**
     * 序列化 Payload 到 JSON 字符串
     */
    fun <T : BasePayloadBean> toJson(payload: T): String {
        return gson.toJson(payload)
    }

    /**
     * 从 JSON 字符串反序列化为 Payload
     */
    fun <T : BasePayloadBean> fromJson(json: String, clazz: Class<T>): T? {
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            // Malformed JSON or a type mismatch returns null instead of throwing, so callers must
            // handle null.
            null
        }
    }

    /**
     * 从 JSON 字符串反序列化为指定的 BasePayloadBean 类型
     */
    inline fun <reified T : BasePayloadBean> fromJson(json: String): T? {
        return fromJson(json, T::class.java)
    }

    /**
     * 创建带 msgType 的 Payload JSON
     */
    fun createPayloadWithMsgType(msgType: String, dataBean: BasePayloadBean? = null): String {
        return if (dataBean != null) {
            // The copy is parsed with the runtime class, so subclass fields survive the round
            // trip.
            val json = gson.toJson(dataBean)
            // 复制一份 dataBean 并设置 msgType，避免修改传入对象
            val payload = gson.fromJson(json, dataBean.javaClass)
            // Any msgType already set on dataBean is overwritten.
            payload.msgType = msgType
            toJson(payload)
        } else {
            // 创建一个简单的 JSON，只包含 msgType
            """{"msgType":"$msgType"}"""
        }
    }

    /**
     * 从 JSON 字符串中提取 msgType
     */
    fun extractMsgType(json: String): String? {
        return try {
            // Only the base fields are read, so this works on the JSON of any payload subclass.
            val payload = gson.fromJson(json, BasePayloadBean::class.java)
            payload?.msgType
        } catch (e: Exception) {
            null
        }
    }
}
