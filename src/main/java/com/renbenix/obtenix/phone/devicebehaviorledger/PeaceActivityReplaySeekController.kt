/*
 * Lets a SeekBar scrub a VideoView while the shown position and play state stay fixed until the
 * seek finishes. A drag or a user jump begins by pausing the video and recording the start
 * position and prior play state in a seek state. Each progress change previews a clamped target,
 * and release issues the seek and arms a 20-second timeout. bind attaches the MediaPlayer, whose
 * seek-complete callback resumes or pauses, reports the real position and re-enables the bar.
 * update must supply a positive duration before seeking is allowed, and a failure or timeout
 * resets everything and calls onFailure.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.widget.SeekBar
import android.widget.VideoView

import com.renbenix.obtenix.log.Logger

class PeaceActivityReplaySeekController(
    private val seekBar: SeekBar,
    private val videoView: VideoView,
    private val onPositionChanged: (Int) -> Unit,
    private val onPlaybackChanged: (Boolean) -> Unit,
    private val onFailure: () -> Unit,
) {
    private val state = PeaceActivityReplaySeekState()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Acts only while a released seek still waits for completion; a completed or reset seek has
     * already cleared the state, so a late run does nothing.
     */
    private val timeout = Runnable {
        if (state.pending) {
            reset()
            onFailure()
        }
    }
    private var player: MediaPlayer? = null
    /**
     * Stays zero until update reports a positive duration; while it is zero, begin refuses and the
     * bar stays disabled.
     */
    private var durationMs = 0

    val active: Boolean get() = state.active

    init {
        seekBar.isEnabled = false
        // On press, claims the touch stream from parent views so a scrolling container cannot
        // steal the drag, and releases the claim on lift or cancel; returning false lets the
        // SeekBar still handle the event.
        seekBar.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN && seekBar.isEnabled) {
                seekBar.parent?.requestDisallowInterceptTouchEvent(true)
            }
            if (event.actionMasked == MotionEvent.ACTION_UP ||
                event.actionMasked == MotionEvent.ACTION_CANCEL
            ) {
                seekBar.parent?.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onStartTrackingTouch(bar: SeekBar) {
                begin()
            }

            override fun onProgressChanged(
                bar: SeekBar,
                progress: Int,
                fromUser: Boolean,
            ) {
                if (fromUser && player != null && durationMs > 0) {
                    // A programmatic jump outside a drag is committed immediately
                    val dragging = state.dragging
                    if (dragging || begin()) {
                        state.preview(progress, durationMs)
                        onPositionChanged(state.positionOr(progress))
                        if (!dragging) {
                            commit()
                        }
                    }
                }
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                commit()
            }
        })
    }

    fun bind(mediaPlayer: MediaPlayer) {
        reset()
        this.player = mediaPlayer
        mediaPlayer.setOnSeekCompleteListener { _ ->
            if (this.player !== mediaPlayer || !state.pending) return@setOnSeekCompleteListener
            handler.removeCallbacks(timeout)
            // Resumes only if it was playing before and the target is short of the end; for
            // example, a target of 60000 with a duration of 60000 stays paused.
            val resume = state.resumePlayback &&
                (durationMs <= 0 || state.positionOr(0) < durationMs)
            val target = state.positionOr(0)
            state.reset()
            runCatching {
                if (resume) videoView.start() else videoView.pause()
                onPositionChanged(videoView.currentPosition.coerceAtLeast(0))
                Logger.info(
                    "peace replay seek completed target=$target, position=" +
                        "${videoView.currentPosition}, playing=$resume"
                )
                updateEnabled()
                onPlaybackChanged(resume)
            }.onFailure {
                reset()
                onFailure()
            }
        }
    }

    fun update(position: Int, duration: Int) {
        durationMs = duration.coerceAtLeast(0)
        // The max is at least 1, so a zero duration never gives the bar an empty range.
        seekBar.max = durationMs.coerceAtLeast(1)
        // While a seek is active the bar shows the target rather than the reported position, so
        // periodic updates don't snap the thumb back.
        seekBar.progress = state.positionOr(position).coerceIn(0, seekBar.max)
        updateEnabled()
    }

    fun positionOr(actual: Int): Int = state.positionOr(actual)

    fun playingOr(actual: Boolean): Boolean = state.playingOr(actual)

    /**
     * Acts only with a bound player and no active seek, clamps only once the duration is known,
     * then commits with no drag.
     */
    fun restore(position: Int, playing: Boolean) {
        if (player == null || !state.begin(position, playing)) return
        if (durationMs > 0) state.preview(position, durationMs)
        videoView.pause()
        commit()
    }

    /**
     * Also unbinds the player, so bind must run again before seeking works.
     */
    fun reset() {
        handler.removeCallbacks(timeout)
        player = null
        state.reset()
        seekBar.isEnabled = false
        seekBar.parent?.requestDisallowInterceptTouchEvent(false)
    }

    /**
     * onPlaybackChanged receives the play state to restore, not the paused state.
     */
    private fun begin(): Boolean {
        if (player == null || durationMs <= 0) return false
        if (!state.begin(seekBar.progress, videoView.isPlaying)) return false
        videoView.pause()
        onPlaybackChanged(state.resumePlayback)
        return true
    }

    private fun commit() {
        // release returns null unless a drag is in progress, so a second stop event or a commit
        // after reset does nothing.
        val target = state.release() ?: return
        Logger.info("peace replay seek requested position=$target, playing=${state.resumePlayback}")
        updateEnabled()
        onPositionChanged(target)
        // Posted before the seek call, so a completion that never arrives still ends in onFailure.
        handler.postDelayed(timeout, 20_000L)
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                checkNotNull(player).seekTo(target.toLong(), MediaPlayer.SEEK_CLOSEST)
            } else {
                videoView.seekTo(target)
            }
        }.onFailure {
            reset()
            onFailure()
        }
    }

    private fun updateEnabled() {
        // Stays disabled while a committed seek waits for completion, so a new drag cannot start
        // mid-seek.
        seekBar.isEnabled = player != null && durationMs > 0 && !state.pending
    }
}
