/*
 * Binds the layout with two list views, a no-data TextView and a RelativeLayout under a
 * FrameLayout root, and exposes each as a final public field. The inflate overloads build the tree
 * and pass its root to bind, which checks the four ids in order and constructs the object only
 * when all are present; otherwise it throws, naming the first missing id.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.plugin.substitute.view.PinnedHeaderListView;
import com.renbenix.obtenix.cellphone.R;

public final class ViewpageItemFwxmBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView classifyMainlist;

  @NonNull
  public final PinnedHeaderListView classifyMorelist;

  @NonNull
  public final TextView noData;

  @NonNull
  public final RelativeLayout parentLayout;

  private ViewpageItemFwxmBinding(@NonNull FrameLayout rootView,
      @NonNull ListView classifyMainlist, @NonNull PinnedHeaderListView classifyMorelist,
      @NonNull TextView noData, @NonNull RelativeLayout parentLayout) {
    this.rootView = rootView;
    this.classifyMainlist = classifyMainlist;
    this.classifyMorelist = classifyMorelist;
    this.noData = noData;
    this.parentLayout = parentLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewpageItemFwxmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewpageItemFwxmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is the layout root, which bind needs; attaching
    // happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.viewpage_item_fwxm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewpageItemFwxmBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The check order is mainlist, morelist, noData, parentLayout; if noData and parentLayout are
    // both absent, the thrown message names noData.
    missingId: {
      id = R.id.classify_mainlist;
      ListView classifyMainlist = ViewBindings.findChildViewById(rootView, id);
      if (classifyMainlist == null) {
        break missingId;
      }

      id = R.id.classify_morelist;
      PinnedHeaderListView classifyMorelist = ViewBindings.findChildViewById(rootView, id);
      if (classifyMorelist == null) {
        break missingId;
      }

      id = R.id.noData;
      TextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.parentLayout;
      RelativeLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed; classifyMorelist is typed
      // PinnedHeaderListView, so a plain view under that id fails at its assignment instead.
      return new ViewpageItemFwxmBinding((FrameLayout) rootView, classifyMainlist, classifyMorelist,
          noData, parentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
