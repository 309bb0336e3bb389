/*
 * Turns send results into toast text. A single result shows its own message, falling back to its
 * reason label. Several results show a failure count followed by their distinct reason labels.
 */
package com.renbenix.obtenix.phone.picture

internal object PhoneSendMediaResultFormatter {
    fun singleFailureMessage(result: PhoneSendMediaResult): String {
        return result.failureMessage ?: result.failureReason?.summaryLabel ?: "文件未发出"
    }

    fun failureSummaryMessage(results: List<PhoneSendMediaResult>): String {
        val failedResults = results.filterNot { it.success }
        if (failedResults.isEmpty()) {
            return ""
        }

        // Labels are deduplicated, so three network failures and one oversized file give a count
        // of 4 with two labels.
        val labels = failedResults
            .mapNotNull { it.failureReason?.summaryLabel }
            .distinct()
            .joinToString("、")

        return if (labels.isBlank()) {
            "${failedResults.size}个文件未发出"
        } else {
            "${failedResults.size}个文件未发出：$labels"
        }
    }
}
