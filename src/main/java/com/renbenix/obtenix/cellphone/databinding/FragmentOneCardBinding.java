/*
 * Binds the one-card fragment layout, whose root is a LinearLayout, to three typed child
 * references. inflate builds the tree from R.layout.fragment_one_card and hands the root to bind,
 * which looks up iv_one_card_back, rl_one_card and tv_one_card_name in that order and constructs
 * the binding only if all three are present.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

@SuppressWarnings("NullableProblems")
public final class FragmentOneCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivOneCardBack;

  @NonNull
  public final RelativeLayout rlOneCard;

  @NonNull
  public final TextView tvOneCardName;

  private FragmentOneCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivOneCardBack,
      @NonNull RelativeLayout rlOneCard, @NonNull TextView tvOneCardName) {
    this.rootView = rootView;
    this.ivOneCardBack = ivOneCardBack;
    this.rlOneCard = rlOneCard;
    this.tvOneCardName = tvOneCardName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOneCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOneCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; the addView below attaches, and attachToParent
    // true with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_one_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOneCardBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // Example: if iv_one_card_back is found but rl_one_card is not, id still equals
    // R.id.rl_one_card at the break, the message names rl_one_card, and tv_one_card_name is never
    // looked up.
    missingId: {
      id = R.id.iv_one_card_back;
      ImageView ivOneCardBack = ViewBindings.findChildViewById(rootView, id);
      if (ivOneCardBack == null) {
        break missingId;
      }

      id = R.id.rl_one_card;
      RelativeLayout rlOneCard = ViewBindings.findChildViewById(rootView, id);
      if (rlOneCard == null) {
        break missingId;
      }

      id = R.id.tv_one_card_name;
      TextView tvOneCardName = ViewBindings.findChildViewById(rootView, id);
      if (tvOneCardName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all three lookups
      // succeeded.
      return new FragmentOneCardBinding((LinearLayout) rootView, ivOneCardBack, rlOneCard,
          tvOneCardName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
