/*
 * Binds MasterSetting2Fragment's settings screen to its inflated layout using ButterKnife helpers.
 * The constructor stores four views in fragment fields (photo, phone number, name and the
 * user-info row) and gives eleven clickable items debounced listeners that all call
 * target.clickSettingsItem with the clicked view. Each clickable view is also kept here so unbind
 * can detach its listener. unbind may run only once; after it the fragment's bound fields are
 * null.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.fragment.base.BasePhoneTitleBarFragment_ViewBinding;

public class MasterSetting2Fragment_ViewBinding extends BasePhoneTitleBarFragment_ViewBinding {
    /**
     * The fragment being filled. It stays set until unbind, and null marks the binding as already
     * cleared.
     */
    private MasterSetting2Fragment target;

    /**
     * Each view7f field keeps one clickable view found in the constructor, only so unbind can
     * remove its listener. Ten of the eleven views have no fragment field at all.
     */
    private View view7f09030b;
    private View view7f09030c;
    private View view7f090309;
    private View view7f090306;
    private View view7f09030a;
    private View view7f090304;
    private View view7f090305;
    private View view7f090301;
    private View view7f090303;
    private View view7f090307;
    private View view7f090302;

    /**
     * target is final because each anonymous listener captures it directly, so the listeners keep
     * calling the fragment until unbind removes them. A missing id or wrong view type makes the
     * Utils lookups throw IllegalStateException, so the layout must contain every id used below.
     */
    public MasterSetting2Fragment_ViewBinding(final MasterSetting2Fragment target, View source) {
        // The base binding runs first, attaching the title-bar views before this class binds its
        // own.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType finds and casts in one step. The quoted text only names the field
        // in the exception message when the lookup fails.
        target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'mUserPhoto'", ImageView.class);
        target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'mPhoneNumber'", TextView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
        // One local is reused for every clickable lookup, so each result is copied into its own
        // field before the next lookup overwrites it.
        View view;
        // This row is stored as mUserInfoPart and is also made clickable, so it is kept as a plain
        // View with no cast.
        view = Utils.findRequiredView(source, R.id.phone_user_info, "field 'mUserInfoPart' and method 'clickSettingsItem'");
        target.mUserInfoPart = view;
        view7f09030b = view;
        // DebouncingOnClickListener ignores clicks that arrive before its re-enable post runs on
        // the main thread. The flag is shared by every such listener, so a fast double tap reaches
        // clickSettingsItem once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSettingsItem(p0);
            }
        });
        // From here on each item is bound only to the method, so its view7f field is the only
        // reference this class keeps to it.
        view = Utils.findRequiredView(source, R.id.phone_video_definition, "method 'clickSettingsItem'");
        view7f09030c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSettingsItem(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_permission_manager, "method 'clickSettingsItem'");
        view7f090309 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSettingsItem(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_introduce, "method 'clickSettingsItem'");
        view7f090306 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSettingsItem(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_start_guide, "method 'clickSettingsItem'");
        view7f09030a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSettingsItem(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_faq, "method 'clickSettingsItem'");
        view7f090304 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSettingsItem(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_feedback, "method 'clickSettingsItem'");
        view7f090305 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSettingsItem(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_about_xjb, "method 'clickSettingsItem'");
        view7f090301 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSettingsItem(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_buy_product, "method 'clickSettingsItem'");
        view7f090303 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSettingsItem(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_mile_more, "method 'clickSettingsItem'");
        view7f090307 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSettingsItem(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_backstage_guide, "method 'clickSettingsItem'");
        view7f090302 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSettingsItem(p0);
            }
        });
    }

    /**
     * Clears target first, then the fragment fields, then detaches each listener, and only then
     * lets the base class clear its bindings. A second call finds target null and throws instead
     * of touching the already-nulled view fields.
     */
    @Override
    public void unbind() {
        MasterSetting2Fragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mUserPhoto = null;
            target.mPhoneNumber = null;
            target.mUserName = null;
            target.mUserInfoPart = null;
            // The listener itself holds the fragment, so nulling only the field would leave the
            // view still pointing at it.
            view7f09030b.setOnClickListener(null);
            view7f09030b = null;
            view7f09030c.setOnClickListener(null);
            view7f09030c = null;
            view7f090309.setOnClickListener(null);
            view7f090309 = null;
            view7f090306.setOnClickListener(null);
            view7f090306 = null;
            view7f09030a.setOnClickListener(null);
            view7f09030a = null;
            view7f090304.setOnClickListener(null);
            view7f090304 = null;
            view7f090305.setOnClickListener(null);
            view7f090305 = null;
            view7f090301.setOnClickListener(null);
            view7f090301 = null;
            view7f090303.setOnClickListener(null);
            view7f090303 = null;
            view7f090307.setOnClickListener(null);
            view7f090307 = null;
            view7f090302.setOnClickListener(null);
            view7f090302 = null;
            // Called last so the base class clears the title-bar bindings after this subclass is
            // done.
            super.unbind();
        }
    }

}
