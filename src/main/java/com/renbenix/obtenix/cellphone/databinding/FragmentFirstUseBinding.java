/*
 * Gives typed, non-null access to the required child views of the fragment_first_use layout, whose
 * root is a RelativeLayout. inflate builds the tree from that resource and passes its root to
 * bind, and bind can also be called on a tree built elsewhere. bind checks the twelve ids in a
 * fixed order and throws on the first one that is absent, so a returned object has every field
 * set.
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
import androidx.viewpager.widget.ViewPager;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentFirstUseBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The five dot image views are separate fields, each tied to its own id, so code that treats
     * them as a group has to name each one.
     */
    @NonNull
    public final ImageView dotFirst;

    @NonNull
    public final ImageView dotFive;

    @NonNull
    public final ImageView dotFourth;

    @NonNull
    public final ImageView dotSecond;

    @NonNull
    public final ImageView dotThrid;

    @NonNull
    public final ImageView ivFirstUse;

    @NonNull
    public final LinearLayout llPoint;

    /**
     * Typed as the androidx ViewPager, so the view at my_view_pager must be that class or a
     * subclass, or the lookup's implicit cast throws ClassCastException.
     */
    @NonNull
    public final ViewPager myViewPager;

    /**
     * A child RelativeLayout found by its own id, distinct from the private root even though both
     * have the same type.
     */
    @NonNull
    public final RelativeLayout rlBootPage;

    @NonNull
    public final TextView tvFirstLjty;

    @NonNull
    public final TextView tvFirstUseStartnow;

    @NonNull
    public final TextView tvFirstUseTest;

    private FragmentFirstUseBinding(@NonNull RelativeLayout rootView, @NonNull ImageView dotFirst,
                                    @NonNull ImageView dotFive, @NonNull ImageView dotFourth,
                                    @NonNull ImageView dotSecond, @NonNull ImageView dotThrid,
                                    @NonNull ImageView ivFirstUse, @NonNull LinearLayout llPoint,
                                    @NonNull ViewPager myViewPager, @NonNull RelativeLayout rlBootPage,
                                    @NonNull TextView tvFirstLjty, @NonNull TextView tvFirstUseStartnow,
                                    @NonNull TextView tvFirstUseTest) {
        this.rootView = rootView;
        this.dotFirst = dotFirst;
        this.dotFive = dotFive;
        this.dotFourth = dotFourth;
        this.dotSecond = dotSecond;
        this.dotThrid = dotThrid;
        this.ivFirstUse = ivFirstUse;
        this.llPoint = llPoint;
        this.myViewPager = myViewPager;
        this.rlBootPage = rlBootPage;
        this.tvFirstLjty = tvFirstLjty;
        this.tvFirstUseStartnow = tvFirstUseStartnow;
        this.tvFirstUseTest = tvFirstUseTest;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFirstUseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFirstUseBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the next step, so the inflater returns the layout's root rather
        // than parent, while a non-null parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_first_use, parent, false);
        // parent must be non-null when attachToParent is true, since addView on a null parent
        // throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFirstUseBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported.
        int id;
        // Leaving the block by break keeps the failing id in id. For example, if dot_first through
        // dot_thrid are found but iv_first_use is not, the break fires with id equal to
        // R.id.iv_first_use and the six ids after it are never checked.
        missingId: {
            id = R.id.dot_first;
            ImageView dotFirst = ViewBindings.findChildViewById(rootView, id);
            if (dotFirst == null) {
                break missingId;
            }

            id = R.id.dot_five;
            ImageView dotFive = ViewBindings.findChildViewById(rootView, id);
            if (dotFive == null) {
                break missingId;
            }

            id = R.id.dot_fourth;
            ImageView dotFourth = ViewBindings.findChildViewById(rootView, id);
            if (dotFourth == null) {
                break missingId;
            }

            id = R.id.dot_second;
            ImageView dotSecond = ViewBindings.findChildViewById(rootView, id);
            if (dotSecond == null) {
                break missingId;
            }

            id = R.id.dot_thrid;
            ImageView dotThrid = ViewBindings.findChildViewById(rootView, id);
            if (dotThrid == null) {
                break missingId;
            }

            id = R.id.iv_first_use;
            ImageView ivFirstUse = ViewBindings.findChildViewById(rootView, id);
            if (ivFirstUse == null) {
                break missingId;
            }

            id = R.id.ll_point;
            LinearLayout llPoint = ViewBindings.findChildViewById(rootView, id);
            if (llPoint == null) {
                break missingId;
            }

            id = R.id.my_view_pager;
            ViewPager myViewPager = ViewBindings.findChildViewById(rootView, id);
            if (myViewPager == null) {
                break missingId;
            }

            id = R.id.rl_boot_page;
            RelativeLayout rlBootPage = ViewBindings.findChildViewById(rootView, id);
            if (rlBootPage == null) {
                break missingId;
            }

            id = R.id.tv_first_ljty;
            TextView tvFirstLjty = ViewBindings.findChildViewById(rootView, id);
            if (tvFirstLjty == null) {
                break missingId;
            }

            id = R.id.tv_first_use_startnow;
            TextView tvFirstUseStartnow = ViewBindings.findChildViewById(rootView, id);
            if (tvFirstUseStartnow == null) {
                break missingId;
            }

            id = R.id.tv_first_use_test;
            TextView tvFirstUseTest = ViewBindings.findChildViewById(rootView, id);
            if (tvFirstUseTest == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; any other type throws ClassCastException here
            // after all the lookups have passed.
            return new FragmentFirstUseBinding((RelativeLayout) rootView, dotFirst, dotFive,
                    dotFourth, dotSecond, dotThrid, ivFirstUse, llPoint, myViewPager, rlBootPage,
                    tvFirstLjty, tvFirstUseStartnow, tvFirstUseTest);
        }
        // Maps the failing id back to its resource name, so the exception message names the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
