/*
 * Binds the native remote-control screen. inflate builds the layout under a FrameLayout root, and
 * bind resolves sixteen required children: four LinearLayout containers, four buttons, six text
 * views, a progress bar and a QmSurfaceViewRender. These are returned in one holder whose fields
 * are all final. Nothing in this class changes visibility or content; it only stores references.
 * Binding fails with a NullPointerException naming the first id not found, in the order the
 * lookups run.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.surfacerender.QmSurfaceViewRender;

public final class FragmentNativeRemoteControlBinding implements ViewBinding {
  /**
   * FrameLayout root, so the cast in bind needs the layout's top element to be a FrameLayout or a
   * subclass.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnRemoteControlConnectedExit;

  @NonNull
  public final Button btnRemoteControlConnectingExit;

  @NonNull
  public final Button btnRemoteControlFailedExit;

  @NonNull
  public final Button btnRemoteControlRetry;

  /**
   * One of four containers. The binding enforces no relation among them, such as only one being
   * visible at a time.
   */
  @NonNull
  public final LinearLayout containerRemoteControlConnected;

  @NonNull
  public final LinearLayout containerRemoteControlConnecting;

  @NonNull
  public final LinearLayout containerRemoteControlExiting;

  @NonNull
  public final LinearLayout containerRemoteControlFailed;

  @NonNull
  public final ProgressBar progressRemoteControlConnecting;

  @NonNull
  public final QmSurfaceViewRender remoteControlRemoteRenderer;

  @NonNull
  public final TextView tvRemoteControlConnectedDesc;

  @NonNull
  public final TextView tvRemoteControlConnectedTitle;

  @NonNull
  public final TextView tvRemoteControlConnectingDesc;

  @NonNull
  public final TextView tvRemoteControlConnectingTitle;

  @NonNull
  public final TextView tvRemoteControlFailedDesc;

  @NonNull
  public final TextView tvRemoteControlFailedTitle;

  /**
   * Private, so every instance comes from bind with all sixteen references already checked as
   * non-null.
   */
  private FragmentNativeRemoteControlBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnRemoteControlConnectedExit,
      @NonNull Button btnRemoteControlConnectingExit, @NonNull Button btnRemoteControlFailedExit,
      @NonNull Button btnRemoteControlRetry,
      @NonNull LinearLayout containerRemoteControlConnected,
      @NonNull LinearLayout containerRemoteControlConnecting,
      @NonNull LinearLayout containerRemoteControlExiting,
      @NonNull LinearLayout containerRemoteControlFailed,
      @NonNull ProgressBar progressRemoteControlConnecting,
      @NonNull QmSurfaceViewRender remoteControlRemoteRenderer,
      @NonNull TextView tvRemoteControlConnectedDesc,
      @NonNull TextView tvRemoteControlConnectedTitle,
      @NonNull TextView tvRemoteControlConnectingDesc,
      @NonNull TextView tvRemoteControlConnectingTitle,
      @NonNull TextView tvRemoteControlFailedDesc, @NonNull TextView tvRemoteControlFailedTitle) {
    this.rootView = rootView;
    this.btnRemoteControlConnectedExit = btnRemoteControlConnectedExit;
    this.btnRemoteControlConnectingExit = btnRemoteControlConnectingExit;
    this.btnRemoteControlFailedExit = btnRemoteControlFailedExit;
    this.btnRemoteControlRetry = btnRemoteControlRetry;
    this.containerRemoteControlConnected = containerRemoteControlConnected;
    this.containerRemoteControlConnecting = containerRemoteControlConnecting;
    this.containerRemoteControlExiting = containerRemoteControlExiting;
    this.containerRemoteControlFailed = containerRemoteControlFailed;
    this.progressRemoteControlConnecting = progressRemoteControlConnecting;
    this.remoteControlRemoteRenderer = remoteControlRemoteRenderer;
    this.tvRemoteControlConnectedDesc = tvRemoteControlConnectedDesc;
    this.tvRemoteControlConnectedTitle = tvRemoteControlConnectedTitle;
    this.tvRemoteControlConnectingDesc = tvRemoteControlConnectingDesc;
    this.tvRemoteControlConnectingTitle = tvRemoteControlConnectingTitle;
    this.tvRemoteControlFailedDesc = tvRemoteControlFailedDesc;
    this.tvRemoteControlFailedTitle = tvRemoteControlFailedTitle;
  }

  /**
   * Returns the FrameLayout given to bind, narrowing the View type that ViewBinding declares.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root has no container layout params and is not attached.
   */
  @NonNull
  public static FragmentNativeRemoteControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because addView is called on it without a
   * check.
   */
  @NonNull
  public static FragmentNativeRemoteControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when parent is given, so the inflater uses parent only for
    // layout params and returns the layout's own root.
    View root = inflater.inflate(R.layout.fragment_native_remote_control, parent, false);
    if (attachToParent) {
      // Attachment is done here, so bind still receives the layout root rather than parent.
      parent.addView(root);
    }
    // If bind throws, root has already been added to parent when attachToParent was true.
    return bind(root);
  }

  /**
   * Accepts any view tree containing these ids. The search covers only descendants of rootView,
   * not rootView itself.
   */
  @NonNull
  public static FragmentNativeRemoteControlBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Any failed lookup breaks out of this block with id set to that lookup's resource id. The
    // code after the block turns it into the exception message.
    missingId: {
      // Each id is stored before its lookup, so after a break it names the view that was missing.
      id = R.id.btn_remote_control_connected_exit;
      Button btnRemoteControlConnectedExit = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoteControlConnectedExit == null) {
        break missingId;
      }

      id = R.id.btn_remote_control_connecting_exit;
      Button btnRemoteControlConnectingExit = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoteControlConnectingExit == null) {
        break missingId;
      }

      id = R.id.btn_remote_control_failed_exit;
      Button btnRemoteControlFailedExit = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoteControlFailedExit == null) {
        break missingId;
      }

      id = R.id.btn_remote_control_retry;
      Button btnRemoteControlRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoteControlRetry == null) {
        break missingId;
      }

      id = R.id.container_remote_control_connected;
      LinearLayout containerRemoteControlConnected = ViewBindings.findChildViewById(rootView, id);
      if (containerRemoteControlConnected == null) {
        break missingId;
      }

      id = R.id.container_remote_control_connecting;
      LinearLayout containerRemoteControlConnecting = ViewBindings.findChildViewById(rootView, id);
      if (containerRemoteControlConnecting == null) {
        break missingId;
      }

      id = R.id.container_remote_control_exiting;
      LinearLayout containerRemoteControlExiting = ViewBindings.findChildViewById(rootView, id);
      if (containerRemoteControlExiting == null) {
        break missingId;
      }

      id = R.id.container_remote_control_failed;
      LinearLayout containerRemoteControlFailed = ViewBindings.findChildViewById(rootView, id);
      if (containerRemoteControlFailed == null) {
        break missingId;
      }

      id = R.id.progress_remote_control_connecting;
      ProgressBar progressRemoteControlConnecting = ViewBindings.findChildViewById(rootView, id);
      if (progressRemoteControlConnecting == null) {
        break missingId;
      }

      id = R.id.remote_control_remote_renderer;
      // findChildViewById returns the requested type through its generic signature, so a view of
      // another class under this id fails at this assignment with ClassCastException rather than
      // returning null.
      QmSurfaceViewRender remoteControlRemoteRenderer = ViewBindings.findChildViewById(rootView, id);
      if (remoteControlRemoteRenderer == null) {
        break missingId;
      }

      id = R.id.tv_remote_control_connected_desc;
      TextView tvRemoteControlConnectedDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteControlConnectedDesc == null) {
        break missingId;
      }

      id = R.id.tv_remote_control_connected_title;
      TextView tvRemoteControlConnectedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteControlConnectedTitle == null) {
        break missingId;
      }

      id = R.id.tv_remote_control_connecting_desc;
      TextView tvRemoteControlConnectingDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteControlConnectingDesc == null) {
        break missingId;
      }

      id = R.id.tv_remote_control_connecting_title;
      TextView tvRemoteControlConnectingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteControlConnectingTitle == null) {
        break missingId;
      }

      id = R.id.tv_remote_control_failed_desc;
      TextView tvRemoteControlFailedDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteControlFailedDesc == null) {
        break missingId;
      }

      // Final lookup. If, say, both tv_remote_control_failed_desc and this view were missing, the
      // message would name the desc view, because it is checked first.
      id = R.id.tv_remote_control_failed_title;
      TextView tvRemoteControlFailedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteControlFailedTitle == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups found their views. The root is cast to FrameLayout
      // to match the constructor.
      return new FragmentNativeRemoteControlBinding((FrameLayout) rootView,
          btnRemoteControlConnectedExit, btnRemoteControlConnectingExit,
          btnRemoteControlFailedExit, btnRemoteControlRetry, containerRemoteControlConnected,
          containerRemoteControlConnecting, containerRemoteControlExiting,
          containerRemoteControlFailed, progressRemoteControlConnecting,
          remoteControlRemoteRenderer, tvRemoteControlConnectedDesc,
          tvRemoteControlConnectedTitle, tvRemoteControlConnectingDesc,
          tvRemoteControlConnectingTitle, tvRemoteControlFailedDesc, tvRemoteControlFailedTitle);
    }
    // Resolves the int id into a readable resource name, for example
    // package:id/btn_remote_control_retry. This call throws Resources.NotFoundException for an id
    // these resources do not define.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers never get a binding with null fields: either every reference is set or this
    // exception propagates out of bind and both inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
