/*
 * Entry points for opening device-info H5, each carrying a string logValue.
 */
package com.renbenix.obtenix.phone.ui.navigation

enum class DeviceInfoH5EntrySource(
    val logValue: String,
) {
    PHONE_NAVIGATION("phone_navigation"),
    HISTORY("history"),
}
