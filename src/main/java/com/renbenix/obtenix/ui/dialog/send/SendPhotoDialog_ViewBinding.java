/*
 * Binds the photo-sending dialog. It fills the photo and rotate-icon fields and links the rotate,
 * cancel and sure views to click methods. Those three views are kept so unbind can detach them
 * after clearing the dialog's fields.
 */
package com.renbenix.obtenix.ui.dialog.send;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.changjingmao.phone.R;

public class SendPhotoDialog_ViewBinding implements Unbinder {
  private SendPhotoDialog target;

  private View mRotateIconView;
  private View cancelView;
  private View sureView;

  public SendPhotoDialog_ViewBinding(SendPhotoDialog target, View source) {
    this.target = target;

    View view;
    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mPhotoView'", ImageView.class);
    // The rotate icon is both a field and a click target, so the view is found once, cast for the
    // field, and kept uncast for the listener.
    view = Utils.findRequiredView(source, R.id.iv_rotate, "field 'mRotateIcon' and method 'rotateClicked'");
    target.mRotateIcon = Utils.castView(view, R.id.iv_rotate, "field 'mRotateIcon'", ImageView.class);
    mRotateIconView = view;
    // The listener is debounced, so a fast double tap runs rotateClicked once rather than rotating
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rotateClicked();
      }
    });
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
    SendPhotoDialog target = this.target;
    // Unbind may run only once; a repeat throws before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoView = null;
    target.mRotateIcon = null;

    mRotateIconView.setOnClickListener(null);
    mRotateIconView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
