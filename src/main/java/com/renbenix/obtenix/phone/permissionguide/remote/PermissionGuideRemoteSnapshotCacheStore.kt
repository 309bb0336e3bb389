/*
 * Stores one snapshot in a file through the codec. load returns null when the file is absent or
 * cannot be read or decoded, and logs the failure. save writes the encoded text to a sibling
 * ".tmp" file and renames it over the cache file, throwing IOException when any step fails.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

import com.renbenix.obtenix.log.Logger
import java.io.File
import java.io.IOException

class PermissionGuideRemoteSnapshotCacheStore(
    private val cacheFile: File,
    private val codec: PermissionGuideRemoteSnapshotCacheCodec = PermissionGuideRemoteSnapshotCacheCodec()
) {
    fun load(): PermissionGuideRemoteSnapshot? {
        if (!cacheFile.exists()) return null
        return runCatching {
            codec.decode(cacheFile.readText(Charsets.UTF_8))
        }.onFailure {
            Logger.error("permission guide cache load failed:${it.message}")
        }.getOrNull()
    }

    @Throws(IOException::class)
    fun save(snapshot: PermissionGuideRemoteSnapshot) {
        val parent = cacheFile.parentFile ?: throw IOException("permission guide cache parent missing:${cacheFile.name}")
        if (!parent.exists() && !parent.mkdirs()) {
            throw IOException("permission guide cache dir create failed:${parent.name}")
        }
        val tmp = File(parent, "${cacheFile.name}.tmp")
        if (tmp.exists() && !tmp.delete()) {
            throw IOException("permission guide cache temp delete failed:${tmp.name}")
        }
        tmp.writeText(codec.encode(snapshot), Charsets.UTF_8)
        // The cache file is only replaced by a completely written temp file; if the rename fails,
        // the temp file is removed before throwing.
        if (!tmp.renameTo(cacheFile)) {
            tmp.delete()
            throw IOException("permission guide cache atomic replace failed:${cacheFile.name}")
        }
    }
}
