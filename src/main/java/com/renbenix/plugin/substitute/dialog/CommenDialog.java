package com.renbenix.plugin.substitute.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.cellphone.databinding.CommenDialogBinding;
import com.renbenix.obtenix.ui.dialog.base.BaseDialog;

/**
 * Common two-button dialog: a title, a tip text, a left and a right button whose clicks go to
 * OnCommenDialogListener. Texts and button colours may be set before or after it is shown.
 */
public class CommenDialog extends BaseDialog {

    public interface OnCommenDialogListener {
        void onClickLeft();

        void onClickRight();
    }

    private CommenDialogBinding binding;
    private OnCommenDialogListener listener;
    private CharSequence title;
    private String tips;
    private String leftText;
    private String leftColor;
    private String rightText;
    private String rightColor;

    public CommenDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CommenDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickLeft();
                }
            }
        });
        binding.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickRight();
                }
            }
        });
        applyTexts();
    }

    private void applyTexts() {
        if (binding == null) {
            return;
        }
        if (title != null) {
            binding.tvDialogTitle.setText(title);
        }
        binding.tvDialogTitle.setVisibility(title != null ? View.VISIBLE : View.GONE);
        if (tips != null) {
            binding.tvDialogTips.setText(tips);
        }
        binding.btnLeft.setText(leftText != null ? leftText : getContext().getString(R.string.commen_dialog_left));
        binding.btnRight.setText(rightText != null ? rightText : getContext().getString(R.string.commen_dialog_right));
        if (leftColor != null) {
            binding.btnLeft.setTextColor(Color.parseColor(leftColor));
        }
        if (rightColor != null) {
            binding.btnRight.setTextColor(Color.parseColor(rightColor));
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        applyTexts();
    }

    public void setTips(String tips) {
        this.tips = tips;
        applyTexts();
    }

    /**
     * @param leftText   text of the left button
     * @param leftColor  its text colour, such as "#0078ff"
     * @param rightText  text of the right button
     * @param rightColor its text colour
     */
    public void setButton(String leftText, String leftColor, String rightText, String rightColor) {
        this.leftText = leftText;
        this.leftColor = leftColor;
        this.rightText = rightText;
        this.rightColor = rightColor;
        applyTexts();
    }

    public void setOnCommenDialogListener(OnCommenDialogListener listener) {
        this.listener = listener;
    }
}
