/*
 * Lets the user edit their display name: the input is prefilled from the current user record, the
 * clear icon empties the field, and the title bar's text button saves it. Saving sets the new name
 * on the local user record before sending it to the /app/user/update command. The success callback
 * keeps the name and navigates back, while the error callback restores the name captured before
 * the edit.
 */
package com.renbenix.obtenix.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.bean.UserInfo;
import com.renbenix.common.plugincommon.ResultCallback;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.obtenix.ui.fragment.BaseTitleBarFragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.os.AndroidSystemHelper;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.obtenix.qmsdk.plugin.SdkInterfaceManager;

public class ModifyNameFragment extends BaseTitleBarFragment{
    @BindView(R.id.et_input_name)
    EditText mInputName;
    @BindView(R.id.iv_clear_input)
    ImageView mDeleteInputIcon;


    @Override
    protected void initViewAfterBind() {
        mDeleteInputIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mInputName.setText("");
            }
        });

        //修改用户姓名
        if (SdkInterfaceManager.getHostApplicationItf().get_me() != null) {
            // The prefill runs only when a current user exists; otherwise the field is left as
            // inflated.
            mInputName.setText(SdkInterfaceManager.getHostApplicationItf().get_me().getUser_name());
        }
    }

    @Override
    protected void initTitle() {
        setTitle(R.string.modify_name);
        // Shows the text button whose click is handled by clickMoreTextBtn.
        showMoreTextButton();
        setMoreButtonText(R.string.save);
    }

    @Override
    public void clickMoreTextBtn() {
        AndroidSystemHelper.hideKeyBoard(getActivity(),mInputName);
        final String modifyName=mInputName.getText().toString();
        final UserInfo me = SdkInterfaceManager.getHostApplicationItf().get_me();
        // Captured before the request so onError can undo the change made below. It stays null
        // when there is no current user.
        final String oldName = me != null ? me.getUser_name() : null;
        ResultCallback rc = new ResultCallback() {
            @Override
            public void processMessage(String from) {
                // If the fragment has finished by the time the reply arrives, nothing is updated
                // or closed here.
                if (isFinished()){
                    return;
                }
                //更新本地userinfo
                SdkInterfaceManager.getHostApplicationItf().get_me().setUser_name(modifyName);
                ProcessShow.close();
                MasterFragmentController.getInstance().chgFragment("back");
            }

            @Override
            public void onError(int errNo) {
                if (me != null) {
                    // Restores the name on the same record that was changed before sending, so the
                    // local copy matches its state before the edit.
                    me.setUser_name(oldName);
                }
                ProcessShow.close();
            }
        };
        // An empty input only shows a toast, with no request and no local change. With no current
        // user, nothing happens at all.
        if (!TextUtils.isEmpty(modifyName)) {
            UserInfo userInfo = SdkInterfaceManager.getHostApplicationItf().get_me();
            if (userInfo != null) {
                // The record is changed before the request so that the user object sent carries
                // the new name.
                userInfo.setUser_name(modifyName);
                SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/update", "userinfo", userInfo, rc);
            }
        }else {
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.new_name_cannot_null));
        }

    }

    @Override
    public void onShow() {
        super.onShow();
        // Stores 0x5 under iswitchtime in the host's shared global map each time this fragment is
        // shown.
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("iswitchtime", 0x5);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_name;
    }

}
