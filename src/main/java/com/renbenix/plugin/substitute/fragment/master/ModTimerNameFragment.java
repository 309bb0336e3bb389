package com.renbenix.plugin.substitute.fragment.master;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.c2c.RemoteTimer;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;

/**
 * Edits the name of the timer passed under "newtimer" and writes it back into that timer object on
 * finish, as NewTimerTxtFragment does for its text.
 */
public class ModTimerNameFragment extends LegacyBaseFragment {

    @Override
    public String getRealName() {
        return "ModTimerName";
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_master_newtimer_txt, container, false);
        view.findViewById(R.id.iv_back).setOnClickListener(v -> MasterFragmentController.getInstance().chgFragmentBack());
        final RemoteTimer newTimer = (RemoteTimer) getArguments().getSerializable("newtimer");
        final EditText etName = (EditText) CommonUtils.findViewById(view, R.id.et_master_newtimer_txt_text);
        etName.setText(newTimer.getName());
        view.findViewById(R.id.tv_master_newtimer_txt_finish).setOnClickListener(v -> {
            String name = etName.getText().toString().trim();
            if (name.isEmpty()) {
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.new_name_cannot_null));
                return;
            }
            newTimer.setName(name);
            MasterFragmentController.getInstance().chgFragmentBack();
        });
        return view;
    }
}
