/*
 * Builds an Android Bundle of navigation arguments. Chained put calls or putAll fill a private
 * map, and toBundle passes that map to fromMap. fromMap writes each entry with the Bundle setter
 * that matches its runtime type. bundleOf and fromMap do the same conversion without a builder
 * instance.
 */
package com.renbenix.obtenix.phone.ui.navigation

import android.os.Bundle

/**
 * 导航参数构建器
 */
class NavigationParameterBuilder {
    
    /**
     * A later put with the same key replaces the earlier value; nothing reaches a Bundle until
     * toBundle runs.
     */
    private val params = mutableMapOf<String, Any?>()
    
    companion object {
        /**
         * 创建参数构建器实例
         */
        fun builder(): NavigationParameterBuilder {
            return NavigationParameterBuilder()
        }
        
        /**
         * 创建 Bundle（便捷方法）
         */
        fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle {
            return fromMap(mapOf(*pairs))
        }
        
        /**
         * 从 Map 创建参数
         */
        fun fromMap(map: Map<String, Any?>): Bundle {
            val bundle = Bundle()
            // Types other than the six checked here are stored as their toString text and must be
            // read back with getString; for example, a Short 5 becomes the string "5".
            map.forEach { (key, value) ->
                when (value) {
                    is String -> bundle.putString(key, value)
                    is Int -> bundle.putInt(key, value)
                    is Boolean -> bundle.putBoolean(key, value)
                    is Long -> bundle.putLong(key, value)
                    is Float -> bundle.putFloat(key, value)
                    is Double -> bundle.putDouble(key, value)
                    // A null value still creates the key, stored as a null String.
                    null -> bundle.putString(key, null)
                    else -> bundle.putString(key, value.toString())
                }
            }
            return bundle
        }
    }
    
    fun put(key: String, value: String): NavigationParameterBuilder {
        params[key] = value
        return this
    }
    
    fun put(key: String, value: Int): NavigationParameterBuilder {
        params[key] = value
        return this
    }
    
    fun put(key: String, value: Boolean): NavigationParameterBuilder {
        params[key] = value
        return this
    }
    
    fun put(key: String, value: Long): NavigationParameterBuilder {
        params[key] = value
        return this
    }
    
    fun put(key: String, value: Float): NavigationParameterBuilder {
        params[key] = value
        return this
    }
    
    fun put(key: String, value: Double): NavigationParameterBuilder {
        params[key] = value
        return this
    }
    
    /**
     * Entries are copied unchanged; values outside the typed overloads are converted to text later
     * by fromMap.
     */
    fun putAll(map: Map<String, Any>): NavigationParameterBuilder {
        params.putAll(map)
        return this
    }
    
    fun toBundle(): Bundle {
        return fromMap(params)
    }
}
