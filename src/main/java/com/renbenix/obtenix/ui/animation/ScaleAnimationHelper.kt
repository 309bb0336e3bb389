/*
 * Gives a view a press effect: on touch down it shrinks about its centre to scaleRatio, and on
 * release or cancel it grows back, both over scaleParams.duration with the end state held. The
 * first overload only animates and leaves the event to the view. The second consumes the touch and
 * calls clickListener after the grow-back that follows an ACTION_UP. In the second, each press
 * owns a CompletableDeferred that its shrink completes with true, and the release coroutine waits
 * on it on the main dispatcher. A newer press completes the older deferred with false, so the
 * stale release is dropped.
 */
package com.renbenix.obtenix.ui.animation

import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ScaleAnimationHelper {
    /**
     * Shrinks to 80% over the default 200 ms, so a 100 px wide view ends 80 px wide, 10 px in from
     * each side.
     */
    private val DEFAULT_SCALE_PARAMS = ScaleParams(0.8f)

     fun setTouchToScaleAnimationListener(
        view: View?, scaleParams: ScaleParams = DEFAULT_SCALE_PARAMS
    ) {
        view ?: return

        // 设置按压的缩放参数
        val scaleRatio = scaleParams.scaleRatio

        // 给控件view设置setOnTouchListener
        view.setOnTouchListener { v: View, event: MotionEvent ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    Log.d("launcher", "touch down")
                    val scaleAnimation = ScaleAnimation(
                        1.0f, scaleRatio, 1.0f, scaleRatio,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                    )
                    scaleAnimation.setDuration(scaleParams.duration)
                    // Holds the shrunk size after the animation ends, until the release animation
                    // replaces it.
                    scaleAnimation.fillAfter = true
                    v.startAnimation(scaleAnimation)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    Log.d("launcher", "touch up")
                    val scaleAnimation = ScaleAnimation(
                        scaleRatio, 1.0f, scaleRatio, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                    )
                    scaleAnimation.setDuration(scaleParams.duration)
                    scaleAnimation.fillAfter = true
                    v.startAnimation(scaleAnimation)
                }
                else -> {}
            }
            // Returning false leaves the event unconsumed, so the view still runs its own touch
            // and click handling.
            false
        }
    }


     fun setTouchToScaleAnimationListener(
        view: View?, scaleParams: ScaleParams = DEFAULT_SCALE_PARAMS,clickListener: View.OnClickListener
    ) {
        view ?: return
        // 设置按压的缩放参数
        val scaleRatio = scaleParams.scaleRatio

        // Replaced on every press, so each release waits for that press's shrink to finish.
        var deferred = CompletableDeferred<Boolean>()
        // 给控件view设置setOnTouchListener
        view.setOnTouchListener { v: View, event: MotionEvent ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    Log.d("launcher", "touch down")
                    val scaleAnimation = ScaleAnimation(
                        1.0f, scaleRatio, 1.0f, scaleRatio,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                    )
                    scaleAnimation.setDuration(scaleParams.duration)
                    scaleAnimation.fillAfter = true
                    // A shrink replaced by this press never ends, so its waiting release is let go.
                    deferred.complete(false)
                    val pressDone = CompletableDeferred<Boolean>()
                    // Stored in the shared variable so the next release waits on this press, while
                    // the local copy keeps the end listener tied to this press even after a newer
                    // one replaces it.
                    deferred = pressDone
                    v.startAnimation(scaleAnimation)
                    scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {

                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            pressDone.complete(true)
                        }

                        override fun onAnimationRepeat(animation: Animation?) {

                        }
                    })
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    Log.d("launcher", "touch up")
                    val scaleAnimation = ScaleAnimation(
                        scaleRatio, 1.0f, scaleRatio, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                    )
                    scaleAnimation.setDuration(scaleParams.duration)
                    scaleAnimation.fillAfter = true
                    // Captured now because a later press may reassign deferred before the
                    // coroutine runs.
                    val pressDone = deferred
                    val action = event.action
                    ThreadPoolExecutorManager.getDefaultScope().launch(Dispatchers.Main) {
                        // A false result means a newer press replaced this shrink, so this release
                        // does nothing. Otherwise the await lasts until the shrink ends, so a
                        // quick tap still shows the full shrink before growing back.
                        if (!pressDone.await()) return@launch
                        v.startAnimation(scaleAnimation)
                        scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation?) {

                            }

                            override fun onAnimationEnd(animation: Animation?) {
                                // ACTION_CANCEL only restores the size, and only a real lift fires
                                // the click.
                                if (action == MotionEvent.ACTION_UP){
                                    clickListener.onClick(v)
                                }
                            }

                            override fun onAnimationRepeat(animation: Animation?) {

                            }
                        })
                    }
                }
                else -> {}
            }
            // Consumes every event, so the view's own click handling is bypassed and clicks arrive
            // only through clickListener.
            true
        }
    }

    /**
     * scaleRatio scales both axes about the centre, and duration is in milliseconds and applies to
     * both the shrink and the grow-back.
     */
    data class ScaleParams(val scaleRatio: Float, val duration: Long = 200)
}
