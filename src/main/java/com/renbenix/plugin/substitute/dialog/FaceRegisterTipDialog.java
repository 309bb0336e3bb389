/*
 * Shows a tip offering face registration, with a five-second countdown drawn in red inside the OK
 * button's text. OK dismisses the dialog and starts the registration screen of a separate app on
 * behalf of the controller's owner activity; cancel only dismisses. When the countdown ends the
 * dialog closes by itself. Every dismissal reaches onStop, which clears the controller's current
 * tag, stops the timer and hides the system bars.
 */
package com.renbenix.plugin.substitute.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.ui.utils.V;

public class FaceRegisterTipDialog extends Dialog {
    private TextView okV;
    private Context context;
    private CountDownTimer countDownTimer;
    private float scaleWidth, scaleHeight;

    public FaceRegisterTipDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.hideDialogUIMenu(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_register_tip, null);
        setWindow();
        // setWindow runs first so the 466 by 350 reference size is scaled; at a 1.5 scale the
        // dialog is 699 by 525.
        int w = (int) (scaleWidth * 466);
        int h = (int) (scaleHeight * 350);
        setContentView(view, new LinearLayout.LayoutParams(w, h));
        setCancelable(false);
        okV = V.f(view, R.id.btn_ok);
        TextView cancelV = V.f(view, R.id.btn_cancel);
        okV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // Dismissing first means onStop has already cleared the controller's current tag
                // and cancelled the timer before the other app is launched.
                registerWithVideo(MasterFragmentController.getInstance().getOwner(), 0);
            }
        });
        cancelV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // Ticks once a second for five seconds and dismisses when time runs out, so the user sees
        // roughly 5 down to 1 before it closes.
        countDownTimer = new CountDownTimer(5000l, 1000l) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 4800 ms left shows as 4.
                int time = (int) (millisUntilFinished / 1000);

                String regClickStr = context.getString(R.string.face_register, time);
                // The unformatted template is split at the %ds marker to learn how many characters
                // precede the number; without that marker the split yields one piece and the
                // button text is left unchanged.
                String[] rclickSplit = context.getString(R.string.face_register).split("%ds");

                if (rclickSplit.length > 1) {
                    SpannableString sp = new SpannableString(regClickStr);
                    // The span starts after the text before the marker and covers the digits plus
                    // one character, the s that follows them; with time 3 and a 10-character
                    // prefix it covers characters 10 to 12.
                    sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), rclickSplit[0].length(),
                            rclickSplit[0].length() + String.valueOf(time).length() + 1, 34);
                    okV.setText(sp);
                }

            }

            @Override
            public void onFinish() {
                dismiss();
            }
        }.start();
    }

    public void setWindow() {
        try {
            DisplayMetrics dm;
            dm = context.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;

            scaleWidth = (float) screenWidth / 720;

            scaleHeight = (float) screenHeight / 1280;

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        MasterFragmentController.getInstance().destroyCurrentTag();
        // Cancelling and nulling the timer stops further ticks from touching the text of a
        // dismissed dialog and makes a repeated onStop harmless.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        CommonUtils.hideBottomUIMenu();

    }

    /**
     * This targets an explicit component in another package. If that package is not installed,
     * the exception is logged and nothing opens.
     */
    public void registerWithVideo(Activity activity, int requestCode) {
        Intent intent = new Intent();
        // Setting both the component and the package pins the intent to that one activity, and the
        // show_result extra is passed as false.
        intent.setComponent(new ComponentName("com.talratix.face", "com.talratix.face.ui.activity.RegisterActivity"));
        intent.setPackage("com.talratix.face");
        intent.putExtra("show_result", false);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

}
