/*
 * Binds the online-booking fragment layout to thirty-two typed child references under a
 * RelativeLayout root, including lists, a grid, an edit field, a check box, custom views and many
 * text views. inflate creates the tree from R.layout.fragment_online_booking and passes its root
 * to bind. bind checks each id in a fixed order and constructs the binding only when all are
 * found. The section containers such as llChooseHospital, llChooseTime and llComplete are only
 * exposed; this class sets no visibility, text or adapters itself.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.plugin.substitute.view.AutoLineBreakLayout;
import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.plugin.substitute.view.HorizontalListView;
import com.renbenix.obtenix.cellphone.R;

/**
 * Every public field is final and assigned once by the private constructor; since bind rejects any
 * null lookup, none is null on a built instance, and the binding holds no other state.
 */
@SuppressWarnings("NullableProblems")
public final class FragmentOnlineBookingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AutoLineBreakLayout ablDepartment;

  /**
   * avatar and ablDepartment use custom view types imported from another package; bind only
   * requires views of those types, or subclasses, under avatar and abl_department.
   */
  @NonNull
  public final CircleImageView avatar;

  /**
   * Declared as TextView, so bind accepts any TextView or subclass under btn_commit and
   * btn_confirm; code using these fields gets only the TextView API without a cast.
   */
  @NonNull
  public final TextView btnCommit;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final CheckBox cbSelector;

  @NonNull
  public final HorizontalListView chooseTimeList;

  /**
   * Held as a GridView, while hospitalList is a ListView; bind requires the views under doctorList
   * and hospitalList to be those types or subclasses.
   */
  @NonNull
  public final GridView doctorList;

  /**
   * Only the EditText reference is stored; bind reads no text from it, so its contents are
   * whatever the layout or later caller code sets.
   */
  @NonNull
  public final EditText etAffirmInfoHospital;

  @NonNull
  public final HorizontalListView hlTimeLine;

  @NonNull
  public final ListView hospitalList;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llAffirmInfo;

  @NonNull
  public final LinearLayout llChooseDepartment;

  @NonNull
  public final LinearLayout llChooseDoctor;

  @NonNull
  public final LinearLayout llChooseHospital;

  @NonNull
  public final LinearLayout llChooseTime;

  @NonNull
  public final LinearLayout llComplete;

  @NonNull
  public final LinearLayout llOfPatient;

  /**
   * Although it sits among the LinearLayout fields, llTitle is declared and looked up as a
   * RelativeLayout, so bind throws ClassCastException if the view under ll_title is not one.
   */
  @NonNull
  public final RelativeLayout llTitle;

  /**
   * The tvAffirmInfo text views and the tvInfo ones are separate views with separate ids, for
   * example tv_affirm_info_balance versus tv_info_balance, so setting one does not change the
   * other.
   */
  @NonNull
  public final TextView tvAffirmInfoBalance;

  @NonNull
  public final TextView tvAffirmInfoCost;

  @NonNull
  public final TextView tvAffirmInfoDate;

  @NonNull
  public final TextView tvAffirmInfoDoctor;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvInfoBalance;

  @NonNull
  public final TextView tvInfoDepartments;

  @NonNull
  public final TextView tvInfoDoctor;

  @NonNull
  public final TextView tvInfoHospital;

  @NonNull
  public final TextView tvInfoName;

  @NonNull
  public final TextView tvInfoPhone;

  @NonNull
  public final TextView tvInfoTime;

  @NonNull
  public final TextView tvShopTitle;

  /**
   * Parameter order must match the argument order in bind exactly; many neighbours share a type,
   * with seven LinearLayouts and thirteen TextViews in a row, so a swap would still compile but
   * put the wrong view in a field.
   */
  private FragmentOnlineBookingBinding(@NonNull RelativeLayout rootView,
      @NonNull AutoLineBreakLayout ablDepartment, @NonNull CircleImageView avatar,
      @NonNull TextView btnCommit, @NonNull TextView btnConfirm, @NonNull CheckBox cbSelector,
      @NonNull HorizontalListView chooseTimeList, @NonNull GridView doctorList,
      @NonNull EditText etAffirmInfoHospital, @NonNull HorizontalListView hlTimeLine,
      @NonNull ListView hospitalList, @NonNull ImageView ivBack,
      @NonNull LinearLayout llAffirmInfo, @NonNull LinearLayout llChooseDepartment,
      @NonNull LinearLayout llChooseDoctor, @NonNull LinearLayout llChooseHospital,
      @NonNull LinearLayout llChooseTime, @NonNull LinearLayout llComplete,
      @NonNull LinearLayout llOfPatient, @NonNull RelativeLayout llTitle,
      @NonNull TextView tvAffirmInfoBalance, @NonNull TextView tvAffirmInfoCost,
      @NonNull TextView tvAffirmInfoDate, @NonNull TextView tvAffirmInfoDoctor,
      @NonNull TextView tvBack, @NonNull TextView tvInfoBalance,
      @NonNull TextView tvInfoDepartments, @NonNull TextView tvInfoDoctor,
      @NonNull TextView tvInfoHospital, @NonNull TextView tvInfoName,
      @NonNull TextView tvInfoPhone, @NonNull TextView tvInfoTime,
      @NonNull TextView tvShopTitle) {
    this.rootView = rootView;
    this.ablDepartment = ablDepartment;
    this.avatar = avatar;
    this.btnCommit = btnCommit;
    this.btnConfirm = btnConfirm;
    this.cbSelector = cbSelector;
    this.chooseTimeList = chooseTimeList;
    this.doctorList = doctorList;
    this.etAffirmInfoHospital = etAffirmInfoHospital;
    this.hlTimeLine = hlTimeLine;
    this.hospitalList = hospitalList;
    this.ivBack = ivBack;
    this.llAffirmInfo = llAffirmInfo;
    this.llChooseDepartment = llChooseDepartment;
    this.llChooseDoctor = llChooseDoctor;
    this.llChooseHospital = llChooseHospital;
    this.llChooseTime = llChooseTime;
    this.llComplete = llComplete;
    this.llOfPatient = llOfPatient;
    this.llTitle = llTitle;
    this.tvAffirmInfoBalance = tvAffirmInfoBalance;
    this.tvAffirmInfoCost = tvAffirmInfoCost;
    this.tvAffirmInfoDate = tvAffirmInfoDate;
    this.tvAffirmInfoDoctor = tvAffirmInfoDoctor;
    this.tvBack = tvBack;
    this.tvInfoBalance = tvInfoBalance;
    this.tvInfoDepartments = tvInfoDepartments;
    this.tvInfoDoctor = tvInfoDoctor;
    this.tvInfoHospital = tvInfoHospital;
    this.tvInfoName = tvInfoName;
    this.tvInfoPhone = tvInfoPhone;
    this.tvInfoTime = tvInfoTime;
    this.tvShopTitle = tvShopTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnlineBookingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so root layout attributes have no container to resolve against and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnlineBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so parent only supplies layout parameters; the
    // manual addView then attaches and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_online_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnlineBookingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // With thirty-two lookups, this order decides which id is reported when several are missing:
    // the first failure in the sequence wins and the rest are skipped.
    missingId: {
      id = R.id.abl_department;
      // The generic result of findChildViewById is cast at this assignment, so a view of an
      // unexpected class under abl_department raises ClassCastException instead of taking the
      // missing-view path.
      AutoLineBreakLayout ablDepartment = ViewBindings.findChildViewById(rootView, id);
      if (ablDepartment == null) {
        break missingId;
      }

      id = R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.btn_commit;
      TextView btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cb_selector;
      CheckBox cbSelector = ViewBindings.findChildViewById(rootView, id);
      if (cbSelector == null) {
        break missingId;
      }

      id = R.id.choose_time_list;
      HorizontalListView chooseTimeList = ViewBindings.findChildViewById(rootView, id);
      if (chooseTimeList == null) {
        break missingId;
      }

      id = R.id.doctorList;
      GridView doctorList = ViewBindings.findChildViewById(rootView, id);
      if (doctorList == null) {
        break missingId;
      }

      id = R.id.et_affirm_info_hospital;
      EditText etAffirmInfoHospital = ViewBindings.findChildViewById(rootView, id);
      if (etAffirmInfoHospital == null) {
        break missingId;
      }

      id = R.id.hl_timeLine;
      HorizontalListView hlTimeLine = ViewBindings.findChildViewById(rootView, id);
      if (hlTimeLine == null) {
        break missingId;
      }

      id = R.id.hospitalList;
      ListView hospitalList = ViewBindings.findChildViewById(rootView, id);
      if (hospitalList == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_affirm_info;
      LinearLayout llAffirmInfo = ViewBindings.findChildViewById(rootView, id);
      if (llAffirmInfo == null) {
        break missingId;
      }

      id = R.id.ll_choose_department;
      LinearLayout llChooseDepartment = ViewBindings.findChildViewById(rootView, id);
      if (llChooseDepartment == null) {
        break missingId;
      }

      id = R.id.ll_choose_doctor;
      LinearLayout llChooseDoctor = ViewBindings.findChildViewById(rootView, id);
      if (llChooseDoctor == null) {
        break missingId;
      }

      id = R.id.ll_choose_hospital;
      LinearLayout llChooseHospital = ViewBindings.findChildViewById(rootView, id);
      if (llChooseHospital == null) {
        break missingId;
      }

      id = R.id.ll_choose_time;
      LinearLayout llChooseTime = ViewBindings.findChildViewById(rootView, id);
      if (llChooseTime == null) {
        break missingId;
      }

      id = R.id.ll_complete;
      LinearLayout llComplete = ViewBindings.findChildViewById(rootView, id);
      if (llComplete == null) {
        break missingId;
      }

      id = R.id.ll_of_patient;
      LinearLayout llOfPatient = ViewBindings.findChildViewById(rootView, id);
      if (llOfPatient == null) {
        break missingId;
      }

      id = R.id.ll_title;
      RelativeLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.tv_affirm_info_balance;
      TextView tvAffirmInfoBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvAffirmInfoBalance == null) {
        break missingId;
      }

      id = R.id.tv_affirm_info_cost;
      TextView tvAffirmInfoCost = ViewBindings.findChildViewById(rootView, id);
      if (tvAffirmInfoCost == null) {
        break missingId;
      }

      id = R.id.tv_affirm_info_date;
      TextView tvAffirmInfoDate = ViewBindings.findChildViewById(rootView, id);
      if (tvAffirmInfoDate == null) {
        break missingId;
      }

      id = R.id.tv_affirm_info_doctor;
      TextView tvAffirmInfoDoctor = ViewBindings.findChildViewById(rootView, id);
      if (tvAffirmInfoDoctor == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_info_balance;
      TextView tvInfoBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoBalance == null) {
        break missingId;
      }

      id = R.id.tv_info_departments;
      TextView tvInfoDepartments = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoDepartments == null) {
        break missingId;
      }

      id = R.id.tv_info_doctor;
      TextView tvInfoDoctor = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoDoctor == null) {
        break missingId;
      }

      id = R.id.tv_info_hospital;
      TextView tvInfoHospital = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoHospital == null) {
        break missingId;
      }

      id = R.id.tv_info_name;
      TextView tvInfoName = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoName == null) {
        break missingId;
      }

      id = R.id.tv_info_phone;
      TextView tvInfoPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoPhone == null) {
        break missingId;
      }

      id = R.id.tv_info_time;
      TextView tvInfoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoTime == null) {
        break missingId;
      }

      id = R.id.tv_shop_title;
      TextView tvShopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShopTitle == null) {
        break missingId;
      }

      // Assumes the layout root is a RelativeLayout, else ClassCastException; the thirty-two found
      // views follow it in constructor parameter order.
      return new FragmentOnlineBookingBinding((RelativeLayout) rootView, ablDepartment, avatar,
          btnCommit, btnConfirm, cbSelector, chooseTimeList, doctorList, etAffirmInfoHospital,
          hlTimeLine, hospitalList, ivBack, llAffirmInfo, llChooseDepartment, llChooseDoctor,
          llChooseHospital, llChooseTime, llComplete, llOfPatient, llTitle, tvAffirmInfoBalance,
          tvAffirmInfoCost, tvAffirmInfoDate, tvAffirmInfoDoctor, tvBack, tvInfoBalance,
          tvInfoDepartments, tvInfoDoctor, tvInfoHospital, tvInfoName, tvInfoPhone, tvInfoTime,
          tvShopTitle);
    }
    // Only reached through a break, so id names the first missing view. For example, if every view
    // up to tv_info_phone is found but tv_info_time is not, the message ends with the resource
    // name for tv_info_time and tv_shop_title is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers catching other exception types will not intercept
    // a layout that lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
