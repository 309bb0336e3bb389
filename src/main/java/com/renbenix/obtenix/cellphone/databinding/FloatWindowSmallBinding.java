/*
 * Binds float_window_small, whose LinearLayout root holds a single required ImageView. bind
 * returns an instance only after that one lookup succeeds; otherwise it throws a
 * NullPointerException naming the missing ID. The root is stored twice, as rootView and as
 * smallWindowLayout.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FloatWindowSmallBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed and looked up as an ImageView, so only image and View methods are available on it.
     */
    @NonNull
    public final ImageView percent;

    @NonNull
    public final LinearLayout smallWindowLayout;

    private FloatWindowSmallBinding(@NonNull LinearLayout rootView, @NonNull ImageView percent,
            @NonNull LinearLayout smallWindowLayout) {
        this.rootView = rootView;
        this.percent = percent;
        this.smallWindowLayout = smallWindowLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FloatWindowSmallBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means layout parameters declared on the root in XML are discarded.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FloatWindowSmallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.float_window_small, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FloatWindowSmallBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This is the only lookup, so any missing-ID failure from this method reports percent.
            id = R.id.percent;
            ImageView percent = ViewBindings.findChildViewById(rootView, id);
            if (percent == null) {
                break missingId;
            }

            // The root is cast rather than looked up; a root of another type throws a
            // ClassCastException instead of taking the missing-ID path.
            LinearLayout smallWindowLayout = (LinearLayout) rootView;

            return new FloatWindowSmallBinding((LinearLayout) rootView, percent,
                    smallWindowLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
