/*
 * Picks at most one channel id from the candidates by applying the remote matcher rules in four
 * stages: exact id, id prefix, name substring and description substring. Each stage filters the
 * full candidate list and passes the matches to the private select, which turns zero, one or many
 * matches into a selection. Zero matches let the next stage run, while one or many matches end the
 * search. Every returned selection carries the same summary of all candidates, built once up
 * front.
 */
package com.renbenix.obtenix.phone.androidnotification.notificationchannel

/**
 * 根据远端下发的通知渠道匹配规则从候选渠道中选择目标渠道，
 * 不做语义兜底，规则无法命中即返回空选择。
 *
 * 选择顺序：
 * 1. channelIdAny 精确匹配
 * 2. channelIdPrefixAny 前缀匹配
 * 3. channelNameAnyContains 包含匹配
 * 4. channelDescriptionAnyContains 包含匹配
 *
 * 任意规则命中多个候选时停止匹配并返回空选择。
 */
object NotificationChannelMatcherSelector {
    fun select(
        candidates: List<NotificationChannelMatcherCandidate>,
        matcher: NotificationChannelMatcher?
    ): NotificationChannelMatcherSelection {
        // The summary is built before the matcher check, so even the empty-matcher result still
        // reports the candidates.
        val summary = summarize(candidates)
        if (matcher == null || matcher.isBlank) {
            return NotificationChannelMatcherSelection("", "remote_matcher_empty", summary)
        }

        // Ids are compared case-sensitively and blank rule entries are ignored. Two candidates
        // sharing a matching id yield remote_exact_id_ambiguous and stop the search here.
        select(
            matches = candidates.filter { candidate ->
                matcher.channelIdAny.any { id ->
                    id.isNotBlank() && candidate.id == id
                }
            },
            reason = "remote_exact_id",
            candidateSummary = summary
        ).takeUnless { it.reason == "remote_no_exact_id" }?.let { return it }

        select(
            matches = candidates.filter { candidate ->
                matcher.channelIdPrefixAny.any { prefix ->
                    prefix.isNotBlank() && candidate.id.startsWith(prefix)
                }
            },
            reason = "remote_id_prefix",
            candidateSummary = summary
        ).takeUnless { it.reason == "remote_no_id_prefix" }?.let { return it }

        // The name and description stages compare case-insensitively through containsAny.
        select(
            matches = candidates.filter { candidate ->
                candidate.name.containsAny(matcher.channelNameAnyContains)
            },
            reason = "remote_name_contains",
            candidateSummary = summary
        ).takeUnless { it.reason == "remote_no_name_contains" }?.let { return it }

        select(
            matches = candidates.filter { candidate ->
                candidate.description.containsAny(matcher.channelDescriptionAnyContains)
            },
            reason = "remote_description_contains",
            candidateSummary = summary
        ).takeUnless { it.reason == "remote_no_description_contains" }?.let { return it }

        return NotificationChannelMatcherSelection("", "remote_no_match", summary)
    }

    /**
     * The reason for the empty case is derived from the stage reason, so remote_id_prefix becomes
     * remote_no_id_prefix. That is the exact string the caller's takeUnless checks, so the two
     * must stay in step.
     */
    private fun select(
        matches: List<NotificationChannelMatcherCandidate>,
        reason: String,
        candidateSummary: String
    ): NotificationChannelMatcherSelection = when (matches.size) {
        0 -> NotificationChannelMatcherSelection("", "remote_no_${reason.removePrefix("remote_")}", candidateSummary)
        1 -> NotificationChannelMatcherSelection(matches.single().id, reason, candidateSummary)
        else -> NotificationChannelMatcherSelection("", "${reason}_ambiguous", candidateSummary)
    }

    /**
     * Null or blank text never matches. Blank rule values are skipped so they cannot match every
     * string.
     */
    private fun String?.containsAny(values: List<String>): Boolean {
        if (isNullOrBlank()) return false
        val lower = lowercase()
        return values.any { value -> value.isNotBlank() && lower.contains(value.lowercase()) }
    }

    private fun summarize(candidates: List<NotificationChannelMatcherCandidate>): String =
        candidates.joinToString(prefix = "[", postfix = "]") { candidate ->
            "{id=${shorten(candidate.id)}, name=${shorten(candidate.name)}, description=${shorten(candidate.description)}}"
        }

    private fun shorten(value: String?): String {
        if (value.isNullOrBlank()) return ""
        val clean = value.replace("\n", " ").replace("\r", " ")
        // Values over 80 characters become their first 77 characters plus an ellipsis, 80 in
        // total, so a 100-character name prints as 77 characters followed by "...".
        return if (clean.length <= 80) clean else clean.take(77) + "..."
    }
}
