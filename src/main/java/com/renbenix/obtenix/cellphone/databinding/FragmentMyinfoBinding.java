/*
 * Binds the my-info layout. inflate builds the tree and passes it to bind, which resolves seven
 * required children and returns them with the root LinearLayout. One of those children is an
 * included title bar, which is wrapped in its own binding. A missing view ends binding with a
 * NullPointerException naming its resource id.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;
import com.renbenix.obtenix.ui.view.RoundAngleImageView;

public final class FragmentMyinfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final RelativeLayout rlModifyName;

  @NonNull
  public final RelativeLayout rlModifyPassword;

  @NonNull
  public final RelativeLayout rlModifyPhoto;

  /**
   * Typed as another binding rather than a view, because the title bar's children are reached
   * through that nested object.
   */
  @NonNull
  public final FragmentPhoneTitleBarBinding titleBar;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final RoundAngleImageView tvUserPhoto;

  private FragmentMyinfoBinding(@NonNull LinearLayout rootView, @NonNull Button btnExit,
      @NonNull RelativeLayout rlModifyName, @NonNull RelativeLayout rlModifyPassword,
      @NonNull RelativeLayout rlModifyPhoto, @NonNull FragmentPhoneTitleBarBinding titleBar,
      @NonNull TextView tvUserName, @NonNull RoundAngleImageView tvUserPhoto) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.rlModifyName = rlModifyName;
    this.rlModifyPassword = rlModifyPassword;
    this.rlModifyPhoto = rlModifyPhoto;
    this.titleBar = titleBar;
    this.tvUserName = tvUserName;
    this.tvUserPhoto = tvUserPhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since addView is called on it.
   */
  @NonNull
  public static FragmentMyinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is supplied only for layout params. Attaching happens separately below, so the
    // returned root stays the layout's own top view.
    View root = inflater.inflate(R.layout.fragment_myinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyinfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_exit;
      Button btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.rl_modify_name;
      RelativeLayout rlModifyName = ViewBindings.findChildViewById(rootView, id);
      if (rlModifyName == null) {
        break missingId;
      }

      id = R.id.rl_modify_password;
      RelativeLayout rlModifyPassword = ViewBindings.findChildViewById(rootView, id);
      if (rlModifyPassword == null) {
        break missingId;
      }

      id = R.id.rl_modify_photo;
      RelativeLayout rlModifyPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rlModifyPhoto == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // Looked up as a plain View because only its presence is checked here; its children are
      // resolved by the nested bind on the next line.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The nested bind runs before tv_user_name and tv_user_photo are checked, so anything it
      // throws surfaces ahead of a missing later view.
      FragmentPhoneTitleBarBinding binding_titleBar = FragmentPhoneTitleBarBinding.bind(titleBar);

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_user_photo;
      RoundAngleImageView tvUserPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvUserPhoto == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type fails here
      // with ClassCastException.
      return new FragmentMyinfoBinding((LinearLayout) rootView, btnExit, rlModifyName,
          rlModifyPassword, rlModifyPhoto, binding_titleBar, tvUserName, tvUserPhoto);
    }
    // Converts the int id of the first failed lookup into its resource name for the message, for
    // example package:id/tv_user_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
