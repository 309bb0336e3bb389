/*
 * Shows a fixed notice screen inflated from a layout, whose only control is a close icon. Tapping
 * it pops the fragment stack through MasterFragmentController.
 */
package com.renbenix.plugin.substitute.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;

public class NoXJBFragment extends LegacyBaseFragment {

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_master_noconnect_xjb, container, false);

        ImageView mIv_close = (ImageView) view.findViewById(R.id.iv_master_noconnectxjb_close);
        // Closing uses the same back navigation as the other screens, so it returns to whichever
        // fragment opened this one.
        mIv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });
        return view;
    }

    @Override
    public String getRealName() {
        return "NoXJB";
    }
}
