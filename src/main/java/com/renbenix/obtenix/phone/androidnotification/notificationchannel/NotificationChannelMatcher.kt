/*
 * Holds channel id, id-prefix, name and description patterns for matching notification channels.
 */
package com.renbenix.obtenix.phone.androidnotification.notificationchannel

data class NotificationChannelMatcher(
    val channelIdAny: List<String> = emptyList(),
    val channelIdPrefixAny: List<String> = emptyList(),
    val channelNameAnyContains: List<String> = emptyList(),
    val channelDescriptionAnyContains: List<String> = emptyList(),
) {
    /**
     * True when every pattern in all four lists is blank, so empty lists also count as blank.
     */
    val isBlank: Boolean
        get() = listOf(
            channelIdAny,
            channelIdPrefixAny,
            channelNameAnyContains,
            channelDescriptionAnyContains,
        ).all { values -> values.all { it.isBlank() } }
}
