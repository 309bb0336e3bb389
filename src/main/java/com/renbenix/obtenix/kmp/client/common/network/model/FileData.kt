/*
 * Mutable holder describing one file through any of several alternative sources: a path, URI
 * strings, in-memory bytes, stream factories or an arbitrary object. It can report whether no
 * source is set, and it can describe the highest-priority source that is set.
 */
package com.renbenix.obtenix.kmp.client.common.network.model

import kotlinx.io.Sink
import kotlinx.io.Source

class FileData {
    var contentUriStr: String? = null

    var filePath: String? = null

    var fileUriStr: String? = null

    var fileName: String? = null

    var fileData: ByteArray? = null

    var createSource: (() -> Source)? = null

    var createSink: (() -> Sink)? = null

    var other: Any? = null

    var createOther: (() -> Any)? = null

    /**
     * Defaults to -1 until a size is assigned.
     */
    var fileSize: Long = -1

    var fileMimeType: String? = null

    /**
     * Blank strings and an empty byte array count as absent. fileName, fileSize and fileMimeType
     * do not affect the result.
     */
    fun isFileDataNullOrEmpty(): Boolean {
        return filePath.isNullOrBlank() && (fileData?.isEmpty() ?: true) &&
                fileUriStr.isNullOrBlank() &&
                contentUriStr.isNullOrBlank() &&
                createSource == null &&
                createSink == null &&
                other == null &&
                createOther == null
    }

    fun getFileInfoToPrint(): String {
        // Branch order sets the priority: with both filePath and fileData set, only the path is
        // printed. The result is an empty string exactly when isFileDataNullOrEmpty is true.
        return when {
            !filePath.isNullOrBlank() -> "filePath: ${filePath}"
            !contentUriStr.isNullOrBlank() -> "contentUriStr: ${contentUriStr}"
            !fileUriStr.isNullOrBlank() -> "fileUriStr: ${fileUriStr}"
            fileData?.isNotEmpty() ?: false -> "fileName: ${fileName}, fileData not empty"
            createSource != null -> "fileName: ${fileName}, createSource not null"
            createSink != null -> "fileName: ${fileName}, createSink not null"
            other != null -> "fileName: ${fileName}, other not null"
            createOther != null -> "fileName: ${fileName}, createOther not null"
            else -> ""
        }
    }
}
