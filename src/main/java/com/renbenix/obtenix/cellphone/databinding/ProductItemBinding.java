package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

/**
 * Typed handles to the views of product_item. All fields are non-null once bind returns.
 */
public final class ProductItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox ckFwxn;

    @NonNull
    public final TextView name;

    @NonNull
    public final LinearLayout nameLl;

    private ProductItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox ckFwxn, @NonNull TextView name,
            @NonNull LinearLayout nameLl) {
        this.rootView = rootView;
        this.ckFwxn = ckFwxn;
        this.name = name;
        this.nameLl = nameLl;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProductItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProductItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.product_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProductItemBinding bind(@NonNull View rootView) {
        // A missing child view leaves the block with its id set, for the error below.
        int id;
        missingId: {
            id = R.id.ck_fwxn;
            CheckBox ckFwxn = ViewBindings.findChildViewById(rootView, id);
            if (ckFwxn == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            // This cast runs only after both children are found. A missing ck_fwxn or name is
            // therefore reported before a wrong root class could fail here with
            // ClassCastException.
            LinearLayout nameLl = (LinearLayout) rootView;

            // nameLl and the root are one object, so changes through either affect the same view.
            return new ProductItemBinding((LinearLayout) rootView, ckFwxn, name, nameLl);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
