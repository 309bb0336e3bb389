/*
 * Inflates the About page and routes each entry's click by view id. Back goes to the previous
 * fragment, and the info entries open web pages whose URL is the API address plus the app's
 * basic-info parameters. The update entry resets the progress reference before it starts the phone
 * update check. A Handler field keeps a download-progress protocol keyed on Message.what: the
 * first 0 creates the dialog, 101 dismisses it, and other values move the bar. Its mProgress and
 * mDownloadDialog fields persist between messages, so a progress value must follow a 0 message,
 * because only that message creates mProgress.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.fragment.base.AboutusFragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.api.WebApi;
import com.renbenix.obtenix.api.WebApiHelper;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.update.PhoneUpdateManager;
import com.renbenix.obtenix.webview.WebviewPhoneHelper;

/**
 * Settings "About" page. Most entries open a web page with the app's basic-info parameters. Back
 * returns to the previous page, "about us" opens AboutusFragment, and "check update" hands on to
 * PhoneUpdateManager, which shows its own notice and download dialogs.
 */
public class AboutFragment extends LegacyBaseFragment implements View.OnClickListener {
    private View _layout;
    private Context context;
    private ImageView iv_back;
    private Dialog mDownloadDialog;
    private ProgressBar mProgress;
    // 0：正在下载，101：下载完成，其余值为下载进度
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 正在下载
            if (msg.what == 0) {
                // mProgress doubles as the "dialog already shown" flag, so repeated 0 messages
                // reuse the open dialog instead of stacking a new one.
                if (mProgress == null) {
                    // 创建文件下载对话框

                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getOwner());
                    builder.setTitle(StringsValue.getStringByID(R.string.updating));
                    final LayoutInflater inflater = LayoutInflater.from(getOwner());
                    View v = inflater.inflate(R.layout.download_process, null);
                    mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
                    builder.setView(v);
                    builder.setNegativeButton(StringsValue.getStringByID(R.string.cancel_),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                }
                            });
                    mDownloadDialog = builder.create();
                    // Not cancelable, so the back key and outside taps don't close it; only the
                    // cancel button or a 101 message dismiss it.
                    mDownloadDialog.setCancelable(false);
                    mDownloadDialog.show();
                }
            } else if (msg.what == 101) {
                // The null check covers a 101 that arrives before any 0 message has created the
                // dialog. It dismisses the dialog but leaves mProgress set.
                if (mDownloadDialog != null) {
                    mDownloadDialog.dismiss();
                }
            } else {
                // 设置进度条位置
                mProgress.setProgress(msg.what);
            }
        }
    };

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _layout = inflater.inflate(R.layout.fragment_about, container, false);
        // This context is the host application's, while the dialogs and web URLs below use
        // getOwner() instead.
        context = SdkInterfaceManager.getHostApplicationItf().getApplication();
        findView();
        fillView();
        return _layout;
    }

    private void findView() {
        iv_back = (ImageView) _layout.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        TextView tv_back = (TextView) _layout.findViewById(R.id.tv_back);
        tv_back.setVisibility(View.VISIBLE);
        // Both the back icon and this text label go to the same onClick case and return to the
        // previous page.
        tv_back.setOnClickListener(this);
        LinearLayout ll_explain_1 = (LinearLayout) _layout.findViewById(R.id.ll_explain_1);
        // The explanation block is removed from layout when the "noexplain" function flag is on
        // and shown otherwise.
        ll_explain_1.setVisibility(CommonUtils.judgeFunction("noexplain") ? View.GONE : View.VISIBLE);
        _layout.findViewById(R.id.tv_mastersetting_intro).setOnClickListener(this);
        _layout.findViewById(R.id.tv_mastersetting_help).setOnClickListener(this);
        _layout.findViewById(R.id.rl_master_setting_versiondescribe).setOnClickListener(this);
        _layout.findViewById(R.id.rl_master_setting_checkupdate).setOnClickListener(this);
        _layout.findViewById(R.id.tv_mastersetting_aboutus).setOnClickListener(this);
        _layout.findViewById(R.id.rl_master_setting_buy).setOnClickListener(this);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_back:
                MasterFragmentController.getInstance().chgFragmentBack();
                break;
            // The version-description entry below loads this same introduction URL and differs
            // only in the page title.
            case R.id.tv_mastersetting_intro:
            {
                String uri = WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(getOwner(),
                        WebApi.INSTANCE.getAPP_INTRODUCE_URL());
                String title = StringsValue.getStringByID(R.string.function_information);
                new WebviewPhoneHelper().openUrlWithWebviewPhone(uri, title);
            }
                break;
            case R.id.tv_mastersetting_help:
            {
                String uri = WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(getOwner(),
                        WebApi.INSTANCE.getAPP_FAQ_URL());
                String title = StringsValue.getStringByID(R.string.common_question);
                new WebviewPhoneHelper().openUrlWithWebviewPhone(uri, title);
            }
                break;
            case R.id.rl_master_setting_versiondescribe:
            {
                String uri = WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(getOwner(),
                        WebApi.INSTANCE.getAPP_INTRODUCE_URL());
                String title = StringsValue.getStringByID(R.string.new_version_info);
                new WebviewPhoneHelper().openUrlWithWebviewPhone(uri, title);
            }
                break;
            case R.id.rl_master_setting_checkupdate:
                // Clearing mProgress lets the next 0 message build a fresh download dialog,
                // because a 101 dismisses the old dialog without resetting this field.
                mProgress = null;
                PhoneUpdateManager.getInstance().checkPhoneUpdate(getOwner(), false, null, null);
                break;
            case R.id.tv_mastersetting_aboutus:
                // The about-us page is opened by its class name through the shared fragment
                // controller.
                MasterFragmentController.getInstance().chgFragment(AboutusFragment.class.getName());
                break;
            case R.id.rl_master_setting_buy:
            {
                String uri = WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(getOwner(),
                        WebApi.INSTANCE.getAPP_BUY_URL());
                String title = StringsValue.getStringByID(R.string.buy_link);
                new WebviewPhoneHelper().openUrlWithWebviewPhone(uri, title);
            }
                break;
        }

    }

    private void fillView() {
    }

    @Override
    public String getRealName() {
        return "About";
    }
}
