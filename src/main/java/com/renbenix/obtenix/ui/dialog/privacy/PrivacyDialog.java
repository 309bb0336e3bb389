/*
 * Privacy consent dialog that fills its inflated layout with a title, a content text whose
 * clickable spans respond to taps, and two buttons, then routes button clicks by view id to a
 * ClickInterface. Text arrives through the five-argument constructor and is written into the views
 * in initView, which also requests 80% of the screen width.
 */
package com.renbenix.obtenix.ui.dialog.privacy;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.ui.dialog.base.BaseDialogFragment;

public class PrivacyDialog extends BaseDialogFragment {
    private TextView btnNo;
    private Button btnYes;
    private TextView tvTltle;
    private TextView tvContent;
    private TextView tvWelcom;

    Context context;
    String title;
    SpannableStringBuilder content;
    String confirmBtnText;
    SpannableStringBuilder cancelBtnText;

    public PrivacyDialog() {
    }

    public PrivacyDialog(Context context, String title, SpannableStringBuilder content, String confirmBtnText, SpannableStringBuilder cancelBtnText) {
        this.context = context;
        this.title = title;
        this.content = content;
        this.confirmBtnText = confirmBtnText;
        this.cancelBtnText = cancelBtnText;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_privacy;
    }

    @Override
    protected void initView() {
        btnNo = layout_2.findViewById(R.id.privacy_no);
        tvTltle = layout_2.findViewById(R.id.privacy_title);
        tvContent = layout_2.findViewById(R.id.privacy_content);
        btnYes = layout_2.findViewById(R.id.privacy_yes);
        tvTltle.setText(title);
        // LinkMovementMethod is what makes ClickableSpan ranges in the content receive taps;
        // without it the keyword links would not respond.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(content);
        btnYes.setText(confirmBtnText);
        btnNo.setText(cancelBtnText);
        btnNo.setOnClickListener(new ClickListener());
        btnYes.setOnClickListener(new ClickListener());
        // Only stores the width; BaseDialogFragment applies it in onResume, which runs after this.
        setDialogWidth(0.8);

    }

    public interface ClickInterface {
        void doCancel();

        void doConfirm();
    }

    private ClickInterface clickInterface;

    public void setClickListener(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // With no ClickInterface set, clicks are logged and ignored; the dialog itself never
            // closes on a click, so the callbacks must dismiss it when needed.
            if (PrivacyDialog.this.clickInterface == null) {
                Logger.error("click interface null");
                return;
            }
            if (view.getId() == R.id.privacy_no) {
                PrivacyDialog.this.clickInterface.doCancel();
            } else if (view.getId() == R.id.privacy_yes) {
                PrivacyDialog.this.clickInterface.doConfirm();
            }
        }
    }
}
