/*
 * Binds QmCommonDialog's title, content, divider and two button fields to the views in its layout,
 * and routes clicks on the two buttons to onPositive and onNegative. The button views are also
 * kept here, so unbind can detach their listeners as well as clear the dialog's fields.
 */
package com.renbenix.obtenix.ui.dialog.keepalive;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.changjingmao.phone.R;

public class QmCommonDialog_ViewBinding implements Unbinder {
  private QmCommonDialog target;

  private View positiveButtonView;
  private View negativeButtonView;

  @UiThread
  public QmCommonDialog_ViewBinding(QmCommonDialog target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'mTitleView'", TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'mContentView'", TextView.class);
    target.mDividerHorizontal = Utils.findRequiredView(source, R.id.divider_horizontal, "field 'mDividerHorizontal'");
    View view;
    // The same view is stored both as the typed field and as positiveButtonView, so its listener
    // can still be removed after the field is nulled.
    view = Utils.findRequiredView(source, R.id.dialog_positiveButton, "field 'mPositiveButton' and method 'onPositive'");
    target.mPositiveButton = Utils.castView(view, R.id.dialog_positiveButton, "field 'mPositiveButton'", Button.class);
    positiveButtonView = view;
    // The debouncing listener ignores a click that comes right after another one, so a quick
    // double tap runs onPositive only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositive();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_negativeButton, "field 'mNegativeButton' and method 'onNegative'");
    target.mNegativeButton = Utils.castView(view, R.id.dialog_negativeButton, "field 'mNegativeButton'", Button.class);
    negativeButtonView = view;
    // The negative button gets the same debouncing, which guards onNegative against a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNegative();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QmCommonDialog target = this.target;
    // Calling unbind twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mContentView = null;
    target.mDividerHorizontal = null;
    target.mPositiveButton = null;
    target.mNegativeButton = null;

    // Removing the listeners drops their references to the target dialog.
    positiveButtonView.setOnClickListener(null);
    positiveButtonView = null;
    negativeButtonView.setOnClickListener(null);
    negativeButtonView = null;
  }
}
