/*
 * Base dialog fragment that shows a subclass layout in a title-less, full-screen immersive window
 * and reports its end to optional callbacks. onCreate applies the style and resets the dismissed
 * flag. onCreateView inflates getLayoutId(), stores the view in layout_2 and then calls initView,
 * so subclasses read their views from layout_2 there. A width given to setDialogWidth is kept in
 * dialogWidth and applied to the window in onResume, while onDismiss and onCancel set the
 * dismissed flag before invoking their callbacks.
 */
package com.renbenix.obtenix.ui.dialog.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.ui.dialog.DialogHelper;

public abstract class BaseDialogFragment extends DialogFragment {
    protected View layout_2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BaseDialogStyle);
        isDismiss =false;
    }
    @Override
    public void onStart() {
        super.onStart();
        // The window is made not focusable while the immersive flags go onto its decor view, then
        // focusable again, so the flags are in place before the dialog takes focus.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            fullScreenImmersive(getDialog().getWindow().getDecorView());
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    private void fullScreenImmersive(View view) {
        // Hides the status and navigation bars and lays content out beneath them; sticky immersive
        // lets bars swiped into view hide again by themselves.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_FULLSCREEN;
        view.setSystemUiVisibility(uiOptions);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogHelper.onPreShowDialogFix(getDialog());
        // A layout id of 0 yields a null view, so layout_2 stays null and __bindViews,
        // __bindClicks and initView all work with null.
        View view = getLayoutId() != 0 ? inflater.inflate(getLayoutId(), container, false) : null;
        layout_2 = view;
        __bindViews(view);
        __bindClicks(view);
        // initView runs last, after layout_2 is set, so subclasses can look up child views from
        // it.
        initView();
        return view;
    }

    protected abstract @LayoutRes int getLayoutId();

    protected abstract void initView();

    @Deprecated
    protected void __bindViews(View view) {
    }

    @Deprecated
    protected void __bindClicks(View view) {
    }

    /**
     * Window width in pixels; 0 means onResume leaves the window's own width.
     */
    private int dialogWidth;

    @Override
    public void onResume() {
        super.onResume();
        // E.g. a 1080 px wide screen with percent 0.8 gives dialogWidth 864; it must be set before
        // onResume, such as from initView, to take effect on first show.
        if (dialogWidth > 0) {
            WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
            layoutParams.width = dialogWidth;
            getDialog().getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reset in onCreate and set by either onDismiss or onCancel, so isDismiss() tells whether the
     * dialog ended since creation.
     */
    private boolean isDismiss;

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        isDismiss = true;
        if (mDismissCallback != null) mDismissCallback.onDismiss();
    }
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        isDismiss = true;
        if (mCancelCallback != null){
            mCancelCallback.onCancel();
        }
    }

    public boolean isDismiss() {
        return isDismiss;
    }

    private DismissCallback mDismissCallback;

    public void setDismissCallback(DismissCallback mDismissCallback) {
        this.mDismissCallback = mDismissCallback;
    }

    private CancelCallback mCancelCallback;

    public void setCancelCallback(CancelCallback mCancelCallback) {
        this.mCancelCallback = mCancelCallback;
    }

    public interface DismissCallback {
        void onDismiss();
    }

    public interface CancelCallback {
        void onCancel();
    }

    public void setDialogWidth(double percent) {
        FragmentActivity activity = getActivity();
        // Without an attached activity the width is not changed and only an error is logged.
        if(activity!=null){
            setDialogWidth(activity,percent);
        }else
            Logger.error("activity null");
    }

    /**
     * 设置Dialog宽度
     */
    public void setDialogWidth(Activity activity,double percent){
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        dialogWidth = (int) (screenWidth * percent);
    }


}
