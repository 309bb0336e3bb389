/*
 * Binds a layout that is just a LinearLayout of alert buttons, with no children looked up by id.
 * The root is exposed twice, as getRoot() and as loAlertButtons, and both return the same object.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renbenix.obtenix.cellphone.R;

public final class LayoutAlertviewAlertHorizontalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loAlertButtons;

  private LayoutAlertviewAlertHorizontalBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loAlertButtons) {
    this.rootView = rootView;
    this.loAlertButtons = loAlertButtons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlertviewAlertHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlertviewAlertHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_alertview_alert_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlertviewAlertHorizontalBinding bind(@NonNull View rootView) {
    // This explicit check is needed because casting null succeeds in Java. Without it, a null root
    // would pass through the casts below and produce a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The button container is the root view itself, so no lookup is needed. A root that is not a
    // LinearLayout throws a ClassCastException.
    LinearLayout loAlertButtons = (LinearLayout) rootView;
    return new LayoutAlertviewAlertHorizontalBinding((LinearLayout) rootView, loAlertButtons);
  }
}
