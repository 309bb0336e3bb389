/*
 * Binds the fragment_health_plan layout to typed, non-null fields for its FrameLayout root and
 * fourteen child views, so callers skip repeated view lookups. Both inflate overloads build the
 * view tree and pass its root to bind; bind can also be called on a root that was inflated
 * elsewhere. bind looks up the children in a fixed order and builds the instance through the
 * private constructor only when every one is found; otherwise it throws, naming the first missing
 * id. The instance holds references into the view tree and no other state.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.plugin.substitute.view.MyListView;
import com.renbenix.obtenix.cellphone.R;

public final class FragmentHealthPlanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MyListView dietaryAdviceList;

  @NonNull
  public final CircleImageView imgInfoIcon;

  @NonNull
  public final MyListView lifeAdviceList;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final TextView lvSuggest;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDoctor;

  @NonNull
  public final TextView tvGuideTitle;

  @NonNull
  public final TextView tvInfoAge;

  @NonNull
  public final TextView tvInfoBmi;

  @NonNull
  public final TextView tvInfoName;

  @NonNull
  public final TextView tvSuggest;

  @NonNull
  public final TextView tvSymptom;

  @NonNull
  public final TextView tvTip;

  private FragmentHealthPlanBinding(@NonNull FrameLayout rootView,
      @NonNull MyListView dietaryAdviceList, @NonNull CircleImageView imgInfoIcon,
      @NonNull MyListView lifeAdviceList, @NonNull LinearLayout llInfo, @NonNull TextView lvSuggest,
      @NonNull TextView tvDate, @NonNull TextView tvDoctor, @NonNull TextView tvGuideTitle,
      @NonNull TextView tvInfoAge, @NonNull TextView tvInfoBmi, @NonNull TextView tvInfoName,
      @NonNull TextView tvSuggest, @NonNull TextView tvSymptom, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.dietaryAdviceList = dietaryAdviceList;
    this.imgInfoIcon = imgInfoIcon;
    this.lifeAdviceList = lifeAdviceList;
    this.llInfo = llInfo;
    this.lvSuggest = lvSuggest;
    this.tvDate = tvDate;
    this.tvDoctor = tvDoctor;
    this.tvGuideTitle = tvGuideTitle;
    this.tvInfoAge = tvInfoAge;
    this.tvInfoBmi = tvInfoBmi;
    this.tvInfoName = tvInfoName;
    this.tvSuggest = tvSuggest;
    this.tvSymptom = tvSymptom;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHealthPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHealthPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build matching layout params; it gets false so that it
    // returns the layout's own root rather than parent, and bind below relies on receiving that
    // root.
    View root = inflater.inflate(R.layout.fragment_health_plan, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHealthPlanBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.dietary_advice_list;
      MyListView dietaryAdviceList = ViewBindings.findChildViewById(rootView, id);
      if (dietaryAdviceList == null) {
        break missingId;
      }

      id = R.id.img_info_icon;
      CircleImageView imgInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgInfoIcon == null) {
        break missingId;
      }

      id = R.id.life_advice_list;
      MyListView lifeAdviceList = ViewBindings.findChildViewById(rootView, id);
      if (lifeAdviceList == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.lv_suggest;
      TextView lvSuggest = ViewBindings.findChildViewById(rootView, id);
      if (lvSuggest == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_doctor;
      TextView tvDoctor = ViewBindings.findChildViewById(rootView, id);
      if (tvDoctor == null) {
        break missingId;
      }

      id = R.id.tv_guide_title;
      TextView tvGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideTitle == null) {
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

      id = R.id.tv_suggest;
      TextView tvSuggest = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggest == null) {
        break missingId;
      }

      id = R.id.tv_symptom;
      TextView tvSymptom = ViewBindings.findChildViewById(rootView, id);
      if (tvSymptom == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned a view; the cast assumes the layout root
      // is a FrameLayout.
      return new FragmentHealthPlanBinding((FrameLayout) rootView, dietaryAdviceList, imgInfoIcon,
          lifeAdviceList, llInfo, lvSuggest, tvDate, tvDoctor, tvGuideTitle, tvInfoAge, tvInfoBmi,
          tvInfoName, tvSuggest, tvSymptom, tvTip);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message points
    // at the exact view; it throws Resources.NotFoundException instead if the id is unknown to
    // these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null is what keeps bind's @NonNull return true for every
    // caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
