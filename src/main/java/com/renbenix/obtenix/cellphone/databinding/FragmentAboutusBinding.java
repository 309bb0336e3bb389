/*
 * Binds fragment_aboutus, whose root is a RelativeLayout, to eleven required child views. Each
 * inflate overload creates the tree and calls bind. bind checks the IDs one after another in a
 * labeled block and constructs the instance only when all are found. On the first missing ID it
 * leaves the block and throws a NullPointerException naming that ID, so no partially filled
 * instance is ever returned.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentAboutusBinding implements ViewBinding {
    /**
     * getRoot narrows its return type to RelativeLayout, so callers get the layout's own API
     * without casting.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Typed as plain View, so any widget the layout uses for this ID passes the lookup; only View
     * methods are available without a cast.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final ImageView ivCompany;

    @NonNull
    public final RelativeLayout rlIntroduce;

    @NonNull
    public final RelativeLayout rlUpdate;

    @NonNull
    public final TextView tvCopyright;

    @NonNull
    public final TextView tvCopyrightEn;

    @NonNull
    public final TextView tvIcpAppBeian;

    @NonNull
    public final TextView tvNewVersion;

    @NonNull
    public final TextView tvPrivacyPolicy;

    @NonNull
    public final TextView tvServiceAgreement;

    @NonNull
    public final TextView tvVersionPlatform;

    private FragmentAboutusBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
            @NonNull ImageView ivCompany, @NonNull RelativeLayout rlIntroduce,
            @NonNull RelativeLayout rlUpdate, @NonNull TextView tvCopyright,
            @NonNull TextView tvCopyrightEn, @NonNull TextView tvIcpAppBeian,
            @NonNull TextView tvNewVersion, @NonNull TextView tvPrivacyPolicy,
            @NonNull TextView tvServiceAgreement, @NonNull TextView tvVersionPlatform) {
        this.rootView = rootView;
        this.divider = divider;
        this.ivCompany = ivCompany;
        this.rlIntroduce = rlIntroduce;
        this.rlUpdate = rlUpdate;
        this.tvCopyright = tvCopyright;
        this.tvCopyrightEn = tvCopyrightEn;
        this.tvIcpAppBeian = tvIcpAppBeian;
        this.tvNewVersion = tvNewVersion;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvServiceAgreement = tvServiceAgreement;
        this.tvVersionPlatform = tvVersionPlatform;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAboutusBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root's XML layout parameters unresolved, so they are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAboutusBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_aboutus, parent, false);
        // parent must be non-null when attachToParent is true, or this line throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAboutusBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first records its ID in id; a break then leaves the missing ID there.
        // Because the checks run in this order, a layout lacking both divider and tv_copyright
        // reports divider.
        missingId: {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.iv_company;
            ImageView ivCompany = ViewBindings.findChildViewById(rootView, id);
            if (ivCompany == null) {
                break missingId;
            }

            id = R.id.rl_introduce;
            RelativeLayout rlIntroduce = ViewBindings.findChildViewById(rootView, id);
            if (rlIntroduce == null) {
                break missingId;
            }

            id = R.id.rl_update;
            RelativeLayout rlUpdate = ViewBindings.findChildViewById(rootView, id);
            if (rlUpdate == null) {
                break missingId;
            }

            id = R.id.tv_copyright;
            TextView tvCopyright = ViewBindings.findChildViewById(rootView, id);
            if (tvCopyright == null) {
                break missingId;
            }

            id = R.id.tv_copyright_en;
            TextView tvCopyrightEn = ViewBindings.findChildViewById(rootView, id);
            if (tvCopyrightEn == null) {
                break missingId;
            }

            id = R.id.tv_icp_app_beian;
            TextView tvIcpAppBeian = ViewBindings.findChildViewById(rootView, id);
            if (tvIcpAppBeian == null) {
                break missingId;
            }

            // As with every lookup here, a view of the wrong type under this ID causes a
            // ClassCastException at the assignment, not a missing-ID error.
            id = R.id.tv_new_version;
            TextView tvNewVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvNewVersion == null) {
                break missingId;
            }

            id = R.id.tv_privacy_policy;
            TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyPolicy == null) {
                break missingId;
            }

            id = R.id.tv_service_agreement;
            TextView tvServiceAgreement = ViewBindings.findChildViewById(rootView, id);
            if (tvServiceAgreement == null) {
                break missingId;
            }

            id = R.id.tv_version_platform;
            TextView tvVersionPlatform = ViewBindings.findChildViewById(rootView, id);
            if (tvVersionPlatform == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeeded; a root that is not a RelativeLayout
            // fails at this cast.
            return new FragmentAboutusBinding((RelativeLayout) rootView, divider, ivCompany,
                    rlIntroduce, rlUpdate, tvCopyright, tvCopyrightEn, tvIcpAppBeian, tvNewVersion,
                    tvPrivacyPolicy, tvServiceAgreement, tvVersionPlatform);
        }
        // getResourceName converts the numeric ID into its full resource name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
