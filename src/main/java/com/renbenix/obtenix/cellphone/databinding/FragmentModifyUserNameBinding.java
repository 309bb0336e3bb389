/*
 * Binds fragment_modify_user_name, the smallest layout here: just the emoji-aware name field and
 * the included title bar under a RelativeLayout root. inflate produces the view tree and passes it
 * to bind. bind finds both views by id, wraps the title bar in its own binding and returns the
 * holder. A missing view makes bind throw a NullPointerException naming it.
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

public final class FragmentModifyUserNameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ContainsEmojiEditText etModifynameNewname;

  @NonNull
  public final FragmentPhoneTitleBarBinding titleBar;

  private FragmentModifyUserNameBinding(@NonNull RelativeLayout rootView,
      @NonNull ContainsEmojiEditText etModifynameNewname,
      @NonNull FragmentPhoneTitleBarBinding titleBar) {
    this.rootView = rootView;
    this.etModifynameNewname = etModifynameNewname;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModifyUserNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is left detached and has no
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModifyUserNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view by hand keeps parent-derived layout parameters
    // while leaving attachment to the flag. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_modify_user_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModifyUserNameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.et_modifyname_newname;
      ContainsEmojiEditText etModifynameNewname = ViewBindings.findChildViewById(rootView, id);
      if (etModifynameNewname == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      FragmentPhoneTitleBarBinding binding_titleBar = FragmentPhoneTitleBarBinding.bind(titleBar);

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new FragmentModifyUserNameBinding((RelativeLayout) rootView, etModifynameNewname,
          binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
