/*
 * Bundles a built device-info URL with its parameters, title and source. hasSession checks for a
 * non-blank JSESSIONID.
 */
package com.renbenix.obtenix.phone.ui.navigation

data class DeviceInfoH5OpenRequest(
    val params: Map<String, String>,
    val officialUrl: String,
    val title: String,
    val source: DeviceInfoH5EntrySource,
) {
    val hasSession: Boolean
        get() = params["JSESSIONID"].isNullOrBlank().not()
}
