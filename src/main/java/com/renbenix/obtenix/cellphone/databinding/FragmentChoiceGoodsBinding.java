/*
 * Holds typed references to the OK button, search icon, search field and grid inside a
 * fragment_choice_goods view tree. Both inflate methods build the tree and pass its root to bind,
 * which finds every child before it builds the object; bind can also wrap a tree inflated
 * elsewhere. The constructor is private, so every instance comes out of bind and no field is ever
 * null.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentChoiceGoodsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnOk;

    @NonNull
    public final ImageView btnSearch;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final GridView myGridView;

    private FragmentChoiceGoodsBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
            @NonNull ImageView btnSearch, @NonNull EditText etSearch,
            @NonNull GridView myGridView) {
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.btnSearch = btnSearch;
        this.etSearch = etSearch;
        this.myGridView = myGridView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChoiceGoodsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChoiceGoodsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params from it, and the view
        // is attached by hand afterwards. With attachToParent true, parent must not be null or
        // addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_choice_goods, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChoiceGoodsBinding bind(@NonNull View rootView) {
        // The first missing view breaks out to the error below.
        int id;
        missingId: {
            id = R.id.btn_ok;
            // Example: if btn_ok and btn_search are found but et_search is absent, id still holds
            // R.id.et_search at the break. The message then names et_search, and my_grid_view is
            // never searched.
            Button btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.btn_search;
            ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnSearch == null) {
                break missingId;
            }

            id = R.id.et_search;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.my_grid_view;
            GridView myGridView = ViewBindings.findChildViewById(rootView, id);
            if (myGridView == null) {
                break missingId;
            }

            // The cast runs only after all four lookups succeed, and a root that is not a
            // LinearLayout throws ClassCastException instead of the missing-view error.
            return new FragmentChoiceGoodsBinding((LinearLayout) rootView, btnOk, btnSearch,
                    etSearch, myGridView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
