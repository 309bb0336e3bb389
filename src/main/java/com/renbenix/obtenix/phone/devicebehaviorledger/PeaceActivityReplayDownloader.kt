/*
 * Queues a replay video download through an injectable enqueue function, which by default passes
 * the URL, file name, title and description to QmDownloadManagerHelper. A blank URL fails at once.
 * A returned id of zero or below also counts as failure. Times are formatted with fixed US-locale
 * patterns in the default time zone.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import com.renbenix.obtenix.webview.QmDownloadManagerHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PeaceActivityReplayDownloader(
    private val enqueue: (PeaceActivityReplayDownloadRequest, String) -> Long = { request, fileName ->
        QmDownloadManagerHelper.downloadFile(
            request.url,
            fileName,
            request.title,
            request.description,
            "peaceActivityReplay"
        )
    }
) {
    fun download(request: PeaceActivityReplayDownloadRequest): PeaceActivityReplayDownloadResult {
        if (request.url.isBlank()) {
            return PeaceActivityReplayDownloadResult.Failure
        }

        val fileName = fileName(
            recordId = request.recordId,
            startTs = request.startTs
        )
        val downloadId = enqueue(request, fileName)
        return if (downloadId > 0L) {
            PeaceActivityReplayDownloadResult.Success(downloadId)
        } else {
            PeaceActivityReplayDownloadResult.Failure
        }
    }

    fun title(baseTitle: String, startTs: Long?): String {
        val timeText = startTs
            ?.takeIf { it > 0L }
            ?.let { SimpleDateFormat(DISPLAY_TIME_PATTERN, Locale.US).format(Date(it)) }
        // If the base title is blank and there is no time, the base title is returned unchanged.
        // If the base title is blank but a time exists, the result is just the time.
        return listOfNotNull(
            baseTitle.takeIf(String::isNotBlank),
            timeText
        ).joinToString(" ").ifBlank { baseTitle }
    }

    fun fileName(recordId: String?, startTs: Long?): String {
        val datePart = startTs
            ?.takeIf { it > 0L }
            ?.let { SimpleDateFormat(FILE_TIME_PATTERN, Locale.US).format(Date(it)) }
            ?: "unknown_time"
        val recordPart = recordId
            ?.takeIf(String::isNotBlank)
            ?.replace(Regex("[^A-Za-z0-9_-]"), "_")
            ?.take(48)
        // Example: with no start time and record id "a/b", the name is
        // peace_activity_replay_unknown_time_a_b.mp4. The record part is capped at 48 characters
        // after cleaning.
        return "peace_activity_replay_${listOfNotNull(datePart, recordPart).joinToString("_")}.mp4"
    }

    private companion object {
        const val DISPLAY_TIME_PATTERN = "yyyy-MM-dd HH:mm"
        const val FILE_TIME_PATTERN = "yyyy-MM-dd_HH-mm"
    }
}
