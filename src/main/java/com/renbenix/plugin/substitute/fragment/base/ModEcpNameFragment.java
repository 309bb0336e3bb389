/*
 * Edits a name on its own screen. initView reads a flag, the old name and a position from the
 * fragment arguments and prefills the edit field with the old name. Save hides the keyboard, trims
 * the text and rejects it if empty. Unless the flag is "HOME", it passes the position and new name
 * to RemoteSettingFragment.changeECPName, then returns to the previous fragment through the
 * controller. The back icon returns without saving.
 */
package com.renbenix.plugin.substitute.fragment.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.fragment.master.RemoteSettingFragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;

public class ModEcpNameFragment extends LegacyBaseFragment implements View.OnClickListener {

    private String mFlag;
    private String oldName;
    private int position;
    public EditText et_NewName;
    private TextView tv_Title;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modifymyname, container, false);
        // The arguments must be set, or the reads below throw NullPointerException.
        Bundle bun = getArguments();
        // A missing flag defaults to "-1", which is not "HOME", so a save goes through
        // changeECPName; a missing position reaches it as -1.
        mFlag = bun.getString("flag", "-1");
        oldName = bun.getString("name", "");
        position = bun.getInt("position", -1);
        tv_Title = (TextView) view.findViewById(R.id.tv_modifyname_title);
        tv_Title.setText(StringsValue.getStringByID(R.string.update_remark));
        ImageView ival = (ImageView) view.findViewById(R.id.iv_back);
        ival.setOnClickListener(this);
        TextView bt = (TextView) CommonUtils.findViewById(view, R.id.tv_modifyname_save);
        bt.setOnClickListener(this);
        et_NewName = (EditText) CommonUtils.findViewById(view, R.id.et_modifyname_newname);
        et_NewName.setText(oldName);
        // Returning true consumes every editor action, but only IME_NULL also hides the soft
        // keyboard.
        et_NewName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_NULL) {
                    CommonUtils.hideSoftInput();
                }
                return true;
            }
        });
        return view;
    }

    public void modifyContact() {
        // Trimming makes input such as "   " count as empty, which shows a toast and leaves the
        // screen open.
        String strName = et_NewName.getText().toString().trim();
        if (strName.isEmpty()) {
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.new_name_cannot_null));
            return;
        }

        // mFlag cannot be null, because getString with a default returns "-1" when the key is
        // absent; with "HOME" the new name is not passed on and the screen just closes.
        if (!mFlag.equals("HOME")) {
            RemoteSettingFragment.changeECPName(position, strName);
        }
        MasterFragmentController.getInstance().chgFragmentBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                MasterFragmentController.getInstance().chgFragmentBack();
                break;
            case R.id.tv_modifyname_save:
                // The keyboard is hidden before validation, so it closes even when the empty-name
                // toast is shown.
                CommonUtils.hideSoftInput();
                modifyContact();
                break;
        }
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public String getRealName() {
        // Fixed name that identifies this fragment, whatever its arguments are.
        return "ModEcpName";
    }
}
