/*
 * Two media validation modes; declaration order fixes each constant's ordinal.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

enum class PermissionGuideRemoteMediaValidationMode {
    RUNTIME,
    PACKAGE
}
