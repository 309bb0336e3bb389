/*
 * Gives typed access to four views of the fragment_send_voice layout, whose root is a
 * RelativeLayout, including a RecordButton. The inflate overloads create the tree and delegate to
 * bind. bind resolves each id in turn and either builds the binding with every view present or
 * throws naming the first missing id.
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

import com.renbenix.obtenix.cellphone.R;
import com.renbenix.obtenix.client.bothdeviceandphone.ui.view.RecordButton;

public final class FragmentSendVoiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMasterSendvoiceClose;

  @NonNull
  public final RecordButton ivSendvoiceRecordBtn;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView tvMasterSendvoiceTitle;

  /**
   * Private and called only from bind after all four lookups succeed, so every field is non-null.
   */
  private FragmentSendVoiceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivMasterSendvoiceClose, @NonNull RecordButton ivSendvoiceRecordBtn,
      @NonNull RelativeLayout relativeLayout, @NonNull TextView tvMasterSendvoiceTitle) {
    this.rootView = rootView;
    this.ivMasterSendvoiceClose = ivMasterSendvoiceClose;
    this.ivSendvoiceRecordBtn = ivSendvoiceRecordBtn;
    this.relativeLayout = relativeLayout;
    this.tvMasterSendvoiceTitle = tvMasterSendvoiceTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSendVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSendVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind requires; the
    // optional parent only shapes LayoutParams.
    View root = inflater.inflate(R.layout.fragment_send_voice, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSendVoiceBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error path on the first missing view.
    int id;
    missingId: {
      id = R.id.iv_master_sendvoice_close;
      ImageView ivMasterSendvoiceClose = ViewBindings.findChildViewById(rootView, id);
      if (ivMasterSendvoiceClose == null) {
        break missingId;
      }

      id = R.id.iv_sendvoice_record_btn;
      // The typed assignment casts the found view, so a view with this id of another class throws
      // ClassCastException instead of breaking out.
      RecordButton ivSendvoiceRecordBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivSendvoiceRecordBtn == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      // Found among the root's descendants, so this is an inner layout distinct from rootView.
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.tv_master_sendvoice_title;
      TextView tvMasterSendvoiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterSendvoiceTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root type throws
      // ClassCastException even after every child was found.
      return new FragmentSendVoiceBinding((RelativeLayout) rootView, ivMasterSendvoiceClose,
          ivSendvoiceRecordBtn, relativeLayout, tvMasterSendvoiceTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
