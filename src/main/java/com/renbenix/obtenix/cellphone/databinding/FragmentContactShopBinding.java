/*
 * Holds typed references to seven views of a fragment_contact_shop tree under a RelativeLayout
 * root: one LinearLayout, three ImageViews, two TextViews and a WebView. The inflate methods
 * create the tree and pass its root to bind, which checks each view in turn and builds the object
 * only after all seven are found. Callers then use the public final fields and getRoot rather than
 * repeating view lookups.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentContactShopBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout btnLayout;

    @NonNull
    public final ImageView ivAddOrder;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivServiceOnline;

    @NonNull
    public final TextView tvBack;

    @NonNull
    public final TextView tvShopTitle;

    @NonNull
    public final WebView webviewShop;

    private FragmentContactShopBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout btnLayout, @NonNull ImageView ivAddOrder,
            @NonNull ImageView ivBack, @NonNull ImageView ivServiceOnline,
            @NonNull TextView tvBack, @NonNull TextView tvShopTitle,
            @NonNull WebView webviewShop) {
        this.rootView = rootView;
        this.btnLayout = btnLayout;
        this.ivAddOrder = ivAddOrder;
        this.ivBack = ivBack;
        this.ivServiceOnline = ivServiceOnline;
        this.tvBack = tvBack;
        this.tvShopTitle = tvShopTitle;
        this.webviewShop = webviewShop;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentContactShopBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so no container layout params are
        // applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentContactShopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets the parent's layout params apply.
        // The manual addView then needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_contact_shop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentContactShopBinding bind(@NonNull View rootView) {
        // The first missing view breaks out to the error below.
        int id;
        missingId: {
            id = R.id.btn_layout;
            // Each lookup is typed by its assignment, so a view with the right id but another type
            // throws ClassCastException here rather than taking the missing-view path.
            LinearLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
            if (btnLayout == null) {
                break missingId;
            }

            id = R.id.iv_add_order;
            ImageView ivAddOrder = ViewBindings.findChildViewById(rootView, id);
            if (ivAddOrder == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_service_online;
            ImageView ivServiceOnline = ViewBindings.findChildViewById(rootView, id);
            if (ivServiceOnline == null) {
                break missingId;
            }

            id = R.id.tv_back;
            TextView tvBack = ViewBindings.findChildViewById(rootView, id);
            if (tvBack == null) {
                break missingId;
            }

            id = R.id.tv_shop_title;
            TextView tvShopTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvShopTitle == null) {
                break missingId;
            }

            id = R.id.webview_shop;
            // Last of the seven checks: if only webview_shop is absent, the six earlier views are
            // all found first and the message names webview_shop.
            WebView webviewShop = ViewBindings.findChildViewById(rootView, id);
            if (webviewShop == null) {
                break missingId;
            }

            return new FragmentContactShopBinding((RelativeLayout) rootView, btnLayout, ivAddOrder,
                    ivBack, ivServiceOnline, tvBack, tvShopTitle, webviewShop);
        }
        // id still holds the value set just before the failed lookup, so exactly one name, that of
        // the first absent view, goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
