/*
 * Holds typed references to the OK button, the money input field and a nested binding for an
 * included title layout in a fragment_donation tree. The inflate methods build the tree and call
 * bind. bind finds the two widgets and the included view, wraps the included view through
 * IncludeTitleBinding.bind, and then builds the object.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentDonationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnOk;

    @NonNull
    public final EditText etMoney;

    /**
     * A binding object rather than a view; the included layout's views are reached through it.
     */
    @NonNull
    public final IncludeTitleBinding includeTitle;

    private FragmentDonationBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
            @NonNull EditText etMoney, @NonNull IncludeTitleBinding includeTitle) {
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.etMoney = etMoney;
        this.includeTitle = includeTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDonationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDonationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_donation, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true, since inflation itself never
            // attaches.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDonationBinding bind(@NonNull View rootView) {
        // The first missing view breaks out to the error below.
        int id;
        missingId: {
            id = R.id.btn_ok;
            Button btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.et_money;
            EditText etMoney = ViewBindings.findChildViewById(rootView, id);
            if (etMoney == null) {
                break missingId;
            }

            id = R.id.include_title;
            // Looked up as a plain View because it is only the root of the included layout, which
            // is handed on to IncludeTitleBinding.bind.
            View includeTitle = ViewBindings.findChildViewById(rootView, id);
            if (includeTitle == null) {
                break missingId;
            }
            // Any failure inside this nested bind propagates from there, not through the break
            // path and its message below.
            IncludeTitleBinding binding_includeTitle = IncludeTitleBinding.bind(includeTitle);

            // Reached only when the three lookups and the nested bind succeed. The root must be a
            // LinearLayout or the cast throws.
            return new FragmentDonationBinding((LinearLayout) rootView, btnOk, etMoney,
                    binding_includeTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
