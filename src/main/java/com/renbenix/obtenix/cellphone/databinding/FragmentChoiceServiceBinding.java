/*
 * Holds typed references to the OK button, search icon, search field and list view inside a
 * fragment_choice_service view tree. Inflating produces the tree and hands its root to bind, which
 * looks up each child in a fixed order and constructs the object only when all are present.
 * Callers reach the root through getRoot and the children through the public final fields.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentChoiceServiceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnOk;

    @NonNull
    public final ImageView btnSearch;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final ListView myListView;

    private FragmentChoiceServiceBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
            @NonNull ImageView btnSearch, @NonNull EditText etSearch,
            @NonNull ListView myListView) {
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.btnSearch = btnSearch;
        this.etSearch = etSearch;
        this.myListView = myListView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChoiceServiceBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the returned root has no layout params until the caller adds it
        // to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChoiceServiceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done here rather than by the inflater, so with attachToParent true, parent
        // must not be null or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_choice_service, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChoiceServiceBinding bind(@NonNull View rootView) {
        // The first missing view breaks out to the error below.
        int id;
        missingId: {
            id = R.id.btn_ok;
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

            id = R.id.my_list_view;
            // A view with this id that is not a ListView fails the assignment with
            // ClassCastException, not with the missing-view error.
            ListView myListView = ViewBindings.findChildViewById(rootView, id);
            if (myListView == null) {
                break missingId;
            }

            return new FragmentChoiceServiceBinding((LinearLayout) rootView, btnOk, btnSearch,
                    etSearch, myListView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
