/*
 * The setup state shown per item, each state with a fixed display label.
 */
package com.renbenix.obtenix.phone.permissionguide

enum class PermissionSetupStatus(val label: String) {
    ENABLED("已开启"),
    GO_OPEN("去开启"),
    GO_SETTING("去设置"),
    GO_CHECK("去检查"),
    VIEW_GUIDE("看指导")
}
