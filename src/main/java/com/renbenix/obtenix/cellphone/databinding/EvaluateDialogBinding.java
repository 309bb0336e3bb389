/*
 * Holds typed references to the views of the evaluate_dialog layout, so callers can reach them
 * without their own lookups. Both inflate overloads build the view tree and pass it to bind. bind
 * resolves every required child ID in a fixed order and either returns a fully populated instance
 * or throws. The LinearLayout root is exposed twice, through getRoot and through deLl, so the two
 * always refer to the same object. Instances hold only final references and no other state.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class EvaluateDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnSendEvaluate;

    /**
     * Not looked up by ID; bind fills it with the root view itself.
     */
    @NonNull
    public final LinearLayout deLl;

    @NonNull
    public final TextView dialogTitle;

    @NonNull
    public final ImageView ivBad;

    @NonNull
    public final ImageView ivGood;

    @NonNull
    public final ImageView ivNormal;

    private EvaluateDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
            @NonNull Button btnSendEvaluate, @NonNull LinearLayout deLl,
            @NonNull TextView dialogTitle, @NonNull ImageView ivBad, @NonNull ImageView ivGood,
            @NonNull ImageView ivNormal) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnSendEvaluate = btnSendEvaluate;
        this.deLl = deLl;
        this.dialogTitle = dialogTitle;
        this.ivBad = ivBad;
        this.ivGood = ivGood;
        this.ivNormal = ivNormal;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EvaluateDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's own layout parameters from the XML have nothing to
        // resolve against and are dropped; use the three-argument form when they matter.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EvaluateDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The tree is always inflated unattached and added afterwards, so here parent only
        // supplies layout parameters; if attachToParent is true and parent is null, the addView
        // call below throws a NullPointerException.
        View root = inflater.inflate(R.layout.evaluate_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EvaluateDialogBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the ID before its lookup, so after a break id still names the view that
        // was missing. Lookups run in this order, so when iv_bad and iv_good are both absent the
        // message names iv_bad.
        missingId: {
            id = R.id.btn_cancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_send_evaluate;
            Button btnSendEvaluate = ViewBindings.findChildViewById(rootView, id);
            if (btnSendEvaluate == null) {
                break missingId;
            }

            // A cast rather than a lookup, because this view is the root itself; a root of any
            // other type fails here with a ClassCastException.
            LinearLayout deLl = (LinearLayout) rootView;

            id = R.id.dialog_title;
            TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogTitle == null) {
                break missingId;
            }

            id = R.id.iv_bad;
            ImageView ivBad = ViewBindings.findChildViewById(rootView, id);
            if (ivBad == null) {
                break missingId;
            }

            id = R.id.iv_good;
            ImageView ivGood = ViewBindings.findChildViewById(rootView, id);
            if (ivGood == null) {
                break missingId;
            }

            id = R.id.iv_normal;
            ImageView ivNormal = ViewBindings.findChildViewById(rootView, id);
            if (ivNormal == null) {
                break missingId;
            }

            return new EvaluateDialogBinding((LinearLayout) rootView, btnCancel, btnSendEvaluate,
                    deLl, dialogTitle, ivBad, ivGood, ivNormal);
        }
        // Reached only through a break; getResourceName turns the numeric ID into its full
        // resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
