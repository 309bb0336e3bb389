/*
 * Error type for permission guide media problems; as an IllegalArgumentException it is unchecked.
 */
package com.renbenix.obtenix.phone.permissionguide

open class PermissionGuideException(message: String, cause: Throwable? = null) :
    IllegalArgumentException(message, cause)
