/*
 * One network-quality reading; a null poorDownlink means metrics were missing.
 */
package com.renbenix.obtenix.phone.remotecontrol.session

internal data class RemoteControlNetworkQualitySample(
    val poorDownlink: Boolean?,
    val poorUplink: Boolean? = null,
    val statsSummary: RemoteControlStatsSummary? = null
)
