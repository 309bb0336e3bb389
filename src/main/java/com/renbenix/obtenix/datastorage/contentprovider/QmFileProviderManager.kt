/*
 * Builds a FileProvider authority by adding ".provider" to the calling app's package name, so
 * "pkg.name" becomes "pkg.name.provider".
 */
package com.renbenix.obtenix.datastorage.contentprovider

import android.content.Context

object QmFileProviderManager {

    const val COMMON_PKG_FILE_PROVIDER_AUTHORITY_FORMATTER = "%s.provider"
    fun getCommonPkgFileProviderAuthority(context: Context) =
        String.format(COMMON_PKG_FILE_PROVIDER_AUTHORITY_FORMATTER, context.packageName)

}
