/*
 * Confirmation dialog with cancel and confirm buttons. Its title, message and confirm label come
 * from string resource ids stored in its arguments. The no-argument factory gives an exit
 * confirmation with no title. initView reads the ids back with the same defaults, so a dialog with
 * no arguments still shows the exit text. Confirm runs the optional SureCallback and then
 * dismisses; cancel only dismisses.
 */
package com.renbenix.obtenix.phone.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.ui.dialog.base.BaseDialogFragment;

public class EnsureDialog extends BaseDialogFragment {

    /**
     * Argument keys shared by newInstance, which writes them, and initView, which reads them back.
     */
    private static final String ARG_TITLE_RES_ID = "title_res_id";
    private static final String ARG_MESSAGE_RES_ID = "message_res_id";
    private static final String ARG_SURE_TEXT_RES_ID = "sure_text_res_id";

    private SureCallback mSureCallback;

    public static EnsureDialog newInstance() {
        // Title id 0 means no title; initView hides the title view in that case.
        return newInstance(0, R.string.phone_ensure_exit_tips, R.string.exit);
    }

    public static EnsureDialog newInstance(int titleResId, int messageResId, int sureTextResId) {
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_RES_ID, titleResId);
        args.putInt(ARG_MESSAGE_RES_ID, messageResId);
        args.putInt(ARG_SURE_TEXT_RES_ID, sureTextResId);
        EnsureDialog dialog = new EnsureDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ensure_exit;
    }

    @Override
    protected void __bindClicks(View view) {
        view.findViewById(R.id.cancel).setOnClickListener(v -> cancel());
        view.findViewById(R.id.sure).setOnClickListener(v -> sure());
    }

    @Override
    protected void initView() {
        Bundle args = getArguments();
        // Each id falls back to the same default as the no-argument factory, both when there are
        // no arguments and when a key is absent.
        int titleResId = 0;
        if (args != null) {
            titleResId = args.getInt(ARG_TITLE_RES_ID, 0);
        }
        int messageResId = R.string.phone_ensure_exit_tips;
        if (args != null) {
            messageResId = args.getInt(ARG_MESSAGE_RES_ID, R.string.phone_ensure_exit_tips);
        }
        int sureTextResId = R.string.exit;
        if (args != null) {
            sureTextResId = args.getInt(ARG_SURE_TEXT_RES_ID, R.string.exit);
        }

        TextView titleView = layout_2.findViewById(R.id.dialog_title);
        // Resource id 0 names no string, so it serves as the "no title" marker; GONE also removes
        // the title's space from the layout.
        if (titleResId != 0) {
            titleView.setText(titleResId);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        TextView messageView = layout_2.findViewById(R.id.dialog_message);
        messageView.setText(messageResId);

        Button sureButton = layout_2.findViewById(R.id.sure);
        sureButton.setText(sureTextResId);
    }

    public void cancel() {
        dismiss();
    }

    public void sure() {
        // The callback runs before dismiss, so the dialog is still attached while it runs. With no
        // callback set, confirm acts like cancel.
        if (mSureCallback != null) {
            mSureCallback.callback();
        }
        dismiss();
    }

    public void setSureCallback(SureCallback mSureCallback) {
        this.mSureCallback = mSureCallback;
    }

    public interface SureCallback {
        void callback();
    }
}
