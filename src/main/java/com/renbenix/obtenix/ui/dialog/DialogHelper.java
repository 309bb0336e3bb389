/*
 * Static helpers adjust a Dialog's window. They can center it, set its window type on API 19 to
 * 21, or size it. Sizing uses either the full display in pixels or a size worked out from the
 * activity's display metrics and two ratios. calculateDialogSize returns that size in a DialogSize
 * holder, and setDialogExtendToRatio passes it to the window's setLayout.
 */
package com.renbenix.obtenix.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import androidx.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

public class DialogHelper {

    /**
     * Gravity is set only when the dialog has a window; otherwise the call does nothing.
     */
    public static void setDialogCenter(Dialog dialog){
        if(dialog.getWindow()!=null){
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
    }
    public static void onPreShowDialogFix(Dialog dialog){
        // Acts only on API 19 through 21 and skips a null dialog; on other versions the window
        // type is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= 21) {
            if (dialog != null) {
                setDialogCenter(dialog);
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            }
        }
    }

    public static void onDismissDialogFix(){

    }

    /**
     * Mutable pixel width and height pair filled in by calculateDialogSize.
     */
    public static class DialogSize{
        int width;
        int height;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * A null dialog returns at once; otherwise the window takes the default display's full pixel
     * width and height, read through the context's window manager.
     */
    public static void setDialogExtendToFull(Context context,Dialog dialog){
        if(dialog == null){
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int width =  dm.widthPixels;
        int height = dm.heightPixels;

        dialog.getWindow().setLayout(width, height);
    }
    public static void setDialogExtendToRatio(Activity activity,Dialog dialog,double widthRatio,double heightRatio){
        // Returns with no change if either argument is null.
        if(dialog == null || activity == null){
            return;
        }
        DialogSize size = calculateDialogSize(activity,widthRatio,heightRatio);

        dialog.getWindow().setLayout(size.getWidth(),size.getHeight());
    }

    @NonNull
    public static DialogSize calculateDialogSize(Activity activity, double widthRatio,
                                                 double heightRatio) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int windowsWidth =  dm.widthPixels;
        int windowsHeight = dm.heightPixels;
        int width = 0;
        int height = 0;
        // In both branches widthRatio acts as the height-to-width proportion and heightRatio as
        // the fraction of one display side. Example landscape 1920x1080 with widthRatio 0.8 and
        // heightRatio 0.9: 1536 > 1080, so height = 972 and width = 972 / 0.8 = 1215. Example
        // portrait 1080x1920 with widthRatio 0.5 and heightRatio 0.9: 540 is not above 1920, so
        // width = 972 and height = 486.
        if(windowsWidth * widthRatio > windowsHeight){
            height = (int) (windowsHeight * heightRatio);
            width = (int)(height / widthRatio);
        }else{
            width = (int) (windowsWidth * heightRatio);
            height = (int) (width * widthRatio);
        }
        Log.d("sub",width+","+height);
        DialogSize size = new DialogSize();
        size.setWidth(width);
        size.setHeight(height);
        return size;
    }

}
