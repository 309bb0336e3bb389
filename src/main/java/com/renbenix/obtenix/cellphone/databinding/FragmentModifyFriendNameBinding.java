/*
 * Binds the views of the fragment_modify_friend_name layout to typed fields. inflate builds the
 * view tree from that layout and hands its root to bind. bind looks up the emoji-aware name field,
 * the input container and the included title bar by id, then returns a holder of final references.
 * bind can also be called directly on a tree that is already inflated. If any view is missing,
 * binding stops with a NullPointerException that names its resource id.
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

public final class FragmentModifyFriendNameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ContainsEmojiEditText etModifynameNewname;

  @NonNull
  public final RelativeLayout rlInput;

  /**
   * Holds a nested binding for the included title bar rather than a raw View, so its child views
   * are reached through titleBar's own fields.
   */
  @NonNull
  public final FragmentPhoneTitleBarBinding titleBar;

  private FragmentModifyFriendNameBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentModifyFriendNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModifyFriendNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout parameters from
    // parent without adding the view. The view is added below only on request, and a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_modify_friend_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModifyFriendNameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.et_modifyname_newname;
      ContainsEmojiEditText etModifynameNewname = ViewBindings.findChildViewById(rootView, id);
      if (etModifynameNewname == null) {
        break missingId;
      }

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

      // The cast requires the layout root to be a RelativeLayout; binding a tree with any other
      // root type throws ClassCastException.
      return new FragmentModifyFriendNameBinding((RelativeLayout) rootView, etModifynameNewname,
          rlInput, binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
