package com.renbenix.plugin.substitute.fragment.master;

import android.view.View;
import android.widget.EditText;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugin.substitute.fragment.base.BasePhoneTitleBarFragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.context.AppUserContext;
import com.renbenix.obtenix.kmp.common.api.c2s.PwdInfo;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.os.AndroidSystemHelper;
import com.renbenix.obtenix.phone.format.FormatUtils;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.toast.ToastManager;

import org.apache.commons.lang3.StringUtils;

/**
 * 修改密码：旧密码、新密码、确认新密码，提交到 /app/user/modifypwdsubmit
 */
public class ModifyPasswordFragment extends BasePhoneTitleBarFragment {
    protected EditText mOldPwd;
    protected EditText mNewPwd;
    protected EditText mEnsurePwd;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_passwd;
    }

    @Override
    protected void __bindViews(View root) {
        mOldPwd = root.findViewById(R.id.et_old_pwd);
        mNewPwd = root.findViewById(R.id.et_new_pwd);
        mEnsurePwd = root.findViewById(R.id.et_ensure_pwd);
    }

    @Override
    protected void initTitle() {
        setTitle(R.string.modify_password);
        showMoreTextButton();
        setMoreButtonText(R.string.save);
    }

    @Override
    protected boolean isStatusBarLightColor() {
        return true;
    }

    @Override
    public void clickMoreTextBtn() {
        modifyPassword();
    }

    public void modifyPassword() {
        String oldPwd = mOldPwd.getText().toString();
        final String newPwd = mNewPwd.getText().toString();
        String ensurePwd = mEnsurePwd.getText().toString();
        if (StringUtils.isEmpty(oldPwd) || StringUtils.isEmpty(newPwd)) {
            ToastManager.showPhoneToast(getActivity(), getString(R.string.password_cannot_null));
            return;
        }
        if (FormatUtils.isContainSpace(newPwd)) {
            ToastManager.showPhoneToast(getActivity(), getString(R.string.password_cannot_constrain_space));
            return;
        }
        if (!newPwd.equals(ensurePwd)) {
            ToastManager.showPhoneToast(getActivity(), getString(R.string.modify_password_not_same));
            return;
        }
        AndroidSystemHelper.hideKeyBoard(getActivity(), mEnsurePwd);
        PwdInfo pwdInfo = new PwdInfo();
        pwdInfo.setOldUserPwd(oldPwd);
        pwdInfo.setNewUserPwd(newPwd);
        pwdInfo.setUserType("1");
        ProcessShow.show(getString(R.string.modify_password_submitting));
        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/modifypwdsubmit", "modifypwdinfo", pwdInfo,
                new ResultCallback() {
                    @Override
                    public void processMessage(String jsonString) {
                        ProcessShow.close();
                        // The saved login password follows the change, even when this page has
                        // gone, so the next automatic login uses the new one.
                        AppUserContext.INSTANCE.saveUserLegacyAccountPassword(newPwd);
                        if (isFinished()) {
                            return;
                        }
                        ToastManager.showPhoneToast(getActivity(), getString(R.string.modify_password_success));
                        MasterFragmentController.getInstance().chgFragmentBack();
                    }

                    @Override
                    public void onError(int errorCode) {
                        ProcessShow.close();
                        if (isFinished()) {
                            return;
                        }
                        ToastManager.showPhoneToast(getActivity(), getString(errorCode == 168
                                ? R.string.modify_password_old_error : R.string.modify_password_failed));
                    }
                });
    }
}
