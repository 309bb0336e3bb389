package com.renbenix.plugin.substitute.fragment.master;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.cellphone.databinding.FragmentMasterInvitecodeBinding;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;

/**
 * The invite-code page of the legacy settings screen: tells what an invite code is for; "go"
 * opens GetQrFragment, where a code is scanned or typed and redeemed; close goes back.
 */
public class InviteCodeFragment extends LegacyBaseFragment {

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentMasterInvitecodeBinding binding = FragmentMasterInvitecodeBinding.inflate(inflater, container, false);
        binding.tvMasterInvitecodeTitle.setText(StringsValue.getStringByID(R.string.invite_code_title));
        binding.tvMasterInvitecodeContentTitle.setText(StringsValue.getStringByID(R.string.invite_code_content_title));
        binding.tvMasterInvitecodeContent.setText(StringsValue.getStringByID(R.string.invite_code_content));
        binding.tvMasterInvitecodeContentC.setText(StringsValue.getStringByID(R.string.invite_code_content_c));
        binding.tvMasterInvitecodeGo.setText(StringsValue.getStringByID(R.string.invite_code_go));
        binding.ivMasterInvitecodeClose.setOnClickListener(v -> MasterFragmentController.getInstance().chgFragment("back"));
        binding.tvMasterInvitecodeGo.setOnClickListener(v -> MasterFragmentController.getInstance().chgFragment(GetQrFragment.class.getName()));
        return binding.getRoot();
    }

    @Override
    public String getRealName() {
        return "InviteCode";
    }
}
