/*
 * PhoneNavigationOpenHelper treats only NATIVE as the native remote control route.
 */
package com.renbenix.obtenix.phone.ui.navigation

enum class UserRemoteControlRoute { H5, NATIVE }
