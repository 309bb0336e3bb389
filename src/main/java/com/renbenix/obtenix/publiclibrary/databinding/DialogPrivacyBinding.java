/*
 * Binds the dialog_privacy layout, whose root is a LinearLayout rather than a RelativeLayout. The
 * layout holds three TextViews (privacy_content, privacy_no and privacy_title) and a Button,
 * privacy_yes. inflate builds the tree and passes it to bind, which checks the four ids in that
 * order. bind returns a binding only when every view is found, and otherwise throws a
 * NullPointerException naming the first missing id.
 */
package com.renbenix.obtenix.publiclibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.publiclibrary.R;

public final class DialogPrivacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView privacyContent;

  @NonNull
  public final TextView privacyNo;

  @NonNull
  public final TextView privacyTitle;

  @NonNull
  public final Button privacyYes;

  private DialogPrivacyBinding(@NonNull LinearLayout rootView, @NonNull TextView privacyContent,
      @NonNull TextView privacyNo, @NonNull TextView privacyTitle, @NonNull Button privacyYes) {
    this.rootView = rootView;
    this.privacyContent = privacyContent;
    this.privacyNo = privacyNo;
    this.privacyTitle = privacyTitle;
    this.privacyYes = privacyYes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the branch below is the only place the view is added; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id tracks the lookup in progress, so a break reports exactly the first absent view. For
    // example, if privacy_no is missing, privacy_title and privacy_yes are never searched and the
    // message names privacy_no.
    missingId: {
      id = R.id.privacy_content;
      TextView privacyContent = ViewBindings.findChildViewById(rootView, id);
      if (privacyContent == null) {
        break missingId;
      }

      id = R.id.privacy_no;
      TextView privacyNo = ViewBindings.findChildViewById(rootView, id);
      if (privacyNo == null) {
        break missingId;
      }

      id = R.id.privacy_title;
      TextView privacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (privacyTitle == null) {
        break missingId;
      }

      id = R.id.privacy_yes;
      Button privacyYes = ViewBindings.findChildViewById(rootView, id);
      if (privacyYes == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a root of any other type throws ClassCastException
      // here.
      return new DialogPrivacyBinding((LinearLayout) rootView, privacyContent, privacyNo,
          privacyTitle, privacyYes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
