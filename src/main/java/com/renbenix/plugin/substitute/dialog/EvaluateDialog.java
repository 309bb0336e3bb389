/*
 * Lets the user rate an order as good, normal or bad and sends the rating when confirmed. Tapping
 * one of the three icons records a score and swaps the drawables so only that icon looks pressed.
 * The send button forwards the order id and score through C2SMethod, and cancel closes without
 * sending. The content is 540 reference pixels wide scaled to the screen, with wrapped height, and
 * the system bars are hidden on creation and stop.
 */
package com.renbenix.plugin.substitute.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.C2SMethod;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.entity.OrderBasicInfoWeb;

public class EvaluateDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private float scaleWidth, scaleHeight;
    private Button btn_send_evaluate, btn_cancel;
    private ImageView ivGood, ivNormal, ivBad;
    /**
     * 0 means no choice yet; the icons set 1 for good, 2 for normal and 3 for bad.
     */
    private int score = 0;
    private OrderBasicInfoWeb info;

    public EvaluateDialog(Context context, OrderBasicInfoWeb info) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.hideDialogUIMenu(this);

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.evaluate_dialog, null);
        btn_send_evaluate = (Button) view.findViewById(R.id.btn_send_evaluate);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        ivGood = (ImageView) view.findViewById(R.id.iv_good);
        ivNormal = (ImageView) view.findViewById(R.id.iv_normal);
        ivBad = (ImageView) view.findViewById(R.id.iv_bad);
        btn_send_evaluate.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        ivGood.setOnClickListener(this);
        ivNormal.setOnClickListener(this);
        ivBad.setOnClickListener(this);
        setWindow();
        // setWindow must run first or scaleWidth is still 0 and the width becomes 0; on a
        // 1080-pixel-wide screen it gives 810.
        int w = (int) (scaleWidth * 540);
        setContentView(view, new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));

        setCancelable(true);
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
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_cancel:
            dismiss();
            // Resetting means a dialog shown again starts without a remembered choice, so send is
            // refused until an icon is tapped.
            score = 0;

            break;
        case R.id.btn_send_evaluate:
            // With no icon chosen, send does nothing and the dialog stays open.
            if (score == 0) {

            } else {
                // When no order info was given, nothing is sent but the dialog still closes and
                // the score is reset.
                if (info != null) {
                    // The numeric id is turned into a string by concatenation before it is passed
                    // on.
                    C2SMethod.evaluateOrder(info.getId() + "", score);
                }

                dismiss();
                score = 0;
            }

            break;
        case R.id.iv_good:
            score = 1;
            // Each icon case writes all three drawables, so the last tap decides which single icon
            // appears pressed.
            ivGood.setImageResource(R.drawable.good_pressed);
            ivNormal.setImageResource(R.drawable.normal_normal);
            ivBad.setImageResource(R.drawable.bad_normal);
            break;
        case R.id.iv_normal:
            score = 2;
            ivGood.setImageResource(R.drawable.good_normal);
            ivNormal.setImageResource(R.drawable.normal_pressed);
            ivBad.setImageResource(R.drawable.bad_normal);

            break;
        case R.id.iv_bad:
            score = 3;
            ivGood.setImageResource(R.drawable.good_normal);
            ivNormal.setImageResource(R.drawable.normal_normal);
            ivBad.setImageResource(R.drawable.bad_pressed);
            break;

        default:
            break;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        CommonUtils.hideBottomUIMenu();
    }

}
