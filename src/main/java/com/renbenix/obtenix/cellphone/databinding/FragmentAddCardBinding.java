/*
 * Binds fragment_add_card: a FrameLayout root and thirteen required fields. One field is a nested
 * IncludeTitleBinding built from the view under include_title rather than a single widget. bind
 * resolves the IDs in declaration order and builds the nested binding as soon as its view is
 * found. Any missing ID breaks out of the labeled block and produces a NullPointerException naming
 * it; otherwise every field is set.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentAddCardBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The btn-prefixed fields are all TextViews, not Buttons, so a cast to Button can fail.
     */
    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnOk;

    @NonNull
    public final TextView btnOk2;

    @NonNull
    public final TextView btnSetPwd;

    /**
     * Both password inputs are EditText; nothing here reads, clears or validates their content.
     */
    @NonNull
    public final EditText edPwd;

    @NonNull
    public final EditText edPwd2;

    /**
     * A nested binding object rather than a view, created in bind from the view found under
     * include_title.
     */
    @NonNull
    public final IncludeTitleBinding includeTitle;

    @NonNull
    public final LinearLayout llAddCard1;

    @NonNull
    public final LinearLayout llAddCard2;

    @NonNull
    public final LinearLayout step1;

    @NonNull
    public final TextView tvCardId;

    @NonNull
    public final TextView tvCardNum;

    @NonNull
    public final TextView tvName;

    private FragmentAddCardBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCancel,
            @NonNull TextView btnOk, @NonNull TextView btnOk2, @NonNull TextView btnSetPwd,
            @NonNull EditText edPwd, @NonNull EditText edPwd2,
            @NonNull IncludeTitleBinding includeTitle, @NonNull LinearLayout llAddCard1,
            @NonNull LinearLayout llAddCard2, @NonNull LinearLayout step1,
            @NonNull TextView tvCardId, @NonNull TextView tvCardNum, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnOk = btnOk;
        this.btnOk2 = btnOk2;
        this.btnSetPwd = btnSetPwd;
        this.edPwd = edPwd;
        this.edPwd2 = edPwd2;
        this.includeTitle = includeTitle;
        this.llAddCard1 = llAddCard1;
        this.llAddCard2 = llAddCard2;
        this.step1 = step1;
        this.tvCardId = tvCardId;
        this.tvCardNum = tvCardNum;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAddCardBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means layout parameters on the root element are discarded.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAddCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_add_card, parent, false);
        // Added manually after inflating; true with a null parent makes this throw a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAddCardBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so the ID left in it after a break is the first one
        // missing in this order.
        missingId: {
            id = R.id.btn_cancel;
            TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_ok;
            TextView btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.btn_ok_2;
            TextView btnOk2 = ViewBindings.findChildViewById(rootView, id);
            if (btnOk2 == null) {
                break missingId;
            }

            id = R.id.btn_set_pwd;
            TextView btnSetPwd = ViewBindings.findChildViewById(rootView, id);
            if (btnSetPwd == null) {
                break missingId;
            }

            id = R.id.ed_pwd;
            EditText edPwd = ViewBindings.findChildViewById(rootView, id);
            if (edPwd == null) {
                break missingId;
            }

            id = R.id.ed_pwd_2;
            EditText edPwd2 = ViewBindings.findChildViewById(rootView, id);
            if (edPwd2 == null) {
                break missingId;
            }

            id = R.id.include_title;
            // The included layout is found first as a plain View, so its absence takes the same
            // break path as any other missing ID.
            View includeTitle = ViewBindings.findChildViewById(rootView, id);
            if (includeTitle == null) {
                break missingId;
            }
            // This nested bind runs before the later IDs are checked. Any exception it throws
            // propagates immediately, and the missing-ID message at the end of this method is not
            // produced for it.
            IncludeTitleBinding binding_includeTitle = IncludeTitleBinding.bind(includeTitle);

            id = R.id.ll_add_card_1;
            LinearLayout llAddCard1 = ViewBindings.findChildViewById(rootView, id);
            if (llAddCard1 == null) {
                break missingId;
            }

            id = R.id.ll_add_card_2;
            LinearLayout llAddCard2 = ViewBindings.findChildViewById(rootView, id);
            if (llAddCard2 == null) {
                break missingId;
            }

            id = R.id.step1;
            LinearLayout step1 = ViewBindings.findChildViewById(rootView, id);
            if (step1 == null) {
                break missingId;
            }

            id = R.id.tv_card_id;
            TextView tvCardId = ViewBindings.findChildViewById(rootView, id);
            if (tvCardId == null) {
                break missingId;
            }

            id = R.id.tv_card_num;
            TextView tvCardNum = ViewBindings.findChildViewById(rootView, id);
            if (tvCardNum == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // The FrameLayout cast fails with a ClassCastException if the inflated root is some
            // other type.
            return new FragmentAddCardBinding((FrameLayout) rootView, btnCancel, btnOk, btnOk2,
                    btnSetPwd, edPwd, edPwd2, binding_includeTitle, llAddCard1, llAddCard2, step1,
                    tvCardId, tvCardNum, tvName);
        }
        // Only reached through a break; turns the recorded ID into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
