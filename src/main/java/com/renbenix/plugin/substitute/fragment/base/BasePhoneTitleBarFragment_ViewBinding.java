/*
 * Binds the title-bar views that a fragment's layout may or may not contain. Every lookup is
 * optional, so a missing view leaves its field null and gets no listener. Views that are found and
 * have listeners are kept so unbind can detach them. Subclass bindings call this constructor first
 * and call unbind last.
 */
package com.renbenix.plugin.substitute.fragment.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.changjingmao.phone.R;

public class BasePhoneTitleBarFragment_ViewBinding implements Unbinder {
    private BasePhoneTitleBarFragment target;

    private View view7f090221;
    private View view7f090222;
    private View view7f09058d;

    public BasePhoneTitleBarFragment_ViewBinding(final BasePhoneTitleBarFragment target, View source) {
        this.target = target;

        View view;
        // Stored as-is; the field is null if the layout has no status bar view.
        target.mStatusBar = source.findViewById(R.id.status_bar);
        view = source.findViewById(R.id.iv_title_bar_back);
        // castView passes a null view through as null, but it throws if the view exists with a
        // type other than ImageView.
        target.mBackIcon = Utils.castView(view, R.id.iv_title_bar_back, "field 'mBackIcon'", ImageView.class);
        // The listener and the tracking field are set only for a view that exists, which is why
        // unbind checks each field for null.
        if (view != null) {
            view7f090221 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.back();
                }
            });
        }
        // Looks up and casts in one step; the title gets no click handler, so no view field is
        // kept for it.
        target.mTitle = Utils.findOptionalViewAsType(source, R.id.tv_title_bar_title, "field 'mTitle'", TextView.class);
        view = source.findViewById(R.id.iv_title_bar_more);
        target.mMore = Utils.castView(view, R.id.iv_title_bar_more, "field 'mMore'", ImageView.class);
        if (view != null) {
            view7f090222 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.clickMoreBtn();
                }
            });
        }
        view = source.findViewById(R.id.tv_title_bar_more);
        target.mMoreText = Utils.castView(view, R.id.tv_title_bar_more, "field 'mMoreText'", TextView.class);
        if (view != null) {
            view7f09058d = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.clickMoreTextBtn();
                }
            });
        }
    }

    @Override
    public void unbind() {
        BasePhoneTitleBarFragment target = this.target;
        // A second call fails here instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusBar = null;
        target.mBackIcon = null;
        target.mTitle = null;
        target.mMore = null;
        target.mMoreText = null;

        // These null checks matter because any of these views may have been missing when binding.
        if (view7f090221 != null) {
            view7f090221.setOnClickListener(null);
            view7f090221 = null;
        }
        if (view7f090222 != null) {
            view7f090222.setOnClickListener(null);
            view7f090222 = null;
        }
        if (view7f09058d != null) {
            view7f09058d.setOnClickListener(null);
            view7f09058d = null;
        }

    }
}
