/*
 * Binds a LinearLayout-rooted layout holding an ImageView with id started_gif. bind needs only
 * that one child, and the webStarted field is the root itself, so getRoot and webStarted return
 * the same object.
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

public final class WebViewStartedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView startedGif;

  @NonNull
  public final LinearLayout webStarted;

  private WebViewStartedBinding(@NonNull LinearLayout rootView, @NonNull ImageView startedGif,
      @NonNull LinearLayout webStarted) {
    this.rootView = rootView;
    this.startedGif = startedGif;
    this.webStarted = webStarted;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewStartedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewStartedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root; attaching is done by addView below
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.web_view_started, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewStartedBinding bind(@NonNull View rootView) {
    // Only the started_gif lookup can break out, so when the code after this block runs, id names
    // that view.
    int id;
    missingId: {
      id = R.id.started_gif;
      ImageView startedGif = ViewBindings.findChildViewById(rootView, id);
      if (startedGif == null) {
        break missingId;
      }

      // The root layout itself is the web_started view.
      LinearLayout webStarted = (LinearLayout) rootView;

      // rootView is passed twice, once as the root and once as webStarted, and both casts need it
      // to be a LinearLayout.
      return new WebViewStartedBinding((LinearLayout) rootView, startedGif, webStarted);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
