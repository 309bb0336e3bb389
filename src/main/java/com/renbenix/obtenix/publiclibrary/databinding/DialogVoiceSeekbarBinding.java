/*
 * Binds the dialog_voice_seekbar layout, whose root is a RelativeLayout. bind looks up four
 * ImageViews, two SeekBars, one TextView and two LinearLayouts inside the root and stores them in
 * final fields. The two inflate overloads inflate the layout and then call bind, and the private
 * constructor is used only by bind. The first view that is missing, in lookup order, stops binding
 * with a NullPointerException carrying its resource name.
 */
package com.renbenix.obtenix.publiclibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.publiclibrary.R;

/**
 * 此类由 ViewBinding 工具生成。不要修改。
 */
public final class DialogVoiceSeekbarBinding implements ViewBinding {
  /**
   * The root View given to bind, cast to RelativeLayout and returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field and the other public fields are final and non-null. Each holds the view found under
   * the matching R.id entry.
   */
  @NonNull
  public final ImageView dialogAdd;

  @NonNull
  public final ImageView dialogAddCall;

  @NonNull
  public final ImageView dialogMinus;

  @NonNull
  public final ImageView dialogMinusCall;

  /**
   * Declared as SeekBar, so the view with ID dialog_seek_bar must be a SeekBar or a subclass of
   * it, or bind throws ClassCastException.
   */
  @NonNull
  public final SeekBar dialogSeekBar;

  @NonNull
  public final SeekBar dialogSeekBarCallVolume;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final LinearLayout volumeForCallContainer;

  @NonNull
  public final LinearLayout volumeForRingContainer;

  /**
   * Private, so bind is the only place that builds an instance. The argument order must match the
   * call in bind, because several parameters share a type.
   */
  private DialogVoiceSeekbarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView dialogAdd, @NonNull ImageView dialogAddCall, @NonNull ImageView dialogMinus,
      @NonNull ImageView dialogMinusCall, @NonNull SeekBar dialogSeekBar,
      @NonNull SeekBar dialogSeekBarCallVolume, @NonNull TextView dialogTitle,
      @NonNull LinearLayout volumeForCallContainer, @NonNull LinearLayout volumeForRingContainer) {
    this.rootView = rootView;
    this.dialogAdd = dialogAdd;
    this.dialogAddCall = dialogAddCall;
    this.dialogMinus = dialogMinus;
    this.dialogMinusCall = dialogMinusCall;
    this.dialogSeekBar = dialogSeekBar;
    this.dialogSeekBarCallVolume = dialogSeekBarCallVolume;
    this.dialogTitle = dialogTitle;
    this.volumeForCallContainer = volumeForCallContainer;
    this.volumeForRingContainer = volumeForRingContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add getRoot to a view hierarchy
   * itself.
   */
  @NonNull
  public static DialogVoiceSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoiceSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater derive layout params from it,
    // without adding the view twice when addView runs below.
    View root = inflater.inflate(R.layout.dialog_voice_seekbar, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoiceSeekbarBinding bind(@NonNull View rootView) {
    // Each step writes id before its lookup, so a break leaves id on the view that failed. If both
    // dialog_minus and dialog_title were missing, dialog_minus would be reported, because it is
    // checked first.
    int id;
    missingId: {
      id = R.id.dialog_add;
      // The lookup is cast to ImageView on assignment, so a view with this ID of another class
      // throws ClassCastException here.
      ImageView dialogAdd = ViewBindings.findChildViewById(rootView, id);
      if (dialogAdd == null) {
        break missingId;
      }

      id = R.id.dialog_add_call;
      ImageView dialogAddCall = ViewBindings.findChildViewById(rootView, id);
      if (dialogAddCall == null) {
        break missingId;
      }

      id = R.id.dialog_minus;
      ImageView dialogMinus = ViewBindings.findChildViewById(rootView, id);
      if (dialogMinus == null) {
        break missingId;
      }

      id = R.id.dialog_minus_call;
      ImageView dialogMinusCall = ViewBindings.findChildViewById(rootView, id);
      if (dialogMinusCall == null) {
        break missingId;
      }

      id = R.id.dialog_seek_bar;
      SeekBar dialogSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogSeekBar == null) {
        break missingId;
      }

      id = R.id.dialog_seek_bar_call_volume;
      SeekBar dialogSeekBarCallVolume = ViewBindings.findChildViewById(rootView, id);
      if (dialogSeekBarCallVolume == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.volume_for_call_container;
      LinearLayout volumeForCallContainer = ViewBindings.findChildViewById(rootView, id);
      if (volumeForCallContainer == null) {
        break missingId;
      }

      id = R.id.volume_for_ring_container;
      LinearLayout volumeForRingContainer = ViewBindings.findChildViewById(rootView, id);
      if (volumeForRingContainer == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all nine children are found, so a root of
      // another type fails here with ClassCastException.
      return new DialogVoiceSeekbarBinding((RelativeLayout) rootView, dialogAdd, dialogAddCall,
          dialogMinus, dialogMinusCall, dialogSeekBar, dialogSeekBarCallVolume, dialogTitle,
          volumeForCallContainer, volumeForRingContainer);
    }
    // getResourceName turns the int ID into its full package:type/entry name, so the message tells
    // which layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
