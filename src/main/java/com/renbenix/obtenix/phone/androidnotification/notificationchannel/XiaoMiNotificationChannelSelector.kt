/*
 * Picks the notification channel to use for call invites from a list of candidate channels. select
 * filters the candidates whose id starts with mipush once. It then tries a fixed chain of rules
 * and returns at the first rule that yields exactly one channel. If no rule does, it returns an
 * empty id with a reason code. Every result carries the mipush count and a shortened text summary
 * of those candidates.
 */
package com.renbenix.obtenix.phone.androidnotification.notificationchannel

import java.util.Locale

object XiaoMiNotificationChannelSelector {
    const val CALL_INVITE_MIPUSH_CHANNEL_ID =
        "mipush|com.renbenix.changjingmao.phone|100301"

    private const val CALL_INVITE_PUSH_CATEGORY_ID = "100301"
    private const val CALL_INVITE_LOCAL_CHANNEL_ID =
        "qm.notificationchannel.push.callinvite"

    private val BUSINESS_ID_KEYWORDS = listOf(
        CALL_INVITE_LOCAL_CHANNEL_ID,
        "callinvite",
        "call_invite",
        "video_call_invite"
    )

    // Order of preference: exact channel id, unique business-id match,
    // unique name/description match, then the only mipush channel.
    fun select(candidates: List<XiaoMiNotificationChannelCandidate>): XiaoMiNotificationChannelSelection {
        // The prefix check ignores case, and every later rule and the reported count use only
        // these candidates.
        val mipushCandidates = candidates.filter { it.id.startsWith("mipush", ignoreCase = true) }
        val summary = summarize(mipushCandidates)

        // The exact-id check scans all candidates, not only the filtered ones.
        candidates.firstOrNull { it.id == CALL_INVITE_MIPUSH_CHANNEL_ID }?.let {
            return selected(it, "exact_full_id", mipushCandidates.size, summary)
        }

        val businessIdMatches = mipushCandidates.filter { matchesBusinessId(it.id) }
        // A rule wins only with exactly one match, so two or more matches fall through to the next
        // rule.
        if (businessIdMatches.size == 1) {
            return selected(businessIdMatches.first(), "unique_business_id", mipushCandidates.size, summary)
        }

        val semanticMatches = mipushCandidates.filter {
            matchesVideoCallSemantic(it.name) || matchesVideoCallSemantic(it.description)
        }
        if (semanticMatches.size == 1) {
            return selected(semanticMatches.first(), "unique_name_or_description", mipushCandidates.size, summary)
        }

        if (mipushCandidates.size == 1) {
            return selected(mipushCandidates.first(), "unique_mipush", mipushCandidates.size, summary)
        }

        // This is reached only when no rule found a single match, and the checks run in order: for
        // example, zero business-id matches and two semantic matches give
        // multiple_name_or_description_candidates.
        val reason = when {
            businessIdMatches.size > 1 -> "multiple_business_id_candidates"
            semanticMatches.size > 1 -> "multiple_name_or_description_candidates"
            mipushCandidates.size > 1 -> "multiple_mipush_candidates"
            else -> "no_mipush_candidates"
        }
        // An empty selectedId means that no channel was chosen.
        return XiaoMiNotificationChannelSelection("", reason, mipushCandidates.size, summary)
    }

    private fun selected(
        candidate: XiaoMiNotificationChannelCandidate,
        reason: String,
        mipushCandidateCount: Int,
        candidateSummary: String
    ): XiaoMiNotificationChannelSelection {
        return XiaoMiNotificationChannelSelection(
            selectedId = candidate.id,
            reason = reason,
            mipushCandidateCount = mipushCandidateCount,
            candidateSummary = candidateSummary
        )
    }

    /**
     * Lowercases the id, then matches the category id as the last or a middle pipe-separated
     * segment, or matches any keyword; for example, mipush|pkg|100301 ends with |100301 and
     * matches.
     */
    private fun matchesBusinessId(channelId: String): Boolean {
        val normalized = channelId.lowercase(Locale.ROOT)
        return normalized.endsWith("|$CALL_INVITE_PUSH_CATEGORY_ID") ||
            normalized.contains("|$CALL_INVITE_PUSH_CATEGORY_ID|") ||
            BUSINESS_ID_KEYWORDS.any { normalized.contains(it) }
    }

    private fun matchesVideoCallSemantic(value: String?): Boolean {
        // Null or blank text never matches.
        if (value.isNullOrBlank()) return false
        val normalized = value.lowercase(Locale.ROOT)
        // Each language needs its video keyword plus at least one of its follow-up keywords in the
        // same string.
        val chineseSemantic = normalized.contains("视频") &&
            (normalized.contains("来电") || normalized.contains("通话") ||
                normalized.contains("呼叫") || normalized.contains("邀请"))
        val englishSemantic = normalized.contains("video") &&
            (normalized.contains("call") || normalized.contains("invite") ||
                normalized.contains("incoming"))
        return chineseSemantic || englishSemantic
    }

    private fun summarize(candidates: List<XiaoMiNotificationChannelCandidate>): String {
        return candidates.joinToString(prefix = "[", postfix = "]") {
            "{id=${shorten(it.id)}, name=${shorten(it.name)}, description=${shorten(it.description)}}"
        }
    }

    private fun shorten(value: String?): String {
        // Null and blank values both appear as empty text in the summary.
        if (value.isNullOrBlank()) return ""
        val compact = value.replace("\n", " ").replace("\r", " ")
        // Text longer than 80 chars becomes its first 77 plus ..., so the output is at most 80
        // chars; for example, 100 chars become 80.
        return if (compact.length <= 80) compact else compact.take(77) + "..."
    }
}
