/*
 * Reads permission guide assets from the app's packaged assets through the Context's AssetManager.
 */
package com.renbenix.obtenix.phone.permissionguide

import android.content.Context
import java.io.InputStream

class AndroidPermissionGuideAssetReader(
    private val context: Context,
) : PermissionGuideAssetReader {
    override fun readText(assetPath: String): String =
        open(assetPath).bufferedReader().use { it.readText() }

    /**
     * Existence is tested by opening and closing the asset; any failure, including a missing path,
     * yields false.
     */
    override fun exists(assetPath: String): Boolean = runCatching {
        open(assetPath).close()
        true
    }.getOrDefault(false)

    override fun open(assetPath: String): InputStream = context.assets.open(assetPath)
}
