/*
 * Binds the log_error layout: two TextView buttons, a title, a divider View, and the LinearLayout
 * root, which is also exposed as deLl. inflate creates the tree and hands it to bind. bind checks
 * four IDs and throws naming the first one missing.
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

public final class LogErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnOk;

  /**
   * The same object as rootView; bind assigns it from the root itself, not by an ID lookup.
   */
  @NonNull
  public final LinearLayout deLl;

  @NonNull
  public final TextView deTitle;

  /**
   * Typed as plain View, so any view type at the line ID satisfies bind.
   */
  @NonNull
  public final View line;

  private LogErrorBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnOk, @NonNull LinearLayout deLl, @NonNull TextView deTitle,
      @NonNull View line) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.deLl = deLl;
    this.deTitle = deTitle;
    this.line = line;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.log_error, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when asked to attach with a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogErrorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      // Taken from the root directly, so it needs no null check and never sets id; a root that is
      // not a LinearLayout throws ClassCastException here, after btn_cancel and btn_ok were
      // already found.
      LinearLayout deLl = (LinearLayout) rootView;

      id = R.id.de_title;
      TextView deTitle = ViewBindings.findChildViewById(rootView, id);
      if (deTitle == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      return new LogErrorBinding((LinearLayout) rootView, btnCancel, btnOk, deLl, deTitle, line);
    }
    // id can only name btn_cancel, btn_ok, de_title or line, the four views that are looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
