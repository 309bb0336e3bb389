/*
 * Binds an ecp item: a LinearLayout root with two ImageViews (icon and more) and two TextViews
 * (name and number), each found by id. Both inflate overloads pass their root to bind, which
 * searches the four ids in order. Bind returns a binding only when all four exist and otherwise
 * throws with the first missing id's resource name.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class ItemEcpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEcpIcon;

  @NonNull
  public final ImageView ivEcpMore;

  @NonNull
  public final TextView tvEcpName;

  @NonNull
  public final TextView tvEcpNumber;

  private ItemEcpBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivEcpIcon,
      @NonNull ImageView ivEcpMore, @NonNull TextView tvEcpName, @NonNull TextView tvEcpNumber) {
    this.rootView = rootView;
    this.ivEcpIcon = ivEcpIcon;
    this.ivEcpMore = ivEcpMore;
    this.tvEcpName = tvEcpName;
    this.tvEcpNumber = tvEcpNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEcpBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so XML layout params on the root are ignored for now.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEcpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false in the inflater call so the returned view is the item root for bind. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_ecp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEcpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Searches run iv_ecp_icon, iv_ecp_more, tv_ecp_name, tv_ecp_number, and id is set first each
    // time. For example, with the icon found but iv_ecp_more absent, the break leaves id at
    // R.id.iv_ecp_more and the text lookups never happen.
    missingId: {
      id = R.id.iv_ecp_icon;
      ImageView ivEcpIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEcpIcon == null) {
        break missingId;
      }

      id = R.id.iv_ecp_more;
      ImageView ivEcpMore = ViewBindings.findChildViewById(rootView, id);
      if (ivEcpMore == null) {
        break missingId;
      }

      id = R.id.tv_ecp_name;
      TextView tvEcpName = ViewBindings.findChildViewById(rootView, id);
      if (tvEcpName == null) {
        break missingId;
      }

      id = R.id.tv_ecp_number;
      TextView tvEcpNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvEcpNumber == null) {
        break missingId;
      }

      // All four views were found; the cast requires the root to be a LinearLayout.
      return new ItemEcpBinding((LinearLayout) rootView, ivEcpIcon, ivEcpMore, tvEcpName,
          tvEcpNumber);
    }
    // Resolves the id kept by the break into its resource name so the message points at the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
