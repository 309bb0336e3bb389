/*
 * Exposes the twelve required child views of fragment_about together with its LinearLayout root.
 * bind looks up each child by ID in declaration order inside a labeled block. The first miss
 * breaks out, and the method then throws a NullPointerException carrying that ID's resource name,
 * so a successful call guarantees every field is non-null. The inflate overloads only create the
 * tree and delegate to bind, and getRoot returns the root passed to the constructor.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentAboutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as TextView despite the btn prefix, so casting it to Button can fail.
     */
    @NonNull
    public final TextView btnFk;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final LinearLayout llExplain1;

    @NonNull
    public final RelativeLayout rlMasterSettingBuy;

    @NonNull
    public final RelativeLayout rlMasterSettingCheckupdate;

    @NonNull
    public final RelativeLayout rlMasterSettingVersiondescribe;

    @NonNull
    public final TextView tvAboutus;

    @NonNull
    public final TextView tvAboutusTitle;

    @NonNull
    public final TextView tvBack;

    /**
     * These three tv-prefixed fields are RelativeLayout containers, not TextViews, so no text
     * setters exist on them.
     */
    @NonNull
    public final RelativeLayout tvMastersettingAboutus;

    @NonNull
    public final RelativeLayout tvMastersettingHelp;

    @NonNull
    public final RelativeLayout tvMastersettingIntro;

    private FragmentAboutBinding(@NonNull LinearLayout rootView, @NonNull TextView btnFk,
            @NonNull ImageView ivBack, @NonNull LinearLayout llExplain1,
            @NonNull RelativeLayout rlMasterSettingBuy,
            @NonNull RelativeLayout rlMasterSettingCheckupdate,
            @NonNull RelativeLayout rlMasterSettingVersiondescribe, @NonNull TextView tvAboutus,
            @NonNull TextView tvAboutusTitle, @NonNull TextView tvBack,
            @NonNull RelativeLayout tvMastersettingAboutus,
            @NonNull RelativeLayout tvMastersettingHelp,
            @NonNull RelativeLayout tvMastersettingIntro) {
        this.rootView = rootView;
        this.btnFk = btnFk;
        this.ivBack = ivBack;
        this.llExplain1 = llExplain1;
        this.rlMasterSettingBuy = rlMasterSettingBuy;
        this.rlMasterSettingCheckupdate = rlMasterSettingCheckupdate;
        this.rlMasterSettingVersiondescribe = rlMasterSettingVersiondescribe;
        this.tvAboutus = tvAboutus;
        this.tvAboutusTitle = tvAboutusTitle;
        this.tvBack = tvBack;
        this.tvMastersettingAboutus = tvMastersettingAboutus;
        this.tvMastersettingHelp = tvMastersettingHelp;
        this.tvMastersettingIntro = tvMastersettingIntro;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent drops any layout parameters declared on the root element.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_about, parent, false);
        // Attaching is done by hand after inflation; a true flag with a null parent throws a
        // NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAboutBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so whichever lookup breaks out leaves its own ID in
        // id for the message below; with several views missing, only the first in this order is
        // reported.
        missingId: {
            id = R.id.btn_fk;
            TextView btnFk = ViewBindings.findChildViewById(rootView, id);
            if (btnFk == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ll_explain_1;
            LinearLayout llExplain1 = ViewBindings.findChildViewById(rootView, id);
            if (llExplain1 == null) {
                break missingId;
            }

            id = R.id.rl_master_setting_buy;
            RelativeLayout rlMasterSettingBuy = ViewBindings.findChildViewById(rootView, id);
            if (rlMasterSettingBuy == null) {
                break missingId;
            }

            id = R.id.rl_master_setting_checkupdate;
            RelativeLayout rlMasterSettingCheckupdate = ViewBindings.findChildViewById(rootView, id);
            if (rlMasterSettingCheckupdate == null) {
                break missingId;
            }

            id = R.id.rl_master_setting_versiondescribe;
            RelativeLayout rlMasterSettingVersiondescribe = ViewBindings.findChildViewById(rootView, id);
            if (rlMasterSettingVersiondescribe == null) {
                break missingId;
            }

            id = R.id.tv_aboutus;
            TextView tvAboutus = ViewBindings.findChildViewById(rootView, id);
            if (tvAboutus == null) {
                break missingId;
            }

            id = R.id.tv_aboutus_title;
            TextView tvAboutusTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAboutusTitle == null) {
                break missingId;
            }

            id = R.id.tv_back;
            TextView tvBack = ViewBindings.findChildViewById(rootView, id);
            if (tvBack == null) {
                break missingId;
            }

            // The lookup's result type comes from the assignment target. If the layout gives this
            // ID to a view that is not a RelativeLayout, the method fails with a
            // ClassCastException rather than taking the missing-ID path.
            id = R.id.tv_mastersetting_aboutus;
            RelativeLayout tvMastersettingAboutus = ViewBindings.findChildViewById(rootView, id);
            if (tvMastersettingAboutus == null) {
                break missingId;
            }

            id = R.id.tv_mastersetting_help;
            RelativeLayout tvMastersettingHelp = ViewBindings.findChildViewById(rootView, id);
            if (tvMastersettingHelp == null) {
                break missingId;
            }

            id = R.id.tv_mastersetting_intro;
            RelativeLayout tvMastersettingIntro = ViewBindings.findChildViewById(rootView, id);
            if (tvMastersettingIntro == null) {
                break missingId;
            }

            // The root is cast, not looked up; a root that is not a LinearLayout throws a
            // ClassCastException here.
            return new FragmentAboutBinding((LinearLayout) rootView, btnFk, ivBack, llExplain1,
                    rlMasterSettingBuy, rlMasterSettingCheckupdate, rlMasterSettingVersiondescribe,
                    tvAboutus, tvAboutusTitle, tvBack, tvMastersettingAboutus, tvMastersettingHelp,
                    tvMastersettingIntro);
        }
        // Only reached via a break; the numeric ID becomes a full resource name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
