/*
 * Turns horizontal swipes on a view into left or right callbacks. The constructor builds a
 * GestureDetector around an internal fling listener, and the touch listener from
 * getOnTouchListener passes each touch on that view to the detector. When a fling ends, the sign
 * of its horizontal distance picks which registered listener, if any, is called.
 */
package com.renbenix.plugin.substitute.common;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureManager {

    private Context context;
    private GestureDetector gestureDetector;
    private RightListener rightListener;
    private LeftListener leftListener;

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor hands it to the GestureDetector.
     */
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float x = e2.getX() - e1.getX();
            float y = e2.getY() - e1.getY();
            // Only the sign of the horizontal distance matters, with no minimum length. For
            // example, start x 100 and end x 40 gives -60 and calls doLeft, while a distance of
            // exactly 0 calls neither listener.
            if (x > 0) {
                if (rightListener != null) {
                    rightListener.doRight();
                }
            } else if (x < 0) {
                if (leftListener != null) {
                    leftListener.doLeft();
                }
            }
            // The fling is reported as consumed whether or not a listener was set.
            return true;
        }

    };

    /**
     * Replaces any earlier left listener; null turns left callbacks off.
     */
    public void setLeftListener(LeftListener leftListener) {
        this.leftListener = leftListener;
    }

    public void setRightListener(RightListener rightListener) {
        this.rightListener = rightListener;
    }

    /**
     * The context is only used to build the detector here.
     */
    public GestureManager(Context context) {
        this.context = context;
        gestureDetector = new GestureDetector(context, onGestureListener);
    }

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every touch is fed to the detector, and its result becomes the view's consumed flag.
            // A non-clickable view does not claim the down itself, so it is claimed here, or the
            // rest of the gesture would never arrive.
            return gestureDetector.onTouchEvent(event)
                    || (event.getActionMasked() == MotionEvent.ACTION_DOWN && !v.isClickable());
        }
    };

    /**
     * The same listener instance is returned on every call and must be set on a view before any
     * swipe is seen.
     */
    public View.OnTouchListener getOnTouchListener() {
        return onTouchListener;
    }


    public interface RightListener {
        void doRight();
    }

    public interface LeftListener {
        void doLeft();
    }


}
