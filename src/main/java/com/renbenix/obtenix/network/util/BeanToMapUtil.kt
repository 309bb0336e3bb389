package com.renbenix.obtenix.network.util

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.renbenix.obtenix.log.Logger
import java.lang.reflect.Modifier

/**
 * Bean 对象转 Map 工具类
 *
 * 提供将各种 Bean 对象转换为 Map<String, String> 的方法
 */
object BeanToMapUtil {

    /**
     * One Gson instance is shared by every call. Gson is thread-safe, so this needs no locking.
     */
    private val gson = Gson()

    /**
     * 将 Bean 对象转换为 Map
     * 优先使用 Gson 方式，适用于 @SerializedName 等注解
     *
     * @param obj Bean 对象
     * @return Map<String, String>
     */
    fun beanToMap(obj: Any?): Map<String, String> {
        return beanToMapByGson(obj)
    }

    /**
     * 使用 Gson 将 Bean 对象转换为 Map
     * 支持 @SerializedName 等注解
     *
     * @param obj Bean 对象
     * @return Map<String, String>
     */
    fun beanToMapByGson(obj: Any?): Map<String, String> {
        // A null input returns an empty mutable map. The reflection path returns emptyMap()
        // instead.
        if (obj == null) {
            Logger.warn("BeanToMapUtil: 输入对象为 null")
            return mutableMapOf()
        }

        // Any serialization failure is logged and turns into an empty map, so callers never get an
        // exception.
        return try {
            // 将对象转换为 JsonElement
            val jsonElement: JsonElement = gson.toJsonTree(obj)

            // A value that serializes to a JSON primitive or array, such as a String or a List,
            // has no keys, so it yields an empty map.
            if (jsonElement.isJsonObject) {
                val jsonObject: JsonObject = jsonElement.asJsonObject
                jsonObjectToMap(jsonObject)
            } else {
                Logger.warn("BeanToMapUtil: 对象转换后不是 JsonObject: ${obj::class.java.simpleName}")
                mutableMapOf()
            }
        } catch (e: Exception) {
            Logger.error("BeanToMapUtil: Gson 转换失败:${e.stackTraceToString()}")
            mutableMapOf()
        }
    }

    /**
     * 使用反射将 Bean 对象转换为 Map
     * 适用于简单的 Java Bean，不支持 @SerializedName 等注解
     *
     * @param obj Bean 对象
     * @return Map<String, String>
     */
    fun <T> beanToMapByReflection(obj: T?): Map<String, String> {
        if (obj == null) {
            Logger.warn("BeanToMapUtil: 输入对象为 null")
            return emptyMap()
        }

        return try {
            val result = mutableMapOf<String, String>()
            // Walks from the runtime class up through its superclasses and stops before Object.
            // Subclass fields are written first, so a superclass field with the same name
            // overwrites that entry.
            var clazz: Class<*>? = obj::class.java

            // 遍历类和父类的所有字段
            while (clazz != null && clazz != Any::class.java) {
                clazz.declaredFields.forEach { field ->
                    // 跳过静态字段和合成字段
                    if (Modifier.isStatic(field.modifiers) ||
                        field.isSynthetic) {
                        return@forEach
                    }

                    // This is needed to read private fields. If access is refused, the exception
                    // is caught below and the result is an empty map.
                    field.isAccessible = true
                    val value = field.get(obj)

                    // 只添加非 null 值
                    value?.let {
                        result[field.name] = it.toString()
                    }
                }
                clazz = clazz.superclass
            }

            result
        } catch (e: Exception) {
            Logger.error("BeanToMapUtil: 反射转换失败:${e.stackTraceToString()}")
            emptyMap()
        }
    }

    /**
     * 将 JsonObject 转换为 Map<String, String>
     *
     * @param jsonObject JsonObject 对象
     * @return Map<String, String>
     */
    private fun jsonObjectToMap(jsonObject: JsonObject): Map<String, String> {
        val map = mutableMapOf<String, String>()

        jsonObject.entrySet().forEach { (key, value) ->
            when {
                // 处理基本类型（String、Number、Boolean）
                value.isJsonPrimitive -> {
                    val primitive: JsonPrimitive = value.asJsonPrimitive
                    map[key] = when {
                        primitive.isString -> primitive.asString
                        // Numbers keep Gson's text form: an Int 3 gives "3" and a Double 3.0 gives
                        // "3.0".
                        primitive.isNumber -> primitive.asString  // 数字转为字符串
                        primitive.isBoolean -> primitive.asString
                        else -> primitive.asString
                    }
                }

                // 处理 null 值：跳过，不添加到 Map
                value.isJsonNull -> {
                     //ignore
                }

                // 处理复杂对象和数组
                else -> {
                    // 将复杂对象和数组转换为 JSON 字符串
                    map[key] = value.toString()
                }
            }
        }

        return map
    }
}
