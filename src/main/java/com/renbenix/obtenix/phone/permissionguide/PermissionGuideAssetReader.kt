/*
 * Abstracts asset access by path: open and readText declare IOException, while exists declares
 * none.
 */
package com.renbenix.obtenix.phone.permissionguide

import java.io.IOException
import java.io.InputStream

interface PermissionGuideAssetReader {
    @Throws(IOException::class)
    fun open(assetPath: String): InputStream

    @Throws(IOException::class)
    fun readText(assetPath: String): String

    fun exists(assetPath: String): Boolean
}
