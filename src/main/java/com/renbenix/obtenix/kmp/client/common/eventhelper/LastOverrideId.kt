/*
 * Hands out increasing integer tokens under a lock; a token stays valid only until the next nextId
 * or invalidateId call.
 */
package com.renbenix.obtenix.kmp.client.common.eventhelper

class LastOverrideId {
    @Volatile
    var id = 0
        private set

    fun nextId() =
        synchronized(this) {
            id++
            id
        }

    fun invalidateId() {
        synchronized(this) {
            id++
        }
    }

    fun isValid(idToCheck: Int) =
        synchronized(this) {
            id == idToCheck
        }
}
