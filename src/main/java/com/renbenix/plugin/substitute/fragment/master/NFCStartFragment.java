/*
 * Shows the fragment_nfc layout with only its back button active. When created, it decodes two
 * optional JSON arguments: "OrderBasicInfoWeb" into info and "OrderLongCareItem" into selPro. A
 * missing argument defaults to "1", which counts as absent, so the matching field stays null. The
 * back button calls MasterFragmentController.chgFragmentBack.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.entity.OldMenProject;
import com.renbenix.plugin.substitute.entity.OrderBasicInfoWeb;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.utils.V;

public class NFCStartFragment extends LegacyBaseFragment {

    private View _layout;
    private ImageView iv_back;
    private LinearLayout step1;
    private String nfcId = "";
    String res;
    OrderBasicInfoWeb info = null;
    OldMenProject selPro = null;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates the same layout resource as NFCPayFragment.
        _layout = inflater.inflate(R.layout.fragment_nfc, container, false);
        findView();
        Bundle arg =getArguments();
        if(arg!=null){
            // A null argument bundle skips both decodes and leaves info and selPro null.
            res = arg.getString("OrderBasicInfoWeb","1");
            if(!res.equals("1")){
                info = JsonUtils.jsonToBean(res, OrderBasicInfoWeb.class);
            }
            String obj = arg.getString("OrderLongCareItem","1");
            if(!obj.equals("1")){
                selPro = JsonUtils.jsonToBean(obj, OldMenProject.class);

            }
        }
        return _layout;
    }

    /**
     * Only the back icon gets a listener here. step1 is looked up, but no handler is attached to
     * it.
     */
    private void findView() {
        iv_back = (ImageView) _layout.findViewById(R.id.iv_back);
        step1 = (LinearLayout) V.f(_layout, R.id.step1);

        iv_back.setOnClickListener(mClickListener);
    }

    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    MasterFragmentController.getInstance().chgFragmentBack();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public String getRealName() {
        return "NFCStart";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onShow() {
        super.onShow();
    }
}
