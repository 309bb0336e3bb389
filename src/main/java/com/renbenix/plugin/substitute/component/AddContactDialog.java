/*
 * Shows a modal dialog with a title and one text field, which may be pre-filled, and hands the
 * entered text to an IAddContactDialog when the confirm button is pressed. The constructor only
 * stores its arguments; onCreate inflates and wires the views, and onClick dispatches on the
 * clicked button's id.
 */
package com.renbenix.plugin.substitute.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;

public class AddContactDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private EditText et_name;
    private Button btn_cancel;
    private Button btn_confirm;

    private String title;
    private TextView tv_title;

    private IAddContactDialog iAddContactDialog;

    private String name;

    /**
     * theme is passed to Dialog; a null or empty name leaves the text field blank.
     */
    public AddContactDialog(Context context, IAddContactDialog iAddContactDialog, String title, int theme, String name) {
        super(context, theme);
        this.iAddContactDialog = iAddContactDialog;
        this.mContext = context;
        this.title = title;
        this.name = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(View.inflate(mContext, R.layout.dialog_addcontact, null));

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(title);

        et_name = findViewById(R.id.et_name);
        // Selecting all on focus lets typing replace a pre-filled name instead of appending to it.
        et_name.setSelectAllOnFocus(true);
        if(!TextUtils.isEmpty(name)){
            et_name.setText(name);
        }


        btn_cancel = findViewById(R.id.btn_cancel);
        btn_confirm = findViewById(R.id.btn_comfirm);
        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_comfirm:
                // The text is passed as typed and may be empty, and the listener runs before the
                // dialog is dismissed; cancel dismisses without calling it.
                iAddContactDialog.confirm(et_name.getText().toString());
                dismiss();
                break;
            default:
                break;
        }
    }
}
