/*
 * Binds the ledview_land layout with the same four clock IDs and field names as LedviewBinding.
 * The two classes differ only in the layout resource they inflate. A new tree is inflated,
 * optionally added to a parent, and then checked by bind, which fails on the first missing view.
 * Every field is final, and only the private constructor sets it, once.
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

import com.renbenix.obtenix.cellphone.R;

public final class LedviewLandBinding implements ViewBinding {
  /**
   * Comes from casting the bound view to LinearLayout; any other root type makes bind throw
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ledviewClockDate;

  @NonNull
  public final TextView ledviewClockHour;

  @NonNull
  public final TextView ledviewClockMin;

  @NonNull
  public final TextView ledviewClockSec;

  private LedviewLandBinding(@NonNull LinearLayout rootView, @NonNull TextView ledviewClockDate,
      @NonNull TextView ledviewClockHour, @NonNull TextView ledviewClockMin,
      @NonNull TextView ledviewClockSec) {
    this.rootView = rootView;
    this.ledviewClockDate = ledviewClockDate;
    this.ledviewClockHour = ledviewClockHour;
    this.ledviewClockMin = ledviewClockMin;
    this.ledviewClockSec = ledviewClockSec;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LedviewLandBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, and no attach, so the returned root is free-standing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LedviewLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the return value is the layout root; parent, when given, only
    // supplies layout params here.
    View root = inflater.inflate(R.layout.ledview_land, parent, false);
    if (attachToParent) {
      // A true attachToParent together with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LedviewLandBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each ID is stored before its search, so the first null leaves id naming that view. For
    // example, a missing ledview_clock_date stops the block before the hour, minute and second are
    // searched.
    missingId: {
      id = R.id.ledview_clock_date;
      TextView ledviewClockDate = ViewBindings.findChildViewById(rootView, id);
      if (ledviewClockDate == null) {
        break missingId;
      }

      id = R.id.ledview_clock_hour;
      TextView ledviewClockHour = ViewBindings.findChildViewById(rootView, id);
      if (ledviewClockHour == null) {
        break missingId;
      }

      id = R.id.ledview_clock_min;
      TextView ledviewClockMin = ViewBindings.findChildViewById(rootView, id);
      if (ledviewClockMin == null) {
        break missingId;
      }

      id = R.id.ledview_clock_sec;
      TextView ledviewClockSec = ViewBindings.findChildViewById(rootView, id);
      if (ledviewClockSec == null) {
        break missingId;
      }

      return new LedviewLandBinding((LinearLayout) rootView, ledviewClockDate, ledviewClockHour,
          ledviewClockMin, ledviewClockSec);
    }
    // getResourceName gives the readable package:type/name form of the stored ID for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
