/*
 * Binds the dialog_remote_control_voice_talk_first_tip layout: a LinearLayout root with four text
 * views named for a title, content, acknowledge and do-not-remind. Both inflate overloads end in
 * bind, which looks up each text view by id, stops at the first absent one and throws with its
 * resource name. The resulting binding keeps the root and the four views in final fields, so it
 * stays tied to the tree it was built from.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class DialogRemoteControlVoiceTalkFirstTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvRemoteControlVoiceTalkFirstTipAcknowledge;

  @NonNull
  public final TextView tvRemoteControlVoiceTalkFirstTipContent;

  @NonNull
  public final TextView tvRemoteControlVoiceTalkFirstTipDoNotRemind;

  @NonNull
  public final TextView tvRemoteControlVoiceTalkFirstTipTitle;

  private DialogRemoteControlVoiceTalkFirstTipBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvRemoteControlVoiceTalkFirstTipAcknowledge,
      @NonNull TextView tvRemoteControlVoiceTalkFirstTipContent,
      @NonNull TextView tvRemoteControlVoiceTalkFirstTipDoNotRemind,
      @NonNull TextView tvRemoteControlVoiceTalkFirstTipTitle) {
    this.rootView = rootView;
    this.tvRemoteControlVoiceTalkFirstTipAcknowledge = tvRemoteControlVoiceTalkFirstTipAcknowledge;
    this.tvRemoteControlVoiceTalkFirstTipContent = tvRemoteControlVoiceTalkFirstTipContent;
    this.tvRemoteControlVoiceTalkFirstTipDoNotRemind = tvRemoteControlVoiceTalkFirstTipDoNotRemind;
    this.tvRemoteControlVoiceTalkFirstTipTitle = tvRemoteControlVoiceTalkFirstTipTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRemoteControlVoiceTalkFirstTipBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The single-argument form passes no parent and does not attach. The returned root therefore
    // has no parent and no layout params derived from one, and the caller is responsible for
    // placing it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRemoteControlVoiceTalkFirstTipBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can derive layout params. With attachToParent true it
    // must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.dialog_remote_control_voice_talk_first_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRemoteControlVoiceTalkFirstTipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Four lookups run in a fixed order: Acknowledge, Content, DoNotRemind, Title. If Content is
    // absent, id is left at R.id.tvRemoteControlVoiceTalkFirstTipContent and the two later lookups
    // are skipped.
    missingId: {
      id = R.id.tvRemoteControlVoiceTalkFirstTipAcknowledge;
      TextView tvRemoteControlVoiceTalkFirstTipAcknowledge = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteControlVoiceTalkFirstTipAcknowledge == null) {
        break missingId;
      }

      id = R.id.tvRemoteControlVoiceTalkFirstTipContent;
      TextView tvRemoteControlVoiceTalkFirstTipContent = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteControlVoiceTalkFirstTipContent == null) {
        break missingId;
      }

      id = R.id.tvRemoteControlVoiceTalkFirstTipDoNotRemind;
      TextView tvRemoteControlVoiceTalkFirstTipDoNotRemind = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteControlVoiceTalkFirstTipDoNotRemind == null) {
        break missingId;
      }

      id = R.id.tvRemoteControlVoiceTalkFirstTipTitle;
      TextView tvRemoteControlVoiceTalkFirstTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteControlVoiceTalkFirstTipTitle == null) {
        break missingId;
      }

      // Reached only once all four views were found. The cast requires the root to be a
      // LinearLayout, or it throws ClassCastException.
      return new DialogRemoteControlVoiceTalkFirstTipBinding((LinearLayout) rootView,
          tvRemoteControlVoiceTalkFirstTipAcknowledge, tvRemoteControlVoiceTalkFirstTipContent,
          tvRemoteControlVoiceTalkFirstTipDoNotRemind, tvRemoteControlVoiceTalkFirstTipTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
