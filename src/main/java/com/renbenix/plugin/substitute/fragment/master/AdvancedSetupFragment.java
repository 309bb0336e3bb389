/*
 * Advanced settings screen with a link to the quality settings page and a switch bound to the
 * "SpeakerphoneOn" preference. initView inflates the layout and wires both back controls to the
 * controller's "back" and the quality row to QualitySettingFragment. It then sets the switch from
 * the stored preference and installs a listener that saves each change.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.utils.V;
import com.renbenix.obtenix.ui.view.SwitchView;

public class AdvancedSetupFragment extends LegacyBaseFragment {

    private View _layout;

    private RelativeLayout rl_master_setting_thzl;
    private ImageView iv_back;
    private SwitchView sv_using_external;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        _layout = inflater.inflate(R.layout.fragment_gaojishezhi, container, false);
        rl_master_setting_thzl = (RelativeLayout) V.f(_layout, R.id.rl_master_setting_thzl);
        sv_using_external = (SwitchView) V.f(_layout, R.id.sv_using_external);
        iv_back = (ImageView) V.f(_layout, R.id.iv_back);
        iv_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragment("back");
            }
        });
        rl_master_setting_thzl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragment(QualitySettingFragment.class.getName());
            }
        });
        // The switch starts from the stored flag and shows off when nothing has been saved yet.
        if (SdkPreferenceUtil.getInstance().getBoolean("SpeakerphoneOn", false)) {
            sv_using_external.setState(true);
        } else {
            sv_using_external.setState(false);
        }
        // Each toggle callback sets the switch state itself before writing the same value to the
        // preference, which keeps the visible state and the stored flag equal.
        sv_using_external.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn() {
                sv_using_external.setState(true);
                SdkPreferenceUtil.getInstance().setBoolean("SpeakerphoneOn", true);
            }

            @Override
            public void toggleToOff() {
                sv_using_external.setState(false);
                SdkPreferenceUtil.getInstance().setBoolean("SpeakerphoneOn", false);
            }
        });

        TextView tvBack = (TextView) V.f(_layout, R.id.tv_back);
        // On this screen the text back button is always visible and always goes back, whatever the
        // start mode.
        tvBack.setVisibility(View.VISIBLE);
        tvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragment("back");
            }
        });
        return _layout;
    }

    @Override
    public String getRealName() {
        return "AdvancedSetup";
    }


}
