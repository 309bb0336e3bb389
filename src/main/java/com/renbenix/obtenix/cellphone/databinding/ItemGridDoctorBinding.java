/*
 * Holds typed references to the views of the item_grid_doctor layout: an avatar image, two text
 * views and the RelativeLayout root. Callers either inflate the layout through inflate or wrap an
 * already inflated view with bind. Both paths end in bind, which looks up each child by ID and
 * builds the immutable holder. It throws on the first child that is missing.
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

import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.obtenix.cellphone.R;

public final class ItemGridDoctorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView doctorAvatar;

  @NonNull
  public final TextView doctorName;

  @NonNull
  public final TextView doctorType;

  /**
   * Same object as rootView: bind casts the root itself into this field rather than searching for
   * a child.
   */
  @NonNull
  public final RelativeLayout llGridDoctor;

  private ItemGridDoctorBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView doctorAvatar, @NonNull TextView doctorName,
      @NonNull TextView doctorType, @NonNull RelativeLayout llGridDoctor) {
    this.rootView = rootView;
    this.doctorAvatar = doctorAvatar;
    this.doctorName = doctorName;
    this.doctorType = doctorType;
    this.llGridDoctor = llGridDoctor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGridDoctorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from any container until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGridDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and then adds the view by hand, so parent, if
    // given, only supplies layout params for the root. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_grid_doctor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGridDoctorBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first
    // missing child. For example, if doctor_name is absent, doctor_type is never searched and the
    // message names doctor_name.
    missingId: {
      id = R.id.doctor_avatar;
      CircleImageView doctorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (doctorAvatar == null) {
        break missingId;
      }

      id = R.id.doctor_name;
      TextView doctorName = ViewBindings.findChildViewById(rootView, id);
      if (doctorName == null) {
        break missingId;
      }

      id = R.id.doctor_type;
      TextView doctorType = ViewBindings.findChildViewById(rootView, id);
      if (doctorType == null) {
        break missingId;
      }

      RelativeLayout llGridDoctor = (RelativeLayout) rootView;

      return new ItemGridDoctorBinding((RelativeLayout) rootView, doctorAvatar, doctorName,
          doctorType, llGridDoctor);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/name form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
