/*
 * Chooses the vivo channel id for instant messages from a candidate list. The call-invite channel
 * is dropped first, and the remote matcher runs on the remaining list; its answer is kept only
 * when it names an id. Otherwise every remaining candidate is tested against a fixed keyword check
 * on its id, name and description. A channel is chosen only when exactly one candidate passes. The
 * count and summary in the result always describe the filtered list.
 */
package com.renbenix.obtenix.phone.androidnotification.notificationchannel

/**
 * 从 vivo 推送渠道候选中筛选出 IM/即时消息渠道。
 *
 * 优先使用远端下发的通知渠道匹配规则；远端规则未选出渠道时，回退为按 id、名称、描述的
 * IM 语义关键字兜底匹配，且只接受唯一命中的候选。
 */
object VivoNotificationChannelSelector {
    private const val LOCAL_CALL_INVITE_CHANNEL_ID = "qm.notificationchannel.push.callinvite"

    fun select(
        candidates: List<VivoNotificationChannelCandidate>,
        remoteMatcher: NotificationChannelMatcher? = null
    ): VivoNotificationChannelSelection {
        // The call-invite channel is removed before both remote and local matching, so neither can
        // pick it, and it is left out of the count.
        val vivoCandidates = candidates.filterNot { it.id == LOCAL_CALL_INVITE_CHANNEL_ID }
        val candidateSummary = summarize(vivoCandidates)

        val remoteSelection = NotificationChannelMatcherSelector.select(
            candidates = vivoCandidates.map { candidate ->
                NotificationChannelMatcherCandidate(
                    id = candidate.id,
                    name = candidate.name,
                    description = candidate.description
                )
            },
            matcher = remoteMatcher
        )
        // Any empty remote result, including an ambiguous one, falls through to local matching,
        // and its remote reason is dropped.
        if (remoteSelection.selectedId.isNotBlank()) {
            return VivoNotificationChannelSelection(
                selectedId = remoteSelection.selectedId,
                reason = remoteSelection.reason,
                candidateCount = vivoCandidates.size,
                candidateSummary = candidateSummary
            )
        }

        // A candidate counts once even if several of its fields match.
        val semanticMatches = vivoCandidates.filter {
            it.id.matchesImSemantic() ||
                it.name.matchesImSemantic() ||
                it.description.matchesImSemantic()
        }
        return when {
            semanticMatches.size == 1 -> selected(
                semanticMatches.first(),
                "unique_im_semantic",
                vivoCandidates.size,
                candidateSummary
            )
            semanticMatches.size > 1 -> VivoNotificationChannelSelection(
                "",
                "multiple_im_semantic_candidates",
                vivoCandidates.size,
                candidateSummary
            )
            // This branch is reached only when there is no semantic match. An empty list is
            // reported separately from a list that simply had no IM-like channel.
            vivoCandidates.isEmpty() -> VivoNotificationChannelSelection(
                "",
                "no_vivo_candidates",
                vivoCandidates.size,
                candidateSummary
            )
            else -> VivoNotificationChannelSelection(
                "",
                "no_im_semantic_candidates",
                vivoCandidates.size,
                candidateSummary
            )
        }
    }

    private fun selected(
        candidate: VivoNotificationChannelCandidate,
        reason: String,
        candidateCount: Int,
        candidateSummary: String
    ): VivoNotificationChannelSelection = VivoNotificationChannelSelection(
        selectedId = candidate.id,
        reason = reason,
        candidateCount = candidateCount,
        candidateSummary = candidateSummary
    )

    private fun String?.matchesImSemantic(): Boolean {
        if (isNullOrBlank()) return false
        // Lowercasing and removing spaces, underscores and hyphens turns a value such as "Push_IM"
        // into "pushim", which then matches.
        val value = lowercase().replace(" ", "").replace("_", "").replace("-", "")
        // Most keywords are substring tests, but "im" and "vpushchannel2" must equal the whole
        // normalized value, so an id like "time" does not match.
        return value.contains("即时消息") ||
            value.contains("即时通讯") ||
            value.contains("聊天消息") ||
            value == "im" ||
            value == "vpushchannel2" ||
            value.contains("categoryim") ||
            value.contains("pushim") ||
            value.contains("instantmessage")
    }

    private fun summarize(candidates: List<VivoNotificationChannelCandidate>): String =
        candidates.joinToString(prefix = "[", postfix = "]") { candidate ->
            "{id=${candidate.id.shorten()}, name=${candidate.name.shorten()}, description=${candidate.description.shorten()}}"
        }

    private fun String?.shorten(): String {
        if (isNullOrBlank()) return ""
        val value = replace("\n", " ").replace("\r", " ")
        return if (value.length <= 80) value else value.take(77) + "..."
    }
}
