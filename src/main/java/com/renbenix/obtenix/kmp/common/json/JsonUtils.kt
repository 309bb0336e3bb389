/*
 * Converts between objects, JSON text, JsonObject trees and flat string maps using QmJson.format.
 * Most converters catch errors and return "", null or an empty list instead. The reified functions
 * resolve the serializer from T at the call site.
 */
package com.renbenix.obtenix.kmp.common.json

import com.renbenix.obtenix.kmp.client.common.log.ILogger
import com.renbenix.obtenix.kmp.client.common.log.PlatformLoggerWrapper
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlin.reflect.KClass

object JsonUtils {

	val logger: ILogger = PlatformLoggerWrapper.getLogger("JsonUtils")

	/**
	 * A null object and a serialization failure both give "", so the result cannot tell them
	 * apart.
	 */
	inline fun <reified T : Any> objectToJsonStr(obj: T?): String {
		return if (obj == null) {
			""
		} else {
			try {
				QmJson.format.encodeToString(obj)
			} catch (e: Exception) {
				println("ex:${e.stackTraceToString()}")
				""
			}
		}
	}

	/**
	 * Blank input and malformed JSON both return null.
	 */
	inline fun <reified T : Any> jsonStrToObject(json: String?, clazz: KClass<T>): T? {
		return if (json.isNullOrBlank()) {
			null
		} else {
			try {
				QmJson.format.decodeFromString<T?>(json)
			} catch (e: Exception) {
				println("ex:${e.stackTraceToString()}")
				null
			}
		}
	}

	// 将 JSON 数组字符串解析为 List<T>
	inline fun <reified T : Any> jsonStrToList(jsonArr: String?, clazz: KClass<T>): List<T> {
		return if (jsonArr.isNullOrBlank()) {
			emptyList()
		} else {
			try {
				// A single malformed element makes the whole result an empty list.
				QmJson.format.decodeFromString<List<T>>(jsonArr)
			} catch (e: Exception) {
				logger.error("ex:${e.stackTraceToString()}")
				emptyList()
			}
		}
	}

	fun jsonStrToJsonObject(json: String?): JsonObject? {
		return if (json.isNullOrBlank()) {
			null
		} else {
			// There is no catch here, so malformed text throws from parseToJsonElement, and a root
			// that is not an object throws from jsonObject.
			Json.parseToJsonElement(json).jsonObject
		}
	}

	/**
	 * 通过序列化将对象转换为 JsonObject
	 *
	 * @param obj 要转换的对象 (data class 等)
	 * @return JsonObject, 转换失败返回 null
	 */
	inline fun <reified T : Any> objectToJsonObject(obj: T?): JsonObject? {
		if (obj == null) {
			return null
		}

		val json = try {
			QmJson.format.encodeToString(obj)
		} catch (e: Exception) {
			// 序列化失败时使用空字符串, 结果为 null
			try {
				println("ex:${e.stackTraceToString()}")
				""
			} catch (e2: Exception) {
				logger.error( "ex:${e2.stackTraceToString()}")
				return null
			}
		}

		// This catches what jsonStrToJsonObject throws, for example when T encodes to a JSON array
		// rather than an object.
		return try {
			jsonStrToJsonObject(json)
		} catch (e: Exception) {
			logger.error("ex:${e.stackTraceToString()}")
			null
		}
	}

	/**
	 * 将 JsonObject 转换为 Map<String, String>
	 *
	 * @param jsonObject 输入的 JsonObject
	 * @return Map<String, String>, 键为 JsonObject 的键, 值为 JsonElement 转换为字符串的结果
	 */
	fun jsonObjectToStringMap(jsonObject: JsonObject?): Map<String, String> {
		val map = mutableMapOf<String, String>()
		// Keys with JSON null values are left out, and a primitive gives its raw content, so the
		// string "1" and the number 1 both map to "1".
		jsonObject?.forEach { (key, jsonElement) ->
			// 根据 jsonElement 的类型进行转换
			val value = when (jsonElement) {
				is JsonNull -> return@forEach // JsonNull 对应 null, 跳过
				is JsonPrimitive -> jsonElement.content
				is JsonObject, is JsonArray -> jsonElement.toString() // 嵌套对象或数组转换为字符串
			}
			map[key] = value
		}
		return map
	}

}
