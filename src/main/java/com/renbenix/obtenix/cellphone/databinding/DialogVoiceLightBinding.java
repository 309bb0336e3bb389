/*
 * Holds the dialog_voice_light layout's title, seek bar and add and minus images under a
 * RelativeLayout root. inflate produces the tree, and bind locates each child by id. bind either
 * returns a complete binding or throws for the first missing view.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class DialogVoiceLightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView dialogAdd;

  @NonNull
  public final ImageView dialogMinus;

  /**
   * Typed as SeekBar, so the view with id dialog_seek_bar must be a SeekBar or a subclass. Any
   * other type fails with ClassCastException in bind.
   */
  @NonNull
  public final SeekBar dialogSeekBar;

  @NonNull
  public final TextView dialogTitle;

  private DialogVoiceLightBinding(@NonNull RelativeLayout rootView, @NonNull ImageView dialogAdd,
      @NonNull ImageView dialogMinus, @NonNull SeekBar dialogSeekBar,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogAdd = dialogAdd;
    this.dialogMinus = dialogMinus;
    this.dialogSeekBar = dialogSeekBar;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoiceLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoiceLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. addView runs only when attachToParent is true, which then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_voice_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoiceLightBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in the order add, minus, seek bar, title. With dialog_add present and
    // dialog_minus absent, id stays R.id.dialog_minus and the seek bar and title are not searched.
    missingId: {
      id = R.id.dialog_add;
      ImageView dialogAdd = ViewBindings.findChildViewById(rootView, id);
      if (dialogAdd == null) {
        break missingId;
      }

      id = R.id.dialog_minus;
      ImageView dialogMinus = ViewBindings.findChildViewById(rootView, id);
      if (dialogMinus == null) {
        break missingId;
      }

      id = R.id.dialog_seek_bar;
      SeekBar dialogSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogSeekBar == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      return new DialogVoiceLightBinding((RelativeLayout) rootView, dialogAdd, dialogMinus,
          dialogSeekBar, dialogTitle);
    }
    // Reached only via a break. id still holds the failed lookup, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
