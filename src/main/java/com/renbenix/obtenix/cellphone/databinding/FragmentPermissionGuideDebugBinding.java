/*
 * Binds the fragment_permission_guide_debug layout, whose LinearLayout root must contain a
 * ComposeView with id permission_guide_debug_compose_view. Both inflate overloads end in bind,
 * which returns a binding only when that view is found and otherwise throws, so the public field
 * is never null.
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

public final class FragmentPermissionGuideDebugBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView permissionGuideDebugComposeView;

  private FragmentPermissionGuideDebugBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView permissionGuideDebugComposeView) {
    this.rootView = rootView;
    this.permissionGuideDebugComposeView = permissionGuideDebugComposeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPermissionGuideDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPermissionGuideDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens in the next step, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_permission_guide_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPermissionGuideDebugBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.permission_guide_debug_compose_view;
      // A view with this id that is not a ComposeView makes this assignment throw
      // ClassCastException rather than taking the missing-view path.
      ComposeView permissionGuideDebugComposeView = ViewBindings.findChildViewById(rootView, id);
      if (permissionGuideDebugComposeView == null) {
        break missingId;
      }

      return new FragmentPermissionGuideDebugBinding((LinearLayout) rootView,
          permissionGuideDebugComposeView);
    }
    // Reached only through the break above; the message carries the full resource name, ending in
    // id/permission_guide_debug_compose_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
