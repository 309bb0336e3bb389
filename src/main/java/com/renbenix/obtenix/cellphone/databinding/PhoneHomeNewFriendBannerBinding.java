package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

/**
 * Typed handles to the views of phone_home_new_friend_banner. All fields are non-null once bind
 * returns.
 */
public final class PhoneHomeNewFriendBannerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llHomeNewFriendBanner;

    @NonNull
    public final TextView tvHomeNewFriendDesc;

    @NonNull
    public final TextView tvHomeNewFriendTitle;

    private PhoneHomeNewFriendBannerBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llHomeNewFriendBanner, @NonNull TextView tvHomeNewFriendDesc,
            @NonNull TextView tvHomeNewFriendTitle) {
        this.rootView = rootView;
        this.llHomeNewFriendBanner = llHomeNewFriendBanner;
        this.tvHomeNewFriendDesc = tvHomeNewFriendDesc;
        this.tvHomeNewFriendTitle = tvHomeNewFriendTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PhoneHomeNewFriendBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true with a null parent throws NullPointerException at addView.
     */
    @NonNull
    public static PhoneHomeNewFriendBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.phone_home_new_friend_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhoneHomeNewFriendBannerBinding bind(@NonNull View rootView) {
        // A missing child view leaves the block with its id set, for the error below.
        int id;
        missingId: {
            // The banner is the root itself, so the cast needs a LinearLayout root. Any other root
            // class throws ClassCastException before either child is looked up.
            LinearLayout llHomeNewFriendBanner = (LinearLayout) rootView;

            id = R.id.tv_home_new_friend_desc;
            TextView tvHomeNewFriendDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvHomeNewFriendDesc == null) {
                break missingId;
            }

            id = R.id.tv_home_new_friend_title;
            TextView tvHomeNewFriendTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvHomeNewFriendTitle == null) {
                break missingId;
            }

            return new PhoneHomeNewFriendBannerBinding((LinearLayout) rootView, llHomeNewFriendBanner,
                    tvHomeNewFriendDesc, tvHomeNewFriendTitle);
        }
        // id is the last value assigned: the child whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
