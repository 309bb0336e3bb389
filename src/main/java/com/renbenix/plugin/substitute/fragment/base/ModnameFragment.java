/*
 * An older screen for editing the current user's display name, with its own layout and title and
 * its own click handling. The field is pre-filled with the current display name. The save text
 * hides the soft input and calls modifyContact, which trims the text, rejects an empty name with a
 * toast and otherwise sends the update request. Success stores the name in the host's user record
 * and goes back; an error only closes ProcessShow.
 */
package com.renbenix.plugin.substitute.fragment.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.client.bothdeviceandphone.userinfo.UserUpdateRequestHelper;
import com.renbenix.obtenix.context.AppUserContext;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.ui.utils.V;

/**
 * 修改用户名称
 */
@Deprecated
public class ModnameFragment extends LegacyBaseFragment implements View.OnClickListener {
    private TextView tv_Title;
    /**
    *@function 新昵称
    */
    public EditText et_NewName;//修改的昵称;
    @Override
    protected View initView (LayoutInflater inflater, ViewGroup vg, Bundle b) {
        View _layout = inflater.inflate(R.layout.fragment_modifymyname, vg,false);
        tv_Title = _layout.findViewById(R.id.tv_modifyname_title);
        // The title text is set here in code, from the update_name string.
        tv_Title.setText(StringsValue.getStringByID(R.string.update_name));

        ((ImageView) _layout.findViewById(R.id.iv_back)).setOnClickListener(this);
        ((TextView) CommonUtils.findViewById(_layout, R.id.tv_modifyname_save)).setOnClickListener(this);
        et_NewName = (EditText) CommonUtils.findViewById(_layout,R.id.et_modifyname_newname);

        et_NewName.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    CommonUtils.hideSoftInput();
                }
                // Returning true consumes every editor action, and only IME_ACTION_UNSPECIFIED
                // also hides the soft input.
                return true;
            }
        });

        et_NewName.setText(AppUserContext.getMyDisplayName());
        // A second back control, tv_back, is made visible here and navigates back the same way as
        // iv_back.
        TextView tv_back = (TextView) V.f(_layout, R.id.tv_back);
        tv_back.setVisibility(View.VISIBLE);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });

        return _layout;
    }

    public void modifyContact()
    {
        // Only leading and trailing whitespace is removed, so " ab " is sent as "ab"; no length
        // check happens on this path.
        final String newName = et_NewName.getText().toString().trim();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void processMessage(String message) {
                // If the fragment has finished before the response arrives, the update and the
                // navigation are skipped.
                if (ModnameFragment.this.isFinished()){
                    return;
                }

                // Runs only after the server reports success. It stores the name that was
                // sent in the request.
                SdkInterfaceManager.getHostApplicationItf().get_me().setUser_name(newName);

                ProcessShow.close();
                MasterFragmentController.getInstance().chgFragmentBack();
            }
            @Override
            public void onError(int errcode) {
                ProcessShow.close();
            }
        };

        // The check comes after the callback is built but before any request, so an empty or
        // all-space name sends nothing.
        if (newName.isEmpty()) {
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.new_name_cannot_null));
            return;
        }
        new UserUpdateRequestHelper().updateUserName(newName, callback);
    }
    @Override
    public void onClick(View view){
        int id = view.getId();
        if (id == R.id.tv_modifyname_save) {
            // The soft input is hidden before validation, so it closes even when the name is then
            // rejected.
            CommonUtils.hideSoftInput();
            modifyContact();
        } else if (id == R.id.iv_back) {
            MasterFragmentController.getInstance().chgFragmentBack();
        }
    }

    @Override
    public void onShow(){
        super.onShow();
        // Every time the screen is shown, the value 5 is written under "iswitchtime" in the host's
        // global map.
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("iswitchtime", 5);
    }

    @Override
    public String getRealName() {
        // A fixed name is reported here rather than the class name.
        return "Modname";
    }

}
