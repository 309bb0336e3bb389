/*
 * Holds device-match criteria: lists of vendor values and model and ROM substrings, plus optional
 * SDK bounds, all defaulting to empty or null.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

data class PermissionGuideMatchGroup(
    val vendorAny: List<String> = emptyList(),
    val modelAnyContains: List<String> = emptyList(),
    val romAnyContains: List<String> = emptyList(),
    val androidSdkMin: Int? = null,
    val androidSdkMax: Int? = null,
)
