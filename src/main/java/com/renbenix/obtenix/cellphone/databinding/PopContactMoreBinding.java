package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

/**
 * Typed handles to the views of pop_contact_more. The FrameLayout root has no named field of its
 * own and is reached through getRoot.
 */
public final class PopContactMoreBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ListView lvMasterMore;

    /**
     * Typed as a plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View viewBg;

    private PopContactMoreBinding(@NonNull FrameLayout rootView, @NonNull ListView lvMasterMore,
            @NonNull View viewBg) {
        this.rootView = rootView;
        this.lvMasterMore = lvMasterMore;
        this.viewBg = viewBg;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopContactMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopContactMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.pop_contact_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * lv_master_more is checked before view_bg, so if both are absent only lv_master_more is
     * reported. The root cast in the return needs a FrameLayout root and throws ClassCastException
     * only after both lookups succeed.
     */
    @NonNull
    public static PopContactMoreBinding bind(@NonNull View rootView) {
        // A missing child view leaves the block with its id set, for the error below.
        int id;
        missingId: {
            id = R.id.lv_master_more;
            ListView lvMasterMore = ViewBindings.findChildViewById(rootView, id);
            if (lvMasterMore == null) {
                break missingId;
            }

            id = R.id.view_bg;
            View viewBg = ViewBindings.findChildViewById(rootView, id);
            if (viewBg == null) {
                break missingId;
            }

            return new PopContactMoreBinding((FrameLayout) rootView, lvMasterMore, viewBg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
