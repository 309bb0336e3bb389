/*
 * Response body of the download prefetch call: one nullable file URL.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.activityhistory

class FileDownloadPrefetchResult {
    var fileUrl: String? = null
}
