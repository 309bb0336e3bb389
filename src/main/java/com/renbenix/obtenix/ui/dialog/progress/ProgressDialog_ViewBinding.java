/*
 * Fills the loading dialog's image and text fields from the layout and nulls them again on unbind,
 * which may run only once.
 */
package com.renbenix.obtenix.ui.dialog.progress;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbenix.changjingmao.phone.R;

public class ProgressDialog_ViewBinding implements Unbinder {
  private ProgressDialog target;

  public ProgressDialog_ViewBinding(ProgressDialog target, View source) {
    this.target = target;

    // The typed lookup throws if the id is missing or if the view is not of the given class.
    target.mPicLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mPicLoading'", ImageView.class);
    target.mLoadingText = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'mLoadingText'", TextView.class);
  }

  @Override
  public void unbind() {
    ProgressDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicLoading = null;
    target.mLoadingText = null;
  }
}
