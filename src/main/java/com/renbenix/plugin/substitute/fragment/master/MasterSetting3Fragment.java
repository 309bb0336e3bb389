/*
 * Main settings hub. It opens the system or MIUI permission page, the screen orientation page, the
 * traffic-saving page and the advanced setup page, and labels the current orientation. The exit
 * entry opens an action sheet: position 0 logs out and returns to the login page, and position 1
 * exits the app. In both cases, a user with category 4 first sends a busy status whose result is
 * ignored. initView creates mAlertView last, after every row is wired, and passes it the listener
 * field, which already exists because field initializers run at construction.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.plugin.substitute.alertview.AlertView;
import com.renbenix.plugin.substitute.alertview.OnItemClickListener;
import com.renbenix.plugin.substitute.common.C2SMethod;
import com.renbenix.plugin.substitute.fragment.base.SaveFlowFragment;
import com.renbenix.plugin.substitute.fragment.base.ScreenSetFragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.client.bothdeviceandphone.context.AppUserContextHelper;
import com.renbenix.obtenix.client.bothdeviceandphone.security.XjbLoginManager;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.application.GlobalMessageConnectState;
import com.renbenix.obtenix.application.restart.AppRestarter;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.utils.V;
import com.renbenix.obtenix.userrelation.ContactListManager;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;

public class MasterSetting3Fragment extends LegacyBaseFragment {

    private ImageView iv_back;
    private TextView tv_back;
    protected AlertView mAlertView;

    
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_master_setting3, container, false);
        iv_back = (ImageView)V.f(view, R.id.iv_back);
        tv_back = (TextView) V.f(view,R.id.tv_back);
        
        view.findViewById(R.id.rl_master_setting_permission).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	// A substring test on the lowercased brand: "Xiaomi" becomes "xiaomi", which
            	// contains "mi" and takes the MIUI path, and any other brand containing "mi" takes
            	// that path too.
            	if(Build.BRAND.toLowerCase().contains("mi"))
            	{
                // Opens the MIUI permission editor for this package by explicit class name; if the
                // launch throws, the exception is printed and no other page is opened.
                try {
                    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", getActivity().getPackageName());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            	}else
            	{
            			// Other brands get the system app details page for this package, addressed
            			// by a "package:" URI; this launch is not wrapped in a try.
            			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    String pkg = "package";
                    Uri uri = Uri.fromParts(pkg, getActivity().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
            	}
            }
        });
        
        iv_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
				MasterFragmentController.getInstance().chgFragment("back");
            }
        });
        
        tv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragment("back");
            }
        });

        RelativeLayout rl_subsetting_screen_set = (RelativeLayout) view.findViewById(R.id.rl_subsetting_screen);
        rl_subsetting_screen_set.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragment(ScreenSetFragment.class.getName());
            }
        });
        TextView tvScreen = (TextView) view.findViewById(R.id.tv_subsetting_screen);
        // Shows "horizontal" only when the stored value is exactly "landscape"; any other value,
        // including the default "portrait", shows "vertical".
        String sp_orientation = SdkPreferenceUtil.getInstance().getString("screenOrientation", "portrait");
        if ("landscape".equals(sp_orientation)) {
            tvScreen.setText(StringsValue.getStringByID(R.string.horizontal));
        } else {
            tvScreen.setText(StringsValue.getStringByID(R.string.vertical));
        }

        RelativeLayout rl_saveflow = (RelativeLayout) view.findViewById(R.id.rl_mastersetting_saveflow);
        rl_saveflow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragment(SaveFlowFragment.class.getName());
            }
        });

        RelativeLayout rl_master_setting_advanced_setup = (RelativeLayout) view.findViewById(R.id.rl_master_setting_advanced_setup);
        rl_master_setting_advanced_setup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragment(AdvancedSetupFragment.class.getName());
            }
        });
        
        TextView tv_master_exit = (TextView) view.findViewById(R.id.tv_master_exit);
        tv_master_exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the action sheet built at the end of initView; when it is null, the click
                // does nothing.
                if (mAlertView != null) {
                    mAlertView.show();
                }
            }
        });

        // The item order matters: index 0 (log out) and index 1 (exit immediately) are the
        // positions the listener switches on; the sheet is shown in ActionSheet style on the owner
        // activity.
        mAlertView = new AlertView(null, null, StringsValue.getStringByID(R.string.cancel_), new String[]{StringsValue.getStringByID(R.string.log_out),
                StringsValue.getStringByID(R.string.exit_immediately)}, null, getOwner(), AlertView.Style.ActionSheet, listener);
        return view;

    }
   

    OnItemClickListener listener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            switch (position) {
                case 0:
                    // Only when get_me() is non-null and the user category is 4; both callbacks
                    // are empty, so logout goes on without waiting for the server.
                    if (SdkInterfaceManager.getHostApplicationItf().get_me() != null && SdkInterfaceManager.getHostApplicationItf().get_me().getUser_category() == 4) {
                        C2SMethod.setBusyStatus(new ResultCallback(){
                        	public void processMessage(String result) {}
                        	public void onError(int errorcode) {}
                        });
                    }
                    // Logout clears the user data and the login, resets the message connection
                    // state, removes all controller fragments, drops three global map entries and
                    // the friend list, and only then opens LoginFragment.
                    AppUserContextHelper.cleanAppUserRelatedInfo();
                    XjbLoginManager.INSTANCE.doLogout();
                    GlobalMessageConnectState.connState = GlobalMessageConnectState.CONNET_NONE;
                    MasterFragmentController.getInstance().removeAll();
                    SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("contactview");
                    SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("long");
                    SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("lat");
                    ContactListManager.getInstance().clearFriendList();
                    MasterFragmentController.getInstance().chgFragment(LoginFragment.class.getName());
                    break;
                case 1:
                    if (SdkInterfaceManager.getHostApplicationItf().get_me() != null && SdkInterfaceManager.getHostApplicationItf().get_me().getUser_category() == 4) {
                        C2SMethod.setBusyStatus(new ResultCallback(){
                        	public void processMessage(String result) {}
                        	public void onError(int errorcode) {}
                        });
                    }
                    // Exits through AppRestarter using the owner activity; the category-4 busy
                    // status is sent first, as in the logout case.
                    AppRestarter.INSTANCE.exitApp(getOwner());
                    break;
                default:
                    break;
            }
            // Runs for every position, including values outside 0 and 1 that the switch ignores.
            mAlertView.dismiss();
        }
    };

    /**
     * Dismisses the sheet only when it exists and is currently showing, so it is harmless to call
     * at any time.
     */
    public void disMissDialog() {
        if (mAlertView != null && mAlertView.isShowing()) {
            mAlertView.dismiss();
        }
    }
    @Override
    public void onShow() {
        super.onShow();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a sheet that is still open, so it does not outlive this fragment's view.
        if(mAlertView != null && mAlertView.isShowing()) {
            mAlertView.dismiss();
        }
    }
    
    @Override
    public String getRealName() {
        return "MasterSetting3";
    }
    
}
