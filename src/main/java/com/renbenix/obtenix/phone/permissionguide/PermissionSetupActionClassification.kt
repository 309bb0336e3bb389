/*
 * Declares three constants used to classify permission setup actions.
 */
package com.renbenix.obtenix.phone.permissionguide

enum class PermissionSetupActionClassification {
    DIRECT_TARGET,
    NEAR_TARGET_WITH_PATH,
    GUIDE_ONLY,
}
