/*
 * Binds fragment_my_order, a LinearLayout screen with a RelativeLayout title, a back icon and back
 * label, a title text, a ListView and a second LinearLayout. inflate builds the tree and hands its
 * root to bind. bind looks up the six views by id in a fixed order and returns a holder of final
 * references. The first view it cannot find ends binding with a NullPointerException naming that
 * id.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentMyOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * This field is a LinearLayout; the only ListView in the binding is myListview.
   */
  @NonNull
  public final LinearLayout lvNoorder;

  @NonNull
  public final ListView myListview;

  @NonNull
  public final RelativeLayout title;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvSubalbumTitle;

  private FragmentMyOrderBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout lvNoorder, @NonNull ListView myListview,
      @NonNull RelativeLayout title, @NonNull TextView tvBack, @NonNull TextView tvSubalbumTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.lvNoorder = lvNoorder;
    this.myListview = myListview;
    this.title = title;
    this.tvBack = tvBack;
    this.tvSubalbumTitle = tvSubalbumTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is neither attached nor given
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false keeps parent-based layout parameters, and addView then
    // attaches only on request. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_my_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyOrderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.lv_noorder;
      LinearLayout lvNoorder = ViewBindings.findChildViewById(rootView, id);
      if (lvNoorder == null) {
        break missingId;
      }

      // For example, if my_listview is absent, ivBack and lvNoorder have already been found, id
      // holds R.id.my_listview at the break, and title, tv_back and tv_subalbum_title are not
      // searched.
      id = R.id.my_listview;
      ListView myListview = ViewBindings.findChildViewById(rootView, id);
      if (myListview == null) {
        break missingId;
      }

      id = R.id.title;
      RelativeLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_subalbum_title;
      TextView tvSubalbumTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubalbumTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; a tree with any other root throws
      // ClassCastException here.
      return new FragmentMyOrderBinding((LinearLayout) rootView, ivBack, lvNoorder, myListview,
          title, tvBack, tvSubalbumTitle);
    }
    // getResourceName turns the recorded numeric id back into its resource name so the exception
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
