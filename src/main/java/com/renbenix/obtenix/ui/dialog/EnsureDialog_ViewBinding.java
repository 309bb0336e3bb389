/*
 * Wires the dialog's cancel and sure buttons to the methods of the same names. Both views are kept
 * so unbind can remove their listeners, and a second unbind throws.
 */
package com.renbenix.obtenix.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.changjingmao.phone.R;

public class EnsureDialog_ViewBinding implements Unbinder {
  private EnsureDialog target;

  private View cancelView;
  private View sureView;

  public EnsureDialog_ViewBinding(EnsureDialog target, View source) {
    this.target = target;

    View view;
    // Both ids must exist in the layout, or construction throws with this text in its message.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.sure, "method 'sure'");
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sure();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // No fields on the dialog are bound, so only the listeners held here need clearing.
    target = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
