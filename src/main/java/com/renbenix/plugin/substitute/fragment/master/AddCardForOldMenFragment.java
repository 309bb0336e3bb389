/*
 * Runs the card-opening screen: it shows the person's name from the host global map and offers two
 * ways to bind a card. btn_ok binds at once with a fixed default password. btn_set_pwd switches to
 * a second panel, and btn_ok_2 checks the two entered passwords before binding. Both paths build
 * an NFCCardInfo in onClick and pass it to addNfcCard. On success, addNfcCard goes back and
 * refreshes ExecuteSpecialOrderFragment if that is the current screen.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.NFCCardInfo;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.ui.utils.V;

public class AddCardForOldMenFragment extends LegacyBaseFragment implements View.OnClickListener {

    private TextView tv_title;
    private ImageView iv_back;
    private TextView tv_name;
    private TextView tv_card_num;
    private TextView tv_card_id;
    private TextView btn_set_pwd;
    private LinearLayout ll_add_card_1;
    private LinearLayout ll_add_card_2;
    private EditText ed_pwd;
    private EditText ed_pwd_2;
    private TextView btn_ok;
    private TextView btn_ok_2;
    private TextView btn_cancel;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_add_card, container, false);
        tv_title = V.f(layout, R.id.tv_title);
        iv_back = V.f(layout, R.id.iv_back);
        tv_title.setText("开卡");

        iv_back.setOnClickListener(v -> {
            MasterFragmentController.getInstance().chgFragmentBack();
        });

        ll_add_card_1 = V.f(layout, R.id.ll_add_card_1);
        ll_add_card_2 = V.f(layout, R.id.ll_add_card_2);
        tv_card_num = V.f(layout, R.id.tv_card_num);
        tv_card_id = V.f(layout, R.id.tv_card_id);
        tv_name = V.f(layout, R.id.tv_name);
        btn_set_pwd = V.f(layout, R.id.btn_set_pwd);
        btn_ok = V.f(layout, R.id.btn_ok);
        btn_cancel = V.f(layout, R.id.btn_cancel);
        btn_ok_2 = V.f(layout, R.id.btn_ok_2);
        ed_pwd = V.f(layout, R.id.ed_pwd);
        ed_pwd_2 = V.f(layout, R.id.ed_pwd_2);

        // The name is read from the host's global map under "peopName" and cast to String. If the
        // key is absent, the name view keeps its layout text.
        Object name=SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("peopName");

        if(name!=null)
        tv_name.setText((String) name);

        btn_set_pwd.setOnClickListener(v -> {
            // This hides the first panel, shows the password panel, and clears both fields so
            // earlier input is not reused.
            ll_add_card_1.setVisibility(View.GONE);
            ll_add_card_2.setVisibility(View.VISIBLE);
            ed_pwd.setText("");
            ed_pwd_2.setText("");
        });

        btn_ok.setOnClickListener(this);
        btn_ok_2.setOnClickListener(this);

        // Cancel hides both panels but stays on this fragment. Leaving is done only by the back
        // icon.
        btn_cancel.setOnClickListener(v -> {
            ll_add_card_1.setVisibility(View.GONE);
            ll_add_card_2.setVisibility(View.GONE);
        });

        return layout;
    }

    @Override
    public String getRealName() {
        return "AddCardForOldMen";
    }

    /**
     * nfcInfo supplies the card record id. The btn_ok path returns early while it is null.
     */
    NFCCardInfo nfcInfo;
    /**
     * This starts as an empty string, and that value is sent as the internal id unless it is
     * reassigned.
     */
    String nfcId = "";

    @Override
    public void onClick(View view) {

        // A new request object is built on every click. The people id is read from the global map
        // as a Long, and if the key is absent the id is left unset.
        NFCCardInfo info = new NFCCardInfo();
        Object  peopId=SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("peopId");
        if(peopId!=null)
            info.setPeople_id((Long) peopId);
        switch (view.getId()) {
            case R.id.btn_ok:
                if (nfcInfo == null)
                    return;
                // Any exception while copying these fields is only printed, and the bind still
                // goes ahead with whatever fields were already set.
                try {
                    info.setId(nfcInfo.getId());
                    info.setNfc_internal_id(nfcId);
                    info.setNfc_card_number(tv_card_num.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This path always sends the fixed default password and never reads the password
                // fields.
                info.setNfc_pass_word("123456");
                addNfcCard(info);
                break;
            case R.id.btn_ok_2:
                String pwd = ed_pwd.getText().toString();
                String pwd_2 = ed_pwd_2.getText().toString();
                // The checks run in order: empty password, then empty confirmation, then mismatch.
                // Each check shows its own toast and stops there. For example, "1234" and "1243"
                // pass the first two checks and stop on the mismatch toast.
                if (pwd.equals("")) {
                    ToastManager.showApplicationToast("密码不能为空");
                    return;
                }
                if (pwd_2.equals("")) {
                    ToastManager.showApplicationToast("确认密码不能为空");
                    return;
                }
                if (!ed_pwd.getText().toString().equals(ed_pwd_2.getText().toString())) {
                    ToastManager.showApplicationToast("两次密码输入不一致");
                    return;
                }
                // Unlike the btn_ok path, nfcInfo is not checked for null first. A failure here is
                // caught and printed, and the bind still proceeds.
                try {
                    info.setId(nfcInfo.getId());
                    info.setNfc_internal_id(nfcId);
                    info.setNfc_card_number(tv_card_num.getText().toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                info.setNfc_pass_word(ed_pwd.getText().toString());
                addNfcCard(info);
                break;
        }

    }

    /**
     * Both panels are hidden before the request is sent, so they stay hidden whether the bind
     * succeeds or fails.
     */
    private void addNfcCard(NFCCardInfo info) {
        ll_add_card_1.setVisibility(View.GONE);
        ll_add_card_2.setVisibility(View.GONE);
        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/nfccardbind", "encodeInfo", info, new ResultCallback() {
            @Override
            public void processMessage(String message) {
                // The order on success is: pop this fragment, show the toast, then check
                // currentTag. If the screen now current is ExecuteSpecialOrderFragment, it is
                // looked up by class name and told to reload its card.
                MasterFragmentController.getInstance().chgFragmentBack();
                ToastManager.showApplicationToast("开卡成功");
                if (MasterFragmentController.getInstance().currentTag != null)
                    if (MasterFragmentController.getInstance().currentTag.equals(ExecuteSpecialOrderFragment.class.getName())) {

                        ((ExecuteSpecialOrderFragment) MasterFragmentController.getInstance().getFragmentByTag(ExecuteSpecialOrderFragment.class.getName())).refreshNfcCard();
                    }
            }

            @Override
            public void onError(int error) {
                // On failure only a toast is shown. The fragment stays open with both panels
                // hidden.
                ToastManager.showApplicationToast("开卡失败");

            }
        });


    }
}
