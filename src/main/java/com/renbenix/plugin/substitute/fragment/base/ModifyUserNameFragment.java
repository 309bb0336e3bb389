/*
 * Edits the current user's display name under the shared title bar. The layout comes from
 * getLayoutId, and the save action is the title bar's text button. A tap there validates the
 * input, hides the keyboard and sends the update request. On success the host's user record gets
 * the new name and the screen goes back; on error only ProcessShow is closed.
 */
package com.renbenix.plugin.substitute.fragment.base;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.client.bothdeviceandphone.userinfo.UserNameValidationHelper;
import com.renbenix.obtenix.client.bothdeviceandphone.userinfo.UserNameValidationResult;
import com.renbenix.obtenix.client.bothdeviceandphone.userinfo.UserUpdateRequestHelper;
import com.renbenix.obtenix.context.AppUserContext;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.os.AndroidSystemHelper;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.toast.ToastManager;

/**
 * 修改用户名称
 */
public class ModifyUserNameFragment extends BasePhoneTitleBarFragment {
    protected EditText mNewName;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_user_name;
    }

    @Override
    protected void __bindViews(View root) {
        // The base onCreateView calls this before initTitle and initViewAfterBind, so mNewName is
        // already set when those run.
        mNewName = root.findViewById(R.id.et_modifyname_newname);
    }


    @Override
    protected void initTitle() {
        setTitle(R.string.update_name);
        // This only raises a flag; the base class makes the text button visible later, in onShow.
        showMoreTextButton();
        setMoreButtonText(R.string.save);
    }

    @Override
    protected void initViewAfterBind() {
        mNewName.setText(AppUserContext.getMyDisplayName());
        mNewName.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                AndroidSystemHelper.hideKeyBoard(getActivity(), v);
            }
            // Returning true consumes every editor action, and only IME_ACTION_UNSPECIFIED also
            // hides the keyboard.
            return true;
        });
    }

    @Override
    protected boolean isStatusBarLightColor() {
        // This also drives isLightColorTitleBar in the base class, so onShow picks the light
        // status bar mode plus the light-bar title colour and back icon.
        return true;
    }

    public void modifyContact() {
        final UserNameValidationResult validationResult = UserNameValidationHelper.validate(mNewName.getText().toString());
        // Validation runs first, so an empty or too long name shows a toast and sends no request.
        if (validationResult.isEmpty()) {
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.nickname_cannot_be_empty));
            return;
        }
        if (validationResult.isTooLong()) {
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.nickname_too_long));
            return;
        }

        // The trimmed name from validation, not the raw field text, is what gets sent and later
        // stored.
        final String newName = validationResult.getTrimmedName();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void processMessage(String message) {
                // If the fragment has already finished when the response arrives, the local update
                // and the navigation are skipped.
                if (ModifyUserNameFragment.this.isFinished()) {
                    return;
                }

                SdkInterfaceManager.getHostApplicationItf().get_me().setUser_name(newName);

                ProcessShow.close();
                MasterFragmentController.getInstance().chgFragmentBack();
            }

            @Override
            public void onError(int errcode) {
                ProcessShow.close();
            }
        };

        AndroidSystemHelper.hideKeyBoard(getActivity(), mNewName);
        new UserUpdateRequestHelper().updateUserName(newName, callback);
    }

    @Override
    public void clickMoreTextBtn() {
        modifyContact();
    }

    @Override
    public void onShow() {
        super.onShow();
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("iswitchtime", 5);
    }


}
