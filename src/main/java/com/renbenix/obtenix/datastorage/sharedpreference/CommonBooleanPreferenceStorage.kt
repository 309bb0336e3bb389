package com.renbenix.obtenix.datastorage.sharedpreference

open class CommonBooleanPreferenceStorage(
    private val PREF_KEY_QM: String,
    private val DEFAULT_VALUE: Boolean = false
) : AbstractPreferenceStorage(PREF_KEY_QM) {
    @Volatile
    private var valueInMem: Boolean? = null

    fun setKey(newValue: Boolean) {
        PreferenceUtil.getInstance().setBoolean(PREF_KEY_QM, newValue)
        valueInMem = newValue
    }

    /**
     * 默认false
     */
    fun isKeyTrue(): Boolean {
        // Every read hits preferences; that value, or DEFAULT_VALUE when absent, is then
        // cached in memory.
        return PreferenceUtil.getInstance().getBoolean(PREF_KEY_QM, DEFAULT_VALUE).also{
                valueInMem = it
            }
    }

}
