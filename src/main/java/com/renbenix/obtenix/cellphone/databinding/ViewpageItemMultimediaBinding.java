/*
 * Binds a RelativeLayout-rooted layout whose only required child is the XListView with id
 * lv_multi. inflate passes the freshly built root to bind, which looks that id up below the root
 * and either returns the binding or throws, naming the id.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.plugin.substitute.view.XListView;
import com.renbenix.obtenix.cellphone.R;

public final class ViewpageItemMultimediaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final XListView lvMulti;

  private ViewpageItemMultimediaBinding(@NonNull RelativeLayout rootView,
      @NonNull XListView lvMulti) {
    this.rootView = rootView;
    this.lvMulti = lvMulti;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewpageItemMultimediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no parent layout params; the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewpageItemMultimediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewpage_item_multimedia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewpageItemMultimediaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.lv_multi;
      XListView lvMulti = ViewBindings.findChildViewById(rootView, id);
      if (lvMulti == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the layout root is not a RelativeLayout.
      return new ViewpageItemMultimediaBinding((RelativeLayout) rootView, lvMulti);
    }
    // With only one lookup, id here is always R.id.lv_multi, so the message ends in id/lv_multi.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
