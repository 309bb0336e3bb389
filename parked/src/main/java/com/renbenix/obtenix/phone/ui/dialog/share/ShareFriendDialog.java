/*
 * Dialog that shows a first-step hint and a share button; pressing the button closes the dialog
 * and asks the master fragment controller to switch to the invite fragment by its class name. The
 * hint text is picked in initView, which reads mFirstStepHint and so depends on __bindViews having
 * run first.
 */
package com.renbenix.obtenix.phone.ui.dialog.share;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.fragment.master.Invite2Fragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.config.OemItem;
import com.renbenix.obtenix.ui.dialog.base.BaseDialogFragment;

public class ShareFriendDialog extends BaseDialogFragment {
    protected TextView mFirstStepHint;

    /**
     * An empty Bundle is attached so getArguments() on the new dialog is non-null.
     */
    public static ShareFriendDialog newInstance() {
        Bundle args = new Bundle();
        ShareFriendDialog fragment = new ShareFriendDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void __bindClicks(View view) {
        view.findViewById(R.id.share_friend_btn).setOnClickListener((v) -> shareFriend());
    }

    @Override
    protected void __bindViews(View view) {
        mFirstStepHint = (TextView) view.findViewById(R.id.tv_first_step_hint);
    }

    @Override
    protected void initView() {
        // Either of the two OEM flags selects the OEM wording; any other build gets the default
        // hint.
        if (OemItem.isOem("oemversion") || OemItem.isOem("tob")) {
            mFirstStepHint.setText(getString(R.string.share_first_step_detail_oem));
        } else {
            mFirstStepHint.setText(getString(R.string.share_first_step_detail));
        }
    }

    public void shareFriend() {
        this.dismiss();
        MasterFragmentController.getInstance().chgFragment(Invite2Fragment.class.getName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share_friend;
    }
}
