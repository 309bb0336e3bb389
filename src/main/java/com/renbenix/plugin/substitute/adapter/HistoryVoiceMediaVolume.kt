package com.renbenix.plugin.substitute.adapter

/** Immutable snapshot of the media stream used by history message playback. */
data class HistoryVoiceMediaVolume(
    val current: Int,
    val maximum: Int,
    val isFixed: Boolean,
)
