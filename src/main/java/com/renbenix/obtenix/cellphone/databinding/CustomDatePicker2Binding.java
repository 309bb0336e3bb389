/*
 * Binds a picker layout with a LinearLayout root to five DatePickerView fields and seven TextView
 * fields. bind looks up all twelve ids in alphabetical field order inside a labelled block,
 * recording each id before its lookup. After the block it turns the id of the first missing view
 * into a NullPointerException. The private constructor sets every final field once, so each
 * binding stays tied to one inflated tree.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.plugin.substitute.view.widget.DatePickerView;
import com.renbenix.obtenix.cellphone.R;

public final class CustomDatePicker2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DatePickerView dayPv;

  @NonNull
  public final DatePickerView hourPv;

  @NonNull
  public final TextView hourText;

  @NonNull
  public final DatePickerView minutePv;

  @NonNull
  public final TextView minuteText;

  @NonNull
  public final DatePickerView monthPv;

  @NonNull
  public final TextView ri;

  @NonNull
  public final TextView tvCancle;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final DatePickerView yearPv;

  @NonNull
  public final TextView yue;

  /**
   * Called only from bind, after every argument has been found, so no checks are repeated here.
   */
  private CustomDatePicker2Binding(@NonNull LinearLayout rootView, @NonNull DatePickerView dayPv,
      @NonNull DatePickerView hourPv, @NonNull TextView hourText, @NonNull DatePickerView minutePv,
      @NonNull TextView minuteText, @NonNull DatePickerView monthPv, @NonNull TextView ri,
      @NonNull TextView tvCancle, @NonNull TextView tvSelect, @NonNull TextView tvTitle,
      @NonNull DatePickerView yearPv, @NonNull TextView yue) {
    this.rootView = rootView;
    this.dayPv = dayPv;
    this.hourPv = hourPv;
    this.hourText = hourText;
    this.minutePv = minutePv;
    this.minuteText = minuteText;
    this.monthPv = monthPv;
    this.ri = ri;
    this.tvCancle = tvCancle;
    this.tvSelect = tvSelect;
    this.tvTitle = tvTitle;
    this.yearPv = yearPv;
    this.yue = yue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDatePicker2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDatePicker2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the picker's own root. When
    // attachToParent is true, parent must be non-null and receives that root through addView
    // before bind runs.
    View root = inflater.inflate(R.layout.custom_date_picker2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDatePicker2Binding bind(@NonNull View rootView) {
    int id;
    // Every exit from this block except the final return is a break, so the code after the block
    // runs only when a view is missing.
    missingId: {
      // The lookups follow field order. If both day_pv and yue were absent, id would still be
      // R.id.day_pv when the break fires, because the first failure ends the search.
      id = R.id.day_pv;
      // The DatePickerView type is applied at this assignment, so a view with this id of another
      // class throws ClassCastException instead of reaching the break.
      DatePickerView dayPv = ViewBindings.findChildViewById(rootView, id);
      if (dayPv == null) {
        break missingId;
      }

      id = R.id.hour_pv;
      DatePickerView hourPv = ViewBindings.findChildViewById(rootView, id);
      if (hourPv == null) {
        break missingId;
      }

      id = R.id.hour_text;
      TextView hourText = ViewBindings.findChildViewById(rootView, id);
      if (hourText == null) {
        break missingId;
      }

      id = R.id.minute_pv;
      DatePickerView minutePv = ViewBindings.findChildViewById(rootView, id);
      if (minutePv == null) {
        break missingId;
      }

      id = R.id.minute_text;
      TextView minuteText = ViewBindings.findChildViewById(rootView, id);
      if (minuteText == null) {
        break missingId;
      }

      id = R.id.month_pv;
      DatePickerView monthPv = ViewBindings.findChildViewById(rootView, id);
      if (monthPv == null) {
        break missingId;
      }

      // ri and yue are plain TextViews, looked up like the rest; nothing here sets their text.
      id = R.id.ri;
      TextView ri = ViewBindings.findChildViewById(rootView, id);
      if (ri == null) {
        break missingId;
      }

      id = R.id.tv_cancle;
      TextView tvCancle = ViewBindings.findChildViewById(rootView, id);
      if (tvCancle == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.year_pv;
      DatePickerView yearPv = ViewBindings.findChildViewById(rootView, id);
      if (yearPv == null) {
        break missingId;
      }

      id = R.id.yue;
      TextView yue = ViewBindings.findChildViewById(rootView, id);
      if (yue == null) {
        break missingId;
      }

      // The root cast runs only after all twelve lookups succeed, so a missing child is reported
      // before a wrong root type would be.
      return new CustomDatePicker2Binding((LinearLayout) rootView, dayPv, hourPv, hourText,
          minutePv, minuteText, monthPv, ri, tvCancle, tvSelect, tvTitle, yearPv, yue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
