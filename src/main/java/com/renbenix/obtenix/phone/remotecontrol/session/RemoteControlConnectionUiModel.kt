/*
 * Holds the string resource ids for one connection page and whether that page reports a failure.
 */
package com.renbenix.obtenix.phone.remotecontrol.session

data class RemoteControlConnectionUiModel(
    val titleResId: Int,
    val actionResIds: List<Int>,
    val isFailurePage: Boolean,
)
