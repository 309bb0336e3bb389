/*
 * Shows an amount field under a "捐款" title. The confirm button parses the typed amount and passes
 * it to CommonUtils.payV2. The back arrow returns through MasterFragmentController, and both
 * buttons use their own anonymous listeners.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.utils.V;

public class DonationFragment extends LegacyBaseFragment implements View.OnClickListener  {

    private EditText et_money;
    private Button btn_ok;

    private TextView tv_title;
    private ImageView iv_back;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_donation, container, false);

        et_money = (EditText) V.f(view, R.id.et_money);
        btn_ok = (Button) V.f(view, R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Double.valueOf parses the raw text, so "12.5" becomes 12.5. Empty or non-numeric
                // text throws NumberFormatException before payV2 is called.
                CommonUtils.payV2("111", Double.valueOf(  et_money.getText().toString()) );

            }
        });
        tv_title =  (TextView) V.f(view, R.id.tv_title);
        iv_back =  (ImageView) V.f(view, R.id.iv_back);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to the previous fragment without touching anything in the shown state.
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });

        tv_title.setText("捐款");
        return view;
    }


    @Override
    public String getRealName() {
        return "Donation";
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
