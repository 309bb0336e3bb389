/*
 * Wires an about screen's views to its fragment after the superclass has bound the shared title
 * bar. The constructor looks up each required view and stores two of them as fields on the target.
 * It also attaches listeners that forward clicks and a long press to methods on the target. Each
 * view that gets a listener is also kept in a field of this class so that unbind can detach it.
 * unbind clears the target's fields and those listeners, then hands off to the superclass to clear
 * the title-bar bindings.
 */
package com.renbenix.plugin.substitute.fragment.base;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.changjingmao.phone.R;

public class AboutusFragment_ViewBinding extends BasePhoneTitleBarFragment_ViewBinding {
    /**
     * Holds the bound fragment until unbind; null means the bindings were already cleared.
     */
    private AboutusFragment target;

    /**
     * Each view field below holds a view that received a listener, so unbind can remove that
     * listener later.
     */
    private View view7f09059a;
    private View view7f0904a4;
    private View view7f090572;
    private View view7f090557;
    private View view7f0903a2;
    private View view7f09035a;
    private View view7f0901bf;

    public AboutusFragment_ViewBinding(final AboutusFragment target, View source) {
        // The title-bar fields and listeners are bound here, before this class's own lookups.
        super(target, source);

        this.target = target;

        View view;
        // The same view is both a field and a long-press target; the description string appears in
        // the exception thrown if the layout lacks this view.
        view = Utils.findRequiredView(source, R.id.tv_version_platform, "field 'mVersion' and method 'showRealVersion'");
        target.mVersion = Utils.castView(view, R.id.tv_version_platform, "field 'mVersion'", TextView.class);
        view7f09059a = view;
        // The boolean returned by showRealVersion decides whether the long press counts as
        // consumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.showRealVersion();
            }
        });
        // This view is bound as a field only, with no listener, so no view field is kept for it.
        target.copyRightEn = Utils.findRequiredViewAsType(source, R.id.tv_copyright_en, "field 'copyRightEn'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_icp_app_beian, "method 'icpAppBeian'");
        view7f0904a4 = view;
        // The debouncing listener drops repeated clicks that come in right after one it has
        // handled, so a fast double tap runs icpAppBeian once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.icpAppBeian();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_service_agreement, "method 'serviceAgreement'");
        view7f090572 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.serviceAgreement();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'privacyPolicy'");
        view7f090557 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.privacyPolicy();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_update, "method 'update'");
        view7f0903a2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.update();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_introduce, "method 'introduce'");
        view7f09035a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.introduce();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_company, "method 'logoClick'");
        view7f0901bf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.logoClick();
            }
        });
    }

    @Override
    public void unbind() {
        AboutusFragment target = this.target;
        // A second call to unbind fails here instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVersion = null;
        target.copyRightEn = null;

        // Removing every listener drops the anonymous listeners that still reference the fragment
        // after the fields are cleared.
        view7f09059a.setOnLongClickListener(null);
        view7f09059a = null;
        view7f0904a4.setOnClickListener(null);
        view7f0904a4 = null;
        view7f090572.setOnClickListener(null);
        view7f090572 = null;
        view7f090557.setOnClickListener(null);
        view7f090557 = null;
        view7f0903a2.setOnClickListener(null);
        view7f0903a2 = null;
        view7f09035a.setOnClickListener(null);
        view7f09035a = null;
        view7f0901bf.setOnClickListener(null);
        view7f0901bf = null;

        // Called last, so the title-bar fields and their listeners are cleared after this class's
        // own fields and listeners.
        super.unbind();
    }
}
