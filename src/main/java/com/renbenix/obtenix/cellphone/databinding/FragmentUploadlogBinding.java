/*
 * Binds four views of the fragment_uploadlog layout, whose root is a LinearLayout, to typed
 * fields. inflate creates the tree and hands it to bind. bind resolves the button, image and two
 * text views in a fixed order, returning the binding only if all are present and otherwise
 * throwing with the first missing id's resource name.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentUploadlogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUploadLog;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvAboutusTitle;

  @NonNull
  public final TextView tvBack;

  /**
   * Private; bind calls it only after all four views were found, so none of the fields is null.
   */
  private FragmentUploadlogBinding(@NonNull LinearLayout rootView, @NonNull Button btnUploadLog,
      @NonNull ImageView ivBack, @NonNull TextView tvAboutusTitle, @NonNull TextView tvBack) {
    this.rootView = rootView;
    this.btnUploadLog = btnUploadLog;
    this.ivBack = ivBack;
    this.tvAboutusTitle = tvAboutusTitle;
    this.tvBack = tvBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUploadlogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUploadlogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout's LinearLayout itself for bind; the parent, when
    // given, only supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_uploadlog, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUploadlogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error path on the first missing view.
    int id;
    missingId: {
      id = R.id.btn_upload_log;
      Button btnUploadLog = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadLog == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_aboutus_title;
      TextView tvAboutusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutusTitle == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout, or the cast throws ClassCastException.
      return new FragmentUploadlogBinding((LinearLayout) rootView, btnUploadLog, ivBack,
          tvAboutusTitle, tvBack);
    }
    // Reached only by a break, so id is the first of the four ids, in lookup order, whose view was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
