/*
 * Bundles device build and Android version details; each string defaults to empty and the SDK
 * level to null.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

data class PermissionGuideDeviceInfo(
    val buildBrand: String = "",
    val buildManufacturer: String = "",
    val buildModel: String = "",
    val androidRelease: String = "",
    val androidSdk: Int? = null,
    val romVersion: String = "",
)
