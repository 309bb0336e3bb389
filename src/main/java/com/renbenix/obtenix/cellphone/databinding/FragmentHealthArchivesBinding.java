/*
 * Inflates the fragment_health_archives layout and exposes its FrameLayout root plus nine child
 * views as public final fields: one CircleImageView, three ListViews, one LinearLayout and four
 * TextViews. Callers get an instance only through inflate or bind, because the constructor is
 * private. inflate builds the view tree and passes it to bind, which resolves every id in a fixed
 * sequence before calling the constructor. Because bind throws on the first missing id, every
 * field of a returned instance is non-null.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.obtenix.cellphone.R;

public final class FragmentHealthArchivesBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; it is typed FrameLayout because bind casts
   * whatever root it receives to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView imgInfoIcon;

  @NonNull
  public final ListView inspectionList;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final ListView medicationList;

  @NonNull
  public final TextView tvInfoAge;

  @NonNull
  public final TextView tvInfoBmi;

  @NonNull
  public final TextView tvInfoName;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final ListView visitingList;

  private FragmentHealthArchivesBinding(@NonNull FrameLayout rootView,
      @NonNull CircleImageView imgInfoIcon, @NonNull ListView inspectionList,
      @NonNull LinearLayout llInfo, @NonNull ListView medicationList, @NonNull TextView tvInfoAge,
      @NonNull TextView tvInfoBmi, @NonNull TextView tvInfoName, @NonNull TextView tvTip,
      @NonNull ListView visitingList) {
    this.rootView = rootView;
    this.imgInfoIcon = imgInfoIcon;
    this.inspectionList = inspectionList;
    this.llInfo = llInfo;
    this.medicationList = medicationList;
    this.tvInfoAge = tvInfoAge;
    this.tvInfoBmi = tvInfoBmi;
    this.tvInfoName = tvInfoName;
    this.tvTip = tvTip;
    this.visitingList = visitingList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHealthArchivesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's own
    // layout attributes go unapplied; use the three-argument form when the eventual parent is
    // known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHealthArchivesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with attachToRoot false yields correctly typed layout params without
    // attaching; attachment is left to the addView call, so a null parent combined with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_health_archives, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHealthArchivesBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so when a null check breaks out of this block, id
    // still holds the failing identifier, which the code after the block turns into a resource
    // name for the message.
    missingId: {
      id = R.id.img_info_icon;
      // findChildViewById is generic, so this assignment casts the found view; a view with this id
      // but of another class throws ClassCastException instead of taking the missing-id path.
      CircleImageView imgInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgInfoIcon == null) {
        break missingId;
      }

      id = R.id.inspectionList;
      ListView inspectionList = ViewBindings.findChildViewById(rootView, id);
      if (inspectionList == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.medicationList;
      ListView medicationList = ViewBindings.findChildViewById(rootView, id);
      if (medicationList == null) {
        break missingId;
      }

      id = R.id.tv_info_age;
      TextView tvInfoAge = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoAge == null) {
        break missingId;
      }

      id = R.id.tv_info_bmi;
      TextView tvInfoBmi = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoBmi == null) {
        break missingId;
      }

      id = R.id.tv_info_name;
      TextView tvInfoName = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoName == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.visitingList;
      ListView visitingList = ViewBindings.findChildViewById(rootView, id);
      if (visitingList == null) {
        break missingId;
      }

      // The cast demands a FrameLayout root; it runs only after all nine lookups have passed.
      return new FragmentHealthArchivesBinding((FrameLayout) rootView, imgInfoIcon, inspectionList,
          llInfo, medicationList, tvInfoAge, tvInfoBmi, tvInfoName, tvTip, visitingList);
    }
    // Lookups run in the order written, so if both tv_info_age and tv_tip are absent, the message
    // names only tv_info_age.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
