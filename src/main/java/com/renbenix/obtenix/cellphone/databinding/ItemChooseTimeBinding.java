/*
 * Binds a time choice item: a LinearLayout root with two ImageViews (afternoon and forenoon) and
 * two TextViews (date and week), each found by id. Both inflate overloads hand their inflated root
 * to bind, which can also be called on a root inflated elsewhere. Bind searches the four ids in a
 * fixed order and throws with the first missing one's resource name rather than returning a
 * partial binding.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class ItemChooseTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgAfternoon;

  @NonNull
  public final ImageView imgForenoon;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvWeek;

  private ItemChooseTimeBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgAfternoon,
      @NonNull ImageView imgForenoon, @NonNull TextView tvDate, @NonNull TextView tvWeek) {
    this.rootView = rootView;
    this.imgAfternoon = imgAfternoon;
    this.imgForenoon = imgForenoon;
    this.tvDate = tvDate;
    this.tvWeek = tvWeek;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so XML layout params on the root do not apply yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds by hand, which keeps the item root, not the parent, as the view
    // passed to bind. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.item_choose_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseTimeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The order is img_afternoon, img_forenoon, tv_date, tv_week, with id updated before each
    // search. If img_forenoon is absent, for instance, the break leaves id at R.id.img_forenoon
    // and the two text lookups are skipped.
    missingId: {
      id = R.id.img_afternoon;
      ImageView imgAfternoon = ViewBindings.findChildViewById(rootView, id);
      if (imgAfternoon == null) {
        break missingId;
      }

      id = R.id.img_forenoon;
      ImageView imgForenoon = ViewBindings.findChildViewById(rootView, id);
      if (imgForenoon == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_week;
      TextView tvWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek == null) {
        break missingId;
      }

      // Only reached when all four searches succeed; the root must be a LinearLayout for the cast
      // to pass.
      return new ItemChooseTimeBinding((LinearLayout) rootView, imgAfternoon, imgForenoon, tvDate,
          tvWeek);
    }
    // Maps the id left by the break to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
