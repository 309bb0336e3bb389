/*
 * Dialog that invites the user to share with friends. On the share button it closes itself and
 * asks MasterFragmentController to switch to Invite2Fragment. The base dialog supplies the layout
 * through getLayoutId and calls the bind and init hooks. initView reads mFirstStepHint, so views
 * must be bound before it runs. The first-step hint text depends on the OEM flavour.
 */
package com.renbenix.obtenix.ui.dialog.share;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.fragment.master.Invite2Fragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.config.OemItem;
import com.renbenix.obtenix.ui.dialog.base.BaseDialogFragment;

/**
 * 分享/邀请好友对话框显示
 */
public class ShareFriendDialog extends BaseDialogFragment {

    protected TextView mFirstStepHint;

    public static ShareFriendDialog newInstance() {
        Bundle args = new Bundle();
        ShareFriendDialog fragment = new ShareFriendDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void __bindClicks(View rootview) {
        rootview.findViewById(R.id.share_friend_btn).setOnClickListener(v -> shareFriend());
    }

    @Override
    protected void __bindViews(View rootView) {
        mFirstStepHint = rootView.findViewById(R.id.tv_first_step_hint);
    }

    @Override
    protected void initView() {
        // Either the "oemversion" or the "tob" flavour gets the OEM wording, and every other build
        // gets the default string.
        if (OemItem.isOem("oemversion") || OemItem.isOem("tob")) {
            mFirstStepHint.setText(getString(R.string.share_first_step_detail_oem));
        } else {
            mFirstStepHint.setText(getString(R.string.share_first_step_detail));
        }
    }

    public void shareFriend() {
        dismiss();
        MasterFragmentController.getInstance().chgFragment(Invite2Fragment.class.getName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share_friend;
    }
}
