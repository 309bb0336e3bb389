/*
 * Binds a SaveFlowFragment's radio group and its three definition radio buttons (high, standard
 * and fluency) onto the fragment's fields, each cast to the requested class, after the parent
 * title-bar binding has run. unbind nulls the target first, so a repeated call throws. It then
 * clears the four fields and finally lets the parent release its own bindings.
 */
package com.renbenix.plugin.substitute.fragment.base;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.internal.Utils;

import com.renbenix.changjingmao.phone.R;

public class SaveFlowFragment_ViewBinding extends BasePhoneTitleBarFragment_ViewBinding {
  private SaveFlowFragment target;

  public SaveFlowFragment_ViewBinding(SaveFlowFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    target.mHighDefinition = Utils.findRequiredViewAsType(source, R.id.high_definition, "field 'mHighDefinition'", RadioButton.class);
    target.mStandardDefinition = Utils.findRequiredViewAsType(source, R.id.standard_definition, "field 'mStandardDefinition'", RadioButton.class);
    target.mFluencyDefinition = Utils.findRequiredViewAsType(source, R.id.fluency_definition, "field 'mFluencyDefinition'", RadioButton.class);
  }

  @Override
  public void unbind() {
    SaveFlowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioGroup = null;
    target.mHighDefinition = null;
    target.mStandardDefinition = null;
    target.mFluencyDefinition = null;

    super.unbind();
  }
}
