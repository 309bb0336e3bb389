package com.renbenix.plugin.substitute.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.cellphone.databinding.NfcPayPwdBinding;
import com.renbenix.obtenix.ui.dialog.base.BaseDialog;

/**
 * Asks for the NFC card's payment password: a password field and a confirm button whose click
 * goes to the listener set with setBtn_confrimClickListener; getPwd reads what was typed.
 */
public class NFCPwdDialog extends BaseDialog {
    private NfcPayPwdBinding binding;
    private View.OnClickListener confirmListener;

    public NFCPwdDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = NfcPayPwdBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.dialogTitle.setText(R.string.nfc_pwd_dialog_title);
        binding.btnConfrim.setText(R.string.nfc_pwd_dialog_confirm);
        binding.edPwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        binding.btnConfrim.setOnClickListener(confirmListener);
    }

    /** May be set before or after show. */
    public void setBtn_confrimClickListener(View.OnClickListener listener) {
        confirmListener = listener;
        if (binding != null) {
            binding.btnConfrim.setOnClickListener(listener);
        }
    }

    /** The typed password, "" before the dialog was shown. */
    public String getPwd() {
        return binding == null ? "" : binding.edPwd.getText().toString();
    }
}
