/*
 * Lets the user pick portrait or landscape and apply it by restarting the app. Tapping a row only
 * moves the check mark and records the pick in screenOrientation. OK opens an action sheet, and
 * confirming compares the pick with the saved ScreenOrientationSetting. If they differ, it saves
 * the new orientation and force-restarts. Otherwise it shows a no-change toast, closes the sheet,
 * clears the pick and resets the marks to the saved orientation.
 */
package com.renbenix.plugin.substitute.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.alertview.AlertView;
import com.renbenix.plugin.substitute.alertview.OnItemClickListener;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.phone.keepalive.RestartManager;
import com.renbenix.obtenix.screenorientation.ScreenOrientationSetting;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.ui.utils.V;

public class ScreenSetFragment extends LegacyBaseFragment {
    private View _layout;
    private RelativeLayout rl_screen_portrait,rl_screen_landscape;
    private ImageView iv_screen_portrait,iv_screen_landscape;
    private ImageView iv_back;
    private TextView tv_ok;
    /**
     * Rebuilt on each OK tap and dismissed by the sheet listener, which uses the most recent
     * instance.
     */
    private AlertView mAlertView;

    /**
     * Null until a row is tapped. It is cleared when the sheet closes, so a later OK needs a new
     * pick.
     */
    private String screenOrientation;//屏幕旋转模式

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        _layout = inflater.inflate(R.layout.fragment_screen_set, container, false);

        findView();
        initView();
        return _layout;
    }

    private void findView() {
        rl_screen_portrait = (RelativeLayout) _layout.findViewById(R.id.rl_screen_portrait);
        rl_screen_landscape = (RelativeLayout) _layout.findViewById(R.id.rl_screen_landscape);
        iv_screen_portrait = (ImageView) _layout.findViewById(R.id.iv_screen_portrait);
        iv_screen_landscape = (ImageView) _layout.findViewById(R.id.iv_screen_landscape);
        iv_back = (ImageView) _layout.findViewById(R.id.iv_back);
        tv_ok = (TextView) _layout.findViewById(R.id.tv_ok);

        rl_screen_portrait.setOnClickListener(mClickListener);
        rl_screen_landscape.setOnClickListener(mClickListener);
        iv_back.setOnClickListener(mClickListener);
        tv_ok.setOnClickListener(mClickListener);

        TextView tv_back = (TextView) V.f(_layout, R.id.tv_back);
        tv_back.setVisibility(View.VISIBLE);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });
    }

    private void initView() {
        // The marks start from the saved orientation, not from a pending pick.
        if (ScreenOrientationSetting.isLandscape()) {
            iv_screen_portrait.setVisibility(View.GONE);
            iv_screen_landscape.setVisibility(View.VISIBLE);
        } else {
            iv_screen_portrait.setVisibility(View.VISIBLE);
            iv_screen_landscape.setVisibility(View.GONE);
        }
    }

    /**
     * A single listener serves both rows, the back arrow and OK, branching on the view id.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_screen_portrait:
                    // A row tap only records the pick and moves the mark: nothing is saved until
                    // the sheet is confirmed.
                    screenOrientation = "portrait";
                    iv_screen_portrait.setVisibility(View.VISIBLE);
                    iv_screen_landscape.setVisibility(View.GONE);
                    break;
                case R.id.rl_screen_landscape:
                    screenOrientation = "landscape";
                    iv_screen_portrait.setVisibility(View.GONE);
                    iv_screen_landscape.setVisibility(View.VISIBLE);
                    break;
                case R.id.iv_back:
                    MasterFragmentController.getInstance().chgFragmentBack();
                    break;
                case R.id.tv_ok:
                    // The sheet has the restart message as title, a cancel label and one confirm
                    // button, with listener as its item handler.
                    mAlertView = new AlertView(StringsValue.getStringByID(R.string.restart_app),
                            null, StringsValue.getStringByID(R.string.cancel_), new String[]{StringsValue.getStringByID(R.string.ensure)}, null,
                            getOwner(), AlertView.Style.ActionSheet, listener);

                    if (mAlertView != null) {
                        mAlertView.show();
                    }
                    break;
            }
        }

    };

    OnItemClickListener listener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {

            // Position 0 is the only confirm button. Any other position skips the apply step and
            // goes straight to closing.
            if(position == 0){
                String aScreenOrientation = ScreenOrientationSetting.getScreenOrientationSetting();//获取保存的屏幕旋转模式

                // A null pick (nothing tapped since the sheet last closed) or a pick equal to the
                // saved value only shows the no-change toast.
                if (screenOrientation != null && !screenOrientation.equals(aScreenOrientation)) {
                    // checkLandscape decides the branch: any pick it does not accept as landscape
                    // is saved as portrait.
                    if(ScreenOrientationSetting.checkLandscape(screenOrientation)){
                        ScreenOrientationSetting.setOrientationLandscape();
                    }else{
                        ScreenOrientationSetting.setOrientationPortrait();
                    }

                    //安卓重启APP
                    RestartManager.getInstance().forceRestart();
                    return;
                }else {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.screen_status_no_changed));
                }
            }
            // Once dismissed, the pending pick is dropped and the marks go back to the saved
            // orientation, so an unconfirmed tap is not left showing.
            mAlertView.dismiss();
            screenOrientation = null;
            if (ScreenOrientationSetting.isLandscape()) {
                iv_screen_portrait.setVisibility(View.GONE);
                iv_screen_landscape.setVisibility(View.VISIBLE);
            } else {
                iv_screen_portrait.setVisibility(View.VISIBLE);
                iv_screen_landscape.setVisibility(View.GONE);
            }


        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getRealName() {
        return "ScreenSet";
    }

    @Override
    public void onShow() {
        super.onShow();
    }

}
