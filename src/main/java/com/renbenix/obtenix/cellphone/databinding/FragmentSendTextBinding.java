/*
 * Wraps the six child views of the fragment_send_text layout, which has a RelativeLayout root, in
 * typed public fields. inflate creates the tree and hands it to bind. bind resolves each id in a
 * fixed order and stops at the first missing view, turning its id into a resource name for the
 * exception message. A binding therefore exists only when every view was found with the expected
 * type.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.plugin.substitute.view.ContainsEmojiEditText;
import com.renbenix.obtenix.cellphone.R;

public final class FragmentSendTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ContainsEmojiEditText etSendtextText;

  @NonNull
  public final ImageView ivMasterSendtextClose;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView tvMasterSendtextGo;

  @NonNull
  public final TextView tvMasterSendtextTitle;

  @NonNull
  public final TextView tvNumber;

  /**
   * Reached only through bind after every lookup succeeded, so none of these final fields can hold
   * null.
   */
  private FragmentSendTextBinding(@NonNull RelativeLayout rootView,
      @NonNull ContainsEmojiEditText etSendtextText, @NonNull ImageView ivMasterSendtextClose,
      @NonNull RelativeLayout relativeLayout, @NonNull TextView tvMasterSendtextGo,
      @NonNull TextView tvMasterSendtextTitle, @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.etSendtextText = etSendtextText;
    this.ivMasterSendtextClose = ivMasterSendtextClose;
    this.relativeLayout = relativeLayout;
    this.tvMasterSendtextGo = tvMasterSendtextGo;
    this.tvMasterSendtextTitle = tvMasterSendtextTitle;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSendTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSendTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's RelativeLayout rather than the
    // parent; the parent still supplies LayoutParams, and attaching happens by hand below.
    View root = inflater.inflate(R.layout.fragment_send_text, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here, before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSendTextBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error path on the first missing view.
    int id;
    missingId: {
      // id always holds the id of the lookup being tried, so after a break it names exactly the
      // absent view. If several are missing, the earliest in this order is reported: with both
      // et_sendtext_text and tv_number absent, the error names et_sendtext_text.
      id = R.id.et_sendtext_text;
      // findChildViewById is generic, so a view with this id that is not a ContainsEmojiEditText
      // fails with ClassCastException at this assignment rather than taking the break.
      ContainsEmojiEditText etSendtextText = ViewBindings.findChildViewById(rootView, id);
      if (etSendtextText == null) {
        break missingId;
      }

      id = R.id.iv_master_sendtext_close;
      ImageView ivMasterSendtextClose = ViewBindings.findChildViewById(rootView, id);
      if (ivMasterSendtextClose == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      // Searched among rootView's descendants, so this field is a separate layout inside the root,
      // not the root itself.
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.tv_master_sendtext_go;
      TextView tvMasterSendtextGo = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterSendtextGo == null) {
        break missingId;
      }

      id = R.id.tv_master_sendtext_title;
      TextView tvMasterSendtextTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterSendtextTitle == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      return new FragmentSendTextBinding((RelativeLayout) rootView, etSendtextText,
          ivMasterSendtextClose, relativeLayout, tvMasterSendtextGo, tvMasterSendtextTitle,
          tvNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
