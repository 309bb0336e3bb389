/*
 * Lets the user choose whether a new timer carries a voice message or a text message, using the
 * RemoteTimer passed under the "newtimer" argument key. Each choice sets the timer's type
 * according to whether any weekdays are set, goes back from this screen, and opens the matching
 * editor with the same timer in a new bundle under the same key. The close icon only goes back.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.c2c.RemoteTimer;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;

public class NewTimerSelFragment extends LegacyBaseFragment {

    /**
     * Timer read from the arguments; both choice handlers change its type before passing it on.
     */
    RemoteTimer newTimer;

    @Override
    public String getRealName() {
        return "NewTimerSel";
    }

    @Override
    protected View initView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        View view = paramLayoutInflater.inflate(R.layout.fragment_master_newtimer_1, paramViewGroup, false);
        newTimer = (RemoteTimer) getArguments().getSerializable("newtimer");
        ((ImageView) view.findViewById(R.id.iv_master_newtimer1_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView)
            {
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });
        ((TextView) view.findViewById(R.id.tv_master_newtimer1_voice)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView)
            {
                // Weeks counts as empty when it is blank or a lone comma; then voice gets type 2,
                // otherwise type 4, so weeks "1,3," gives 4.
                if(newTimer.getWeeks().isEmpty() || newTimer.getWeeks().equals(","))
                {
                    newTimer.setType(2);
                }
                else
                {
                    newTimer.setType(4);
                }
                // Back is called before the editor is opened, so this screen is left before
                // SendvoiceFragment is shown.
                MasterFragmentController.getInstance().chgFragmentBack();

                Bundle bundle = new Bundle();
                bundle.putSerializable("newtimer",newTimer);

                MasterFragmentController.getInstance().chgFragment(SendvoiceFragment.class.getName(),bundle);
            }
        });

        ((TextView) view.findViewById(R.id.tv_master_newtimer1_txt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView)
            {
                // Same empty test as the voice branch, but text maps to type 1 without weekdays
                // and type 3 with them.
                if(newTimer.getWeeks().isEmpty() || newTimer.getWeeks().equals(","))
                {
                    newTimer.setType(1);
                }
                else
                {
                    newTimer.setType(3);
                }
                MasterFragmentController.getInstance().chgFragmentBack();

                Bundle bundle = new Bundle();
                bundle.putSerializable("newtimer",newTimer);
                MasterFragmentController.getInstance().chgFragment(NewTimerTxtFragment.class.getName(),bundle);
            }
        });
        return view;
    }


}
