/*
 * Describes one remote guide profile: its label, priority, match groups and guide path.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

data class PermissionGuideRemoteProfile(
    val id: String,
    val label: String,
    val priority: Int,
    val matchAny: List<PermissionGuideMatchGroup>,
    val guidePath: String,
)
