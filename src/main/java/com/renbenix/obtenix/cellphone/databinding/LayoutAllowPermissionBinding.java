/*
 * Binds the permission layout: a LinearLayout root that contains one ComposeView. bind finds that
 * view by id and throws a NullPointerException naming it when it is absent; inflate builds the
 * layout and then calls bind. The binding only locates the ComposeView, and setting its content is
 * left to the caller.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class LayoutAllowPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Hosts Jetpack Compose UI inside this view-based layout. It shows nothing until the caller
   * gives it content with setContent.
   */
  @NonNull
  public final ComposeView permissionSetupComposeView;

  private LayoutAllowPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView permissionSetupComposeView) {
    this.rootView = rootView;
    this.permissionSetupComposeView = permissionSetupComposeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAllowPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAllowPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here. When attachToParent is true, parent must be non-null
    // for addView to succeed.
    View root = inflater.inflate(R.layout.layout_allow_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAllowPermissionBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id.
    int id;
    missingId: {
      id = R.id.permission_setup_compose_view;
      ComposeView permissionSetupComposeView = ViewBindings.findChildViewById(rootView, id);
      if (permissionSetupComposeView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws a ClassCastException at this cast.
      return new LayoutAllowPermissionBinding((LinearLayout) rootView,
          permissionSetupComposeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
