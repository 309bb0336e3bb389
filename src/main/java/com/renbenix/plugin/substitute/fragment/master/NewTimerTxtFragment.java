/*
 * Edits the text content of a new timer. The RemoteTimer from the "newtimer" argument fills the
 * edit box with its current text, and the finish button writes the box back with setMms and goes
 * back. An empty box is refused with a toast and the screen stays open. The back icon leaves
 * without saving.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.c2c.RemoteTimer;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;

public class NewTimerTxtFragment extends LegacyBaseFragment {

    @Override
    public String getRealName() {
        return "NewTimerTxt";
    }

    RemoteTimer newTimer;

    @Override
    protected View initView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {

        View localView = paramLayoutInflater.inflate(R.layout.fragment_master_newtimer_txt, paramViewGroup, false);

        ((ImageView) localView.findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView)
            {
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });

        this.newTimer =((RemoteTimer)getArguments().getSerializable("newtimer"));
        // Final so the finish handler can read it; it starts with the timer's existing text, so
        // reopening the editor shows the earlier entry.
        final EditText et_text = ((EditText)CommonUtils.findViewById(localView, R.id.et_master_newtimer_txt_text));
        et_text.setText(this.newTimer.getMms());

        ((TextView)localView.findViewById(R.id.tv_master_newtimer_txt_finish)).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView)
            {
                // Only a zero-length entry is rejected; a string of spaces passes and is saved.
                if (et_text.getText().toString().length() <= 0)
                {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.input_word_content));
                    return;
                }

                // Written only after the check, so the early return on an empty box leaves the
                // timer's text unchanged.
                newTimer.setMms(et_text.getText().toString());

                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });

        return localView;
    }


}
