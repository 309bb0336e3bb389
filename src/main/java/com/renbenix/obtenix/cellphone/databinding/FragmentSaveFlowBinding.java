/*
 * Holds references to three radio buttons, the RadioGroup around them and a nested title-bar
 * binding for one layout. Callers get an instance from inflate, which builds the tree and passes
 * it to bind, or by calling bind directly on an existing tree. bind checks each required child in
 * a fixed order and throws a NullPointerException naming the first absent one, so every field of a
 * constructed binding is non-null.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentSaveFlowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton fluencyDefinition;

  @NonNull
  public final RadioButton highDefinition;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton standardDefinition;

  /**
   * A binding object rather than a view, built inside bind from the included layout whose root has
   * ID title_bar.
   */
  @NonNull
  public final FragmentPhoneTitleBarBinding titleBar;

  private FragmentSaveFlowBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton fluencyDefinition, @NonNull RadioButton highDefinition,
      @NonNull RadioGroup radioGroup, @NonNull RadioButton standardDefinition,
      @NonNull FragmentPhoneTitleBarBinding titleBar) {
    this.rootView = rootView;
    this.fluencyDefinition = fluencyDefinition;
    this.highDefinition = highDefinition;
    this.radioGroup = radioGroup;
    this.standardDefinition = standardDefinition;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSaveFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSaveFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root take layout parameters of the parent's type, while attaching
    // stays under this method's control; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_save_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSaveFlowBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is reassigned before each lookup so it still holds the failing ID after a break; with
    // radio_group absent, two lookups pass and the message names radio_group.
    missingId: {
      id = R.id.fluency_definition;
      RadioButton fluencyDefinition = ViewBindings.findChildViewById(rootView, id);
      if (fluencyDefinition == null) {
        break missingId;
      }

      id = R.id.high_definition;
      RadioButton highDefinition = ViewBindings.findChildViewById(rootView, id);
      if (highDefinition == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.standard_definition;
      RadioButton standardDefinition = ViewBindings.findChildViewById(rootView, id);
      if (standardDefinition == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The nested binding is made only after the include's root is found, so an absent title_bar
      // is reported by this method's own message.
      FragmentPhoneTitleBarBinding binding_titleBar = FragmentPhoneTitleBarBinding.bind(titleBar);

      // Requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException even though all lookups passed.
      return new FragmentSaveFlowBinding((RelativeLayout) rootView, fluencyDefinition,
          highDefinition, radioGroup, standardDefinition, binding_titleBar);
    }
    // Converts the failing ID to its resource name so the exception text shows a name rather than
    // a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
