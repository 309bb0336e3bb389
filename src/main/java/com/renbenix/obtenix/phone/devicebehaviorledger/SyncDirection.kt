/*
 * Two directions, newer or older, that sync code can choose between.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

internal enum class SyncDirection {
    NEWER,
    OLDER,
}
