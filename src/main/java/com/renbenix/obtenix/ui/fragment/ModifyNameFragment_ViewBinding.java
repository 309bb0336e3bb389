/*
 * Binds ModifyNameFragment's name input and clear icon from the inflated view after the base class
 * binds its own views. unbind nulls both fields and then lets the base class release its bindings.
 * findRequiredViewAsType throws if an id is missing or has the wrong view type, and a second
 * unbind throws IllegalStateException.
 */
package com.renbenix.obtenix.ui.fragment;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.ui.fragment.BaseTitleBarFragment_ViewBinding;

public class ModifyNameFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private ModifyNameFragment target;

  @UiThread
  public ModifyNameFragment_ViewBinding(ModifyNameFragment target, View source) {
    super(target, source);
    this.target = target;

    target.mInputName = Utils.findRequiredViewAsType(source, R.id.et_input_name, "field 'mInputName'", EditText.class);
    target.mDeleteInputIcon = Utils.findRequiredViewAsType(source, R.id.iv_clear_input, "field 'mDeleteInputIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ModifyNameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputName = null;
    target.mDeleteInputIcon = null;

    super.unbind();
  }
}
