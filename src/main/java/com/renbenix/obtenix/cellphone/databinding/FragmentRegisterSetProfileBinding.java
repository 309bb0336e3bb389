/*
 * Holds typed references to the views of the set-profile step of registration. Both inflate
 * methods pass the new root to bind, which looks up five child IDs in order. The first one missing
 * causes a NullPointerException that names it. registerNextRootLayout is the root view itself, so
 * it and getRoot() return the same object.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

/**
 * Implements ViewBinding with a RelativeLayout root, matching the cast in bind.
 */
public final class FragmentRegisterSetProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSetProfile;

  @NonNull
  public final TextView detail;

  /**
   * Shares its name with a field in the binding for the register-next layout, but here it is this
   * layout's own root, set from rootView in bind.
   */
  @NonNull
  public final RelativeLayout registerNextRootLayout;

  @NonNull
  public final ImageView setProfileTipImage;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvSkipProfile;

  private FragmentRegisterSetProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnSetProfile, @NonNull TextView detail,
      @NonNull RelativeLayout registerNextRootLayout, @NonNull ImageView setProfileTipImage,
      @NonNull TextView title, @NonNull TextView tvSkipProfile) {
    this.rootView = rootView;
    this.btnSetProfile = btnSetProfile;
    this.detail = detail;
    this.registerNextRootLayout = registerNextRootLayout;
    this.setProfileTipImage = setProfileTipImage;
    this.title = title;
    this.tvSkipProfile = tvSkipProfile;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterSetProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterSetProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so that bind receives the layout root. The root is then added to
    // parent only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_register_set_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterSetProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup leaves this block with id naming the missing view. Only a full pass
    // reaches the return.
    missingId: {
      id = R.id.btn_set_profile;
      Button btnSetProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnSetProfile == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      // The root needs no null check, because the view passed to bind is the root itself; a
      // non-RelativeLayout root fails this cast with ClassCastException.
      RelativeLayout registerNextRootLayout = (RelativeLayout) rootView;

      id = R.id.set_profile_tip_image;
      ImageView setProfileTipImage = ViewBindings.findChildViewById(rootView, id);
      if (setProfileTipImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_skip_profile;
      TextView tvSkipProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvSkipProfile == null) {
        break missingId;
      }

      // Passes rootView both as the private root and, through the cast, as registerNextRootLayout.
      return new FragmentRegisterSetProfileBinding((RelativeLayout) rootView, btnSetProfile, detail,
          registerNextRootLayout, setProfileTipImage, title, tvSkipProfile);
    }
    // Resolves the ID that failed into its resource name for the message. For example, if only
    // R.id.tv_skip_profile were missing, the four earlier lookups would succeed and the exception
    // would name tv_skip_profile.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
