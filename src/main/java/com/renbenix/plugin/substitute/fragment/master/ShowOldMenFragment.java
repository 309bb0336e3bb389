/*
 * Shows one person's details from a JSON string passed in the fragment arguments under
 * "oldmenInfo". setData() is called from initView() after every view is looked up. It parses the
 * string into PeopleInfoApp, fills the text fields, masks the ID number and loads the photo with
 * Glide. The back icon returns to the previous fragment through the shared controller.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.PeopleInfoApp;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.util.ServerUrlHelper;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.utils.V;

/**
 * 老人信息Fragment
 *
 */
public class ShowOldMenFragment extends LegacyBaseFragment implements View.OnClickListener {

    private TextView        tv_name;
    private TextView        tv_gender;
    private TextView        tv_age;
    private TextView        tv_brith;
    private TextView        tv_idnum;
    private TextView        tv_tel;
    private TextView        tv_street;
    private TextView        tv_community;
    private TextView        tv_adress;
    private ImageView       iv_head;
    private ImageView       iv_back;
    /**
     * Holds the JSON argument. "1" marks that none was passed, and the views then keep their
     * layout defaults.
     */
    String res = "1";

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_showoldmen, container, false);
        tv_name = (TextView) V.f(view, R.id.tv_name);
        tv_gender = (TextView) V.f(view, R.id.tv_gender);
        tv_age = (TextView) V.f(view, R.id.tv_age);
        tv_brith = (TextView) V.f(view, R.id.tv_brith);
        tv_idnum = (TextView) V.f(view, R.id.tv_idnum);
        tv_tel = (TextView) V.f(view, R.id.tv_tel);
        tv_street = (TextView) V.f(view, R.id.tv_street);
        tv_community = (TextView) V.f(view, R.id.tv_community);
        tv_adress = (TextView) V.f(view, R.id.tv_adress);
        iv_head = (ImageView) V.f(view, R.id.iv_head);

        iv_back = (ImageView) V.f(view, R.id.iv_back);
        iv_back.setOnClickListener(this);

        // Must run after all views are found, because it writes into them directly.
        setData();
        return view;
    }

    @Override
    public String getRealName() {
        return "ShowOldMen";
    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_back) {
            MasterFragmentController.getInstance().chgFragmentBack();
        }
    }

    private void setData(){
        Bundle bundle = getArguments();
        if(bundle!=null){
            try {
                // Falls back to "1" when the key is absent, which skips the parsing below.
                res = bundle.getString("oldmenInfo", "1");
            }catch (Exception e){
                e.printStackTrace();
            }
            if(!res.equals("1")){
                PeopleInfoApp peopleInfoApp = JsonUtils.jsonToBean(res, PeopleInfoApp.class);

                tv_name.setText(""+peopleInfoApp.getPpl_name());
                // A gender code of 1 shows 男; any other value, including 0, shows 女.
                tv_gender.setText(peopleInfoApp.getPpl_gender()==1?"男":"女");
                tv_age.setText(""+peopleInfoApp.getAge());
                tv_brith.setText(""+peopleInfoApp.getPpl_birth());
                try {
                    // Replaces the last four characters with ****: an 18-character value keeps its
                    // first 14 and stays 18 long. A null value or one shorter than four characters
                    // throws and is caught, leaving the field as the layout set it.
                    int len = peopleInfoApp.getPpl_IDnumber().length();
                    String idnum = peopleInfoApp.getPpl_IDnumber().substring(0,len-4)+"****";
                    // Only the masked value's length is logged, not the number itself.
                    Logger.debug("old man id number masked chars="+idnum.length());
                    tv_idnum.setText(idnum);
                }catch (Exception e){
                    e.printStackTrace();
                }
                tv_tel.setText(""+peopleInfoApp.getPpl_tel());
                tv_street.setText(""+ peopleInfoApp.getPpl_address_l3_1());
                tv_community.setText(""+ peopleInfoApp.getPpl_community());
                tv_adress.setText(""+peopleInfoApp.getPpl_address_l4());
                // The stored photo path is turned into a full URL. Glide shows the default avatar
                // while loading and when the load fails.
                String imgUrl = new ServerUrlHelper().getFullImageResourceUrlWrapper(peopleInfoApp.getPpl_photo());
                Glide.with(MasterFragmentController.getInstance().getOwner())
                        .load(imgUrl)
                        .placeholder(R.drawable.mrtx1)
                        .error(R.drawable.mrtx1)
                        .into(iv_head);
            }
        }
    }



}
