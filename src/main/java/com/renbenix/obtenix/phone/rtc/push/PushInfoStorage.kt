/*
 * Holds the push token and its type as two separate string preferences. Each property reads and
 * writes the key value of its own storage, so the two can be set independently.
 */
package com.renbenix.obtenix.phone.rtc.push

import com.renbenix.obtenix.datastorage.sharedpreference.CommonStringPreferenceStorage

object PushInfoStorage {
    private const val PUSH_TOKEN_TYPE = "push_token_type"
    private val tokenTypeStorage = CommonStringPreferenceStorage(PUSH_TOKEN_TYPE)

    private const val PUSH_TOKEN = "push_token"
    private val tokenStorage = CommonStringPreferenceStorage(PUSH_TOKEN)

    var token: String
        get() = tokenStorage.key
        set(newKey) {
            tokenStorage.key = newKey
        }

    var tokenType: String
        get() = tokenTypeStorage.key
        set(newKey) {
            tokenTypeStorage.key = newKey
        }
}
