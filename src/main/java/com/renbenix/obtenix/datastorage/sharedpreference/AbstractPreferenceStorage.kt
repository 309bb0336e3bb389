/*
 * Base for preference-backed storage: keeps one preference key and removes it from PreferenceUtil
 * in clearKey.
 */
package com.renbenix.obtenix.datastorage.sharedpreference

/**
 * 所有的PreferenceStorage必须extend此类
 */
abstract class AbstractPreferenceStorage {
    private val PREF_KEY_QM : String

    constructor(PREF_KEY_QM: String) {
        this.PREF_KEY_QM = PREF_KEY_QM
    }

    fun clearKey() {
        PreferenceUtil.getInstance().remove(PREF_KEY_QM)
    }

}
