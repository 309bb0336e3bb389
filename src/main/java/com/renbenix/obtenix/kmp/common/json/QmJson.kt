/*
 * Holds the shared JSON settings, which ignore unknown keys and accept lenient input. It also
 * provides a decoder that returns null on failure and a top-level merge of two JsonObjects.
 */
package com.renbenix.obtenix.kmp.common.json

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

object QmJson {

	/**
	 * The getter builds a new Json instance on every access.
	 */
	val format: Json
		get() = Json {
			ignoreUnknownKeys = true
			isLenient = true
		}

	inline fun <reified T : Any> decodeJson(json: String?): T? {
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
	/**
	 * 合并两个 JsonObject
	 *
	 * @param jsonObj1 第一个 JsonObject
	 * @param jsonObj2 第二个 JsonObject, 其属性值优先于 jsonObj1
	 *
	 * @return 合并后的 JsonObject
	 */
	fun mergeJsonObjects(jsonObj1: JsonObject?, jsonObj2: JsonObject?): JsonObject? {
		if (jsonObj1 == null) return jsonObj2
		if (jsonObj2 == null) return jsonObj1
		val mergedMap = jsonObj1.toMutableMap()
		// Keys of jsonObj2 overwrite those of jsonObj1 at the top level only, so nested objects
		// are replaced, not merged.
		jsonObj2.forEach { (key, value) ->
			mergedMap[key] = value
		}
		return JsonObject(mergedMap)
	}
}
