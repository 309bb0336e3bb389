/*
 * Builds the master settings screen, a menu of rows whose taps mostly open other screens by
 * passing a fragment class name, and sometimes a Bundle, to MasterFragmentController.chgFragment.
 * Whether some rows are shown depends on CommonUtils.judgeFunction flags and on the current user
 * returned by the host interface's get_me(). The update row hands updateHandler to the host's
 * "check_main_update" method, which then drives a progress dialog through message codes. The exit
 * text opens an action sheet whose listener either logs out and returns to the login screen or
 * exits the app. onShow refreshes the name and photo each time the screen is shown again.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.bean.UserInfo;
import com.renbenix.plugin.substitute.alertview.AlertView;
import com.renbenix.plugin.substitute.alertview.OnItemClickListener;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.common.OnlyClickListener;
import com.renbenix.plugin.substitute.component.HeadPhotoLoader;
import com.renbenix.plugin.substitute.component.SelectPicture;
import com.renbenix.plugin.substitute.fragment.base.AboutusFragment;
import com.renbenix.plugin.substitute.fragment.base.ModnameFragment;
import com.renbenix.plugin.substitute.fragment.base.MyOrderFragment;
import com.renbenix.plugin.substitute.fragment.base.SaveFlowFragment;
import com.renbenix.plugin.substitute.fragment.base.ScreenSetFragment;
import com.renbenix.plugin.substitute.fragment.base.UserInfoFragment;
import com.renbenix.plugin.substitute.fragment.base.WebShowFragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.obtenix.api.WebApi;
import com.renbenix.obtenix.api.WebApiHelper;
import com.renbenix.obtenix.application.restart.AppRestarter;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.client.bothdeviceandphone.context.AppUserContextHelper;
import com.renbenix.obtenix.client.bothdeviceandphone.security.XjbLoginManager;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.application.GlobalMessageConnectState;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.utils.V;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;

public class MasterSettingFragment extends LegacyBaseFragment {

    /**
     * Created anew on each photo tap and null until the first one; disMissDialog checks for null
     * before closing its dialog, and onActivityResult forwards results to it.
     */
    SelectPicture selpic;
    CircleImageView civ_myphoto;
    TextView tv_myname;
    /**
     * Built near the end of initView; until then the exit tap does nothing because of its null
     * check.
     */
    protected AlertView mAlertView;
    private LinearLayout service_no_need;

    /**
     * Also acts as a flag: null means the download dialog for the current update check has not
     * been built yet.
     */
    private ProgressBar mProgress;
    private Dialog mDownloadDialog;
    /**
     * Receives update messages from the host, which is given this handler in the check-update
     * click. Messages are dispatched on the looper of the thread that creates the fragment.
     */
    Handler updateHandler = new Handler() {


        // msg.what carries both commands and progress: 0 opens the dialog, 101 closes it, and any
        // other value, e.g. 42, is set as the bar's progress of 42.
        @Override
        public void handleMessage(Message msg) {
            // 正在下载
            if (msg.what == 0) {
                // A repeated what=0 while mProgress is already set does nothing, so only one
                // dialog is built per check.
                if (mProgress == null) {
                    // 显示下载对话框
                    AlertDialog.Builder builder = new AlertDialog.Builder(getOwner());
                    builder.setTitle(StringsValue.getStringByID(R.string.updating));
                    final LayoutInflater inflater = LayoutInflater.from(getOwner());
                    View v = inflater.inflate(R.layout.download_process, null);
                    mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
                    builder.setView(v);
                    // 取消更新
                    builder.setNegativeButton(StringsValue
                                    .getStringByID(R.string.cancel_),
                            new DialogInterface.OnClickListener() {

                                // Closes the dialog and asks the host to stop the download through
                                // its "cancel_update" method.
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    // 设置取消状态
                                    SdkInterfaceManager.getHostApplicationItf().hostMethod("cancel_update", null, null);
                                }
                            });
                    mDownloadDialog = builder.create();
                    // Back and outside taps cannot close the dialog, so it closes only through
                    // Cancel or a what=101 message.
                    mDownloadDialog.setCancelable(false);
                    mDownloadDialog.show();
                }
                // 关闭下载对话框
            } else if (msg.what == 101) {
                if (null != mDownloadDialog) {
                    mDownloadDialog.dismiss();
                }
                // 其余消息值为下载进度
            } else {
                // Requires a what=0 message to have arrived first, because mProgress is only
                // created there.
                mProgress.setProgress(msg.what);
            }
        }
    };

    /**
     * Inflates the layout, finds each row, attaches its click handler and sets visibility from
     * feature flags and the current user, then returns the view.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_master_setting, container, false);
        service_no_need = (LinearLayout) V.f(view, R.id.service_no_need);
        // A service-app build hides this block; every other build shows it.
        if (CommonUtils.judgeFunction("serviceapp")) {
            service_no_need.setVisibility(View.GONE);
        } else {
            service_no_need.setVisibility(View.VISIBLE);
        }
        ImageView iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MasterFragmentController.getInstance().chgFragment("back");
            }
        });
        civ_myphoto = (CircleImageView) view.findViewById(R.id.civ_mastersetting_myphoto);
		// Draws the current user's head photo in the circular grey style.
		HeadPhotoLoader.loadPhotoCircleGreyMode(civ_myphoto, SdkInterfaceManager.getHostApplicationItf().get_me());
        civ_myphoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap replaces any earlier SelectPicture, and the picture it picks comes back
                // through onActivityResult.
                selpic = new SelectPicture(getOwner());
                selpic.showDialog();
            }
        });

        //捐赠
        RelativeLayout rl_mastersetting_course = (RelativeLayout) view.findViewById(R.id.rl_mastersetting_donation);
        rl_mastersetting_course.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragment(DonationFragment.class.getName());
            }
        });
        // The donation row is shown only when the "donation" function flag is on.
        if (CommonUtils.judgeFunction("donation")) {
            rl_mastersetting_course.setVisibility(View.VISIBLE);
        } else {
            rl_mastersetting_course.setVisibility(View.GONE);
        }

        tv_myname = (TextView) view.findViewById(R.id.tv_mastersetting_myname);
        if (SdkInterfaceManager.getHostApplicationItf() != null
                && SdkInterfaceManager.getHostApplicationItf().get_me() != null) {
            tv_myname.setText(SdkInterfaceManager.getHostApplicationItf().get_me().getUser_name());
        }
        // 昵称为空的话，就显示设备名
        if (SdkInterfaceManager.getHostApplicationItf() == null
                || SdkInterfaceManager.getHostApplicationItf().get_me() == null
                || SdkInterfaceManager.getHostApplicationItf().get_me().getUser_name() == null) {
            tv_myname.setText(StringsValue.getStringByID(R.string.devicename_xiaoguanjia));
        }
        tv_myname.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragment(ModnameFragment.class.getName());

            }
        });
        TextView tv_myphonenum = (TextView) view.findViewById(R.id.tv_mastersetting_myphonenum);
        // Any exception here, for example from a null host or user, is only printed, and the phone
        // field keeps its layout text.
        try {
            tv_myphonenum.setText(SdkInterfaceManager.getHostApplicationItf().get_me().getUser_tel());
        } catch (Exception e) {
            e.printStackTrace();
        }

        RelativeLayout rl_mastersetting_familyphoto = (RelativeLayout) view.findViewById(R.id.rl_mastersetting_album);
        rl_mastersetting_familyphoto.setOnClickListener(new OnlyClickListener() {
            @Override
            protected void onlyClick(View v) {
            }
        });


        RelativeLayout rl_mastersetting_screen =
                (RelativeLayout) view.findViewById(R.id.rl_subsetting_screen);
        rl_mastersetting_screen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MasterFragmentController.getInstance().chgFragment(ScreenSetFragment.class.getName());
            }
        });
        TextView tv_screen =
                (TextView) view.findViewById(R.id.tv_subsetting_screen);

        SdkPreferenceUtil sdkPreferenceUtil = SdkPreferenceUtil.getInstance();
        // The stored orientation defaults to "portrait". Only the exact string "landscape" shows
        // horizontal; any other value shows vertical.
        String screenOri = sdkPreferenceUtil.getString("screenOrientation", "portrait");
        if ("landscape".equals(screenOri)) {
            tv_screen.setText(StringsValue.getStringByID(R.string.horizontal));
        } else {
            tv_screen.setText(StringsValue.getStringByID(R.string.vertical));
        }

        RelativeLayout rl_mastersetting_myinfo =
                (RelativeLayout) view.findViewById(R.id.rl_mastersetting_myinfo);
        rl_mastersetting_myinfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragment(UserInfoFragment.class.getName());
            }
        });

        // If this user is null, the visibility block below is skipped, and the order row and its
        // divider keep their layout visibility.
        UserInfo userInfo = (UserInfo) SdkInterfaceManager.getHostApplicationItf().get_me();

        RelativeLayout ll_mastersetting_order =
                (RelativeLayout) view.findViewById(R.id.rl_mastersetting_order);
        ll_mastersetting_order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragment(MyOrderFragment.class.getName());
            }
        });
        View line_s = view.findViewById(R.id.line_s);
        if (userInfo != null) {
            // The order row and divider are shown only for user category 0 or 1 with bind type 1
            // when the "noshop" flag is off. For example, category 2, or category 1 with bind type
            // 0, hides them.
            if ((userInfo.getUser_category() == 1 || userInfo.getUser_category() == 0)
                        && SdkInterfaceManager.getHostApplicationItf().get_me().getBind_type() == 1) {
                if (!CommonUtils.judgeFunction("noshop")) {
                    line_s.setVisibility(View.VISIBLE);
                    ll_mastersetting_order.setVisibility(View.VISIBLE);
                }else{
                    line_s.setVisibility(View.GONE);
                    ll_mastersetting_order.setVisibility(View.GONE);
                }
            }else{
                line_s.setVisibility(View.GONE);
                ll_mastersetting_order.setVisibility(View.GONE);
            }
        }

        RelativeLayout rl_mastersetting_saveflow =
                (RelativeLayout) view.findViewById(R.id.rl_mastersetting_saveflow);
        rl_mastersetting_saveflow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragment(SaveFlowFragment.class.getName());
            }
        });

        TextView tv_exit =
                (TextView) view.findViewById(R.id.tv_master_exit);
        tv_exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the log-out or exit action sheet built at the end of this method.
                if (mAlertView != null) {
                    mAlertView.show();
                }
            }
        });
        RelativeLayout rl_master_setting_comment =
                (RelativeLayout) view.findViewById(R.id.rl_master_setting_comment);
        rl_master_setting_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        RelativeLayout rl_mastersetting_invitecode =
                (RelativeLayout) view.findViewById(R.id.rl_mastersetting_invitecode);
        rl_mastersetting_invitecode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragment(InviteCodeFragment.class.getName());
            }
        });


        RelativeLayout rl_mastersetting_aboutus =
                (RelativeLayout) view.findViewById(R.id.tv_mastersetting_aboutus);
        rl_mastersetting_aboutus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragment(AboutusFragment.class.getName());
            }
        });

        RelativeLayout rl_master_setting_checkupdate =
                (RelativeLayout) view.findViewById(R.id.rl_master_setting_checkupdate);
        rl_master_setting_checkupdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing mProgress lets the next what=0 message build a fresh dialog for this
                // check, since the previous check's bar belongs to a dialog that may already be
                // closed.
                mProgress = null;
                // The host posts its progress and close messages to updateHandler, which is
                // handled above.
                SdkInterfaceManager.getHostApplicationItf().hostMethod("check_main_update", null, updateHandler);
            }
        });

        RelativeLayout rl_mastersetting_shop =
                (RelativeLayout) view.findViewById(R.id.rl_mastersetting_shop);
        rl_mastersetting_shop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Like the help, version and intro rows below, this opens WebShowFragment with a
                // "webUrl" built from the host URL and basic app parameters, plus a "webTitle".
                Bundle args = new Bundle();
                String url = WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(
                        getOwner(), WebApi.INSTANCE.getAPP_BUY_URL());
                args.putString("webUrl", url);
                args.putString("webTitle", StringsValue.getStringByID(R.string.hardware_store));
                MasterFragmentController.getInstance().chgFragment(WebShowFragment.class.getName(), args);
            }
        });

        RelativeLayout tv_mastersetting_help =
                (RelativeLayout) view.findViewById(R.id.tv_mastersetting_help);
        tv_mastersetting_help.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle args = new Bundle();
                String url = WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(
                        getOwner(), WebApi.INSTANCE.getAPP_FAQ_URL());
                args.putString("webUrl", url);
                args.putString("webTitle", StringsValue.getStringByID(R.string.common_question));
                MasterFragmentController.getInstance().chgFragment(WebShowFragment.class.getName(), args);
            }
        });

        RelativeLayout versiondescribe = (RelativeLayout) view.findViewById(R.id.rl_master_setting_versiondescribe);
        versiondescribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                String url = WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(
                        getOwner(), WebApi.INSTANCE.getAPP_VERSION_INTRODUCE());
                args.putString("webUrl", url);
                args.putString("webTitle", StringsValue.getStringByID(R.string.new_version_info));
                MasterFragmentController.getInstance().chgFragment(WebShowFragment.class.getName(), args);
            }
        });

        RelativeLayout rl_master_setting_advancedsetup = (RelativeLayout) view.findViewById(R.id.rl_master_setting_advanced_setup);
        rl_master_setting_advancedsetup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragment(AdvancedSetupFragment.class.getName());
            }
        });
        RelativeLayout tv_mastersetting_intro =
                (RelativeLayout) view.findViewById(R.id.tv_mastersetting_intro);
        tv_mastersetting_intro.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                String url = WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(
                        getOwner(), WebApi.INSTANCE.getAPP_INTRODUCE_URL());
                args.putString("webUrl", url);
                args.putString("webTitle", StringsValue.getStringByID(R.string.function_information));
                MasterFragmentController.getInstance().chgFragment(WebShowFragment.class.getName(), args);
            }
        });

        LinearLayout ll_explain_1 = (LinearLayout) view.findViewById(R.id.ll_explain_1);

        // The explanation block is hidden when the "noexplain" flag is on.
        if (CommonUtils.judgeFunction("noexplain")) {
            ll_explain_1.setVisibility(View.GONE);
        } else {
            ll_explain_1.setVisibility(View.VISIBLE);
        }

        // The action sheet has Cancel plus two items: index 0 is log out and index 1 is exit
        // immediately. These indexes match the positions handled in listener.
        mAlertView = new AlertView(null, null, StringsValue.getStringByID(R.string.cancel_),
            new String[]{StringsValue.getStringByID(R.string.log_out), StringsValue.getStringByID(R.string.exit_immediately)}, null,
            getOwner(), AlertView.Style.ActionSheet, listener);

        LinearLayout ll_amhg_gone = (LinearLayout) V.f(view, R.id.ll_amhg_gone);
        // This block is only ever hidden here; without the "amhg" flag it keeps its layout
        // visibility.
        if (CommonUtils.judgeFunction("amhg")) {
            ll_amhg_gone.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Closes the action sheet if it is showing, and the picture chooser's dialog if one was
     * created.
     */
    public void disMissDialog() {
        if (mAlertView != null && mAlertView.isShowing()) {
            mAlertView.dismiss();
        }
        if (selpic != null) {
            selpic.dismissDialog();
        }
    }

    /**
     * Runs when the screen is shown again, for example after the name is changed in
     * ModnameFragment. Unlike initView, it assumes the host and the current user are non-null. A
     * null name still falls back to the device name.
     */
    @Override
    public void onShow() {
        super.onShow();
        tv_myname.setText(SdkInterfaceManager.getHostApplicationItf().get_me().getUser_name());
        if (SdkInterfaceManager.getHostApplicationItf().get_me().getUser_name() == null) {
            tv_myname.setText(StringsValue.getStringByID(R.string.devicename_xiaoguanjia));
        }
        HeadPhotoLoader.loadPhotoCircleGreyMode(civ_myphoto, SdkInterfaceManager.getHostApplicationItf().get_me());
    }

    /**
     * Passes results from the picture chooser's activity to selpic. It depends on selpic having
     * been created by a photo tap.
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
        selpic.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Dismisses the action sheet so it does not stay on screen after this fragment's view is
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAlertView != null && mAlertView.isShowing()) {
            mAlertView.dismiss();
        }
    }


    /**
     * Handles the action sheet choices. For log out, the steps run in this order: clear the user's
     * info, log out, reset the message connection state, remove all fragments, drop cached
     * global-map entries, then open the login screen. Position 1 exits the app. The sheet is
     * dismissed after any position.
     */
    OnItemClickListener listener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            switch (position) {
                case 0:
                    AppUserContextHelper.cleanAppUserRelatedInfo();
                    XjbLoginManager.INSTANCE.doLogout();
                    // Marks the global message connection as not connected, so nothing treats the
                    // old session as still online.
                    GlobalMessageConnectState.connState = GlobalMessageConnectState.CONNET_NONE;
                    // 清除所有Fragment
                    MasterFragmentController.getInstance().removeAll();
                    // Removes the cached "contactview", "long" and "lat" entries so the next user
                    // does not see the previous session's values.
                    SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("contactview");
                    SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("long");
                    SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("lat");
                    MasterFragmentController.getInstance().chgFragment(LoginFragment.class.getName());
                    break;
                case 1:
                    AppRestarter.INSTANCE.exitApp(getOwner());
                    break;
            }
            mAlertView.dismiss();
        }
    };

    /**
     * Returns a fixed label for this fragment.
     */
    @Override
    public String getRealName() {
        return "MasterSetting";
    }
}
