/*
 * Shows a non-cancelable error dialog titled with the constructor's string and sized from a 466 by
 * 350 design scaled to the screen. onCreate calls setWindow to compute the scale factors before
 * sizing the content, and only then binds the views. The cancel button just dismisses, and the OK
 * action comes from setBtnOnClickListener. The system bars are hidden on creation and again on
 * stop.
 */
package com.renbenix.plugin.substitute.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.obtenix.ui.dialog.base.BaseDialog;
import com.renbenix.obtenix.ui.utils.V;

public class ErrorDialog extends BaseDialog {
    private Context context;
    /**
     * These fields stay null until onCreate runs on the first show, so callers touch them only
     * after that.
     */
    public TextView de_title, btn_cancel, btn_ok;
    public View view;
    private String title;
    private float scaleWidth, scaleheight;

    public ErrorDialog(Context context, int theme, String title) {
        super(context, theme);
        this.context = context;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.hideDialogUIMenu(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.log_error, null);
        setWindow();
        int w = (int) (scaleWidth * 466);
        int h = (int) (scaleheight * 350);
        setContentView(view, new LinearLayout.LayoutParams(w, h));
        setCancelable(false);
        de_title = (TextView) V.f(view, R.id.de_title);
        btn_cancel = (TextView) V.f(view, R.id.btn_cancel);
        // The field receives the child with id line, not the inflated root, which the local
        // variable of the same name holds.
        this.view = V.f(view, R.id.line);
        btn_ok = (TextView) V.f(view, R.id.btn_ok);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        de_title.setText(title);

    }

    /**
     * btn_ok is bound in onCreate, so calling this before the dialog is first shown passes the
     * listener to a null field and throws.
     */
    public void setBtnOnClickListener(View.OnClickListener listener) {
        btn_ok.setOnClickListener(listener);
    }

    public void setWindow() {
        try {
            DisplayMetrics dm;
            dm = context.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;

            // Both factors are measured against a 720 by 1280 reference screen; on a 1080 by 1920
            // display each is 1.5, making the dialog 699 by 525 pixels.
            scaleWidth = (float) screenWidth / 720;

            scaleheight = (float) screenHeight / 1280;

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        CommonUtils.hideBottomUIMenu();
    }

}
