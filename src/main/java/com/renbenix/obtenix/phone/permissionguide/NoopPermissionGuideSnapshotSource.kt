/*
 * Snapshot source that never supplies a remote permission guide snapshot and always returns null.
 */
package com.renbenix.obtenix.phone.permissionguide

import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideRemoteSnapshot

object NoopPermissionGuideSnapshotSource : PermissionGuideSnapshotSource {
    override fun loadSnapshot(): PermissionGuideRemoteSnapshot? = null
}
