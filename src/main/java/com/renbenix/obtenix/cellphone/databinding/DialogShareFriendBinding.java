/*
 * Binds the dialog_share_friend layout, a RelativeLayout root holding three RelativeLayout step
 * sections, step text views, a hint and a share button. inflate creates the tree from the layout
 * and hands it to bind, which resolves all eight children by id before building the binding.
 * Nothing is bound partially: a single missing child aborts bind with an exception naming it.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class DialogShareFriendBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView firstStep;

  @NonNull
  public final TextView secondStep;

  @NonNull
  public final TextView shareFriendBtn;

  /**
   * Typed as RelativeLayout, so the view with id step_one_part must be a RelativeLayout in the
   * layout, or the assignment in bind throws ClassCastException. The same holds for the other two
   * sections.
   */
  @NonNull
  public final RelativeLayout stepOnePart;

  @NonNull
  public final RelativeLayout stepThreePart;

  @NonNull
  public final RelativeLayout stepTwoPart;

  @NonNull
  public final TextView threeStep;

  @NonNull
  public final TextView tvFirstStepHint;

  private DialogShareFriendBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView firstStep, @NonNull TextView secondStep,
      @NonNull TextView shareFriendBtn, @NonNull RelativeLayout stepOnePart,
      @NonNull RelativeLayout stepThreePart, @NonNull RelativeLayout stepTwoPart,
      @NonNull TextView threeStep, @NonNull TextView tvFirstStepHint) {
    this.rootView = rootView;
    this.firstStep = firstStep;
    this.secondStep = secondStep;
    this.shareFriendBtn = shareFriendBtn;
    this.stepOnePart = stepOnePart;
    this.stepThreePart = stepThreePart;
    this.stepTwoPart = stepTwoPart;
    this.threeStep = threeStep;
    this.tvFirstStepHint = tvFirstStepHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null; otherwise the root is returned
    // unattached.
    View root = inflater.inflate(R.layout.dialog_share_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareFriendBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups follow alphabetical field order, not the visual step order: first_step, second_step,
    // share_friend_btn, the three step parts, three_step, then the hint. So if both step_two_part
    // and three_step are missing, the message names step_two_part.
    missingId: {
      id = R.id.first_step;
      TextView firstStep = ViewBindings.findChildViewById(rootView, id);
      if (firstStep == null) {
        break missingId;
      }

      id = R.id.second_step;
      TextView secondStep = ViewBindings.findChildViewById(rootView, id);
      if (secondStep == null) {
        break missingId;
      }

      id = R.id.share_friend_btn;
      TextView shareFriendBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareFriendBtn == null) {
        break missingId;
      }

      id = R.id.step_one_part;
      RelativeLayout stepOnePart = ViewBindings.findChildViewById(rootView, id);
      if (stepOnePart == null) {
        break missingId;
      }

      id = R.id.step_three_part;
      RelativeLayout stepThreePart = ViewBindings.findChildViewById(rootView, id);
      if (stepThreePart == null) {
        break missingId;
      }

      id = R.id.step_two_part;
      RelativeLayout stepTwoPart = ViewBindings.findChildViewById(rootView, id);
      if (stepTwoPart == null) {
        break missingId;
      }

      id = R.id.three_step;
      TextView threeStep = ViewBindings.findChildViewById(rootView, id);
      if (threeStep == null) {
        break missingId;
      }

      id = R.id.tv_first_step_hint;
      TextView tvFirstStepHint = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstStepHint == null) {
        break missingId;
      }

      // All eight children were found at this point. The root is cast to RelativeLayout, which
      // fails with ClassCastException for any other root type.
      return new DialogShareFriendBinding((RelativeLayout) rootView, firstStep, secondStep,
          shareFriendBtn, stepOnePart, stepThreePart, stepTwoPart, threeStep, tvFirstStepHint);
    }
    // Resolves the failed id to its resource name for the message, for example
    // package:id/share_friend_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
