/*
 * Holds the settings for how a history list renders its items. Every flag is off by default, and
 * the layouts default to the standard message, date and group-call item layouts. The color and
 * formatter resource IDs default to 0.
 */
package com.renbenix.obtenix.ui.adapter

import com.renbenix.obtenix.client.bothdeviceandphone.R

/**
 * As a data class it gets copy(), so a caller can build a variant by overriding only the fields it
 * needs.
 */
data class HistoryDisplayOptions(
    val hidePerBubbleTime: Boolean = false,
    val useNumericDuration: Boolean = false,
    val showVideoThumbnailDuration: Boolean = false,
    val leftVideoCallIconBeforeText: Boolean = false,
    val rightMessageLayoutRes: Int = R.layout.master_listview_item_right_message,
    val leftMessageLayoutRes: Int = R.layout.master_listview_item_left_message,
    val dateLayoutRes: Int = R.layout.master_listview_item_date,
    val groupCallRightLayoutRes: Int = R.layout.groupcall_listview_item_right_message,
    val groupCallLeftLayoutRes: Int = R.layout.groupcall_listview_item_left_message,
    val useSquarePortrait: Boolean = false,
    val constrainBubbleWidth: Boolean = false,
    val showVideoPlaceholderWhenMissingThumbnail: Boolean = false,
    val enableHistoryVoiceControls: Boolean = false,
    val enableHistoryImagePreview: Boolean = false,
    val groupCallDurationFormatterResId: Int = 0,
    val formatGroupCallParticipants: Boolean = false,
    val messageTextColorResId: Int = 0,
    val missedVideoTextColorResId: Int = 0,
    val missedVideoIconTintColorResId: Int = 0,
    val hideMissedVideoRedPoint: Boolean = false
)
