/*
 * Singleton that shows a small dot in a system overlay window and pulses its alpha until stopped.
 * notifyFlashDotStart adds the overlay view and posts a runnable on the handler, and the runnable
 * updates alpha and reposts itself every 200 ms. notifyFlashDotStop sets direction to 0, removes
 * the pending runnable and takes the view out of the window manager. Calling start while a dot
 * exists only logs a warning, and both methods are synchronized on the instance.
 */
package com.renbenix.obtenix.ui.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.publiclibrary.R;

public class FlashDotManager {
    private final static FlashDotManager ourInstance = new FlashDotManager();

    public static FlashDotManager getInstance() {
        return ourInstance;
    }

    private FlashDotManager() {
    }

    private ImageView overlayDot;

    public synchronized void notifyFlashDotStart() {
        Logger.info("notifyFlashDotStart");
        if (overlayDot != null) {
            Logger.warn("notifyFlashDotStart already exist");
        } else {
            overlayDot = createOverlayDot();
            // Alpha and direction are reset for every new dot, since a previous stop leaves
            // direction at 0.
            overlayDotAlpha = 0;
            overlayDotDirection = 1;
            handler.postDelayed(overlayDotRunnable, OVERLAY_DOT_ANIMATION_DELAY);
        }
    }

    public synchronized void notifyFlashDotStop() {
        Logger.info("notifyFlashDotStop");
        // Removing the pending runnable ends the animation. Direction 0 makes a runnable that is
        // already running return without posting itself again.
        overlayDotDirection = 0;
        handler.removeCallbacks(overlayDotRunnable);
        if (overlayDot != null) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(overlayDot);
            overlayDot = null;
        }
    }

    private ImageView createOverlayDot() {
        final int width = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_8);
        final int height = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_8);
        // Not focusable and not touch modal, so touches and keys outside the dp_8 square still
        // reach the windows below.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
                getOverlayWindowType(), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_0);
        // With top-left gravity, x and y count from the top-left corner; y is the display height
        // minus a resource offset, which places the dot near the bottom.
        params.y = getContext().getResources().getDisplayMetrics().heightPixels - getContext().getResources().getDimensionPixelOffset(R.dimen.dp_0);

        final ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.flash_dot);
        // Starts fully transparent; the first animation step raises it.
        imageView.setImageAlpha(0);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.addView(imageView, params);

        return imageView;
    }

    private final static int OVERLAY_DOT_ANIMATION_DELAY = 200;

    private final static int OVERLAY_DOT_ANIMATION_INCREMENT = 20;

    private Handler handler = new Handler();

    private int overlayDotAlpha;

    private int overlayDotDirection = 1;

    private Runnable overlayDotRunnable = new Runnable() {
        @Override
        public void run() {
            if (overlayDotDirection == 0) {
                return;
            }
            // Trace from a fresh start: 0+20 = 20 is below 128, so alpha becomes 128 and direction
            // -1; next, 108 clamps back to 128 with direction 1; then 148, 168 … 248, and 268
            // clamps to 255 and turns downward, so the dot pulses between 128 and 255.
            overlayDotAlpha += overlayDotDirection * OVERLAY_DOT_ANIMATION_INCREMENT;
            if (overlayDotAlpha > 255) {
                overlayDotAlpha = 255;
                overlayDotDirection = -overlayDotDirection;
            }
            if (overlayDotAlpha < 128) {
                overlayDotAlpha = 128;
                overlayDotDirection = -overlayDotDirection;
            }
            overlayDot.setImageAlpha(overlayDotAlpha);
            handler.postDelayed(this, OVERLAY_DOT_ANIMATION_DELAY);
        }
    };

    /**
     * Android O and later require TYPE_APPLICATION_OVERLAY for app overlay windows; older releases
     * use the system-error type.
     */
    private int getOverlayWindowType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            return WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
    }

    private Context getContext(){
        return ApplicationContext.getContext();
    }
}
