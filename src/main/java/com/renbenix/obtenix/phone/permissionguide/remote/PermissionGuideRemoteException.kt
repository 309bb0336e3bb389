/*
 * Remote-layer permission-guide failure, carrying a message and an optional underlying cause.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

import com.renbenix.obtenix.phone.permissionguide.PermissionGuideException

class PermissionGuideRemoteException(
    message: String,
    cause: Throwable? = null
) : PermissionGuideException(message, cause)
