/*
 * Mutable data class: equals, hashCode and copy cover all six properties, and only orderConfirmed
 * defaults to a non-null value.
 */
package com.renbenix.obtenix.qmipc.appsipc.payload.bean

data class RemoteApkBoxAppRegisterResult(
    var packageName: String? = null,
    var recordId: Long? = null,
    var categoryId: String? = null,
    var categoryName: String? = null,
    var source: String? = null,
    var orderConfirmed: Boolean = false
)
