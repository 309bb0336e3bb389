/*
 * Minimal key-value interface for long values, through which the state store reads and writes.
 */
package com.renbenix.obtenix.phone.rtc.call.anti_feedback

interface FirstCallAntiFeedbackKeyValueStorage {
    fun getLong(key: String, defaultValue: Long): Long
    fun putLong(key: String, value: Long)
    fun remove(key: String)
}
