package com.renbenix.obtenix.kmp.server.c2s.bean

/**
 * Answer of the file upload paths (/app/user/uploadportrait, /app/user/uploadanyfile ...): the
 * address of the stored file.
 */
class UploadFileResult {
    var url: String? = null
}
