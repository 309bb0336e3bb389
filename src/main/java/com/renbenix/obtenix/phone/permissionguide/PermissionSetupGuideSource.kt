/*
 * Identifies which path produced a permission guide's render state.
 */
package com.renbenix.obtenix.phone.permissionguide

/**
 * 权限指导 UI 数据来源。
 */
enum class PermissionSetupGuideSource {
    EMPTY,
    LEGACY_CATALOG,
    REMOTE_SNAPSHOT,
    APK_GENERIC_FALLBACK,
}
