/*
 * Gives typed, non-null references to the nineteen required views of the fragment_booking_record
 * layout, whose root is a RelativeLayout. The inflate overloads create the view tree and pass its
 * root to bind. bind fetches each view by id in field order and throws on the first absent one,
 * naming its id; otherwise it builds an instance holding all of them. Besides platform widgets,
 * the fields include two CircleImageView instances and a WeekView, typed as those classes so
 * callers need no casts.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.wdmj.view.WeekView;
import com.renbenix.obtenix.cellphone.R;

public final class FragmentBookingRecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView imgIcon;

  @NonNull
  public final CircleImageView imgInfoIcon;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMonthBottom;

  @NonNull
  public final ImageView ivMonthTop;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final LinearLayout llMonth;

  @NonNull
  public final LinearLayout llOnline;

  /**
   * Its declared type is RelativeLayout, and bind stores whatever view carries the ll_title id.
   */
  @NonNull
  public final RelativeLayout llTitle;

  @NonNull
  public final GridView myGridView;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvDepartments;

  @NonNull
  public final TextView tvDoctorName;

  @NonNull
  public final TextView tvInfoAge;

  @NonNull
  public final TextView tvInfoBmi;

  @NonNull
  public final TextView tvInfoName;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvShopTitle;

  /**
   * Typed as WeekView. A view under this id of an unrelated class would fail at the assignment in
   * bind rather than returning null.
   */
  @NonNull
  public final WeekView wvWeek;

  /**
   * Only bind invokes this constructor, after each of the nineteen lookups has returned a non-null
   * view.
   */
  private FragmentBookingRecordBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView imgIcon, @NonNull CircleImageView imgInfoIcon,
      @NonNull ImageView ivBack, @NonNull ImageView ivMonthBottom, @NonNull ImageView ivMonthTop,
      @NonNull LinearLayout llInfo, @NonNull LinearLayout llMonth, @NonNull LinearLayout llOnline,
      @NonNull RelativeLayout llTitle, @NonNull GridView myGridView, @NonNull TextView tvBack,
      @NonNull TextView tvDepartments, @NonNull TextView tvDoctorName, @NonNull TextView tvInfoAge,
      @NonNull TextView tvInfoBmi, @NonNull TextView tvInfoName, @NonNull TextView tvMonth,
      @NonNull TextView tvShopTitle, @NonNull WeekView wvWeek) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.imgInfoIcon = imgInfoIcon;
    this.ivBack = ivBack;
    this.ivMonthBottom = ivMonthBottom;
    this.ivMonthTop = ivMonthTop;
    this.llInfo = llInfo;
    this.llMonth = llMonth;
    this.llOnline = llOnline;
    this.llTitle = llTitle;
    this.myGridView = myGridView;
    this.tvBack = tvBack;
    this.tvDepartments = tvDepartments;
    this.tvDoctorName = tvDoctorName;
    this.tvInfoAge = tvInfoAge;
    this.tvInfoBmi = tvInfoBmi;
    this.tvInfoName = tvInfoName;
    this.tvMonth = tvMonth;
    this.tvShopTitle = tvShopTitle;
    this.wvWeek = wvWeek;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookingRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching. The root then has no
    // container-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookingRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. Parent only shapes the layout params, and
    // attaching happens below when asked. If attachToParent is true and parent is null, the
    // addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_booking_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookingRecordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Each failed check breaks out of this block. The code after it runs only when some view is
    // missing.
    missingId: {
      // Order matters only for reporting. With img_icon and tv_month both absent, only img_icon is
      // named.
      id = R.id.img_icon;
      CircleImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.img_info_icon;
      CircleImageView imgInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgInfoIcon == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_month_bottom;
      ImageView ivMonthBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivMonthBottom == null) {
        break missingId;
      }

      id = R.id.iv_month_top;
      ImageView ivMonthTop = ViewBindings.findChildViewById(rootView, id);
      if (ivMonthTop == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.ll_month;
      LinearLayout llMonth = ViewBindings.findChildViewById(rootView, id);
      if (llMonth == null) {
        break missingId;
      }

      id = R.id.ll_online;
      LinearLayout llOnline = ViewBindings.findChildViewById(rootView, id);
      if (llOnline == null) {
        break missingId;
      }

      id = R.id.ll_title;
      RelativeLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.my_grid_view;
      GridView myGridView = ViewBindings.findChildViewById(rootView, id);
      if (myGridView == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_departments;
      TextView tvDepartments = ViewBindings.findChildViewById(rootView, id);
      if (tvDepartments == null) {
        break missingId;
      }

      id = R.id.tv_doctor_name;
      TextView tvDoctorName = ViewBindings.findChildViewById(rootView, id);
      if (tvDoctorName == null) {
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

      id = R.id.tv_month;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tv_shop_title;
      TextView tvShopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShopTitle == null) {
        break missingId;
      }

      id = R.id.wv_week;
      WeekView wvWeek = ViewBindings.findChildViewById(rootView, id);
      if (wvWeek == null) {
        break missingId;
      }

      // Reached only when all nineteen views were found. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new FragmentBookingRecordBinding((RelativeLayout) rootView, imgIcon, imgInfoIcon,
          ivBack, ivMonthBottom, ivMonthTop, llInfo, llMonth, llOnline, llTitle, myGridView, tvBack,
          tvDepartments, tvDoctorName, tvInfoAge, tvInfoBmi, tvInfoName, tvMonth, tvShopTitle,
          wvWeek);
    }
    // Resolves the failing id to its package:type/entry name. A missing wv_week, for example,
    // yields a message ending in id/wv_week.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
