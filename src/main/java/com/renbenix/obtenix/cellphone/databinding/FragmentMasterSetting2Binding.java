/*
 * Wraps the fragment_master_setting2 layout, rooted at a LinearLayout, with final references to
 * fourteen of its views. The inflate overloads produce the view tree and pass it to bind. bind
 * resolves every id in a fixed order and aborts on the first absent one with a
 * NullPointerException naming it. Otherwise it builds the holder through the private constructor.
 * Many fields share a type, so the positional constructor call is where a mix-up would go
 * unnoticed by the compiler.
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

public final class FragmentMasterSetting2Binding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it is given to LinearLayout, which throws
   * ClassCastException for a root of another type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * phoneAboutCompany is a TextView, while most phone-prefixed fields are LinearLayouts and
   * phoneUserInfo is a RelativeLayout.
   */
  @NonNull
  public final TextView phoneAboutCompany;

  @NonNull
  public final LinearLayout phoneAboutXjb;

  @NonNull
  public final LinearLayout phoneAddDevice;

  @NonNull
  public final LinearLayout phoneFaq;

  @NonNull
  public final LinearLayout phoneIntroduce;

  @NonNull
  public final LinearLayout phoneMileMore;

  @NonNull
  public final TextView phoneNumber;

  @NonNull
  public final LinearLayout phonePermissionManager;

  @NonNull
  public final LinearLayout phoneStartGuide;

  @NonNull
  public final RelativeLayout phoneUserInfo;

  @NonNull
  public final ImageView userInfoArrow;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView userPhoto;

  @NonNull
  public final LinearLayout userTextGroup;

  /**
   * Nine parameters, the root included, are LinearLayout, so only argument order keeps
   * phoneAboutXjb, phoneFaq, userTextGroup and the others apart.
   */
  private FragmentMasterSetting2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView phoneAboutCompany, @NonNull LinearLayout phoneAboutXjb,
      @NonNull LinearLayout phoneAddDevice, @NonNull LinearLayout phoneFaq,
      @NonNull LinearLayout phoneIntroduce, @NonNull LinearLayout phoneMileMore,
      @NonNull TextView phoneNumber, @NonNull LinearLayout phonePermissionManager,
      @NonNull LinearLayout phoneStartGuide, @NonNull RelativeLayout phoneUserInfo,
      @NonNull ImageView userInfoArrow, @NonNull TextView userName, @NonNull ImageView userPhoto,
      @NonNull LinearLayout userTextGroup) {
    this.rootView = rootView;
    this.phoneAboutCompany = phoneAboutCompany;
    this.phoneAboutXjb = phoneAboutXjb;
    this.phoneAddDevice = phoneAddDevice;
    this.phoneFaq = phoneFaq;
    this.phoneIntroduce = phoneIntroduce;
    this.phoneMileMore = phoneMileMore;
    this.phoneNumber = phoneNumber;
    this.phonePermissionManager = phonePermissionManager;
    this.phoneStartGuide = phoneStartGuide;
    this.phoneUserInfo = phoneUserInfo;
    this.userInfoArrow = userInfoArrow;
    this.userName = userName;
    this.userPhoto = userPhoto;
    this.userTextGroup = userTextGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMasterSetting2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMasterSetting2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout parameters, because attachToRoot is false. Attachment
    // happens solely through the addView below.
    View root = inflater.inflate(R.layout.fragment_master_setting2, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or it throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMasterSetting2Binding bind(@NonNull View rootView) {
    // The first view not found breaks out with its id for the error below.
    int id;
    missingId: {
      // Ids are checked in this order. If phone_faq and user_name are both missing, phone_faq is
      // the one reported, since its check comes first.
      id = R.id.phone_about_company;
      TextView phoneAboutCompany = ViewBindings.findChildViewById(rootView, id);
      if (phoneAboutCompany == null) {
        break missingId;
      }

      id = R.id.phone_about_xjb;
      LinearLayout phoneAboutXjb = ViewBindings.findChildViewById(rootView, id);
      if (phoneAboutXjb == null) {
        break missingId;
      }

      id = R.id.phone_add_device;
      LinearLayout phoneAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (phoneAddDevice == null) {
        break missingId;
      }

      id = R.id.phone_faq;
      LinearLayout phoneFaq = ViewBindings.findChildViewById(rootView, id);
      if (phoneFaq == null) {
        break missingId;
      }

      id = R.id.phone_introduce;
      LinearLayout phoneIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (phoneIntroduce == null) {
        break missingId;
      }

      id = R.id.phone_mile_more;
      LinearLayout phoneMileMore = ViewBindings.findChildViewById(rootView, id);
      if (phoneMileMore == null) {
        break missingId;
      }

      id = R.id.phone_number;
      TextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.phone_permission_manager;
      LinearLayout phonePermissionManager = ViewBindings.findChildViewById(rootView, id);
      if (phonePermissionManager == null) {
        break missingId;
      }

      id = R.id.phone_start_guide;
      LinearLayout phoneStartGuide = ViewBindings.findChildViewById(rootView, id);
      if (phoneStartGuide == null) {
        break missingId;
      }

      // phone_user_info is assigned as a RelativeLayout. An element of another class under this id
      // throws ClassCastException at this line instead of reaching the missing-id error.
      id = R.id.phone_user_info;
      RelativeLayout phoneUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (phoneUserInfo == null) {
        break missingId;
      }

      id = R.id.user_info_arrow;
      ImageView userInfoArrow = ViewBindings.findChildViewById(rootView, id);
      if (userInfoArrow == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_photo;
      ImageView userPhoto = ViewBindings.findChildViewById(rootView, id);
      if (userPhoto == null) {
        break missingId;
      }

      id = R.id.user_text_group;
      LinearLayout userTextGroup = ViewBindings.findChildViewById(rootView, id);
      if (userTextGroup == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups returned non-null, so every stored field is set.
      return new FragmentMasterSetting2Binding((LinearLayout) rootView, phoneAboutCompany,
          phoneAboutXjb, phoneAddDevice, phoneFaq, phoneIntroduce, phoneMileMore, phoneNumber,
          phonePermissionManager, phoneStartGuide, phoneUserInfo, userInfoArrow, userName,
          userPhoto, userTextGroup);
    }
    // Builds the message from the resource name of the failing id rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
