/*
 * Holds typed references to eight views of a fragment_contact_shop2 tree under a RelativeLayout
 * root: two LinearLayouts, three ImageViews, two TextViews and a WebView. Either inflate method
 * builds the tree and calls bind, which looks the views up one by one and builds the object only
 * once all are found; bind also accepts a tree inflated elsewhere. The constructor is private, so
 * every field of an instance is non-null.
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

public final class FragmentContactShop2Binding implements ViewBinding {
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
    public final LinearLayout llTitle;

    @NonNull
    public final TextView tvBack;

    @NonNull
    public final TextView tvShopTitle;

    @NonNull
    public final WebView webviewShop;

    private FragmentContactShop2Binding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout btnLayout, @NonNull ImageView ivAddOrder,
            @NonNull ImageView ivBack, @NonNull ImageView ivServiceOnline,
            @NonNull LinearLayout llTitle, @NonNull TextView tvBack, @NonNull TextView tvShopTitle,
            @NonNull WebView webviewShop) {
        this.rootView = rootView;
        this.btnLayout = btnLayout;
        this.ivAddOrder = ivAddOrder;
        this.ivBack = ivBack;
        this.ivServiceOnline = ivServiceOnline;
        this.llTitle = llTitle;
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
    public static FragmentContactShop2Binding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a root with no parent and no attaching, so the root carries no parent
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentContactShop2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the layout params during inflation, and the view is added
        // afterwards. With attachToParent true and a null parent, addView throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.fragment_contact_shop2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentContactShop2Binding bind(@NonNull View rootView) {
        // The first missing view breaks out to the error below.
        int id;
        missingId: {
            id = R.id.btn_layout;
            // Lookups run in a fixed order from btn_layout to webview_shop, and id is reassigned
            // before each one, so on a break it names the first absent view. For example, a tree
            // lacking only ll_title and tv_back reports ll_title.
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

            id = R.id.ll_title;
            LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
            if (llTitle == null) {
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
            WebView webviewShop = ViewBindings.findChildViewById(rootView, id);
            if (webviewShop == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned views, which is why every field can be
            // marked non-null.
            return new FragmentContactShop2Binding((RelativeLayout) rootView, btnLayout, ivAddOrder,
                    ivBack, ivServiceOnline, llTitle, tvBack, tvShopTitle, webviewShop);
        }
        // getResourceName gives the full package:type/entry name for the id, so the message reads
        // like "Missing required view with ID: <package>:id/ll_title".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
