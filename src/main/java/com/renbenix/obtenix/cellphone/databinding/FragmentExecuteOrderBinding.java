/*
 * Holds typed references to the sixteen views bound from a fragment_execute_order tree with a
 * RelativeLayout root, one of which is a nested binding for an included title layout. Either
 * inflate method builds the tree and calls bind. bind looks the views up in a fixed order, wraps
 * the included title view through IncludeTitleBinding.bind, and calls the private constructor only
 * after every lookup succeeds. Since bind is the only path to that constructor, every public field
 * of an instance is non-null. The fields are final, so a different tree needs a new binding.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentExecuteOrderBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnPay;

    @NonNull
    public final ImageView btnPlay;

    @NonNull
    public final EditText etInputWord;

    /**
     * A nested binding object, not a view; the title layout's own views are reached through it.
     */
    @NonNull
    public final IncludeTitleBinding includeTitle;

    @NonNull
    public final ImageView ivPicture;

    @NonNull
    public final ImageView ivShowPicture;

    @NonNull
    public final ImageView ivVoice;

    @NonNull
    public final LinearLayout llPay;

    @NonNull
    public final RelativeLayout rlPicture;

    @NonNull
    public final RelativeLayout rlVoice;

    /**
     * Held as an EditText, not a TextView, so its lookup requires an editable text field under
     * tv_account.
     */
    @NonNull
    public final EditText tvAccount;

    @NonNull
    public final TextView tvDurationTime;

    /**
     * Also an EditText; a plain TextView under tv_notes would fail the lookup assignment with
     * ClassCastException.
     */
    @NonNull
    public final EditText tvNotes;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvVoice;

    @NonNull
    public final TextView tvWordNumber;

    private FragmentExecuteOrderBinding(@NonNull RelativeLayout rootView, @NonNull Button btnPay,
            @NonNull ImageView btnPlay, @NonNull EditText etInputWord,
            @NonNull IncludeTitleBinding includeTitle, @NonNull ImageView ivPicture,
            @NonNull ImageView ivShowPicture, @NonNull ImageView ivVoice,
            @NonNull LinearLayout llPay, @NonNull RelativeLayout rlPicture,
            @NonNull RelativeLayout rlVoice, @NonNull EditText tvAccount,
            @NonNull TextView tvDurationTime, @NonNull EditText tvNotes, @NonNull TextView tvTime,
            @NonNull TextView tvVoice, @NonNull TextView tvWordNumber) {
        this.rootView = rootView;
        this.btnPay = btnPay;
        this.btnPlay = btnPlay;
        this.etInputWord = etInputWord;
        this.includeTitle = includeTitle;
        this.ivPicture = ivPicture;
        this.ivShowPicture = ivShowPicture;
        this.ivVoice = ivVoice;
        this.llPay = llPay;
        this.rlPicture = rlPicture;
        this.rlVoice = rlVoice;
        this.tvAccount = tvAccount;
        this.tvDurationTime = tvDurationTime;
        this.tvNotes = tvNotes;
        this.tvTime = tvTime;
        this.tvVoice = tvVoice;
        this.tvWordNumber = tvWordNumber;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentExecuteOrderBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the root gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentExecuteOrderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches. When attachToParent is true the view is added by hand, which
        // requires parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_execute_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentExecuteOrderBinding bind(@NonNull View rootView) {
        // The first missing view breaks out to the error below.
        int id;
        missingId: {
            id = R.id.btn_pay;
            Button btnPay = ViewBindings.findChildViewById(rootView, id);
            if (btnPay == null) {
                break missingId;
            }

            id = R.id.btn_play;
            ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
            if (btnPlay == null) {
                break missingId;
            }

            id = R.id.et_input_word;
            EditText etInputWord = ViewBindings.findChildViewById(rootView, id);
            if (etInputWord == null) {
                break missingId;
            }

            id = R.id.include_title;
            // Found as a plain View because it is only the root of the included layout, which is
            // passed to the nested bind next.
            View includeTitle = ViewBindings.findChildViewById(rootView, id);
            if (includeTitle == null) {
                break missingId;
            }
            // Runs before the remaining twelve lookups. Any exception from it propagates directly,
            // so the later views are never searched and the missing-view message below is not
            // produced.
            IncludeTitleBinding binding_includeTitle = IncludeTitleBinding.bind(includeTitle);

            id = R.id.iv_picture;
            ImageView ivPicture = ViewBindings.findChildViewById(rootView, id);
            if (ivPicture == null) {
                break missingId;
            }

            id = R.id.iv_show_picture;
            ImageView ivShowPicture = ViewBindings.findChildViewById(rootView, id);
            if (ivShowPicture == null) {
                break missingId;
            }

            id = R.id.iv_voice;
            ImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
            if (ivVoice == null) {
                break missingId;
            }

            id = R.id.ll_pay;
            LinearLayout llPay = ViewBindings.findChildViewById(rootView, id);
            if (llPay == null) {
                break missingId;
            }

            id = R.id.rl_picture;
            RelativeLayout rlPicture = ViewBindings.findChildViewById(rootView, id);
            if (rlPicture == null) {
                break missingId;
            }

            id = R.id.rl_voice;
            RelativeLayout rlVoice = ViewBindings.findChildViewById(rootView, id);
            if (rlVoice == null) {
                break missingId;
            }

            id = R.id.tv_account;
            // Example: if every view up to rl_voice is found and tv_account is absent, id holds
            // R.id.tv_account at the break. The message then names tv_account, and the five later
            // ids are not checked.
            EditText tvAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvAccount == null) {
                break missingId;
            }

            id = R.id.tv_duration_time;
            TextView tvDurationTime = ViewBindings.findChildViewById(rootView, id);
            if (tvDurationTime == null) {
                break missingId;
            }

            id = R.id.tv_notes;
            EditText tvNotes = ViewBindings.findChildViewById(rootView, id);
            if (tvNotes == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tv_voice;
            TextView tvVoice = ViewBindings.findChildViewById(rootView, id);
            if (tvVoice == null) {
                break missingId;
            }

            id = R.id.tv_word_number;
            TextView tvWordNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvWordNumber == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups and the nested bind have succeeded. The
            // arguments follow the constructor's parameter order, with the nested binding in place
            // of the included view.
            return new FragmentExecuteOrderBinding((RelativeLayout) rootView, btnPay, btnPlay,
                    etInputWord, binding_includeTitle, ivPicture, ivShowPicture, ivVoice, llPay,
                    rlPicture, rlVoice, tvAccount, tvDurationTime, tvNotes, tvTime, tvVoice,
                    tvWordNumber);
        }
        // Only the first absent id is reported. A tree missing several views therefore reveals
        // them one at a time, in lookup order, as each earlier one is supplied.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
