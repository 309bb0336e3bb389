/*
 * Lets the user view, save or clear a locally stored TURN ICE server (URI, user name and password)
 * through LocalIceServerStorage. initView inflates the layout, and findView pre-fills the three
 * fields from storage and wires one shared click listener. That listener saves and goes back,
 * clears the entry, or just goes back.
 */
package com.renbenix.plugin.substitute.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.iceserver.LocalIceServerStorage;
import com.renbenix.obtenix.kmp.common.api.bean.IceServer;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.ui.utils.V;

public class ICEServiceFragment extends LegacyBaseFragment {
    private View _layout;

    private ImageView iv_back;

    private EditText ed_uri,ed_name,ed_pwd;

    private Button btn_ok,btn_clear;

    /********************************** UI ******************************************/
    @Override
    protected View initView (LayoutInflater inflater, ViewGroup vg, Bundle b) {
        // findView reads _layout, so _layout must be assigned before findView is called.
        _layout = inflater.inflate(R.layout.fragment_iceservice, vg, false);
        findView();
        fillView();
        return _layout;
    }

    private void findView() {
        iv_back = _layout.findViewById(R.id.iv_back);

        ed_uri = (EditText) V.f(_layout, R.id.ed_uri);
        ed_name = (EditText) V.f(_layout, R.id.ed_name);
        ed_pwd = (EditText) V.f(_layout, R.id.ed_pwd);
        btn_ok = (Button) V.f(_layout, R.id.btn_ok);
        btn_clear = (Button) V.f(_layout, R.id.btn_clear);

        IceServer ice = LocalIceServerStorage.getLocalConfigIceServer();
        if(ice != null) {
            // The stored URI carries a "turn:" prefix that is stripped for editing, so
            // "turn:host:3478" shows as "host:3478". replace removes every occurrence of "turn:",
            // not only a leading one.
            ed_uri.setText(ice.uri.replace("turn:", ""));
            ed_name.setText(ice.username);
            ed_pwd.setText(ice.password);
        }

        iv_back.setOnClickListener(mClickListener);
        btn_ok.setOnClickListener(mClickListener);
        btn_clear.setOnClickListener(mClickListener);
    }

    /********************************** Handler ******************************************/
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick (View view) {
            int id = view.getId();
            if (id == R.id.iv_back) {
                MasterFragmentController.getInstance().chgFragmentBack();
            } else if (id == R.id.btn_ok) {
                // Only the URI is required. A blank or whitespace-only URI stops with a toast and
                // nothing is stored, while an empty name or password is saved as an empty string.
                if(ed_uri.getText().toString().trim().equals("")) {
                    ToastManager.showApplicationToast("请输入URI!");
                    return;
                }
                // The prefix is added back here and all inputs are trimmed, so typing " host:3478
                // " stores "turn:host:3478".
                LocalIceServerStorage.setLocalConfigIceServer(new IceServer("turn:" + ed_uri.getText().toString().trim(),
                      ed_name.getText().toString().trim(), ed_pwd.getText().toString().trim()));
                MasterFragmentController.getInstance().chgFragmentBack();
            } else if (id == R.id.btn_clear) {
                // Clearing empties both the fields and storage but stays on this screen.
                ed_uri.setText("");
                ed_name.setText("");
                ed_pwd.setText("");
                LocalIceServerStorage.clearLocalConfigIceServer();
            }
        }
    };

    /********************************** Logic  ******************************************/
    private void fillView() {
    }

    /********************************** Override ******************************************/
    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public String getRealName() {
        return "ICEServiceSet";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
