/*
 * Binds the float_window_big layout: a LinearLayout root plus two Button children looked up by ID.
 * inflate creates the tree and passes it to bind, which either returns an instance with every
 * field set or throws naming the first missing ID.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FloatWindowBigBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button back;

    @NonNull
    public final LinearLayout bigWindowLayout;

    @NonNull
    public final Button close;

    private FloatWindowBigBinding(@NonNull LinearLayout rootView, @NonNull Button back,
            @NonNull LinearLayout bigWindowLayout, @NonNull Button close) {
        this.rootView = rootView;
        this.back = back;
        this.bigWindowLayout = bigWindowLayout;
        this.close = close;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FloatWindowBigBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FloatWindowBigBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.float_window_big, parent, false);
        if (attachToParent) {
            // Attaching happens only after inflating with attachToParent false, so a null parent
            // combined with true fails here with a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FloatWindowBigBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before every lookup, so on a break it still holds the ID that was not
        // found, and the code after the block reports it.
        missingId: {
            id = R.id.back;
            Button back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            // The root itself, so bigWindowLayout and getRoot return the same object; a root that
            // is not a LinearLayout throws a ClassCastException here.
            LinearLayout bigWindowLayout = (LinearLayout) rootView;

            id = R.id.close;
            Button close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            return new FloatWindowBigBinding((LinearLayout) rootView, back, bigWindowLayout, close);
        }
        // Only reached through a break; converts the ID into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
