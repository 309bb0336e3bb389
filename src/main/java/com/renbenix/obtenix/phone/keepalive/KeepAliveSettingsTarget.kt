/*
 * Settings screen an open attempt ended on, or none at all.
 */
package com.renbenix.obtenix.phone.keepalive

enum class KeepAliveSettingsTarget {
    APP_NOTIFICATION,
    APP_DETAILS,
    NONE,
}
