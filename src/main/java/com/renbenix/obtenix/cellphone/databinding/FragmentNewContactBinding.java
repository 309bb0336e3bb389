/*
 * Wraps the view tree inflated from the fragment_new_contact layout and exposes five required
 * child views as final fields, so callers use them without their own lookups. Both inflate
 * overloads end in bind, and callers with an already inflated root can call bind directly. bind
 * resolves every required id before the private constructor runs, so a built instance holds no
 * null view. If any view is absent, bind throws an exception naming that id instead of returning.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentNewContactBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout homeContentContainer;

  @NonNull
  public final View homeTopScrim;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final RecyclerView lvFriends;

  @NonNull
  public final TextView tvTitle;

  private FragmentNewContactBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout homeContentContainer, @NonNull View homeTopScrim,
      @NonNull ImageView ivMore, @NonNull RecyclerView lvFriends, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.homeContentContainer = homeContentContainer;
    this.homeTopScrim = homeTopScrim;
    this.ivMore = ivMore;
    this.lvFriends = lvFriends;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply the root's layout parameters without attaching it;
    // attaching happens separately below. Passing attachToParent true with a null parent fails at
    // parent.addView.
    View root = inflater.inflate(R.layout.fragment_new_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewContactBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching. On a break, id therefore still names the
    // first view not found, and the views after it in this fixed order are never searched.
    missingId: {
      id = R.id.home_content_container;
      LinearLayout homeContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeContentContainer == null) {
        break missingId;
      }

      id = R.id.home_top_scrim;
      View homeTopScrim = ViewBindings.findChildViewById(rootView, id);
      if (homeTopScrim == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.lv_friends;
      RecyclerView lvFriends = ViewBindings.findChildViewById(rootView, id);
      if (lvFriends == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new FragmentNewContactBinding((FrameLayout) rootView, homeContentContainer,
          homeTopScrim, ivMore, lvFriends, tvTitle);
    }
    // getResourceName returns the full resource name. For example, if tv_title is the first
    // missing view, the message ends with <package>:id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
