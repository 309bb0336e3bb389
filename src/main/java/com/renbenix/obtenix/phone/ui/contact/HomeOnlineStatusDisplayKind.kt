/*
 * The three states the home screen shows for online status.
 */
package com.renbenix.obtenix.phone.ui.contact

internal enum class HomeOnlineStatusDisplayKind {
    ONLINE,
    CHECKING,
    OFFLINE,
}
