/*
 * Binds the views of the layout R.layout.fragment_call to typed, non-null public fields, so
 * callers can reach each view without their own ID lookups. A caller either inflates the layout
 * through one of the two inflate methods or passes an existing root to bind. Both paths end in
 * bind, which looks up every required child by ID in field declaration order and only then calls
 * the private constructor. If any lookup comes back null, bind stops at that ID and throws a
 * NullPointerException naming the resource, so an instance exists only when every field is set.
 * The root must be a FrameLayout, because bind casts it to one and getRoot returns it with that
 * type.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.plugin.substitute.view.RoundedRectImageView;
import com.renbenix.obtenix.cellphone.R;
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.surfacerender.QmSurfaceViewRender;
import com.renbenix.obtenix.rtc.callmotioncontrol.GesturePathDrawView;
import com.renbenix.obtenix.ui.view.SwitchView;

/**
 * Implements ViewBinding by holding the root and one public final field per required child view.
 * There are no setters and no way to rebind an instance, so each binding belongs to exactly one
 * view tree. Inflating or binding another tree needs a new call to inflate or bind and yields a
 * new object. The old object keeps pointing at the old views.
 */
public final class FragmentCallBinding implements ViewBinding {
  /**
   * Private, unlike every child field, and read only through getRoot. It is the very object passed
   * to bind, cast to FrameLayout. No copy or wrapper is made, so changing it through getRoot
   * changes the live tree.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is final and marked non-null, and bind is what makes that mark hold: it
   * builds an instance only after every lookup has returned a view. A field's type is the type its
   * lookup in bind assigns to, so this one is the LinearLayout found under
   * R.id.bottom_btn_area_landscape.
   */
  @NonNull
  public final LinearLayout bottomBtnAreaLandscape;

  /**
   * Landscape and portrait variants, like this pair, are distinct views under distinct IDs inside
   * the one layout. bind requires both of them. A layout that dropped either variant would make
   * every bind call throw, rather than leave the unused field null.
   */
  @NonNull
  public final LinearLayout bottomBtnAreaPortrait;

  /**
   * Typed as ImageButton because its lookup in bind assigns to that type. A view of another class
   * under R.id.btn_call_minimize_to_overlay_landscape would therefore fail bind with a
   * ClassCastException, not with the missing-view NullPointerException.
   */
  @NonNull
  public final ImageButton btnCallMinimizeToOverlayLandscape;

  @NonNull
  public final ImageButton btnCallMinimizeToOverlayPortrait;

  @NonNull
  public final ImageButton btnCallMonitorCollapse;

  @NonNull
  public final ImageButton btnCallMonitorExpand;

  /**
   * Declared as RelativeLayout, the type its lookup under R.id.btn_layout assigns to. Callers get
   * a container from this field, not a Button, and can only use what RelativeLayout offers.
   */
  @NonNull
  public final RelativeLayout btnLayout;

  /**
   * Among the btn-prefixed fields, this one, btnResolvingpower and btnSamplingrate are Button. The
   * four declared before btnLayout are ImageButton, and btnLayout is a RelativeLayout. The prefix
   * therefore does not fix the type, and each declaration has to be read.
   */
  @NonNull
  public final Button btnRemoteControlAutoEndReconnect;

  @NonNull
  public final Button btnResolvingpower;

  @NonNull
  public final Button btnSamplingrate;

  /**
   * The touch-area fields are plain containers rather than button classes. This one and
   * callInHungupTouchArea are RelativeLayout, while callOutHungupTouchArea further down is a
   * FrameLayout. Any click handling on them has to be added by the caller, because the binding
   * sets no listeners on any view.
   */
  @NonNull
  public final RelativeLayout callInAcceptTouchArea;

  @NonNull
  public final RelativeLayout callInHungupTouchArea;

  @NonNull
  public final LinearLayout callLandscapeRightExistingBottomArea;

  @NonNull
  public final LinearLayout callLandscapeRightExistingTopArea;

  /**
   * A field typed as plain View, like this one, accepts a view of any class under its ID, so the
   * layout can change that element's class without breaking bind. Fields with narrower types have
   * no such slack, and a class mismatch makes the assignment in bind throw a ClassCastException.
   */
  @NonNull
  public final View callLandscapeToolbarScrim;

  @NonNull
  public final LinearLayout callMultipartyHangupButton;

  /**
   * callMultipartyHangupButton, just above, is a LinearLayout and not a Button subclass, and this
   * overlay is a FrameLayout. Each is bound from its own ID. The binding does not record whether
   * one contains the other.
   */
  @NonNull
  public final FrameLayout callMultipartyHangupOverlay;

  @NonNull
  public final FrameLayout callOutHungupTouchArea;

  @NonNull
  public final LinearLayout callToolbarMoreContainer;

  @NonNull
  public final LinearLayout callToolbarMuteContainer;

  @NonNull
  public final LinearLayout callToolbarSpeakerContainer;

  @NonNull
  public final LinearLayout callWaitingInfoCard;

  @NonNull
  public final RelativeLayout callWaitingInfoPanel;

  @NonNull
  public final View callWaitingPrivateBackground;

  @NonNull
  public final View callWaitingVideoScrim;

  @NonNull
  public final LinearLayout changeRotateContainer;

  @NonNull
  public final LinearLayout changeRotateContainerPortrait;

  /**
   * Four Chronometer fields are bound from four distinct IDs, and each is its own widget.
   * Starting, stopping or setting the base on one leaves the other three untouched, so a caller
   * that shows the same elapsed time in several places must update each field.
   */
  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final Chronometer chronometerMultipartyHangup;

  @NonNull
  public final Chronometer chronometerPortrait;

  @NonNull
  public final Chronometer chronometerRemoteControlStatus;

  /**
   * civCallHeadphoto and civCallHeadphoto2 have different declared types, RoundedRectImageView and
   * CircleImageView. Code that treats the two alike must go through a supertype they share, not
   * through either concrete type.
   */
  @NonNull
  public final RoundedRectImageView civCallHeadphoto;

  @NonNull
  public final CircleImageView civCallHeadphoto2;

  /**
   * Bound from R.id.close_view. remoteCallVolumeCloseView comes from its own ID, so the two are
   * separate views even though both are typed as plain View.
   */
  @NonNull
  public final View closeView;

  @NonNull
  public final LinearLayout connectedHangupLandscapeMainContainer;

  @NonNull
  public final LinearLayout connectedHangupPortraitContainer;

  /**
   * etFps, etHeight, etSamplingrate and etWidth are bare EditText fields. The binding only stores
   * them and does no parsing or checking of their text, so any reader must handle empty or
   * non-numeric input on its own.
   */
  @NonNull
  public final EditText etFps;

  @NonNull
  public final EditText etHeight;

  @NonNull
  public final EditText etSamplingrate;

  @NonNull
  public final EditText etWidth;

  /**
   * The five firstCallAntiFeedback fields mix a Button, a FrameLayout, two LinearLayout and a
   * plain View. They are five independent lookups, and each one has to succeed for bind to return.
   */
  @NonNull
  public final Button firstCallAntiFeedbackAckButton;

  @NonNull
  public final FrameLayout firstCallAntiFeedbackContentRegion;

  @NonNull
  public final LinearLayout firstCallAntiFeedbackDialog;

  @NonNull
  public final LinearLayout firstCallAntiFeedbackOverlay;

  @NonNull
  public final View firstCallAntiFeedbackRightPassThrough;

  /**
   * Its ID is R.id.firstHintImg, in camel case, while every other ID in bind is written in snake
   * case. A search of the layout for a snake-case form of this name will not find the view.
   */
  @NonNull
  public final ImageView firstHintImg;

  @NonNull
  public final FrameLayout flAdvancedSetting;

  /**
   * Two fields carry CallMonitorPanel in their names: this FrameLayout from
   * R.id.fl_call_monitor_panel, and llCallMonitorPanel, a LinearLayout from
   * R.id.ll_call_monitor_panel. They are separate views and are not interchangeable.
   */
  @NonNull
  public final FrameLayout flCallMonitorPanel;

  /**
   * Declared as LinearLayout to match its lookup under R.id.fl_call_more_panel, while the
   * neighbouring fl-prefixed fields are FrameLayout. Code that casts this field to FrameLayout
   * would throw at run time.
   */
  @NonNull
  public final LinearLayout flCallMorePanel;

  @NonNull
  public final FrameLayout flMultipartyGrid;

  @NonNull
  public final FrameLayout flRemoteCallVolumePanel;

  /**
   * One of several fields whose types are not platform widgets: GesturePathDrawView,
   * QmSurfaceViewRender, SwitchView, CircleImageView and RoundedRectImageView. The binding does
   * nothing with them beyond the lookup and the typed assignment, so any setup or teardown they
   * need is up to the caller.
   */
  @NonNull
  public final GesturePathDrawView gesturePathDrawView;

  /**
   * Typed as plain View and bound from R.id.indicator_gesture_path_draw_view, a different ID from
   * gesturePathDrawView. Changing one does not affect the other.
   */
  @NonNull
  public final View indicatorGesturePathDrawView;

  @NonNull
  public final LinearLayout inviteMultipartyContainer;

  @NonNull
  public final LinearLayout inviteMultipartyContainerPortrait;

  /**
   * Every iv-prefixed field from here through ivSwitchLocalCamera is a plain ImageView, and each
   * is bound from its own ID. A view under any of those IDs that is not an ImageView or a subclass
   * would make bind throw a ClassCastException.
   */
  @NonNull
  public final ImageView ivAdvancedsetting;

  @NonNull
  public final ImageView ivCallInAccept;

  @NonNull
  public final ImageView ivCallInHungup;

  @NonNull
  public final ImageView ivCallOutAdjustlens;

  @NonNull
  public final ImageView ivCallOutHungup;

  @NonNull
  public final ImageView ivCallToolbarMore;

  @NonNull
  public final ImageView ivCallToolbarMute;

  @NonNull
  public final ImageView ivCallToolbarSpeaker;

  /**
   * The two IDs differ in form: iv_callnetworkquality_close has an underscore before close, and
   * iv_callnetworkqualityicon has none before icon. The field names follow each ID as it stands,
   * so both spellings are needed when searching.
   */
  @NonNull
  public final ImageView ivCallnetworkqualityClose;

  @NonNull
  public final ImageView ivCallnetworkqualityicon;

  /**
   * This field and ivConnectedHangupLandscapeMain are bound from different IDs. A change to one
   * image, such as its visibility or its drawable, does not carry over to the other.
   */
  @NonNull
  public final ImageView ivConnectedHangupLandscape;

  @NonNull
  public final ImageView ivConnectedHangupLandscapeMain;

  @NonNull
  public final ImageView ivInviteMultiparty;

  @NonNull
  public final ImageView ivMonitoringCallSpeaker;

  @NonNull
  public final ImageView ivPhoneCallModeLandscape;

  @NonNull
  public final ImageView ivPhoneCallModePortrait;

  @NonNull
  public final ImageView ivRemoteControlCall;

  @NonNull
  public final ImageView ivScreenSwitch;

  @NonNull
  public final ImageView ivSwitchGestureDraw;

  @NonNull
  public final ImageView ivSwitchLocalCamera;

  @NonNull
  public final LinearLayout landscapeConnectedControlsOverlay;

  /**
   * The four layout-prefixed tip fields are all LinearLayout. The text for two of them lives in
   * separate TextView fields, tvCallMobileDataTip and tvMonitoringAudioMutedTip. The binding does
   * not link a container to its text, so callers must update each field themselves.
   */
  @NonNull
  public final LinearLayout layoutCallConnectionRecoveryTip;

  @NonNull
  public final LinearLayout layoutCallMobileDataTip;

  @NonNull
  public final LinearLayout layoutCallNetworkTip;

  @NonNull
  public final LinearLayout layoutMonitoringAudioMutedTip;

  @NonNull
  public final LinearLayout leftBtnAreaPortrait;

  @NonNull
  public final LinearLayout llCallIn;

  @NonNull
  public final LinearLayout llCallMonitorPanel;

  /**
   * llNightvisionToClose and llNightvisionToOpen are two separate LinearLayout fields bound from
   * two IDs. The binding never changes their visibility, so it does not keep the pair in any
   * particular state.
   */
  @NonNull
  public final LinearLayout llNightvisionToClose;

  @NonNull
  public final LinearLayout llNightvisionToOpen;

  @NonNull
  public final LinearLayout llNovideo;

  @NonNull
  public final LinearLayout llPipView;

  /**
   * localVideoLayout2 and localVideoLayoutPortrait are both RelativeLayout and are bound from
   * different IDs. Code that moves content between them works on two distinct containers that
   * exist in the same tree.
   */
  @NonNull
  public final RelativeLayout localVideoLayout2;

  @NonNull
  public final RelativeLayout localVideoLayoutPortrait;

  /**
   * localVideoName and remoteVideoName are separate TextView fields from separate IDs. Setting
   * text on one never changes the other.
   */
  @NonNull
  public final TextView localVideoName;

  @NonNull
  public final LinearLayout monitoringCallSpeakerContainer;

  @NonNull
  public final LinearLayout myListVideo;

  @NonNull
  public final View phoneCallModeDivider;

  @NonNull
  public final LinearLayout phoneCallModeLandscapeOption;

  @NonNull
  public final LinearLayout phoneCallModePortraitOption;

  /**
   * phoneCallModeSelector and phoneCallModeSelectorContainer are both LinearLayout, bound from
   * different IDs. bind requires both, even though the types alone say nothing about whether one
   * sits inside the other.
   */
  @NonNull
  public final LinearLayout phoneCallModeSelector;

  @NonNull
  public final LinearLayout phoneCallModeSelectorContainer;

  @NonNull
  public final LinearLayout phonePortraitLiteSwitchLandscapeContainer;

  @NonNull
  public final View remoteCallVolumeCloseView;

  @NonNull
  public final LinearLayout remoteCallVolumeContainer;

  @NonNull
  public final LinearLayout remoteCallVolumeContainerPortrait;

  /**
   * A FrameLayout bound separately from flRemoteCallVolumePanel, which is also a FrameLayout. The
   * two fields share a type, so passing one where the other is meant compiles without any warning.
   */
  @NonNull
  public final FrameLayout remoteCallVolumePanelContentHost;

  @NonNull
  public final LinearLayout remoteControlAutoEndResultContainer;

  @NonNull
  public final LinearLayout remoteControlBackContainer;

  @NonNull
  public final LinearLayout remoteControlCallContainer;

  @NonNull
  public final LinearLayout remoteControlExitContainer;

  @NonNull
  public final LinearLayout remoteControlHomeContainer;

  /**
   * Typed as LinearLayout, not as a platform toolbar class. Toolbar methods are not available
   * through this field without a cast that would fail.
   */
  @NonNull
  public final LinearLayout remoteControlToolbar;

  /**
   * A plain View bound from R.id.remote_control_touch_feedback. Any view class under that ID
   * satisfies bind.
   */
  @NonNull
  public final View remoteControlTouchFeedback;

  @NonNull
  public final TextView remoteVideoName;

  /**
   * rlFullscreenVideo is a RelativeLayout, and svrFullscreenVideo is a QmSurfaceViewRender bound
   * from a different ID. The binding keeps them as two fields and does not record how they are
   * nested.
   */
  @NonNull
  public final RelativeLayout rlFullscreenVideo;

  @NonNull
  public final RelativeLayout rlGesturePathDrawViewTipContainer;

  @NonNull
  public final RelativeLayout rlHornReceiverSwitch;

  @NonNull
  public final RelativeLayout rlSubsettingCamera;

  @NonNull
  public final RelativeLayout rlSubsettingHorn;

  @NonNull
  public final RelativeLayout rlSubsettingMic;

  /**
   * Declared as LinearLayout, while rlSubsettingCamera, rlSubsettingHorn and rlSubsettingMic are
   * RelativeLayout. rlSubsettingSamplingrate below is also LinearLayout. Each lookup casts to its
   * own declared type, so the shared prefix says nothing about the class.
   */
  @NonNull
  public final LinearLayout rlSubsettingResolvingpower;

  @NonNull
  public final LinearLayout rlSubsettingSamplingrate;

  @NonNull
  public final RelativeLayout rlVideo;

  @NonNull
  public final LinearLayout showInvite;

  /**
   * Four SwitchView fields, each from its own ID. The binding reads no state from them and
   * attaches no listeners, so their checked state is whatever the layout and the caller set.
   */
  @NonNull
  public final SwitchView svHornReceiverSwitch;

  @NonNull
  public final SwitchView svRemotesettingCamera;

  @NonNull
  public final SwitchView svRemotesettingHorn;

  @NonNull
  public final SwitchView svRemotesettingMic;

  /**
   * svrFullscreenVideo and svrPipVideo are two QmSurfaceViewRender instances from two IDs. The
   * binding neither starts nor releases them, so any lifecycle they need must be handled where the
   * binding is used.
   */
  @NonNull
  public final QmSurfaceViewRender svrFullscreenVideo;

  @NonNull
  public final QmSurfaceViewRender svrPipVideo;

  @NonNull
  public final LinearLayout switchCameraContainer;

  @NonNull
  public final LinearLayout switchCameraContainerPortrait;

  @NonNull
  public final LinearLayout switchGestureDrawContainer;

  @NonNull
  public final LinearLayout switchScreenScaleContainer;

  /**
   * Every tv-prefixed field from here through tvTips is a TextView, bound one-to-one from IDs of
   * the same stem. The lookups in bind run in this declaration order.
   */
  @NonNull
  public final TextView tvCallInAccept;

  @NonNull
  public final TextView tvCallInHungup;

  @NonNull
  public final TextView tvCallMobileDataTip;

  @NonNull
  public final TextView tvCallOutAdjustlens;

  @NonNull
  public final TextView tvCallOutHungup;

  @NonNull
  public final TextView tvCallToolbarMore;

  @NonNull
  public final TextView tvCallToolbarMute;

  @NonNull
  public final TextView tvCallToolbarSpeaker;

  @NonNull
  public final TextView tvCallWaitingSubStatus;

  @NonNull
  public final TextView tvCallnetworkqualitytip;

  @NonNull
  public final TextView tvConnectedHangupLandscapeMain;

  /**
   * Field and ID names use both Hungup and Hangup, as in tv_connected_hungup and
   * tv_connected_hangup_landscape_main. A text search for one spelling misses the other.
   */
  @NonNull
  public final TextView tvConnectedHungup;

  @NonNull
  public final TextView tvGesturePathDrawView;

  @NonNull
  public final TextView tvInviteMultiparty;

  @NonNull
  public final TextView tvMonitor;

  @NonNull
  public final TextView tvMonitoringAudioMutedTip;

  @NonNull
  public final TextView tvMonitoringCallSpeaker;

  @NonNull
  public final TextView tvName2;

  @NonNull
  public final TextView tvPhoneCallModeLandscape;

  @NonNull
  public final TextView tvPhoneCallModePortrait;

  @NonNull
  public final TextView tvPhoneCallModeSwitchTip;

  @NonNull
  public final TextView tvPortraitLiteCallTitle;

  @NonNull
  public final TextView tvRemoteControlAutoEndDesc;

  @NonNull
  public final TextView tvRemoteControlAutoEndTitle;

  @NonNull
  public final TextView tvRemoteControlCall;

  /**
   * Bound from R.id.tv_sscreen_switch, with the doubled s, while ivScreenSwitch comes from
   * R.id.iv_screen_switch. Renaming either the field or the ID alone breaks the match between
   * them.
   */
  @NonNull
  public final TextView tvSscreenSwitch;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvSwitchGestureDraw;

  @NonNull
  public final TextView tvSwitchLocalCamera;

  @NonNull
  public final TextView tvTips;

  /**
   * vRightRegion is a LinearLayout and vRightRegionReservedSpace is a plain View, and both are
   * required by bind. These are the last two fields, and so the last two lookups.
   */
  @NonNull
  public final LinearLayout vRightRegion;

  @NonNull
  public final View vRightRegionReservedSpace;

  /**
   * Private, so bind is the only way in this class to get an instance. It takes the root plus one
   * argument per field, in field declaration order. Many neighbouring parameters share a type,
   * such as the runs of LinearLayout and TextView, so swapping two arguments in bind's call would
   * still compile and wire a field to the wrong view. This list and the call in bind must keep the
   * same order.
   */
  private FragmentCallBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bottomBtnAreaLandscape, @NonNull LinearLayout bottomBtnAreaPortrait,
      @NonNull ImageButton btnCallMinimizeToOverlayLandscape,
      @NonNull ImageButton btnCallMinimizeToOverlayPortrait,
      @NonNull ImageButton btnCallMonitorCollapse, @NonNull ImageButton btnCallMonitorExpand,
      @NonNull RelativeLayout btnLayout, @NonNull Button btnRemoteControlAutoEndReconnect,
      @NonNull Button btnResolvingpower, @NonNull Button btnSamplingrate,
      @NonNull RelativeLayout callInAcceptTouchArea, @NonNull RelativeLayout callInHungupTouchArea,
      @NonNull LinearLayout callLandscapeRightExistingBottomArea,
      @NonNull LinearLayout callLandscapeRightExistingTopArea, @NonNull View callLandscapeToolbarScrim,
      @NonNull LinearLayout callMultipartyHangupButton,
      @NonNull FrameLayout callMultipartyHangupOverlay, @NonNull FrameLayout callOutHungupTouchArea,
      @NonNull LinearLayout callToolbarMoreContainer, @NonNull LinearLayout callToolbarMuteContainer,
      @NonNull LinearLayout callToolbarSpeakerContainer, @NonNull LinearLayout callWaitingInfoCard,
      @NonNull RelativeLayout callWaitingInfoPanel, @NonNull View callWaitingPrivateBackground,
      @NonNull View callWaitingVideoScrim, @NonNull LinearLayout changeRotateContainer,
      @NonNull LinearLayout changeRotateContainerPortrait, @NonNull Chronometer chronometer,
      @NonNull Chronometer chronometerMultipartyHangup, @NonNull Chronometer chronometerPortrait,
      @NonNull Chronometer chronometerRemoteControlStatus,
      @NonNull RoundedRectImageView civCallHeadphoto, @NonNull CircleImageView civCallHeadphoto2,
      @NonNull View closeView, @NonNull LinearLayout connectedHangupLandscapeMainContainer,
      @NonNull LinearLayout connectedHangupPortraitContainer, @NonNull EditText etFps,
      @NonNull EditText etHeight, @NonNull EditText etSamplingrate, @NonNull EditText etWidth,
      @NonNull Button firstCallAntiFeedbackAckButton,
      @NonNull FrameLayout firstCallAntiFeedbackContentRegion,
      @NonNull LinearLayout firstCallAntiFeedbackDialog,
      @NonNull LinearLayout firstCallAntiFeedbackOverlay,
      @NonNull View firstCallAntiFeedbackRightPassThrough, @NonNull ImageView firstHintImg,
      @NonNull FrameLayout flAdvancedSetting, @NonNull FrameLayout flCallMonitorPanel,
      @NonNull LinearLayout flCallMorePanel, @NonNull FrameLayout flMultipartyGrid,
      @NonNull FrameLayout flRemoteCallVolumePanel, @NonNull GesturePathDrawView gesturePathDrawView,
      @NonNull View indicatorGesturePathDrawView, @NonNull LinearLayout inviteMultipartyContainer,
      @NonNull LinearLayout inviteMultipartyContainerPortrait,
      @NonNull ImageView ivAdvancedsetting, @NonNull ImageView ivCallInAccept,
      @NonNull ImageView ivCallInHungup, @NonNull ImageView ivCallOutAdjustlens,
      @NonNull ImageView ivCallOutHungup, @NonNull ImageView ivCallToolbarMore,
      @NonNull ImageView ivCallToolbarMute, @NonNull ImageView ivCallToolbarSpeaker,
      @NonNull ImageView ivCallnetworkqualityClose, @NonNull ImageView ivCallnetworkqualityicon,
      @NonNull ImageView ivConnectedHangupLandscape,
      @NonNull ImageView ivConnectedHangupLandscapeMain, @NonNull ImageView ivInviteMultiparty,
      @NonNull ImageView ivMonitoringCallSpeaker, @NonNull ImageView ivPhoneCallModeLandscape,
      @NonNull ImageView ivPhoneCallModePortrait, @NonNull ImageView ivRemoteControlCall,
      @NonNull ImageView ivScreenSwitch, @NonNull ImageView ivSwitchGestureDraw,
      @NonNull ImageView ivSwitchLocalCamera, @NonNull LinearLayout landscapeConnectedControlsOverlay,
      @NonNull LinearLayout layoutCallConnectionRecoveryTip,
      @NonNull LinearLayout layoutCallMobileDataTip, @NonNull LinearLayout layoutCallNetworkTip,
      @NonNull LinearLayout layoutMonitoringAudioMutedTip,
      @NonNull LinearLayout leftBtnAreaPortrait, @NonNull LinearLayout llCallIn,
      @NonNull LinearLayout llCallMonitorPanel, @NonNull LinearLayout llNightvisionToClose,
      @NonNull LinearLayout llNightvisionToOpen, @NonNull LinearLayout llNovideo,
      @NonNull LinearLayout llPipView, @NonNull RelativeLayout localVideoLayout2,
      @NonNull RelativeLayout localVideoLayoutPortrait, @NonNull TextView localVideoName,
      @NonNull LinearLayout monitoringCallSpeakerContainer, @NonNull LinearLayout myListVideo,
      @NonNull View phoneCallModeDivider, @NonNull LinearLayout phoneCallModeLandscapeOption,
      @NonNull LinearLayout phoneCallModePortraitOption, @NonNull LinearLayout phoneCallModeSelector,
      @NonNull LinearLayout phoneCallModeSelectorContainer,
      @NonNull LinearLayout phonePortraitLiteSwitchLandscapeContainer,
      @NonNull View remoteCallVolumeCloseView, @NonNull LinearLayout remoteCallVolumeContainer,
      @NonNull LinearLayout remoteCallVolumeContainerPortrait,
      @NonNull FrameLayout remoteCallVolumePanelContentHost,
      @NonNull LinearLayout remoteControlAutoEndResultContainer,
      @NonNull LinearLayout remoteControlBackContainer,
      @NonNull LinearLayout remoteControlCallContainer,
      @NonNull LinearLayout remoteControlExitContainer,
      @NonNull LinearLayout remoteControlHomeContainer,
      @NonNull LinearLayout remoteControlToolbar, @NonNull View remoteControlTouchFeedback,
      @NonNull TextView remoteVideoName, @NonNull RelativeLayout rlFullscreenVideo,
      @NonNull RelativeLayout rlGesturePathDrawViewTipContainer,
      @NonNull RelativeLayout rlHornReceiverSwitch, @NonNull RelativeLayout rlSubsettingCamera,
      @NonNull RelativeLayout rlSubsettingHorn, @NonNull RelativeLayout rlSubsettingMic,
      @NonNull LinearLayout rlSubsettingResolvingpower,
      @NonNull LinearLayout rlSubsettingSamplingrate, @NonNull RelativeLayout rlVideo,
      @NonNull LinearLayout showInvite, @NonNull SwitchView svHornReceiverSwitch,
      @NonNull SwitchView svRemotesettingCamera, @NonNull SwitchView svRemotesettingHorn,
      @NonNull SwitchView svRemotesettingMic, @NonNull QmSurfaceViewRender svrFullscreenVideo,
      @NonNull QmSurfaceViewRender svrPipVideo, @NonNull LinearLayout switchCameraContainer,
      @NonNull LinearLayout switchCameraContainerPortrait,
      @NonNull LinearLayout switchGestureDrawContainer,
      @NonNull LinearLayout switchScreenScaleContainer, @NonNull TextView tvCallInAccept,
      @NonNull TextView tvCallInHungup, @NonNull TextView tvCallMobileDataTip,
      @NonNull TextView tvCallOutAdjustlens, @NonNull TextView tvCallOutHungup,
      @NonNull TextView tvCallToolbarMore, @NonNull TextView tvCallToolbarMute,
      @NonNull TextView tvCallToolbarSpeaker, @NonNull TextView tvCallWaitingSubStatus,
      @NonNull TextView tvCallnetworkqualitytip,
      @NonNull TextView tvConnectedHangupLandscapeMain, @NonNull TextView tvConnectedHungup,
      @NonNull TextView tvGesturePathDrawView, @NonNull TextView tvInviteMultiparty,
      @NonNull TextView tvMonitor, @NonNull TextView tvMonitoringAudioMutedTip,
      @NonNull TextView tvMonitoringCallSpeaker, @NonNull TextView tvName2,
      @NonNull TextView tvPhoneCallModeLandscape, @NonNull TextView tvPhoneCallModePortrait,
      @NonNull TextView tvPhoneCallModeSwitchTip, @NonNull TextView tvPortraitLiteCallTitle,
      @NonNull TextView tvRemoteControlAutoEndDesc, @NonNull TextView tvRemoteControlAutoEndTitle,
      @NonNull TextView tvRemoteControlCall, @NonNull TextView tvSscreenSwitch,
      @NonNull TextView tvStatus, @NonNull TextView tvSwitchGestureDraw,
      @NonNull TextView tvSwitchLocalCamera, @NonNull TextView tvTips,
      @NonNull LinearLayout vRightRegion, @NonNull View vRightRegionReservedSpace) {
    // Plain assignments with no null checks. The non-null guarantee comes from the lookups in
    // bind, which all finish before this runs, not from the constructor.
    this.rootView = rootView;
    this.bottomBtnAreaLandscape = bottomBtnAreaLandscape;
    this.bottomBtnAreaPortrait = bottomBtnAreaPortrait;
    this.btnCallMinimizeToOverlayLandscape = btnCallMinimizeToOverlayLandscape;
    this.btnCallMinimizeToOverlayPortrait = btnCallMinimizeToOverlayPortrait;
    this.btnCallMonitorCollapse = btnCallMonitorCollapse;
    this.btnCallMonitorExpand = btnCallMonitorExpand;
    this.btnLayout = btnLayout;
    this.btnRemoteControlAutoEndReconnect = btnRemoteControlAutoEndReconnect;
    this.btnResolvingpower = btnResolvingpower;
    this.btnSamplingrate = btnSamplingrate;
    this.callInAcceptTouchArea = callInAcceptTouchArea;
    this.callInHungupTouchArea = callInHungupTouchArea;
    this.callLandscapeRightExistingBottomArea = callLandscapeRightExistingBottomArea;
    this.callLandscapeRightExistingTopArea = callLandscapeRightExistingTopArea;
    this.callLandscapeToolbarScrim = callLandscapeToolbarScrim;
    this.callMultipartyHangupButton = callMultipartyHangupButton;
    this.callMultipartyHangupOverlay = callMultipartyHangupOverlay;
    this.callOutHungupTouchArea = callOutHungupTouchArea;
    this.callToolbarMoreContainer = callToolbarMoreContainer;
    this.callToolbarMuteContainer = callToolbarMuteContainer;
    this.callToolbarSpeakerContainer = callToolbarSpeakerContainer;
    this.callWaitingInfoCard = callWaitingInfoCard;
    this.callWaitingInfoPanel = callWaitingInfoPanel;
    this.callWaitingPrivateBackground = callWaitingPrivateBackground;
    this.callWaitingVideoScrim = callWaitingVideoScrim;
    this.changeRotateContainer = changeRotateContainer;
    this.changeRotateContainerPortrait = changeRotateContainerPortrait;
    this.chronometer = chronometer;
    this.chronometerMultipartyHangup = chronometerMultipartyHangup;
    this.chronometerPortrait = chronometerPortrait;
    this.chronometerRemoteControlStatus = chronometerRemoteControlStatus;
    this.civCallHeadphoto = civCallHeadphoto;
    this.civCallHeadphoto2 = civCallHeadphoto2;
    this.closeView = closeView;
    this.connectedHangupLandscapeMainContainer = connectedHangupLandscapeMainContainer;
    this.connectedHangupPortraitContainer = connectedHangupPortraitContainer;
    this.etFps = etFps;
    this.etHeight = etHeight;
    this.etSamplingrate = etSamplingrate;
    this.etWidth = etWidth;
    this.firstCallAntiFeedbackAckButton = firstCallAntiFeedbackAckButton;
    this.firstCallAntiFeedbackContentRegion = firstCallAntiFeedbackContentRegion;
    this.firstCallAntiFeedbackDialog = firstCallAntiFeedbackDialog;
    this.firstCallAntiFeedbackOverlay = firstCallAntiFeedbackOverlay;
    this.firstCallAntiFeedbackRightPassThrough = firstCallAntiFeedbackRightPassThrough;
    this.firstHintImg = firstHintImg;
    this.flAdvancedSetting = flAdvancedSetting;
    this.flCallMonitorPanel = flCallMonitorPanel;
    this.flCallMorePanel = flCallMorePanel;
    this.flMultipartyGrid = flMultipartyGrid;
    this.flRemoteCallVolumePanel = flRemoteCallVolumePanel;
    this.gesturePathDrawView = gesturePathDrawView;
    this.indicatorGesturePathDrawView = indicatorGesturePathDrawView;
    this.inviteMultipartyContainer = inviteMultipartyContainer;
    this.inviteMultipartyContainerPortrait = inviteMultipartyContainerPortrait;
    this.ivAdvancedsetting = ivAdvancedsetting;
    this.ivCallInAccept = ivCallInAccept;
    this.ivCallInHungup = ivCallInHungup;
    this.ivCallOutAdjustlens = ivCallOutAdjustlens;
    this.ivCallOutHungup = ivCallOutHungup;
    this.ivCallToolbarMore = ivCallToolbarMore;
    this.ivCallToolbarMute = ivCallToolbarMute;
    this.ivCallToolbarSpeaker = ivCallToolbarSpeaker;
    this.ivCallnetworkqualityClose = ivCallnetworkqualityClose;
    this.ivCallnetworkqualityicon = ivCallnetworkqualityicon;
    this.ivConnectedHangupLandscape = ivConnectedHangupLandscape;
    this.ivConnectedHangupLandscapeMain = ivConnectedHangupLandscapeMain;
    this.ivInviteMultiparty = ivInviteMultiparty;
    this.ivMonitoringCallSpeaker = ivMonitoringCallSpeaker;
    this.ivPhoneCallModeLandscape = ivPhoneCallModeLandscape;
    this.ivPhoneCallModePortrait = ivPhoneCallModePortrait;
    this.ivRemoteControlCall = ivRemoteControlCall;
    this.ivScreenSwitch = ivScreenSwitch;
    this.ivSwitchGestureDraw = ivSwitchGestureDraw;
    this.ivSwitchLocalCamera = ivSwitchLocalCamera;
    this.landscapeConnectedControlsOverlay = landscapeConnectedControlsOverlay;
    this.layoutCallConnectionRecoveryTip = layoutCallConnectionRecoveryTip;
    this.layoutCallMobileDataTip = layoutCallMobileDataTip;
    this.layoutCallNetworkTip = layoutCallNetworkTip;
    this.layoutMonitoringAudioMutedTip = layoutMonitoringAudioMutedTip;
    this.leftBtnAreaPortrait = leftBtnAreaPortrait;
    this.llCallIn = llCallIn;
    this.llCallMonitorPanel = llCallMonitorPanel;
    this.llNightvisionToClose = llNightvisionToClose;
    this.llNightvisionToOpen = llNightvisionToOpen;
    this.llNovideo = llNovideo;
    this.llPipView = llPipView;
    this.localVideoLayout2 = localVideoLayout2;
    this.localVideoLayoutPortrait = localVideoLayoutPortrait;
    this.localVideoName = localVideoName;
    this.monitoringCallSpeakerContainer = monitoringCallSpeakerContainer;
    this.myListVideo = myListVideo;
    this.phoneCallModeDivider = phoneCallModeDivider;
    this.phoneCallModeLandscapeOption = phoneCallModeLandscapeOption;
    this.phoneCallModePortraitOption = phoneCallModePortraitOption;
    this.phoneCallModeSelector = phoneCallModeSelector;
    this.phoneCallModeSelectorContainer = phoneCallModeSelectorContainer;
    this.phonePortraitLiteSwitchLandscapeContainer = phonePortraitLiteSwitchLandscapeContainer;
    this.remoteCallVolumeCloseView = remoteCallVolumeCloseView;
    this.remoteCallVolumeContainer = remoteCallVolumeContainer;
    this.remoteCallVolumeContainerPortrait = remoteCallVolumeContainerPortrait;
    this.remoteCallVolumePanelContentHost = remoteCallVolumePanelContentHost;
    this.remoteControlAutoEndResultContainer = remoteControlAutoEndResultContainer;
    this.remoteControlBackContainer = remoteControlBackContainer;
    this.remoteControlCallContainer = remoteControlCallContainer;
    this.remoteControlExitContainer = remoteControlExitContainer;
    this.remoteControlHomeContainer = remoteControlHomeContainer;
    this.remoteControlToolbar = remoteControlToolbar;
    this.remoteControlTouchFeedback = remoteControlTouchFeedback;
    this.remoteVideoName = remoteVideoName;
    this.rlFullscreenVideo = rlFullscreenVideo;
    this.rlGesturePathDrawViewTipContainer = rlGesturePathDrawViewTipContainer;
    this.rlHornReceiverSwitch = rlHornReceiverSwitch;
    this.rlSubsettingCamera = rlSubsettingCamera;
    this.rlSubsettingHorn = rlSubsettingHorn;
    this.rlSubsettingMic = rlSubsettingMic;
    this.rlSubsettingResolvingpower = rlSubsettingResolvingpower;
    this.rlSubsettingSamplingrate = rlSubsettingSamplingrate;
    this.rlVideo = rlVideo;
    this.showInvite = showInvite;
    this.svHornReceiverSwitch = svHornReceiverSwitch;
    this.svRemotesettingCamera = svRemotesettingCamera;
    this.svRemotesettingHorn = svRemotesettingHorn;
    this.svRemotesettingMic = svRemotesettingMic;
    this.svrFullscreenVideo = svrFullscreenVideo;
    this.svrPipVideo = svrPipVideo;
    this.switchCameraContainer = switchCameraContainer;
    this.switchCameraContainerPortrait = switchCameraContainerPortrait;
    this.switchGestureDrawContainer = switchGestureDrawContainer;
    this.switchScreenScaleContainer = switchScreenScaleContainer;
    this.tvCallInAccept = tvCallInAccept;
    this.tvCallInHungup = tvCallInHungup;
    this.tvCallMobileDataTip = tvCallMobileDataTip;
    this.tvCallOutAdjustlens = tvCallOutAdjustlens;
    this.tvCallOutHungup = tvCallOutHungup;
    this.tvCallToolbarMore = tvCallToolbarMore;
    this.tvCallToolbarMute = tvCallToolbarMute;
    this.tvCallToolbarSpeaker = tvCallToolbarSpeaker;
    this.tvCallWaitingSubStatus = tvCallWaitingSubStatus;
    this.tvCallnetworkqualitytip = tvCallnetworkqualitytip;
    this.tvConnectedHangupLandscapeMain = tvConnectedHangupLandscapeMain;
    this.tvConnectedHungup = tvConnectedHungup;
    this.tvGesturePathDrawView = tvGesturePathDrawView;
    this.tvInviteMultiparty = tvInviteMultiparty;
    this.tvMonitor = tvMonitor;
    this.tvMonitoringAudioMutedTip = tvMonitoringAudioMutedTip;
    this.tvMonitoringCallSpeaker = tvMonitoringCallSpeaker;
    this.tvName2 = tvName2;
    this.tvPhoneCallModeLandscape = tvPhoneCallModeLandscape;
    this.tvPhoneCallModePortrait = tvPhoneCallModePortrait;
    this.tvPhoneCallModeSwitchTip = tvPhoneCallModeSwitchTip;
    this.tvPortraitLiteCallTitle = tvPortraitLiteCallTitle;
    this.tvRemoteControlAutoEndDesc = tvRemoteControlAutoEndDesc;
    this.tvRemoteControlAutoEndTitle = tvRemoteControlAutoEndTitle;
    this.tvRemoteControlCall = tvRemoteControlCall;
    this.tvSscreenSwitch = tvSscreenSwitch;
    this.tvStatus = tvStatus;
    this.tvSwitchGestureDraw = tvSwitchGestureDraw;
    this.tvSwitchLocalCamera = tvSwitchLocalCamera;
    this.tvTips = tvTips;
    this.vRightRegion = vRightRegion;
    // The final assignment. The constructor only stores references and never touches the view
    // tree, so building an instance has no effect on the views it holds.
    this.vRightRegionReservedSpace = vRightRegionReservedSpace;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout, so callers get the root without a cast.
   * Every call returns the same object that bind received.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and attachToParent false. LayoutInflater then ignores the root
   * element's own layout_ attributes, and the returned root has no layout parameters until some
   * container assigns them.
   */
  @NonNull
  public static FragmentCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is then called
   * directly. When it is false, parent may be null and only affects the layout parameters given to
   * the inflated root.
   */
  @NonNull
  public static FragmentCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attachToRoot false, even when the caller asked to attach. A non-null parent
    // still lets LayoutInflater build layout parameters for the root from it. With false, inflate
    // returns the new root rather than the parent, and bind needs that root. Attaching is done in
    // the next step.
    View root = inflater.inflate(R.layout.fragment_call, parent, false);
    if (attachToParent) {
      // addView(View) keeps the layout parameters the inflate call above already set on root, so
      // the child is added with the sizing read from the XML rather than the container's defaults.
      parent.addView(root);
    }
    // bind runs after any attach. With attachToParent true and a missing view, the root has
    // already been added to parent when bind throws, and nothing here removes it again.
    return bind(root);
  }

  /**
   * Accepts any View, but only a FrameLayout root can succeed. All lookups run first and the cast
   * comes last. A root whose children all exist but which is not a FrameLayout therefore fails
   * with a ClassCastException, not with the missing-view NullPointerException.
   */
  @NonNull
  public static FragmentCallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets each failed lookup jump past the constructor call straight to the
    // throw at the end. The label and the String declared after the block share the name
    // missingId, which Java allows because labels and local variables are separate namespaces. The
    // code after the block runs only through a break, because the block's last statement is a
    // return.
    missingId: {
      // id is reassigned before every lookup and left unchanged on a break, so after the block it
      // holds the ID whose lookup returned null. For example, if the layout lacks
      // bottom_btn_area_portrait, the first lookup succeeds, id becomes
      // R.id.bottom_btn_area_portrait, the second lookup returns null, and the throw reports that
      // name.
      id = R.id.bottom_btn_area_landscape;
      // The result type is taken from the variable being assigned, so the returned view is cast to
      // LinearLayout here. A view of another class under this ID raises a ClassCastException at
      // this line instead of taking the null path.
      LinearLayout bottomBtnAreaLandscape = ViewBindings.findChildViewById(rootView, id);
      // Null means no view under rootView carries this ID. The break stops the scan at once, so
      // later IDs are never looked up. If both et_fps and et_width were absent, only et_fps would
      // be reported, because it is checked first.
      if (bottomBtnAreaLandscape == null) {
        break missingId;
      }

      id = R.id.bottom_btn_area_portrait;
      LinearLayout bottomBtnAreaPortrait = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtnAreaPortrait == null) {
        break missingId;
      }

      id = R.id.btn_call_minimize_to_overlay_landscape;
      ImageButton btnCallMinimizeToOverlayLandscape = ViewBindings.findChildViewById(rootView, id);
      if (btnCallMinimizeToOverlayLandscape == null) {
        break missingId;
      }

      id = R.id.btn_call_minimize_to_overlay_portrait;
      ImageButton btnCallMinimizeToOverlayPortrait = ViewBindings.findChildViewById(rootView, id);
      if (btnCallMinimizeToOverlayPortrait == null) {
        break missingId;
      }

      id = R.id.btn_call_monitor_collapse;
      ImageButton btnCallMonitorCollapse = ViewBindings.findChildViewById(rootView, id);
      if (btnCallMonitorCollapse == null) {
        break missingId;
      }

      id = R.id.btn_call_monitor_expand;
      ImageButton btnCallMonitorExpand = ViewBindings.findChildViewById(rootView, id);
      if (btnCallMonitorExpand == null) {
        break missingId;
      }

      // The cast here is to RelativeLayout. Changing the element under btn_layout to a Button
      // would compile but fail at this line when bind runs.
      id = R.id.btn_layout;
      RelativeLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.btn_remote_control_auto_end_reconnect;
      Button btnRemoteControlAutoEndReconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoteControlAutoEndReconnect == null) {
        break missingId;
      }

      id = R.id.btn_resolvingpower;
      Button btnResolvingpower = ViewBindings.findChildViewById(rootView, id);
      if (btnResolvingpower == null) {
        break missingId;
      }

      id = R.id.btn_samplingrate;
      Button btnSamplingrate = ViewBindings.findChildViewById(rootView, id);
      if (btnSamplingrate == null) {
        break missingId;
      }

      id = R.id.call_in_accept_touch_area;
      RelativeLayout callInAcceptTouchArea = ViewBindings.findChildViewById(rootView, id);
      if (callInAcceptTouchArea == null) {
        break missingId;
      }

      id = R.id.call_in_hungup_touch_area;
      RelativeLayout callInHungupTouchArea = ViewBindings.findChildViewById(rootView, id);
      if (callInHungupTouchArea == null) {
        break missingId;
      }

      id = R.id.call_landscape_right_existing_bottom_area;
      LinearLayout callLandscapeRightExistingBottomArea = ViewBindings.findChildViewById(rootView, id);
      if (callLandscapeRightExistingBottomArea == null) {
        break missingId;
      }

      id = R.id.call_landscape_right_existing_top_area;
      LinearLayout callLandscapeRightExistingTopArea = ViewBindings.findChildViewById(rootView, id);
      if (callLandscapeRightExistingTopArea == null) {
        break missingId;
      }

      // A lookup into a plain View variable narrows nothing beyond View, so the only way it fails
      // is a null result. The same holds for every View-typed lookup further down.
      id = R.id.call_landscape_toolbar_scrim;
      View callLandscapeToolbarScrim = ViewBindings.findChildViewById(rootView, id);
      if (callLandscapeToolbarScrim == null) {
        break missingId;
      }

      id = R.id.call_multiparty_hangup_button;
      LinearLayout callMultipartyHangupButton = ViewBindings.findChildViewById(rootView, id);
      if (callMultipartyHangupButton == null) {
        break missingId;
      }

      id = R.id.call_multiparty_hangup_overlay;
      FrameLayout callMultipartyHangupOverlay = ViewBindings.findChildViewById(rootView, id);
      if (callMultipartyHangupOverlay == null) {
        break missingId;
      }

      id = R.id.call_out_hungup_touch_area;
      FrameLayout callOutHungupTouchArea = ViewBindings.findChildViewById(rootView, id);
      if (callOutHungupTouchArea == null) {
        break missingId;
      }

      id = R.id.call_toolbar_more_container;
      LinearLayout callToolbarMoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (callToolbarMoreContainer == null) {
        break missingId;
      }

      id = R.id.call_toolbar_mute_container;
      LinearLayout callToolbarMuteContainer = ViewBindings.findChildViewById(rootView, id);
      if (callToolbarMuteContainer == null) {
        break missingId;
      }

      id = R.id.call_toolbar_speaker_container;
      LinearLayout callToolbarSpeakerContainer = ViewBindings.findChildViewById(rootView, id);
      if (callToolbarSpeakerContainer == null) {
        break missingId;
      }

      id = R.id.call_waiting_info_card;
      LinearLayout callWaitingInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (callWaitingInfoCard == null) {
        break missingId;
      }

      id = R.id.call_waiting_info_panel;
      RelativeLayout callWaitingInfoPanel = ViewBindings.findChildViewById(rootView, id);
      if (callWaitingInfoPanel == null) {
        break missingId;
      }

      id = R.id.call_waiting_private_background;
      View callWaitingPrivateBackground = ViewBindings.findChildViewById(rootView, id);
      if (callWaitingPrivateBackground == null) {
        break missingId;
      }

      id = R.id.call_waiting_video_scrim;
      View callWaitingVideoScrim = ViewBindings.findChildViewById(rootView, id);
      if (callWaitingVideoScrim == null) {
        break missingId;
      }

      id = R.id.change_rotate_container;
      LinearLayout changeRotateContainer = ViewBindings.findChildViewById(rootView, id);
      if (changeRotateContainer == null) {
        break missingId;
      }

      id = R.id.change_rotate_container_portrait;
      LinearLayout changeRotateContainerPortrait = ViewBindings.findChildViewById(rootView, id);
      if (changeRotateContainerPortrait == null) {
        break missingId;
      }

      // The ID and the field share the name chronometer. The three other Chronometer lookups below
      // use their own IDs and are checked separately.
      id = R.id.chronometer;
      Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.chronometer_multiparty_hangup;
      Chronometer chronometerMultipartyHangup = ViewBindings.findChildViewById(rootView, id);
      if (chronometerMultipartyHangup == null) {
        break missingId;
      }

      id = R.id.chronometer_portrait;
      Chronometer chronometerPortrait = ViewBindings.findChildViewById(rootView, id);
      if (chronometerPortrait == null) {
        break missingId;
      }

      id = R.id.chronometer_remote_control_status;
      Chronometer chronometerRemoteControlStatus = ViewBindings.findChildViewById(rootView, id);
      if (chronometerRemoteControlStatus == null) {
        break missingId;
      }

      // The lookups into RoundedRectImageView here and CircleImageView next cast to those two
      // types, so each ID must hold a view of its own class or a subclass of it.
      id = R.id.civ_call_headphoto;
      RoundedRectImageView civCallHeadphoto = ViewBindings.findChildViewById(rootView, id);
      if (civCallHeadphoto == null) {
        break missingId;
      }

      id = R.id.civ_call_headphoto_2;
      CircleImageView civCallHeadphoto2 = ViewBindings.findChildViewById(rootView, id);
      if (civCallHeadphoto2 == null) {
        break missingId;
      }

      id = R.id.close_view;
      View closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.connected_hangup_landscape_main_container;
      LinearLayout connectedHangupLandscapeMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (connectedHangupLandscapeMainContainer == null) {
        break missingId;
      }

      id = R.id.connected_hangup_portrait_container;
      LinearLayout connectedHangupPortraitContainer = ViewBindings.findChildViewById(rootView, id);
      if (connectedHangupPortraitContainer == null) {
        break missingId;
      }

      // The four EditText lookups run in the order fps, height, samplingrate, width. When several
      // of them are absent from a layout, that order decides which ID the exception names.
      id = R.id.et_fps;
      EditText etFps = ViewBindings.findChildViewById(rootView, id);
      if (etFps == null) {
        break missingId;
      }

      id = R.id.et_height;
      EditText etHeight = ViewBindings.findChildViewById(rootView, id);
      if (etHeight == null) {
        break missingId;
      }

      id = R.id.et_samplingrate;
      EditText etSamplingrate = ViewBindings.findChildViewById(rootView, id);
      if (etSamplingrate == null) {
        break missingId;
      }

      id = R.id.et_width;
      EditText etWidth = ViewBindings.findChildViewById(rootView, id);
      if (etWidth == null) {
        break missingId;
      }

      id = R.id.first_call_anti_feedback_ack_button;
      Button firstCallAntiFeedbackAckButton = ViewBindings.findChildViewById(rootView, id);
      if (firstCallAntiFeedbackAckButton == null) {
        break missingId;
      }

      id = R.id.first_call_anti_feedback_content_region;
      FrameLayout firstCallAntiFeedbackContentRegion = ViewBindings.findChildViewById(rootView, id);
      if (firstCallAntiFeedbackContentRegion == null) {
        break missingId;
      }

      id = R.id.first_call_anti_feedback_dialog;
      LinearLayout firstCallAntiFeedbackDialog = ViewBindings.findChildViewById(rootView, id);
      if (firstCallAntiFeedbackDialog == null) {
        break missingId;
      }

      id = R.id.first_call_anti_feedback_overlay;
      LinearLayout firstCallAntiFeedbackOverlay = ViewBindings.findChildViewById(rootView, id);
      if (firstCallAntiFeedbackOverlay == null) {
        break missingId;
      }

      id = R.id.first_call_anti_feedback_right_pass_through;
      View firstCallAntiFeedbackRightPassThrough = ViewBindings.findChildViewById(rootView, id);
      if (firstCallAntiFeedbackRightPassThrough == null) {
        break missingId;
      }

      // This is the only lookup whose ID is written in camel case. It is checked after
      // first_call_anti_feedback_right_pass_through and before fl_advanced_setting, matching the
      // field order.
      id = R.id.firstHintImg;
      ImageView firstHintImg = ViewBindings.findChildViewById(rootView, id);
      if (firstHintImg == null) {
        break missingId;
      }

      id = R.id.fl_advanced_setting;
      FrameLayout flAdvancedSetting = ViewBindings.findChildViewById(rootView, id);
      if (flAdvancedSetting == null) {
        break missingId;
      }

      id = R.id.fl_call_monitor_panel;
      FrameLayout flCallMonitorPanel = ViewBindings.findChildViewById(rootView, id);
      if (flCallMonitorPanel == null) {
        break missingId;
      }

      // The only fl-prefixed lookup that assigns to LinearLayout. If the layout's view under this
      // ID were a FrameLayout, bind would throw a ClassCastException here.
      id = R.id.fl_call_more_panel;
      LinearLayout flCallMorePanel = ViewBindings.findChildViewById(rootView, id);
      if (flCallMorePanel == null) {
        break missingId;
      }

      id = R.id.fl_multiparty_grid;
      FrameLayout flMultipartyGrid = ViewBindings.findChildViewById(rootView, id);
      if (flMultipartyGrid == null) {
        break missingId;
      }

      id = R.id.fl_remote_call_volume_panel;
      FrameLayout flRemoteCallVolumePanel = ViewBindings.findChildViewById(rootView, id);
      if (flRemoteCallVolumePanel == null) {
        break missingId;
      }

      // Assigns to GesturePathDrawView, so the view under this ID must be that class or a subclass
      // of it. A plain View there would fail at this assignment.
      id = R.id.gesture_path_draw_view;
      GesturePathDrawView gesturePathDrawView = ViewBindings.findChildViewById(rootView, id);
      if (gesturePathDrawView == null) {
        break missingId;
      }

      id = R.id.indicator_gesture_path_draw_view;
      View indicatorGesturePathDrawView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorGesturePathDrawView == null) {
        break missingId;
      }

      id = R.id.invite_multiparty_container;
      LinearLayout inviteMultipartyContainer = ViewBindings.findChildViewById(rootView, id);
      if (inviteMultipartyContainer == null) {
        break missingId;
      }

      id = R.id.invite_multiparty_container_portrait;
      LinearLayout inviteMultipartyContainerPortrait = ViewBindings.findChildViewById(rootView, id);
      if (inviteMultipartyContainerPortrait == null) {
        break missingId;
      }

      id = R.id.iv_advancedsetting;
      ImageView ivAdvancedsetting = ViewBindings.findChildViewById(rootView, id);
      if (ivAdvancedsetting == null) {
        break missingId;
      }

      id = R.id.iv_call_in_accept;
      ImageView ivCallInAccept = ViewBindings.findChildViewById(rootView, id);
      if (ivCallInAccept == null) {
        break missingId;
      }

      id = R.id.iv_call_in_hungup;
      ImageView ivCallInHungup = ViewBindings.findChildViewById(rootView, id);
      if (ivCallInHungup == null) {
        break missingId;
      }

      id = R.id.iv_call_out_adjustlens;
      ImageView ivCallOutAdjustlens = ViewBindings.findChildViewById(rootView, id);
      if (ivCallOutAdjustlens == null) {
        break missingId;
      }

      id = R.id.iv_call_out_hungup;
      ImageView ivCallOutHungup = ViewBindings.findChildViewById(rootView, id);
      if (ivCallOutHungup == null) {
        break missingId;
      }

      id = R.id.iv_call_toolbar_more;
      ImageView ivCallToolbarMore = ViewBindings.findChildViewById(rootView, id);
      if (ivCallToolbarMore == null) {
        break missingId;
      }

      id = R.id.iv_call_toolbar_mute;
      ImageView ivCallToolbarMute = ViewBindings.findChildViewById(rootView, id);
      if (ivCallToolbarMute == null) {
        break missingId;
      }

      id = R.id.iv_call_toolbar_speaker;
      ImageView ivCallToolbarSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (ivCallToolbarSpeaker == null) {
        break missingId;
      }

      // The exception names the ID exactly as written, so a failure here reports
      // iv_callnetworkquality_close, with its underscore.
      id = R.id.iv_callnetworkquality_close;
      ImageView ivCallnetworkqualityClose = ViewBindings.findChildViewById(rootView, id);
      if (ivCallnetworkqualityClose == null) {
        break missingId;
      }

      id = R.id.iv_callnetworkqualityicon;
      ImageView ivCallnetworkqualityicon = ViewBindings.findChildViewById(rootView, id);
      if (ivCallnetworkqualityicon == null) {
        break missingId;
      }

      id = R.id.iv_connected_hangup_landscape;
      ImageView ivConnectedHangupLandscape = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectedHangupLandscape == null) {
        break missingId;
      }

      id = R.id.iv_connected_hangup_landscape_main;
      ImageView ivConnectedHangupLandscapeMain = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectedHangupLandscapeMain == null) {
        break missingId;
      }

      id = R.id.iv_invite_multiparty;
      ImageView ivInviteMultiparty = ViewBindings.findChildViewById(rootView, id);
      if (ivInviteMultiparty == null) {
        break missingId;
      }

      id = R.id.iv_monitoring_call_speaker;
      ImageView ivMonitoringCallSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (ivMonitoringCallSpeaker == null) {
        break missingId;
      }

      id = R.id.iv_phone_call_mode_landscape;
      ImageView ivPhoneCallModeLandscape = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneCallModeLandscape == null) {
        break missingId;
      }

      id = R.id.iv_phone_call_mode_portrait;
      ImageView ivPhoneCallModePortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneCallModePortrait == null) {
        break missingId;
      }

      id = R.id.iv_remote_control_call;
      ImageView ivRemoteControlCall = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoteControlCall == null) {
        break missingId;
      }

      id = R.id.iv_screen_switch;
      ImageView ivScreenSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenSwitch == null) {
        break missingId;
      }

      id = R.id.iv_switch_gesture_draw;
      ImageView ivSwitchGestureDraw = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchGestureDraw == null) {
        break missingId;
      }

      id = R.id.iv_switch_local_camera;
      ImageView ivSwitchLocalCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchLocalCamera == null) {
        break missingId;
      }

      // landscape_connected_controls_overlay is looked up like every other ID and has no special
      // case. Landscape-named views must exist even when the screen is in portrait.
      id = R.id.landscape_connected_controls_overlay;
      LinearLayout landscapeConnectedControlsOverlay = ViewBindings.findChildViewById(rootView, id);
      if (landscapeConnectedControlsOverlay == null) {
        break missingId;
      }

      id = R.id.layout_call_connection_recovery_tip;
      LinearLayout layoutCallConnectionRecoveryTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutCallConnectionRecoveryTip == null) {
        break missingId;
      }

      id = R.id.layout_call_mobile_data_tip;
      LinearLayout layoutCallMobileDataTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutCallMobileDataTip == null) {
        break missingId;
      }

      id = R.id.layout_call_network_tip;
      LinearLayout layoutCallNetworkTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutCallNetworkTip == null) {
        break missingId;
      }

      id = R.id.layout_monitoring_audio_muted_tip;
      LinearLayout layoutMonitoringAudioMutedTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutMonitoringAudioMutedTip == null) {
        break missingId;
      }

      id = R.id.left_btn_area_portrait;
      LinearLayout leftBtnAreaPortrait = ViewBindings.findChildViewById(rootView, id);
      if (leftBtnAreaPortrait == null) {
        break missingId;
      }

      id = R.id.ll_call_in;
      LinearLayout llCallIn = ViewBindings.findChildViewById(rootView, id);
      if (llCallIn == null) {
        break missingId;
      }

      id = R.id.ll_call_monitor_panel;
      LinearLayout llCallMonitorPanel = ViewBindings.findChildViewById(rootView, id);
      if (llCallMonitorPanel == null) {
        break missingId;
      }

      id = R.id.ll_nightvision_to_close;
      LinearLayout llNightvisionToClose = ViewBindings.findChildViewById(rootView, id);
      if (llNightvisionToClose == null) {
        break missingId;
      }

      id = R.id.ll_nightvision_to_open;
      LinearLayout llNightvisionToOpen = ViewBindings.findChildViewById(rootView, id);
      if (llNightvisionToOpen == null) {
        break missingId;
      }

      // Each remaining lookup follows the same three steps: set id, look up, break on null. Adding
      // a new required view means adding a field, a constructor parameter and assignment, a block
      // here, and an argument in the constructor call, all in matching order.
      id = R.id.ll_novideo;
      LinearLayout llNovideo = ViewBindings.findChildViewById(rootView, id);
      if (llNovideo == null) {
        break missingId;
      }

      id = R.id.ll_pip_view;
      LinearLayout llPipView = ViewBindings.findChildViewById(rootView, id);
      if (llPipView == null) {
        break missingId;
      }

      id = R.id.local_video_layout_2;
      RelativeLayout localVideoLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (localVideoLayout2 == null) {
        break missingId;
      }

      id = R.id.local_video_layout_portrait;
      RelativeLayout localVideoLayoutPortrait = ViewBindings.findChildViewById(rootView, id);
      if (localVideoLayoutPortrait == null) {
        break missingId;
      }

      id = R.id.local_video_name;
      TextView localVideoName = ViewBindings.findChildViewById(rootView, id);
      if (localVideoName == null) {
        break missingId;
      }

      id = R.id.monitoring_call_speaker_container;
      LinearLayout monitoringCallSpeakerContainer = ViewBindings.findChildViewById(rootView, id);
      if (monitoringCallSpeakerContainer == null) {
        break missingId;
      }

      id = R.id.my_list_video;
      LinearLayout myListVideo = ViewBindings.findChildViewById(rootView, id);
      if (myListVideo == null) {
        break missingId;
      }

      id = R.id.phone_call_mode_divider;
      View phoneCallModeDivider = ViewBindings.findChildViewById(rootView, id);
      if (phoneCallModeDivider == null) {
        break missingId;
      }

      id = R.id.phone_call_mode_landscape_option;
      LinearLayout phoneCallModeLandscapeOption = ViewBindings.findChildViewById(rootView, id);
      if (phoneCallModeLandscapeOption == null) {
        break missingId;
      }

      id = R.id.phone_call_mode_portrait_option;
      LinearLayout phoneCallModePortraitOption = ViewBindings.findChildViewById(rootView, id);
      if (phoneCallModePortraitOption == null) {
        break missingId;
      }

      id = R.id.phone_call_mode_selector;
      LinearLayout phoneCallModeSelector = ViewBindings.findChildViewById(rootView, id);
      if (phoneCallModeSelector == null) {
        break missingId;
      }

      id = R.id.phone_call_mode_selector_container;
      LinearLayout phoneCallModeSelectorContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneCallModeSelectorContainer == null) {
        break missingId;
      }

      // The longest ID in bind, but it is handled like any other. The variable type LinearLayout
      // sets the cast.
      id = R.id.phone_portrait_lite_switch_landscape_container;
      LinearLayout phonePortraitLiteSwitchLandscapeContainer = ViewBindings.findChildViewById(rootView, id);
      if (phonePortraitLiteSwitchLandscapeContainer == null) {
        break missingId;
      }

      id = R.id.remote_call_volume_close_view;
      View remoteCallVolumeCloseView = ViewBindings.findChildViewById(rootView, id);
      if (remoteCallVolumeCloseView == null) {
        break missingId;
      }

      id = R.id.remote_call_volume_container;
      LinearLayout remoteCallVolumeContainer = ViewBindings.findChildViewById(rootView, id);
      if (remoteCallVolumeContainer == null) {
        break missingId;
      }

      id = R.id.remote_call_volume_container_portrait;
      LinearLayout remoteCallVolumeContainerPortrait = ViewBindings.findChildViewById(rootView, id);
      if (remoteCallVolumeContainerPortrait == null) {
        break missingId;
      }

      id = R.id.remote_call_volume_panel_content_host;
      FrameLayout remoteCallVolumePanelContentHost = ViewBindings.findChildViewById(rootView, id);
      if (remoteCallVolumePanelContentHost == null) {
        break missingId;
      }

      id = R.id.remote_control_auto_end_result_container;
      LinearLayout remoteControlAutoEndResultContainer = ViewBindings.findChildViewById(rootView, id);
      if (remoteControlAutoEndResultContainer == null) {
        break missingId;
      }

      id = R.id.remote_control_back_container;
      LinearLayout remoteControlBackContainer = ViewBindings.findChildViewById(rootView, id);
      if (remoteControlBackContainer == null) {
        break missingId;
      }

      id = R.id.remote_control_call_container;
      LinearLayout remoteControlCallContainer = ViewBindings.findChildViewById(rootView, id);
      if (remoteControlCallContainer == null) {
        break missingId;
      }

      id = R.id.remote_control_exit_container;
      LinearLayout remoteControlExitContainer = ViewBindings.findChildViewById(rootView, id);
      if (remoteControlExitContainer == null) {
        break missingId;
      }

      id = R.id.remote_control_home_container;
      LinearLayout remoteControlHomeContainer = ViewBindings.findChildViewById(rootView, id);
      if (remoteControlHomeContainer == null) {
        break missingId;
      }

      id = R.id.remote_control_toolbar;
      LinearLayout remoteControlToolbar = ViewBindings.findChildViewById(rootView, id);
      if (remoteControlToolbar == null) {
        break missingId;
      }

      // A plain View lookup. Any class under remote_control_touch_feedback passes, and only a null
      // result stops bind here.
      id = R.id.remote_control_touch_feedback;
      View remoteControlTouchFeedback = ViewBindings.findChildViewById(rootView, id);
      if (remoteControlTouchFeedback == null) {
        break missingId;
      }

      id = R.id.remote_video_name;
      TextView remoteVideoName = ViewBindings.findChildViewById(rootView, id);
      if (remoteVideoName == null) {
        break missingId;
      }

      id = R.id.rl_fullscreen_video;
      RelativeLayout rlFullscreenVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlFullscreenVideo == null) {
        break missingId;
      }

      id = R.id.rl_gesture_path_draw_view_tip_container;
      RelativeLayout rlGesturePathDrawViewTipContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlGesturePathDrawViewTipContainer == null) {
        break missingId;
      }

      id = R.id.rl_horn_receiver_switch;
      RelativeLayout rlHornReceiverSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rlHornReceiverSwitch == null) {
        break missingId;
      }

      id = R.id.rl_subsetting_camera;
      RelativeLayout rlSubsettingCamera = ViewBindings.findChildViewById(rootView, id);
      if (rlSubsettingCamera == null) {
        break missingId;
      }

      id = R.id.rl_subsetting_horn;
      RelativeLayout rlSubsettingHorn = ViewBindings.findChildViewById(rootView, id);
      if (rlSubsettingHorn == null) {
        break missingId;
      }

      id = R.id.rl_subsetting_mic;
      RelativeLayout rlSubsettingMic = ViewBindings.findChildViewById(rootView, id);
      if (rlSubsettingMic == null) {
        break missingId;
      }

      // Assigns to LinearLayout, while the three rl_subsetting lookups just above assign to
      // RelativeLayout. Each lookup's cast follows its own variable type.
      id = R.id.rl_subsetting_resolvingpower;
      LinearLayout rlSubsettingResolvingpower = ViewBindings.findChildViewById(rootView, id);
      if (rlSubsettingResolvingpower == null) {
        break missingId;
      }

      id = R.id.rl_subsetting_samplingrate;
      LinearLayout rlSubsettingSamplingrate = ViewBindings.findChildViewById(rootView, id);
      if (rlSubsettingSamplingrate == null) {
        break missingId;
      }

      id = R.id.rl_video;
      RelativeLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlVideo == null) {
        break missingId;
      }

      id = R.id.show_invite;
      LinearLayout showInvite = ViewBindings.findChildViewById(rootView, id);
      if (showInvite == null) {
        break missingId;
      }

      // The four SwitchView lookups start here. Each must find a SwitchView or a subclass, or bind
      // throws a ClassCastException at that assignment.
      id = R.id.sv_horn_receiver_switch;
      SwitchView svHornReceiverSwitch = ViewBindings.findChildViewById(rootView, id);
      if (svHornReceiverSwitch == null) {
        break missingId;
      }

      id = R.id.sv_remotesetting_camera;
      SwitchView svRemotesettingCamera = ViewBindings.findChildViewById(rootView, id);
      if (svRemotesettingCamera == null) {
        break missingId;
      }

      id = R.id.sv_remotesetting_horn;
      SwitchView svRemotesettingHorn = ViewBindings.findChildViewById(rootView, id);
      if (svRemotesettingHorn == null) {
        break missingId;
      }

      id = R.id.sv_remotesetting_mic;
      SwitchView svRemotesettingMic = ViewBindings.findChildViewById(rootView, id);
      if (svRemotesettingMic == null) {
        break missingId;
      }

      // Both QmSurfaceViewRender lookups cast to that type. The binding only stores the two views
      // and calls nothing on them.
      id = R.id.svr_fullscreen_video;
      QmSurfaceViewRender svrFullscreenVideo = ViewBindings.findChildViewById(rootView, id);
      if (svrFullscreenVideo == null) {
        break missingId;
      }

      id = R.id.svr_pip_video;
      QmSurfaceViewRender svrPipVideo = ViewBindings.findChildViewById(rootView, id);
      if (svrPipVideo == null) {
        break missingId;
      }

      id = R.id.switch_camera_container;
      LinearLayout switchCameraContainer = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraContainer == null) {
        break missingId;
      }

      id = R.id.switch_camera_container_portrait;
      LinearLayout switchCameraContainerPortrait = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraContainerPortrait == null) {
        break missingId;
      }

      id = R.id.switch_gesture_draw_container;
      LinearLayout switchGestureDrawContainer = ViewBindings.findChildViewById(rootView, id);
      if (switchGestureDrawContainer == null) {
        break missingId;
      }

      id = R.id.switch_screen_scale_container;
      LinearLayout switchScreenScaleContainer = ViewBindings.findChildViewById(rootView, id);
      if (switchScreenScaleContainer == null) {
        break missingId;
      }

      // The TextView lookups from here to tv_tips follow field order. A layout lacking several of
      // them reports only the first in that order.
      id = R.id.tv_call_in_accept;
      TextView tvCallInAccept = ViewBindings.findChildViewById(rootView, id);
      if (tvCallInAccept == null) {
        break missingId;
      }

      id = R.id.tv_call_in_hungup;
      TextView tvCallInHungup = ViewBindings.findChildViewById(rootView, id);
      if (tvCallInHungup == null) {
        break missingId;
      }

      id = R.id.tv_call_mobile_data_tip;
      TextView tvCallMobileDataTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCallMobileDataTip == null) {
        break missingId;
      }

      id = R.id.tv_call_out_adjustlens;
      TextView tvCallOutAdjustlens = ViewBindings.findChildViewById(rootView, id);
      if (tvCallOutAdjustlens == null) {
        break missingId;
      }

      id = R.id.tv_call_out_hungup;
      TextView tvCallOutHungup = ViewBindings.findChildViewById(rootView, id);
      if (tvCallOutHungup == null) {
        break missingId;
      }

      id = R.id.tv_call_toolbar_more;
      TextView tvCallToolbarMore = ViewBindings.findChildViewById(rootView, id);
      if (tvCallToolbarMore == null) {
        break missingId;
      }

      id = R.id.tv_call_toolbar_mute;
      TextView tvCallToolbarMute = ViewBindings.findChildViewById(rootView, id);
      if (tvCallToolbarMute == null) {
        break missingId;
      }

      id = R.id.tv_call_toolbar_speaker;
      TextView tvCallToolbarSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (tvCallToolbarSpeaker == null) {
        break missingId;
      }

      id = R.id.tv_call_waiting_sub_status;
      TextView tvCallWaitingSubStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCallWaitingSubStatus == null) {
        break missingId;
      }

      id = R.id.tv_callnetworkqualitytip;
      TextView tvCallnetworkqualitytip = ViewBindings.findChildViewById(rootView, id);
      if (tvCallnetworkqualitytip == null) {
        break missingId;
      }

      id = R.id.tv_connected_hangup_landscape_main;
      TextView tvConnectedHangupLandscapeMain = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectedHangupLandscapeMain == null) {
        break missingId;
      }

      // Uses the Hungup spelling of the ID, unlike tv_connected_hangup_landscape_main just above.
      // The exception text shows whichever spelling failed.
      id = R.id.tv_connected_hungup;
      TextView tvConnectedHungup = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectedHungup == null) {
        break missingId;
      }

      id = R.id.tv_gesture_path_draw_view;
      TextView tvGesturePathDrawView = ViewBindings.findChildViewById(rootView, id);
      if (tvGesturePathDrawView == null) {
        break missingId;
      }

      id = R.id.tv_invite_multiparty;
      TextView tvInviteMultiparty = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteMultiparty == null) {
        break missingId;
      }

      id = R.id.tv_monitor;
      TextView tvMonitor = ViewBindings.findChildViewById(rootView, id);
      if (tvMonitor == null) {
        break missingId;
      }

      id = R.id.tv_monitoring_audio_muted_tip;
      TextView tvMonitoringAudioMutedTip = ViewBindings.findChildViewById(rootView, id);
      if (tvMonitoringAudioMutedTip == null) {
        break missingId;
      }

      id = R.id.tv_monitoring_call_speaker;
      TextView tvMonitoringCallSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (tvMonitoringCallSpeaker == null) {
        break missingId;
      }

      id = R.id.tv_name_2;
      TextView tvName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvName2 == null) {
        break missingId;
      }

      id = R.id.tv_phone_call_mode_landscape;
      TextView tvPhoneCallModeLandscape = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneCallModeLandscape == null) {
        break missingId;
      }

      id = R.id.tv_phone_call_mode_portrait;
      TextView tvPhoneCallModePortrait = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneCallModePortrait == null) {
        break missingId;
      }

      id = R.id.tv_phone_call_mode_switch_tip;
      TextView tvPhoneCallModeSwitchTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneCallModeSwitchTip == null) {
        break missingId;
      }

      id = R.id.tv_portrait_lite_call_title;
      TextView tvPortraitLiteCallTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPortraitLiteCallTitle == null) {
        break missingId;
      }

      id = R.id.tv_remote_control_auto_end_desc;
      TextView tvRemoteControlAutoEndDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteControlAutoEndDesc == null) {
        break missingId;
      }

      id = R.id.tv_remote_control_auto_end_title;
      TextView tvRemoteControlAutoEndTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteControlAutoEndTitle == null) {
        break missingId;
      }

      id = R.id.tv_remote_control_call;
      TextView tvRemoteControlCall = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteControlCall == null) {
        break missingId;
      }

      // Uses the ID tv_sscreen_switch with the doubled s. A layout that spells it with a single s
      // yields null here, and bind throws naming this ID.
      id = R.id.tv_sscreen_switch;
      TextView tvSscreenSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSscreenSwitch == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_switch_gesture_draw;
      TextView tvSwitchGestureDraw = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchGestureDraw == null) {
        break missingId;
      }

      id = R.id.tv_switch_local_camera;
      TextView tvSwitchLocalCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchLocalCamera == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // One of the last two lookups. Reaching this point means every earlier ID resolved, so only
      // vRightRegion and vRightRegionReservedSpace are left to check.
      id = R.id.v_right_region;
      LinearLayout vRightRegion = ViewBindings.findChildViewById(rootView, id);
      if (vRightRegion == null) {
        break missingId;
      }

      // The last lookup. When it succeeds, control falls through to the constructor call and never
      // reaches the throw.
      id = R.id.v_right_region_reserved_space;
      View vRightRegionReservedSpace = ViewBindings.findChildViewById(rootView, id);
      if (vRightRegionReservedSpace == null) {
        break missingId;
      }

      // The FrameLayout cast is the final check. Arguments are passed in field declaration order
      // to match the constructor's parameter list.
      return new FragmentCallBinding((FrameLayout) rootView, bottomBtnAreaLandscape,
          bottomBtnAreaPortrait, btnCallMinimizeToOverlayLandscape,
          btnCallMinimizeToOverlayPortrait, btnCallMonitorCollapse, btnCallMonitorExpand, btnLayout,
          btnRemoteControlAutoEndReconnect, btnResolvingpower, btnSamplingrate,
          callInAcceptTouchArea, callInHungupTouchArea, callLandscapeRightExistingBottomArea,
          callLandscapeRightExistingTopArea, callLandscapeToolbarScrim, callMultipartyHangupButton,
          callMultipartyHangupOverlay, callOutHungupTouchArea, callToolbarMoreContainer,
          callToolbarMuteContainer, callToolbarSpeakerContainer, callWaitingInfoCard,
          callWaitingInfoPanel, callWaitingPrivateBackground, callWaitingVideoScrim,
          changeRotateContainer, changeRotateContainerPortrait, chronometer, chronometerMultipartyHangup,
          chronometerPortrait, chronometerRemoteControlStatus, civCallHeadphoto, civCallHeadphoto2,
          closeView, connectedHangupLandscapeMainContainer, connectedHangupPortraitContainer, etFps,
          etHeight, etSamplingrate, etWidth, firstCallAntiFeedbackAckButton,
          firstCallAntiFeedbackContentRegion, firstCallAntiFeedbackDialog,
          firstCallAntiFeedbackOverlay, firstCallAntiFeedbackRightPassThrough, firstHintImg,
          flAdvancedSetting, flCallMonitorPanel, flCallMorePanel, flMultipartyGrid,
          flRemoteCallVolumePanel, gesturePathDrawView, indicatorGesturePathDrawView,
          inviteMultipartyContainer, inviteMultipartyContainerPortrait, ivAdvancedsetting, ivCallInAccept,
          ivCallInHungup, ivCallOutAdjustlens, ivCallOutHungup, ivCallToolbarMore, ivCallToolbarMute,
          ivCallToolbarSpeaker, ivCallnetworkqualityClose, ivCallnetworkqualityicon, ivConnectedHangupLandscape,
          ivConnectedHangupLandscapeMain, ivInviteMultiparty, ivMonitoringCallSpeaker,
          ivPhoneCallModeLandscape, ivPhoneCallModePortrait, ivRemoteControlCall, ivScreenSwitch,
          ivSwitchGestureDraw, ivSwitchLocalCamera, landscapeConnectedControlsOverlay,
          layoutCallConnectionRecoveryTip, layoutCallMobileDataTip, layoutCallNetworkTip,
          layoutMonitoringAudioMutedTip, leftBtnAreaPortrait, llCallIn, llCallMonitorPanel,
          llNightvisionToClose, llNightvisionToOpen, llNovideo, llPipView, localVideoLayout2,
          localVideoLayoutPortrait, localVideoName, monitoringCallSpeakerContainer, myListVideo,
          phoneCallModeDivider, phoneCallModeLandscapeOption, phoneCallModePortraitOption,
          phoneCallModeSelector, phoneCallModeSelectorContainer, phonePortraitLiteSwitchLandscapeContainer,
          remoteCallVolumeCloseView, remoteCallVolumeContainer, remoteCallVolumeContainerPortrait,
          remoteCallVolumePanelContentHost, remoteControlAutoEndResultContainer,
          remoteControlBackContainer, remoteControlCallContainer, remoteControlExitContainer,
          remoteControlHomeContainer, remoteControlToolbar, remoteControlTouchFeedback, remoteVideoName,
          rlFullscreenVideo, rlGesturePathDrawViewTipContainer, rlHornReceiverSwitch,
          rlSubsettingCamera, rlSubsettingHorn, rlSubsettingMic, rlSubsettingResolvingpower,
          rlSubsettingSamplingrate, rlVideo, showInvite, svHornReceiverSwitch, svRemotesettingCamera,
          svRemotesettingHorn, svRemotesettingMic, svrFullscreenVideo, svrPipVideo,
          switchCameraContainer, switchCameraContainerPortrait, switchGestureDrawContainer,
          switchScreenScaleContainer, tvCallInAccept, tvCallInHungup, tvCallMobileDataTip,
          tvCallOutAdjustlens, tvCallOutHungup, tvCallToolbarMore, tvCallToolbarMute,
          tvCallToolbarSpeaker, tvCallWaitingSubStatus, tvCallnetworkqualitytip, tvConnectedHangupLandscapeMain,
          tvConnectedHungup, tvGesturePathDrawView, tvInviteMultiparty, tvMonitor,
          tvMonitoringAudioMutedTip, tvMonitoringCallSpeaker, tvName2, tvPhoneCallModeLandscape,
          tvPhoneCallModePortrait, tvPhoneCallModeSwitchTip, tvPortraitLiteCallTitle,
          tvRemoteControlAutoEndDesc, tvRemoteControlAutoEndTitle, tvRemoteControlCall, tvSscreenSwitch,
          tvStatus, tvSwitchGestureDraw, tvSwitchLocalCamera, tvTips, vRightRegion,
          vRightRegionReservedSpace);
    }
    // Reached only through a break, with id holding the failed ID. getResourceName turns it into
    // the full form package:type/entry, for example <package>:id/et_fps. It throws
    // Resources.NotFoundException instead if the integer has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix with the resource name appended by concat. This is the only
    // exception thrown explicitly in bind; the others can come only from the lookups, the typed
    // assignments or the cast.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
