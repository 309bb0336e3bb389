/*
 * Holds what the permission guide needs to render: item groups, an optional overview video, the
 * chosen profile and vendor, and the data source.
 */
package com.renbenix.obtenix.phone.permissionguide

import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideRemoteOverviewVideoSnapshot

data class PermissionSetupGuideRenderState(
    val groups: List<PermissionSetupGroup>,
    val overviewVideo: PermissionGuideRemoteOverviewVideoSnapshot?,
    val selectedProfile: PermissionSetupProfile,
    val selectedVendor: PermissionGuideVendor?,
    val snapshotId: String?,
    val source: PermissionSetupGuideSource
) {
    /**
     * Built once at construction from every group's items; duplicate keys collapse into one entry.
     */
    val visibleItemKeys: Set<String> = groups.flatMap { it.items }.map { it.itemKey }.toSet()

    fun findItemKey(action: PermissionSetupAction): String? {
        // Scans groups in order and returns the first matching item's key, or null if no item uses
        // that action.
        return groups.flatMap { it.items }.firstOrNull { it.setupAction == action }?.itemKey
    }

    companion object {
        /**
         * With no groups, visibleItemKeys is empty and findItemKey returns null for any action.
         */
        fun empty(): PermissionSetupGuideRenderState {
            return PermissionSetupGuideRenderState(
                groups = emptyList(),
                overviewVideo = null,
                selectedProfile = PermissionSetupProfile.UNKNOWN,
                selectedVendor = null,
                snapshotId = null,
                source = PermissionSetupGuideSource.EMPTY
            )
        }
    }
}
