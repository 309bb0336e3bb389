/*
 * Maps fragment_modify_friend_name_for_share_invite to a holder with the same three views as the
 * friend-name binding: the emoji-aware name field, the input container and the title bar binding.
 * inflate loads the layout and delegates to bind. bind finds each view by id in a fixed order,
 * wraps the title bar in its own binding and returns the holder. The first view it cannot find
 * stops binding with a NullPointerException that names that id.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.plugin.substitute.view.ContainsEmojiEditText;
import com.renbenix.obtenix.cellphone.R;

public final class FragmentModifyFriendNameForShareInviteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ContainsEmojiEditText etModifynameNewname;

  @NonNull
  public final RelativeLayout rlInput;

  @NonNull
  public final FragmentPhoneTitleBarBinding titleBar;

  private FragmentModifyFriendNameForShareInviteBinding(@NonNull RelativeLayout rootView,
      @NonNull ContainsEmojiEditText etModifynameNewname, @NonNull RelativeLayout rlInput,
      @NonNull FragmentPhoneTitleBarBinding titleBar) {
    this.rootView = rootView;
    this.etModifynameNewname = etModifynameNewname;
    this.rlInput = rlInput;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModifyFriendNameForShareInviteBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModifyFriendNameForShareInviteBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters that suit
    // parent. The explicit addView then attaches it, so calling with attachToParent true and a
    // null parent fails there.
    View root = inflater.inflate(R.layout.fragment_modify_friend_name_for_share_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModifyFriendNameForShareInviteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.et_modifyname_newname;
      ContainsEmojiEditText etModifynameNewname = ViewBindings.findChildViewById(rootView, id);
      if (etModifynameNewname == null) {
        break missingId;
      }

      // Lookups search rootView's descendants in order. For example, if rl_input is absent, id
      // still holds R.id.rl_input when the break runs. The exception then reports that name, and
      // title_bar is never checked.
      id = R.id.rl_input;
      RelativeLayout rlInput = ViewBindings.findChildViewById(rootView, id);
      if (rlInput == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      FragmentPhoneTitleBarBinding binding_titleBar = FragmentPhoneTitleBarBinding.bind(titleBar);

      return new FragmentModifyFriendNameForShareInviteBinding((RelativeLayout) rootView,
          etModifynameNewname, rlInput, binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
