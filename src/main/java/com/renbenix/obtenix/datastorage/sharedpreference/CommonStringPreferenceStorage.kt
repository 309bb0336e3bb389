package com.renbenix.obtenix.datastorage.sharedpreference

open class CommonStringPreferenceStorage(
    private val PREF_KEY_QM: String,
    private val DEFAULT_VALUE: String = ""
) : AbstractPreferenceStorage(PREF_KEY_QM) {
    @Volatile
    private var valueInMem: String? = null

    fun setKey(newValue: String) {
        PreferenceUtil.getInstance().setString(PREF_KEY_QM, newValue)
        valueInMem = newValue
    }

    // Kotlin callers also read and write the value as the property key.
    var key: String
        @JvmName("readKey") get() = getKey()
        @JvmName("writeKey") set(value) = setKey(value)

    fun getKey(): String {
        // First read loads from preferences, falling back to DEFAULT_VALUE, and caches it; later
        // reads use memory.
        return valueInMem ?: PreferenceUtil.getInstance().getString(PREF_KEY_QM, DEFAULT_VALUE).also {
            valueInMem = it
        }
    }

}
