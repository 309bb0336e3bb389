/*
 * Wraps an AIDL call's outcome in a code/data/msg envelope that Gson converts to and from JSON.
 * The success and fail factories fill the envelope, and toJson and failJson serialize it. The
 * fromJson overloads parse it, building a parameterized type through aidlResultType so that data
 * is decoded into the requested class. They return null instead of throwing when parsing fails.
 */
package com.renbenix.obtenix.qmipc.aidl.common

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.serialization.Serializable

/**
 * AIDL 方法统一返回格式：
 * {
 * "code": 1,
 * "data": { ... },
 * "msg": ""
 * }
 *
 * code 取值：1 成功，2 失败
 */
@Serializable
open class AidlResult<T> {
    /**
     * The default 0 matches neither constant, so an instance not built by a factory, or parsed
     * from JSON without "code", reports both isSuccess and isFail as false.
     */
    var code: Int = 0
    var data: T? = null
    var msg: String? = null

    val isSuccess: Boolean get() = code == CODE_SUCCESS
    val isFail: Boolean get() = code == CODE_FAIL

    companion object {
        const val CODE_SUCCESS = 1
        const val CODE_FAIL = 2

        private val gson = Gson()

        @JvmStatic
        fun <T> success(data: T? = null, msg: String? = null): AidlResult<T> {
            return AidlResult<T>().apply {
                code = CODE_SUCCESS
                this.data = data
                this.msg = msg
            }
        }

        @JvmStatic
        fun fail(msg: String? = null): AidlResult<Any> {
            return AidlResult<Any>().apply {
                code = CODE_FAIL
                this.msg = msg
            }
        }

        @JvmStatic
        fun failJson(msg: String? = null): String {
            return gson.toJson(fail(msg))
        }

        @JvmStatic
        fun <T> toJson(result: AidlResult<T>): String {
            return gson.toJson(result)
        }

        @JvmStatic
        fun fromJson(json: String): AidlResult<Any>? {
            return try {
                // With Any as the type argument, Gson decodes data into generic values such as
                // maps, lists, strings or doubles.
                gson.fromJson<AidlResult<Any>>(json, aidlResultType(Any::class.java))
            } catch (_: Exception) {
                null
            }
        }

        @JvmStatic
        fun <T> fromJson(json: String, dataClass: Class<T>): AidlResult<T>? {
            return try {
                val type = aidlResultType(dataClass)
                @Suppress("UNCHECKED_CAST")
                gson.fromJson<AidlResult<T>>(json, type)
            } catch (_: Exception) {
                null
            }
        }

        private fun aidlResultType(dataClass: Class<*>): Type {
            // For example, passing String.class yields the type AidlResult<String>, so Gson reads
            // data as a String rather than a map.
            return TypeToken.getParameterized(AidlResult::class.java, dataClass).type
        }
    }
}
