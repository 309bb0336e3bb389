/*
 * Binds the fragment_nfc layout, whose root is a FrameLayout, and exposes seventeen required child
 * views as public final fields. The fields are two Button fields, one ImageView, five LinearLayout
 * fields and nine TextView fields. Callers obtain an instance from either inflate overload, which
 * both finish in bind, or from bind on a root they inflated themselves. bind finds every view
 * before the private constructor runs, so the fields are assigned once and are non-null for the
 * object's lifetime. A layout lacking any of these ids yields an exception that names the first
 * one missing.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentNfcBinding implements ViewBinding {
  /**
   * The root passed to bind, returned by getRoot under its FrameLayout type.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Its field name keeps the spelling of the btn_confrim id it is read from.
   */
  @NonNull
  public final Button btnConfrim;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final TextView cardId;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llDurationTime;

  @NonNull
  public final LinearLayout llReasonPrice;

  @NonNull
  public final LinearLayout llStartTime;

  @NonNull
  public final TextView money;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView nfcId;

  @NonNull
  public final TextView payMoney;

  @NonNull
  public final TextView payReason;

  @NonNull
  public final TextView readyMoney;

  /**
   * step1 and step2 are looked up together with the other views, so both must exist in the layout
   * even though a caller may only need one at a time.
   */
  @NonNull
  public final LinearLayout step1;

  @NonNull
  public final LinearLayout step2;

  @NonNull
  public final TextView tvDurationTime;

  @NonNull
  public final TextView tvStartTime;

  /**
   * Private; only bind calls it, and only after all seventeen lookups have returned non-null
   * views.
   */
  private FragmentNfcBinding(@NonNull FrameLayout rootView, @NonNull Button btnConfrim,
      @NonNull Button btnRefresh, @NonNull TextView cardId, @NonNull ImageView ivBack,
      @NonNull LinearLayout llDurationTime, @NonNull LinearLayout llReasonPrice,
      @NonNull LinearLayout llStartTime, @NonNull TextView money, @NonNull TextView name,
      @NonNull TextView nfcId, @NonNull TextView payMoney, @NonNull TextView payReason,
      @NonNull TextView readyMoney, @NonNull LinearLayout step1, @NonNull LinearLayout step2,
      @NonNull TextView tvDurationTime, @NonNull TextView tvStartTime) {
    this.rootView = rootView;
    this.btnConfrim = btnConfrim;
    this.btnRefresh = btnRefresh;
    this.cardId = cardId;
    this.ivBack = ivBack;
    this.llDurationTime = llDurationTime;
    this.llReasonPrice = llReasonPrice;
    this.llStartTime = llStartTime;
    this.money = money;
    this.name = name;
    this.nfcId = nfcId;
    this.payMoney = payMoney;
    this.payReason = payReason;
    this.readyMoney = readyMoney;
    this.step1 = step1;
    this.step2 = step2;
    this.tvDurationTime = tvDurationTime;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNfcBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; with a non-null parent this still applies the parent's
    // layout parameters to the root.
    View root = inflater.inflate(R.layout.fragment_nfc, parent, false);
    // Only this branch touches parent, so a null parent is fine unless attachToParent is true, in
    // which case addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNfcBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its search, so after a break, id names the missing view. Lookups
    // stop at the first failure, following field order from btn_confrim to tv_start_time.
    missingId: {
      id = R.id.btn_confrim;
      Button btnConfrim = ViewBindings.findChildViewById(rootView, id);
      if (btnConfrim == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.card_id;
      TextView cardId = ViewBindings.findChildViewById(rootView, id);
      if (cardId == null) {
        break missingId;
      }

      // iv_back also appears in the registration binding; the search is confined to this rootView,
      // so the two layouts' views do not get mixed.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_duration_time;
      LinearLayout llDurationTime = ViewBindings.findChildViewById(rootView, id);
      if (llDurationTime == null) {
        break missingId;
      }

      id = R.id.ll_reason_price;
      LinearLayout llReasonPrice = ViewBindings.findChildViewById(rootView, id);
      if (llReasonPrice == null) {
        break missingId;
      }

      id = R.id.ll_start_time;
      LinearLayout llStartTime = ViewBindings.findChildViewById(rootView, id);
      if (llStartTime == null) {
        break missingId;
      }

      id = R.id.money;
      TextView money = ViewBindings.findChildViewById(rootView, id);
      if (money == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nfc_id;
      TextView nfcId = ViewBindings.findChildViewById(rootView, id);
      if (nfcId == null) {
        break missingId;
      }

      id = R.id.pay_money;
      TextView payMoney = ViewBindings.findChildViewById(rootView, id);
      if (payMoney == null) {
        break missingId;
      }

      id = R.id.pay_reason;
      TextView payReason = ViewBindings.findChildViewById(rootView, id);
      if (payReason == null) {
        break missingId;
      }

      id = R.id.ready_money;
      TextView readyMoney = ViewBindings.findChildViewById(rootView, id);
      if (readyMoney == null) {
        break missingId;
      }

      id = R.id.step1;
      LinearLayout step1 = ViewBindings.findChildViewById(rootView, id);
      if (step1 == null) {
        break missingId;
      }

      id = R.id.step2;
      LinearLayout step2 = ViewBindings.findChildViewById(rootView, id);
      if (step2 == null) {
        break missingId;
      }

      id = R.id.tv_duration_time;
      TextView tvDurationTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationTime == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      // The cast needs the layout root to be a FrameLayout; any other root type throws
      // ClassCastException after all seventeen lookups have passed.
      return new FragmentNfcBinding((FrameLayout) rootView, btnConfrim, btnRefresh, cardId, ivBack,
          llDurationTime, llReasonPrice, llStartTime, money, name, nfcId, payMoney, payReason,
          readyMoney, step1, step2, tvDurationTime, tvStartTime);
    }
    // Reached only by a break. If card_id were the first view absent, the message would end with
    // its full resource name, <package>:id/card_id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
