/*
 * Binds the fragment_fusion_auth_login layout, whose root is a FrameLayout, to six typed fields
 * for its required children. inflate builds the tree from that resource and delegates to bind,
 * which resolves each id in order and throws naming the first one it cannot find.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentFusionAuthLoginBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout debugLayer;

    @NonNull
    public final TextView loadingText;

    @NonNull
    public final LinearLayout personalInfoLayout;

    @NonNull
    public final TextView personalInfoTitle;

    @NonNull
    public final LinearLayout productionLayer;

    /**
     * R.id.title is bound here as a TextView, while FragmentGaojishezhiBinding binds the same id
     * as a RelativeLayout, so each field's type holds only for its own layout.
     */
    @NonNull
    public final TextView title;

    private FragmentFusionAuthLoginBinding(@NonNull FrameLayout rootView,
                                           @NonNull LinearLayout debugLayer, @NonNull TextView loadingText,
                                           @NonNull LinearLayout personalInfoLayout,
                                           @NonNull TextView personalInfoTitle,
                                           @NonNull LinearLayout productionLayer, @NonNull TextView title) {
        this.rootView = rootView;
        this.debugLayer = debugLayer;
        this.loadingText = loadingText;
        this.personalInfoLayout = personalInfoLayout;
        this.personalInfoTitle = personalInfoTitle;
        this.productionLayer = productionLayer;
        this.title = title;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFusionAuthLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFusionAuthLoginBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only for layout params; attaching is done afterwards, so the inflater
        // returns the FrameLayout root itself.
        View root = inflater.inflate(R.layout.fragment_fusion_auth_login, parent, false);
        // Requires a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFusionAuthLoginBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported.
        int id;
        // If debug_layer is present but loading_text is absent, id is R.id.loading_text when the
        // block is left, and the four lookups after it are skipped.
        missingId: {
            id = R.id.debug_layer;
            LinearLayout debugLayer = ViewBindings.findChildViewById(rootView, id);
            if (debugLayer == null) {
                break missingId;
            }

            id = R.id.loading_text;
            TextView loadingText = ViewBindings.findChildViewById(rootView, id);
            if (loadingText == null) {
                break missingId;
            }

            id = R.id.personal_info_layout;
            LinearLayout personalInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (personalInfoLayout == null) {
                break missingId;
            }

            id = R.id.personal_info_title;
            TextView personalInfoTitle = ViewBindings.findChildViewById(rootView, id);
            if (personalInfoTitle == null) {
                break missingId;
            }

            id = R.id.production_layer;
            LinearLayout productionLayer = ViewBindings.findChildViewById(rootView, id);
            if (productionLayer == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new FragmentFusionAuthLoginBinding((FrameLayout) rootView, debugLayer, loadingText,
                    personalInfoLayout, personalInfoTitle, productionLayer, title);
        }
        // getResourceName turns the failing id into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
