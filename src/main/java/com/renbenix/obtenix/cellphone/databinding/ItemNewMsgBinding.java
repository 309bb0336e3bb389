/*
 * Binds the item_new_msg layout, a LinearLayout with one required text view, to a typed field.
 * inflate creates the views and bind looks up tv_new_msg, returning the binding or throwing a
 * NullPointerException that names the id when it is absent.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class ItemNewMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvNewMsg;

  private ItemNewMsgBinding(@NonNull LinearLayout rootView, @NonNull TextView tvNewMsg) {
    this.rootView = rootView;
    this.tvNewMsg = tvNewMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated layout itself; attaching to a non-null parent
    // happens just below.
    View root = inflater.inflate(R.layout.item_new_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewMsgBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.tv_new_msg;
      TextView tvNewMsg = ViewBindings.findChildViewById(rootView, id);
      // With only one lookup, a break here always reports tv_new_msg.
      if (tvNewMsg == null) {
        break missingId;
      }

      // The root cast is checked only now, so a root that is not a LinearLayout throws
      // ClassCastException.
      return new ItemNewMsgBinding((LinearLayout) rootView, tvNewMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
