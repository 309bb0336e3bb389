/*
 * Binds the fragment_jksj_h5 layout, a RelativeLayout root holding a WebView, a button row, three
 * images and two texts, to typed fields. Both inflate overloads inflate the layout and pass its
 * root to bind. bind looks up the seven child views in a fixed order, constructs the binding only
 * when all of them exist, and otherwise throws with the name of the first missing id.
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

public final class FragmentJksjH5Binding implements ViewBinding {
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

  /**
   * Held like the other child views; nothing here configures, loads or destroys the WebView, so
   * its setup and lifetime rest with the code that uses this binding.
   */
  @NonNull
  public final WebView webviewShop;

  /**
   * Private, so every instance comes from bind with all seven views already checked for null.
   */
  private FragmentJksjH5Binding(@NonNull RelativeLayout rootView, @NonNull LinearLayout btnLayout,
      @NonNull ImageView ivAddOrder, @NonNull ImageView ivBack,
      @NonNull ImageView ivServiceOnline, @NonNull TextView tvBack, @NonNull TextView tvShopTitle,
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
  public static FragmentJksjH5Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, layout params declared on the root element are not resolved against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJksjH5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater so it returns the layout root, which bind needs, rather than
    // parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_jksj_h5, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJksjH5Binding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_layout;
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
      WebView webviewShop = ViewBindings.findChildViewById(rootView, id);
      if (webviewShop == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the six found views and the cast root go
      // straight into the constructor.
      return new FragmentJksjH5Binding((RelativeLayout) rootView, btnLayout, ivAddOrder, ivBack,
          ivServiceOnline, tvBack, tvShopTitle, webviewShop);
    }
    // Maps the id to its resource name for the message; an id unknown to these resources raises
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
