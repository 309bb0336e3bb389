/*
 * Gives typed access to the landscape layout of the remote call volume panel. It looks up the same
 * ten IDs, with the same field names, as LayoutRemoteCallVolumePanelContentBinding, so code
 * written against one reads alike against the other, although the two share no common type beyond
 * ViewBinding. The layout is always inflated into a required parent, and that parent becomes the
 * root passed to bind. bind throws on the first missing view, so a binding is never built with a
 * null field.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class LayoutRemoteCallVolumePanelContentLandscapeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView btnRemoteCallVolumeDecrease;

  @NonNull
  public final TextView btnRemoteCallVolumeIncrease;

  @NonNull
  public final LinearLayout layoutRemoteCallVolumeConfirm;

  /**
   * The SeekBar found under seekbar_remote_call_volume; bind accepts any view at that ID that is a
   * SeekBar or a subclass.
   */
  @NonNull
  public final SeekBar seekbarRemoteCallVolume;

  @NonNull
  public final TextView tvRemoteCallVolumeAllowHigh;

  @NonNull
  public final TextView tvRemoteCallVolumeClose;

  @NonNull
  public final TextView tvRemoteCallVolumeStatus;

  @NonNull
  public final TextView tvRemoteCallVolumeTitle;

  @NonNull
  public final TextView tvRemoteCallVolumeUseRecommended;

  @NonNull
  public final TextView tvRemoteCallVolumeWarning;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private LayoutRemoteCallVolumePanelContentLandscapeBinding(@NonNull View rootView,
      @NonNull TextView btnRemoteCallVolumeDecrease, @NonNull TextView btnRemoteCallVolumeIncrease,
      @NonNull LinearLayout layoutRemoteCallVolumeConfirm,
      @NonNull SeekBar seekbarRemoteCallVolume, @NonNull TextView tvRemoteCallVolumeAllowHigh,
      @NonNull TextView tvRemoteCallVolumeClose, @NonNull TextView tvRemoteCallVolumeStatus,
      @NonNull TextView tvRemoteCallVolumeTitle, @NonNull TextView tvRemoteCallVolumeUseRecommended,
      @NonNull TextView tvRemoteCallVolumeWarning) {
    this.rootView = rootView;
    this.btnRemoteCallVolumeDecrease = btnRemoteCallVolumeDecrease;
    this.btnRemoteCallVolumeIncrease = btnRemoteCallVolumeIncrease;
    this.layoutRemoteCallVolumeConfirm = layoutRemoteCallVolumeConfirm;
    this.seekbarRemoteCallVolume = seekbarRemoteCallVolume;
    this.tvRemoteCallVolumeAllowHigh = tvRemoteCallVolumeAllowHigh;
    this.tvRemoteCallVolumeClose = tvRemoteCallVolumeClose;
    this.tvRemoteCallVolumeStatus = tvRemoteCallVolumeStatus;
    this.tvRemoteCallVolumeTitle = tvRemoteCallVolumeTitle;
    this.tvRemoteCallVolumeUseRecommended = tvRemoteCallVolumeUseRecommended;
    this.tvRemoteCallVolumeWarning = tvRemoteCallVolumeWarning;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRemoteCallVolumePanelContentLandscapeBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Annotations do not stop a null at runtime; this check fails early with the message "parent"
    // instead of inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload attaches to parent because parent is non-null, so no separate addView step is
    // needed, unlike the three-argument inflate methods in the other bindings.
    inflater.inflate(R.layout.layout_remote_call_volume_panel_content_landscape, parent);
    // parent, not the inflated layout root, is bound, so lookups also see any children parent held
    // before the inflate.
    return bind(parent);
  }

  @NonNull
  public static LayoutRemoteCallVolumePanelContentLandscapeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run top to bottom and the first null breaks out with id still set to the failed
    // ID. For example, if only tv_remote_call_volume_warning is missing, all nine earlier views
    // are found before the break.
    missingId: {
      id = R.id.btn_remote_call_volume_decrease;
      TextView btnRemoteCallVolumeDecrease = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoteCallVolumeDecrease == null) {
        break missingId;
      }

      id = R.id.btn_remote_call_volume_increase;
      TextView btnRemoteCallVolumeIncrease = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoteCallVolumeIncrease == null) {
        break missingId;
      }

      id = R.id.layout_remote_call_volume_confirm;
      LinearLayout layoutRemoteCallVolumeConfirm = ViewBindings.findChildViewById(rootView, id);
      if (layoutRemoteCallVolumeConfirm == null) {
        break missingId;
      }

      id = R.id.seekbar_remote_call_volume;
      SeekBar seekbarRemoteCallVolume = ViewBindings.findChildViewById(rootView, id);
      if (seekbarRemoteCallVolume == null) {
        break missingId;
      }

      id = R.id.tv_remote_call_volume_allow_high;
      TextView tvRemoteCallVolumeAllowHigh = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteCallVolumeAllowHigh == null) {
        break missingId;
      }

      id = R.id.tv_remote_call_volume_close;
      TextView tvRemoteCallVolumeClose = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteCallVolumeClose == null) {
        break missingId;
      }

      id = R.id.tv_remote_call_volume_status;
      TextView tvRemoteCallVolumeStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteCallVolumeStatus == null) {
        break missingId;
      }

      id = R.id.tv_remote_call_volume_title;
      TextView tvRemoteCallVolumeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteCallVolumeTitle == null) {
        break missingId;
      }

      id = R.id.tv_remote_call_volume_use_recommended;
      TextView tvRemoteCallVolumeUseRecommended = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteCallVolumeUseRecommended == null) {
        break missingId;
      }

      id = R.id.tv_remote_call_volume_warning;
      TextView tvRemoteCallVolumeWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteCallVolumeWarning == null) {
        break missingId;
      }

      return new LayoutRemoteCallVolumePanelContentLandscapeBinding(rootView,
          btnRemoteCallVolumeDecrease, btnRemoteCallVolumeIncrease, layoutRemoteCallVolumeConfirm,
          seekbarRemoteCallVolume, tvRemoteCallVolumeAllowHigh, tvRemoteCallVolumeClose,
          tvRemoteCallVolumeStatus, tvRemoteCallVolumeTitle, tvRemoteCallVolumeUseRecommended,
          tvRemoteCallVolumeWarning);
    }
    // Converts the stored ID to its package:type/name string so the NullPointerException names the
    // exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
