/*
 * Binds the views of the fragment_tonghuazhiliang_common layout to typed, non-null fields, so
 * callers reach them without their own findViewById calls. A caller gets an instance through
 * inflate, which builds the view tree and passes its root to bind, or calls bind directly on a
 * tree it already has. bind looks up each id in a fixed order. It either returns a binding with
 * every field filled or throws a NullPointerException naming the first id it could not find, so a
 * half-filled binding never reaches the caller. The class keeps no state beyond the final view
 * references, and it sets no listeners, text or values on the views; code that uses the binding
 * configures them.
 */
package com.renbenix.obtenix.publiclibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.ui.view.SwitchView;

/**
 * Holds one reference per required view id, plus the root. The constructor is private, so
 * instances come only from bind, and holding a binding means every lookup succeeded. The
 * references are final, so they cannot be reassigned, but the views they point to stay mutable.
 * Because the binding holds strong references, it keeps the whole view tree reachable for as long
 * as the binding itself is referenced.
 */
public final class FragmentTonghuazhiliangCommonBinding implements ViewBinding {
  /**
   * Root of the tree and the value getRoot returns. It is typed as ScrollView because bind casts
   * the view it receives to that type. A root of any other type fails at that cast with
   * ClassCastException, after all the lookups and before a binding exists.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The three bp_ views (BALANCED, MAXBUNDLE, MAXCOMPAT) are plain TextViews. Field names come
   * from ids by dropping each underscore and upper-casing the letter after it, with the rest kept
   * as written, so bp_BALANCED becomes bpBALANCED.
   */
  @NonNull
  public final TextView bpBALANCED;

  @NonNull
  public final TextView bpMAXBUNDLE;

  @NonNull
  public final TextView bpMAXCOMPAT;

  /**
   * Each of the 14 btn_ buttons, btnAb through btnVb, has an et_ EditText whose name ends the same
   * way, such as btnFps and etFps. This class only stores both views; any link between a button
   * and its EditText is made by the code that uses the binding.
   */
  @NonNull
  public final Button btnAb;

  /**
   * Id btn_aecm_echo_mode maps to btnAecmEchoMode: each underscore is dropped and the following
   * letter upper-cased. Every snake_case id in this class becomes its field name by this rule.
   */
  @NonNull
  public final Button btnAecmEchoMode;

  @NonNull
  public final Button btnAecmEnable;

  /**
   * The In and Out sample buttons are separate views with separate ids, btn_audio_sample_in and
   * btn_audio_sample_out, each matched by its own et_ field with the same ending.
   */
  @NonNull
  public final Button btnAudioSampleIn;

  @NonNull
  public final Button btnAudioSampleOut;

  @NonNull
  public final Button btnDegradationPolicy;

  @NonNull
  public final Button btnEncoderDecoderFactory;

  @NonNull
  public final Button btnFieldTrial;

  @NonNull
  public final Button btnFps;

  @NonNull
  public final Button btnGoogleBitrateMin;

  @NonNull
  public final Button btnHighPass;

  @NonNull
  public final Button btnNsLevel;

  /**
   * btnStatsInterval and etStatsInterval are bound like the other pairs. The binding neither
   * reads, parses nor limits what is typed into the EditText.
   */
  @NonNull
  public final Button btnStatsInterval;

  @NonNull
  public final Button btnVb;

  /**
   * The five coded_ views are plain TextViews here. Nothing in this class marks one of them as
   * different from the others or sets any selection on them.
   */
  @NonNull
  public final TextView codedAv1;

  @NonNull
  public final TextView codedH264;

  @NonNull
  public final TextView codedH264High;

  @NonNull
  public final TextView codedVp8;

  @NonNull
  public final TextView codedVp9;

  /**
   * EditText matched with btnAb. Text typed here stays in the view. The binding reads none of it,
   * so callers fetch it through getText when they need it, and they must handle an empty field
   * themselves.
   */
  @NonNull
  public final EditText etAb;

  @NonNull
  public final EditText etAecmEchoMode;

  @NonNull
  public final EditText etAecmEnable;

  @NonNull
  public final EditText etAudioSampleIn;

  @NonNull
  public final EditText etAudioSampleOut;

  @NonNull
  public final EditText etDegradationPolicy;

  @NonNull
  public final EditText etEncoderDecoderFactory;

  @NonNull
  public final EditText etFieldTrial;

  @NonNull
  public final EditText etFps;

  @NonNull
  public final EditText etGoogleBitrateMin;

  @NonNull
  public final EditText etHighPass;

  @NonNull
  public final EditText etNsLevel;

  @NonNull
  public final EditText etStatsInterval;

  @NonNull
  public final EditText etVb;

  /**
   * Bound like the rest, so hide_view must exist in the layout even though nothing in this class
   * reads or changes its visibility.
   */
  @NonNull
  public final TextView hideView;

  /**
   * ImageView for iv_back. tv_back is bound separately as tvBack, so the layout must hold both
   * views, and each lookup can fail on its own.
   */
  @NonNull
  public final ImageView ivBack;

  /**
   * Declared as a plain View, so the line_ble element may be any View subclass in the layout
   * without failing the typed assignment in bind. Only its absence makes bind throw.
   */
  @NonNull
  public final View lineBle;

  /**
   * The seven ll_ containers are LinearLayouts. If the layout changed one of them to another
   * container type, its assignment in bind would throw ClassCastException rather than the
   * missing-view NullPointerException.
   */
  @NonNull
  public final LinearLayout llAecmEchoMode;

  @NonNull
  public final LinearLayout llAecmEnable;

  @NonNull
  public final LinearLayout llDegradationPolicy;

  @NonNull
  public final LinearLayout llEncoderDecoderFactory;

  @NonNull
  public final LinearLayout llFieldTrial;

  @NonNull
  public final LinearLayout llHighPass;

  @NonNull
  public final LinearLayout llNsLevel;

  /**
   * Six menu_ RelativeLayouts. menuEchoMode has the id menu_echo_mode, while the matching button,
   * EditText, ll_ and tv_ fields use aecm_echo_mode, so a search for the aecm name does not find
   * this one.
   */
  @NonNull
  public final RelativeLayout menuAecmEnable;

  @NonNull
  public final RelativeLayout menuDegradationPolicy;

  @NonNull
  public final RelativeLayout menuEchoMode;

  @NonNull
  public final RelativeLayout menuFieldTrial;

  @NonNull
  public final RelativeLayout menuHighPass;

  @NonNull
  public final RelativeLayout menuNsLevel;

  /**
   * The rl_ fields are RelativeLayouts. rlBle and lineBle share the ble ending but are separate
   * lookups, and each must succeed.
   */
  @NonNull
  public final RelativeLayout rlAcousticCoding;

  @NonNull
  public final RelativeLayout rlAudioCbr;

  @NonNull
  public final RelativeLayout rlAudioQuality;

  @NonNull
  public final RelativeLayout rlBle;

  @NonNull
  public final RelativeLayout rlCodedFormat;

  /**
   * rl_subsetting_qzzf and sv_remotesetting_qzzf differ in the word before qzzf, so they are
   * distinct ids with separate lookups, even though both end in qzzf.
   */
  @NonNull
  public final RelativeLayout rlSubsettingQzzf;

  /**
   * rmp_NEGOTIATE and rmp_REQUIRE keep their upper-case part in the field names, as the bp_ fields
   * do.
   */
  @NonNull
  public final TextView rmpNEGOTIATE;

  @NonNull
  public final TextView rmpREQUIRE;

  /**
   * SwitchView comes from com.renbenix.obtenix.ui.view. This binding only finds and stores it
   * and sets no state on it. Its on/off value starts as whatever the layout gives it.
   */
  @NonNull
  public final SwitchView svAecDump;

  /**
   * sv_audio_cbr sits alongside rl_audio_cbr. The two lookups are independent, so removing either
   * id from the layout makes bind throw with that id's name.
   */
  @NonNull
  public final SwitchView svAudioCbr;

  @NonNull
  public final SwitchView svAudioLowLatency;

  @NonNull
  public final SwitchView svAudioProcessing;

  @NonNull
  public final SwitchView svBleoption;

  @NonNull
  public final SwitchView svCandidateGatherContinually;

  @NonNull
  public final SwitchView svCaptureTexture;

  @NonNull
  public final SwitchView svCpuOveruseDetect;

  /**
   * The three svDisable fields (Aec, Agc, Ns) are separate SwitchViews. The binding sets none of
   * them, so any rule that ties them together belongs to the caller.
   */
  @NonNull
  public final SwitchView svDisableAec;

  @NonNull
  public final SwitchView svDisableAgc;

  @NonNull
  public final SwitchView svDisableNs;

  @NonNull
  public final SwitchView svOpenSles;

  @NonNull
  public final SwitchView svOpenmonitor;

  @NonNull
  public final SwitchView svRemotesettingQzzf;

  @NonNull
  public final SwitchView svVideoDegradationPolicy;

  /**
   * Bound from R.id.temp. That id has no prefix or underscore, so the field name equals the id.
   */
  @NonNull
  public final LinearLayout temp;

  /**
   * RelativeLayout with the id title. It is a separate lookup from tvSubalbumTitle, and each can
   * fail on its own.
   */
  @NonNull
  public final RelativeLayout title;

  @NonNull
  public final TextView tvAecmEchoMode;

  @NonNull
  public final TextView tvAecmEnable;

  @NonNull
  public final TextView tvBack;

  /**
   * The tvBrightnessCurve ids are already camelCase in the layout, so the field name and the id
   * match exactly, and an error for one of them shows the camelCase name. There are eleven plain
   * ones and eleven ForNightVision ones with the same endings, such as LineX128Y240 and
   * ForNightVisionLineX128Y240.
   */
  @NonNull
  public final TextView tvBrightnessCurveBezierX10Y100;

  @NonNull
  public final TextView tvBrightnessCurveBezierX10Y200X150Y150;

  @NonNull
  public final TextView tvBrightnessCurveFalse;

  /**
   * First of the eleven ForNightVision fields. Each mirrors the plain tvBrightnessCurve field with
   * the same ending, but it is a separate view with its own id, so the two never share state
   * through this class.
   */
  @NonNull
  public final TextView tvBrightnessCurveForNightVisionBezierX10Y100;

  @NonNull
  public final TextView tvBrightnessCurveForNightVisionBezierX10Y200X150Y150;

  @NonNull
  public final TextView tvBrightnessCurveForNightVisionFalse;

  @NonNull
  public final TextView tvBrightnessCurveForNightVisionLineAdaptive;

  @NonNull
  public final TextView tvBrightnessCurveForNightVisionLineX100Y240;

  @NonNull
  public final TextView tvBrightnessCurveForNightVisionLineX128Y240;

  @NonNull
  public final TextView tvBrightnessCurveForNightVisionLineX128Y255;

  @NonNull
  public final TextView tvBrightnessCurveForNightVisionLineX150Y240;

  @NonNull
  public final TextView tvBrightnessCurveForNightVisionParabola;

  @NonNull
  public final TextView tvBrightnessCurveForNightVisionPassthrough;

  @NonNull
  public final TextView tvBrightnessCurveForNightVisionTrue;

  @NonNull
  public final TextView tvBrightnessCurveLineAdaptive;

  @NonNull
  public final TextView tvBrightnessCurveLineX100Y240;

  @NonNull
  public final TextView tvBrightnessCurveLineX128Y240;

  @NonNull
  public final TextView tvBrightnessCurveLineX128Y255;

  @NonNull
  public final TextView tvBrightnessCurveLineX150Y240;

  @NonNull
  public final TextView tvBrightnessCurveParabola;

  @NonNull
  public final TextView tvBrightnessCurvePassthrough;

  @NonNull
  public final TextView tvBrightnessCurveTrue;

  /**
   * Display TextView for the degradation policy name. That name has five lookups, one each for the
   * btn_, et_, ll_, menu_ and tv_ prefixes, plus sv_video_degradation_policy, and any one of them
   * can make bind fail.
   */
  @NonNull
  public final TextView tvDegradationPolicy;

  /**
   * The field_trial name has btn_, et_, ll_ and menu_ views. Unlike the aecm, high_pass and
   * ns_level names, it has no plain tv_ view, only this hint.
   */
  @NonNull
  public final TextView tvFieldTrialHint;

  @NonNull
  public final TextView tvHighPass;

  @NonNull
  public final TextView tvNsLevel;

  @NonNull
  public final TextView tvSubalbumTitle;

  /**
   * voice_isac and voice_opus are the last two lookups in bind. If the layout lacks one of them,
   * every earlier lookup has already run before the exception is thrown.
   */
  @NonNull
  public final TextView voiceIsac;

  @NonNull
  public final TextView voiceOpus;

  /**
   * Takes one argument per field, in declaration order, and stores each one unchanged. It is
   * private, so only bind calls it, and bind reaches that call only after all lookups returned
   * non-null. Adding a view means adding a field, a parameter here, an assignment below, a lookup
   * in bind and an argument in the call at its end, all in matching positions. Many parameters
   * share a type, so a swapped pair would still compile and bind the wrong view.
   */
  private FragmentTonghuazhiliangCommonBinding(@NonNull ScrollView rootView,
      @NonNull TextView bpBALANCED, @NonNull TextView bpMAXBUNDLE, @NonNull TextView bpMAXCOMPAT,
      @NonNull Button btnAb, @NonNull Button btnAecmEchoMode, @NonNull Button btnAecmEnable,
      @NonNull Button btnAudioSampleIn, @NonNull Button btnAudioSampleOut,
      @NonNull Button btnDegradationPolicy, @NonNull Button btnEncoderDecoderFactory,
      @NonNull Button btnFieldTrial, @NonNull Button btnFps, @NonNull Button btnGoogleBitrateMin,
      @NonNull Button btnHighPass, @NonNull Button btnNsLevel, @NonNull Button btnStatsInterval,
      @NonNull Button btnVb, @NonNull TextView codedAv1, @NonNull TextView codedH264,
      @NonNull TextView codedH264High, @NonNull TextView codedVp8, @NonNull TextView codedVp9,
      @NonNull EditText etAb, @NonNull EditText etAecmEchoMode, @NonNull EditText etAecmEnable,
      @NonNull EditText etAudioSampleIn, @NonNull EditText etAudioSampleOut,
      @NonNull EditText etDegradationPolicy, @NonNull EditText etEncoderDecoderFactory,
      @NonNull EditText etFieldTrial, @NonNull EditText etFps, @NonNull EditText etGoogleBitrateMin,
      @NonNull EditText etHighPass, @NonNull EditText etNsLevel, @NonNull EditText etStatsInterval,
      @NonNull EditText etVb, @NonNull TextView hideView, @NonNull ImageView ivBack,
      @NonNull View lineBle, @NonNull LinearLayout llAecmEchoMode,
      @NonNull LinearLayout llAecmEnable, @NonNull LinearLayout llDegradationPolicy,
      @NonNull LinearLayout llEncoderDecoderFactory, @NonNull LinearLayout llFieldTrial,
      @NonNull LinearLayout llHighPass, @NonNull LinearLayout llNsLevel,
      @NonNull RelativeLayout menuAecmEnable, @NonNull RelativeLayout menuDegradationPolicy,
      @NonNull RelativeLayout menuEchoMode, @NonNull RelativeLayout menuFieldTrial,
      @NonNull RelativeLayout menuHighPass, @NonNull RelativeLayout menuNsLevel,
      @NonNull RelativeLayout rlAcousticCoding, @NonNull RelativeLayout rlAudioCbr,
      @NonNull RelativeLayout rlAudioQuality, @NonNull RelativeLayout rlBle,
      @NonNull RelativeLayout rlCodedFormat, @NonNull RelativeLayout rlSubsettingQzzf,
      @NonNull TextView rmpNEGOTIATE, @NonNull TextView rmpREQUIRE, @NonNull SwitchView svAecDump,
      @NonNull SwitchView svAudioCbr, @NonNull SwitchView svAudioLowLatency,
      @NonNull SwitchView svAudioProcessing, @NonNull SwitchView svBleoption,
      @NonNull SwitchView svCandidateGatherContinually, @NonNull SwitchView svCaptureTexture,
      @NonNull SwitchView svCpuOveruseDetect, @NonNull SwitchView svDisableAec,
      @NonNull SwitchView svDisableAgc, @NonNull SwitchView svDisableNs,
      @NonNull SwitchView svOpenSles, @NonNull SwitchView svOpenmonitor,
      @NonNull SwitchView svRemotesettingQzzf, @NonNull SwitchView svVideoDegradationPolicy,
      @NonNull LinearLayout temp, @NonNull RelativeLayout title, @NonNull TextView tvAecmEchoMode,
      @NonNull TextView tvAecmEnable, @NonNull TextView tvBack,
      @NonNull TextView tvBrightnessCurveBezierX10Y100,
      @NonNull TextView tvBrightnessCurveBezierX10Y200X150Y150,
      @NonNull TextView tvBrightnessCurveFalse,
      @NonNull TextView tvBrightnessCurveForNightVisionBezierX10Y100,
      @NonNull TextView tvBrightnessCurveForNightVisionBezierX10Y200X150Y150,
      @NonNull TextView tvBrightnessCurveForNightVisionFalse,
      @NonNull TextView tvBrightnessCurveForNightVisionLineAdaptive,
      @NonNull TextView tvBrightnessCurveForNightVisionLineX100Y240,
      @NonNull TextView tvBrightnessCurveForNightVisionLineX128Y240,
      @NonNull TextView tvBrightnessCurveForNightVisionLineX128Y255,
      @NonNull TextView tvBrightnessCurveForNightVisionLineX150Y240,
      @NonNull TextView tvBrightnessCurveForNightVisionParabola,
      @NonNull TextView tvBrightnessCurveForNightVisionPassthrough,
      @NonNull TextView tvBrightnessCurveForNightVisionTrue,
      @NonNull TextView tvBrightnessCurveLineAdaptive,
      @NonNull TextView tvBrightnessCurveLineX100Y240,
      @NonNull TextView tvBrightnessCurveLineX128Y240,
      @NonNull TextView tvBrightnessCurveLineX128Y255,
      @NonNull TextView tvBrightnessCurveLineX150Y240, @NonNull TextView tvBrightnessCurveParabola,
      @NonNull TextView tvBrightnessCurvePassthrough, @NonNull TextView tvBrightnessCurveTrue,
      @NonNull TextView tvDegradationPolicy, @NonNull TextView tvFieldTrialHint,
      @NonNull TextView tvHighPass, @NonNull TextView tvNsLevel,
      @NonNull TextView tvSubalbumTitle, @NonNull TextView voiceIsac, @NonNull TextView voiceOpus) {
    // Receives the ScrollView produced by bind's cast. getRoot returns this same object.
    this.rootView = rootView;
    this.bpBALANCED = bpBALANCED;
    this.bpMAXBUNDLE = bpMAXBUNDLE;
    this.bpMAXCOMPAT = bpMAXCOMPAT;
    this.btnAb = btnAb;
    this.btnAecmEchoMode = btnAecmEchoMode;
    this.btnAecmEnable = btnAecmEnable;
    this.btnAudioSampleIn = btnAudioSampleIn;
    this.btnAudioSampleOut = btnAudioSampleOut;
    this.btnDegradationPolicy = btnDegradationPolicy;
    this.btnEncoderDecoderFactory = btnEncoderDecoderFactory;
    this.btnFieldTrial = btnFieldTrial;
    this.btnFps = btnFps;
    this.btnGoogleBitrateMin = btnGoogleBitrateMin;
    this.btnHighPass = btnHighPass;
    this.btnNsLevel = btnNsLevel;
    this.btnStatsInterval = btnStatsInterval;
    this.btnVb = btnVb;
    this.codedAv1 = codedAv1;
    this.codedH264 = codedH264;
    this.codedH264High = codedH264High;
    this.codedVp8 = codedVp8;
    this.codedVp9 = codedVp9;
    this.etAb = etAb;
    this.etAecmEchoMode = etAecmEchoMode;
    this.etAecmEnable = etAecmEnable;
    this.etAudioSampleIn = etAudioSampleIn;
    this.etAudioSampleOut = etAudioSampleOut;
    this.etDegradationPolicy = etDegradationPolicy;
    this.etEncoderDecoderFactory = etEncoderDecoderFactory;
    this.etFieldTrial = etFieldTrial;
    this.etFps = etFps;
    this.etGoogleBitrateMin = etGoogleBitrateMin;
    this.etHighPass = etHighPass;
    this.etNsLevel = etNsLevel;
    this.etStatsInterval = etStatsInterval;
    this.etVb = etVb;
    this.hideView = hideView;
    this.ivBack = ivBack;
    this.lineBle = lineBle;
    this.llAecmEchoMode = llAecmEchoMode;
    this.llAecmEnable = llAecmEnable;
    this.llDegradationPolicy = llDegradationPolicy;
    this.llEncoderDecoderFactory = llEncoderDecoderFactory;
    this.llFieldTrial = llFieldTrial;
    this.llHighPass = llHighPass;
    this.llNsLevel = llNsLevel;
    this.menuAecmEnable = menuAecmEnable;
    this.menuDegradationPolicy = menuDegradationPolicy;
    this.menuEchoMode = menuEchoMode;
    this.menuFieldTrial = menuFieldTrial;
    this.menuHighPass = menuHighPass;
    this.menuNsLevel = menuNsLevel;
    this.rlAcousticCoding = rlAcousticCoding;
    this.rlAudioCbr = rlAudioCbr;
    this.rlAudioQuality = rlAudioQuality;
    this.rlBle = rlBle;
    this.rlCodedFormat = rlCodedFormat;
    this.rlSubsettingQzzf = rlSubsettingQzzf;
    this.rmpNEGOTIATE = rmpNEGOTIATE;
    this.rmpREQUIRE = rmpREQUIRE;
    this.svAecDump = svAecDump;
    this.svAudioCbr = svAudioCbr;
    this.svAudioLowLatency = svAudioLowLatency;
    this.svAudioProcessing = svAudioProcessing;
    this.svBleoption = svBleoption;
    this.svCandidateGatherContinually = svCandidateGatherContinually;
    this.svCaptureTexture = svCaptureTexture;
    this.svCpuOveruseDetect = svCpuOveruseDetect;
    this.svDisableAec = svDisableAec;
    this.svDisableAgc = svDisableAgc;
    this.svDisableNs = svDisableNs;
    this.svOpenSles = svOpenSles;
    this.svOpenmonitor = svOpenmonitor;
    this.svRemotesettingQzzf = svRemotesettingQzzf;
    this.svVideoDegradationPolicy = svVideoDegradationPolicy;
    this.temp = temp;
    this.title = title;
    this.tvAecmEchoMode = tvAecmEchoMode;
    this.tvAecmEnable = tvAecmEnable;
    this.tvBack = tvBack;
    this.tvBrightnessCurveBezierX10Y100 = tvBrightnessCurveBezierX10Y100;
    this.tvBrightnessCurveBezierX10Y200X150Y150 = tvBrightnessCurveBezierX10Y200X150Y150;
    this.tvBrightnessCurveFalse = tvBrightnessCurveFalse;
    this.tvBrightnessCurveForNightVisionBezierX10Y100 = tvBrightnessCurveForNightVisionBezierX10Y100;
    this.tvBrightnessCurveForNightVisionBezierX10Y200X150Y150 = tvBrightnessCurveForNightVisionBezierX10Y200X150Y150;
    this.tvBrightnessCurveForNightVisionFalse = tvBrightnessCurveForNightVisionFalse;
    this.tvBrightnessCurveForNightVisionLineAdaptive = tvBrightnessCurveForNightVisionLineAdaptive;
    this.tvBrightnessCurveForNightVisionLineX100Y240 = tvBrightnessCurveForNightVisionLineX100Y240;
    this.tvBrightnessCurveForNightVisionLineX128Y240 = tvBrightnessCurveForNightVisionLineX128Y240;
    this.tvBrightnessCurveForNightVisionLineX128Y255 = tvBrightnessCurveForNightVisionLineX128Y255;
    this.tvBrightnessCurveForNightVisionLineX150Y240 = tvBrightnessCurveForNightVisionLineX150Y240;
    this.tvBrightnessCurveForNightVisionParabola = tvBrightnessCurveForNightVisionParabola;
    this.tvBrightnessCurveForNightVisionPassthrough = tvBrightnessCurveForNightVisionPassthrough;
    this.tvBrightnessCurveForNightVisionTrue = tvBrightnessCurveForNightVisionTrue;
    this.tvBrightnessCurveLineAdaptive = tvBrightnessCurveLineAdaptive;
    this.tvBrightnessCurveLineX100Y240 = tvBrightnessCurveLineX100Y240;
    this.tvBrightnessCurveLineX128Y240 = tvBrightnessCurveLineX128Y240;
    this.tvBrightnessCurveLineX128Y255 = tvBrightnessCurveLineX128Y255;
    this.tvBrightnessCurveLineX150Y240 = tvBrightnessCurveLineX150Y240;
    this.tvBrightnessCurveParabola = tvBrightnessCurveParabola;
    this.tvBrightnessCurvePassthrough = tvBrightnessCurvePassthrough;
    this.tvBrightnessCurveTrue = tvBrightnessCurveTrue;
    this.tvDegradationPolicy = tvDegradationPolicy;
    this.tvFieldTrialHint = tvFieldTrialHint;
    this.tvHighPass = tvHighPass;
    this.tvNsLevel = tvNsLevel;
    this.tvSubalbumTitle = tvSubalbumTitle;
    this.voiceIsac = voiceIsac;
    this.voiceOpus = voiceOpus;
  }

  /**
   * Narrows ViewBinding's getRoot return type to ScrollView, so callers get the scroll container
   * without a cast. It returns the same stored object on every call and builds nothing new.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With a null parent, LayoutInflater builds the tree
   * without layout params taken from a container, and nothing is attached.
   */
  @NonNull
  public static FragmentTonghuazhiliangCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent, the addView
   * call throws NullPointerException after inflation. With a non-null parent and false, the parent
   * only supplies layout params for the new root.
   */
  @NonNull
  public static FragmentTonghuazhiliangCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. With true, LayoutInflater returns the parent
    // instead of the inflated root, and bind needs the root itself, both to search it and to cast
    // it to ScrollView. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_tonghuazhiliang_common, parent, false);
    // Adds the root after inflation when asked. The end state is the same as attaching during
    // inflation, while root stays the view that is returned and bound.
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout that lacks any required id throws from bind here. By then the root may already have
    // been added to parent, and it is not removed.
    return bind(root);
  }

  /**
   * Works on any view tree, not only one built by inflate. Each call returns a new binding, so
   * binding the same tree twice gives two bindings that refer to the same views. rootView must be
   * a ScrollView, but that is checked only by the cast after all lookups.
   */
  @NonNull
  public static FragmentTonghuazhiliangCommonBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    // Labeled block: any failed lookup breaks out of it to the throw below and skips the return.
    // Reaching the end of the block always returns, so the code after the block runs only on
    // failure.
    missingId: {
      // Lookups run in field declaration order and stop at the first null. For example, if the
      // layout lacks both btn_fps and et_vb, btn_fps is checked first, id holds R.id.btn_fps at
      // the break, and the message names btn_fps only.
      id = R.id.bp_BALANCED;
      // findChildViewById returns a generic type inferred from the local's declared type. A view
      // with this id that is not a TextView therefore throws ClassCastException on this
      // assignment, not the missing-view error.
      TextView bpBALANCED = ViewBindings.findChildViewById(rootView, id);
      // null means no view with this id was found under rootView. The break leaves id set to
      // R.id.bp_BALANCED, and that id is then turned into the name in the message.
      if (bpBALANCED == null) {
        break missingId;
      }

      id = R.id.bp_MAXBUNDLE;
      TextView bpMAXBUNDLE = ViewBindings.findChildViewById(rootView, id);
      if (bpMAXBUNDLE == null) {
        break missingId;
      }

      id = R.id.bp_MAXCOMPAT;
      TextView bpMAXCOMPAT = ViewBindings.findChildViewById(rootView, id);
      if (bpMAXCOMPAT == null) {
        break missingId;
      }

      id = R.id.btn_ab;
      Button btnAb = ViewBindings.findChildViewById(rootView, id);
      if (btnAb == null) {
        break missingId;
      }

      id = R.id.btn_aecm_echo_mode;
      Button btnAecmEchoMode = ViewBindings.findChildViewById(rootView, id);
      if (btnAecmEchoMode == null) {
        break missingId;
      }

      id = R.id.btn_aecm_enable;
      Button btnAecmEnable = ViewBindings.findChildViewById(rootView, id);
      if (btnAecmEnable == null) {
        break missingId;
      }

      id = R.id.btn_audio_sample_in;
      Button btnAudioSampleIn = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioSampleIn == null) {
        break missingId;
      }

      id = R.id.btn_audio_sample_out;
      Button btnAudioSampleOut = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioSampleOut == null) {
        break missingId;
      }

      id = R.id.btn_degradation_policy;
      Button btnDegradationPolicy = ViewBindings.findChildViewById(rootView, id);
      if (btnDegradationPolicy == null) {
        break missingId;
      }

      id = R.id.btn_encoder_decoder_factory;
      Button btnEncoderDecoderFactory = ViewBindings.findChildViewById(rootView, id);
      if (btnEncoderDecoderFactory == null) {
        break missingId;
      }

      id = R.id.btn_field_trial;
      Button btnFieldTrial = ViewBindings.findChildViewById(rootView, id);
      if (btnFieldTrial == null) {
        break missingId;
      }

      id = R.id.btn_fps;
      Button btnFps = ViewBindings.findChildViewById(rootView, id);
      if (btnFps == null) {
        break missingId;
      }

      id = R.id.btn_google_bitrate_min;
      Button btnGoogleBitrateMin = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogleBitrateMin == null) {
        break missingId;
      }

      id = R.id.btn_high_pass;
      Button btnHighPass = ViewBindings.findChildViewById(rootView, id);
      if (btnHighPass == null) {
        break missingId;
      }

      id = R.id.btn_ns_level;
      Button btnNsLevel = ViewBindings.findChildViewById(rootView, id);
      if (btnNsLevel == null) {
        break missingId;
      }

      id = R.id.btn_stats_interval;
      Button btnStatsInterval = ViewBindings.findChildViewById(rootView, id);
      if (btnStatsInterval == null) {
        break missingId;
      }

      id = R.id.btn_vb;
      Button btnVb = ViewBindings.findChildViewById(rootView, id);
      if (btnVb == null) {
        break missingId;
      }

      id = R.id.coded_av1;
      TextView codedAv1 = ViewBindings.findChildViewById(rootView, id);
      if (codedAv1 == null) {
        break missingId;
      }

      id = R.id.coded_h264;
      TextView codedH264 = ViewBindings.findChildViewById(rootView, id);
      if (codedH264 == null) {
        break missingId;
      }

      id = R.id.coded_h264_high;
      TextView codedH264High = ViewBindings.findChildViewById(rootView, id);
      if (codedH264High == null) {
        break missingId;
      }

      id = R.id.coded_vp8;
      TextView codedVp8 = ViewBindings.findChildViewById(rootView, id);
      if (codedVp8 == null) {
        break missingId;
      }

      id = R.id.coded_vp9;
      TextView codedVp9 = ViewBindings.findChildViewById(rootView, id);
      if (codedVp9 == null) {
        break missingId;
      }

      id = R.id.et_ab;
      EditText etAb = ViewBindings.findChildViewById(rootView, id);
      if (etAb == null) {
        break missingId;
      }

      id = R.id.et_aecm_echo_mode;
      EditText etAecmEchoMode = ViewBindings.findChildViewById(rootView, id);
      if (etAecmEchoMode == null) {
        break missingId;
      }

      id = R.id.et_aecm_enable;
      EditText etAecmEnable = ViewBindings.findChildViewById(rootView, id);
      if (etAecmEnable == null) {
        break missingId;
      }

      id = R.id.et_audio_sample_in;
      EditText etAudioSampleIn = ViewBindings.findChildViewById(rootView, id);
      if (etAudioSampleIn == null) {
        break missingId;
      }

      id = R.id.et_audio_sample_out;
      EditText etAudioSampleOut = ViewBindings.findChildViewById(rootView, id);
      if (etAudioSampleOut == null) {
        break missingId;
      }

      id = R.id.et_degradation_policy;
      EditText etDegradationPolicy = ViewBindings.findChildViewById(rootView, id);
      if (etDegradationPolicy == null) {
        break missingId;
      }

      id = R.id.et_encoder_decoder_factory;
      EditText etEncoderDecoderFactory = ViewBindings.findChildViewById(rootView, id);
      if (etEncoderDecoderFactory == null) {
        break missingId;
      }

      id = R.id.et_field_trial;
      EditText etFieldTrial = ViewBindings.findChildViewById(rootView, id);
      if (etFieldTrial == null) {
        break missingId;
      }

      id = R.id.et_fps;
      EditText etFps = ViewBindings.findChildViewById(rootView, id);
      if (etFps == null) {
        break missingId;
      }

      id = R.id.et_google_bitrate_min;
      EditText etGoogleBitrateMin = ViewBindings.findChildViewById(rootView, id);
      if (etGoogleBitrateMin == null) {
        break missingId;
      }

      id = R.id.et_high_pass;
      EditText etHighPass = ViewBindings.findChildViewById(rootView, id);
      if (etHighPass == null) {
        break missingId;
      }

      id = R.id.et_ns_level;
      EditText etNsLevel = ViewBindings.findChildViewById(rootView, id);
      if (etNsLevel == null) {
        break missingId;
      }

      id = R.id.et_stats_interval;
      EditText etStatsInterval = ViewBindings.findChildViewById(rootView, id);
      if (etStatsInterval == null) {
        break missingId;
      }

      id = R.id.et_vb;
      EditText etVb = ViewBindings.findChildViewById(rootView, id);
      if (etVb == null) {
        break missingId;
      }

      id = R.id.hide_view;
      TextView hideView = ViewBindings.findChildViewById(rootView, id);
      if (hideView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.line_ble;
      // Only a null result fails here, because the local is typed as View.
      View lineBle = ViewBindings.findChildViewById(rootView, id);
      if (lineBle == null) {
        break missingId;
      }

      id = R.id.ll_aecm_echo_mode;
      LinearLayout llAecmEchoMode = ViewBindings.findChildViewById(rootView, id);
      if (llAecmEchoMode == null) {
        break missingId;
      }

      id = R.id.ll_aecm_enable;
      LinearLayout llAecmEnable = ViewBindings.findChildViewById(rootView, id);
      if (llAecmEnable == null) {
        break missingId;
      }

      id = R.id.ll_degradation_policy;
      LinearLayout llDegradationPolicy = ViewBindings.findChildViewById(rootView, id);
      if (llDegradationPolicy == null) {
        break missingId;
      }

      id = R.id.ll_encoder_decoder_factory;
      LinearLayout llEncoderDecoderFactory = ViewBindings.findChildViewById(rootView, id);
      if (llEncoderDecoderFactory == null) {
        break missingId;
      }

      id = R.id.ll_field_trial;
      LinearLayout llFieldTrial = ViewBindings.findChildViewById(rootView, id);
      if (llFieldTrial == null) {
        break missingId;
      }

      id = R.id.ll_high_pass;
      LinearLayout llHighPass = ViewBindings.findChildViewById(rootView, id);
      if (llHighPass == null) {
        break missingId;
      }

      id = R.id.ll_ns_level;
      LinearLayout llNsLevel = ViewBindings.findChildViewById(rootView, id);
      if (llNsLevel == null) {
        break missingId;
      }

      id = R.id.menu_aecm_enable;
      RelativeLayout menuAecmEnable = ViewBindings.findChildViewById(rootView, id);
      if (menuAecmEnable == null) {
        break missingId;
      }

      id = R.id.menu_degradation_policy;
      RelativeLayout menuDegradationPolicy = ViewBindings.findChildViewById(rootView, id);
      if (menuDegradationPolicy == null) {
        break missingId;
      }

      id = R.id.menu_echo_mode;
      RelativeLayout menuEchoMode = ViewBindings.findChildViewById(rootView, id);
      if (menuEchoMode == null) {
        break missingId;
      }

      id = R.id.menu_field_trial;
      RelativeLayout menuFieldTrial = ViewBindings.findChildViewById(rootView, id);
      if (menuFieldTrial == null) {
        break missingId;
      }

      id = R.id.menu_high_pass;
      RelativeLayout menuHighPass = ViewBindings.findChildViewById(rootView, id);
      if (menuHighPass == null) {
        break missingId;
      }

      id = R.id.menu_ns_level;
      RelativeLayout menuNsLevel = ViewBindings.findChildViewById(rootView, id);
      if (menuNsLevel == null) {
        break missingId;
      }

      id = R.id.rl_acoustic_coding;
      RelativeLayout rlAcousticCoding = ViewBindings.findChildViewById(rootView, id);
      if (rlAcousticCoding == null) {
        break missingId;
      }

      id = R.id.rl_audio_cbr;
      RelativeLayout rlAudioCbr = ViewBindings.findChildViewById(rootView, id);
      if (rlAudioCbr == null) {
        break missingId;
      }

      id = R.id.rl_audio_quality;
      RelativeLayout rlAudioQuality = ViewBindings.findChildViewById(rootView, id);
      if (rlAudioQuality == null) {
        break missingId;
      }

      id = R.id.rl_ble;
      RelativeLayout rlBle = ViewBindings.findChildViewById(rootView, id);
      if (rlBle == null) {
        break missingId;
      }

      id = R.id.rl_coded_format;
      RelativeLayout rlCodedFormat = ViewBindings.findChildViewById(rootView, id);
      if (rlCodedFormat == null) {
        break missingId;
      }

      id = R.id.rl_subsetting_qzzf;
      RelativeLayout rlSubsettingQzzf = ViewBindings.findChildViewById(rootView, id);
      if (rlSubsettingQzzf == null) {
        break missingId;
      }

      id = R.id.rmp_NEGOTIATE;
      TextView rmpNEGOTIATE = ViewBindings.findChildViewById(rootView, id);
      if (rmpNEGOTIATE == null) {
        break missingId;
      }

      id = R.id.rmp_REQUIRE;
      TextView rmpREQUIRE = ViewBindings.findChildViewById(rootView, id);
      if (rmpREQUIRE == null) {
        break missingId;
      }

      // Each sv_ lookup needs the element with that id to be a SwitchView or a subclass of it.
      // Otherwise the assignment throws ClassCastException before the null check.
      id = R.id.sv_aec_dump;
      SwitchView svAecDump = ViewBindings.findChildViewById(rootView, id);
      if (svAecDump == null) {
        break missingId;
      }

      id = R.id.sv_audio_cbr;
      SwitchView svAudioCbr = ViewBindings.findChildViewById(rootView, id);
      if (svAudioCbr == null) {
        break missingId;
      }

      id = R.id.sv_audio_low_latency;
      SwitchView svAudioLowLatency = ViewBindings.findChildViewById(rootView, id);
      if (svAudioLowLatency == null) {
        break missingId;
      }

      id = R.id.sv_audio_processing;
      SwitchView svAudioProcessing = ViewBindings.findChildViewById(rootView, id);
      if (svAudioProcessing == null) {
        break missingId;
      }

      id = R.id.sv_bleoption;
      SwitchView svBleoption = ViewBindings.findChildViewById(rootView, id);
      if (svBleoption == null) {
        break missingId;
      }

      id = R.id.sv_candidate_gather_continually;
      SwitchView svCandidateGatherContinually = ViewBindings.findChildViewById(rootView, id);
      if (svCandidateGatherContinually == null) {
        break missingId;
      }

      id = R.id.sv_capture_texture;
      SwitchView svCaptureTexture = ViewBindings.findChildViewById(rootView, id);
      if (svCaptureTexture == null) {
        break missingId;
      }

      id = R.id.sv_cpu_overuse_detect;
      SwitchView svCpuOveruseDetect = ViewBindings.findChildViewById(rootView, id);
      if (svCpuOveruseDetect == null) {
        break missingId;
      }

      id = R.id.sv_disable_aec;
      SwitchView svDisableAec = ViewBindings.findChildViewById(rootView, id);
      if (svDisableAec == null) {
        break missingId;
      }

      id = R.id.sv_disable_agc;
      SwitchView svDisableAgc = ViewBindings.findChildViewById(rootView, id);
      if (svDisableAgc == null) {
        break missingId;
      }

      id = R.id.sv_disable_ns;
      SwitchView svDisableNs = ViewBindings.findChildViewById(rootView, id);
      if (svDisableNs == null) {
        break missingId;
      }

      id = R.id.sv_open_sles;
      SwitchView svOpenSles = ViewBindings.findChildViewById(rootView, id);
      if (svOpenSles == null) {
        break missingId;
      }

      id = R.id.sv_openmonitor;
      SwitchView svOpenmonitor = ViewBindings.findChildViewById(rootView, id);
      if (svOpenmonitor == null) {
        break missingId;
      }

      id = R.id.sv_remotesetting_qzzf;
      SwitchView svRemotesettingQzzf = ViewBindings.findChildViewById(rootView, id);
      if (svRemotesettingQzzf == null) {
        break missingId;
      }

      id = R.id.sv_video_degradation_policy;
      SwitchView svVideoDegradationPolicy = ViewBindings.findChildViewById(rootView, id);
      if (svVideoDegradationPolicy == null) {
        break missingId;
      }

      id = R.id.temp;
      LinearLayout temp = ViewBindings.findChildViewById(rootView, id);
      if (temp == null) {
        break missingId;
      }

      id = R.id.title;
      RelativeLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_aecm_echo_mode;
      TextView tvAecmEchoMode = ViewBindings.findChildViewById(rootView, id);
      if (tvAecmEchoMode == null) {
        break missingId;
      }

      id = R.id.tv_aecm_enable;
      TextView tvAecmEnable = ViewBindings.findChildViewById(rootView, id);
      if (tvAecmEnable == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      // These ids are camelCase, so R.id.tvBrightnessCurveBezierX10Y100 is the exact field name,
      // and a failure here reports that camelCase resource name.
      id = R.id.tvBrightnessCurveBezierX10Y100;
      TextView tvBrightnessCurveBezierX10Y100 = ViewBindings.findChildViewById(rootView, id);
      if (tvBrightnessCurveBezierX10Y100 == null) {
        break missingId;
      }

      id = R.id.tvBrightnessCurveBezierX10Y200X150Y150;
      TextView tvBrightnessCurveBezierX10Y200X150Y150 = ViewBindings.findChildViewById(rootView, id);
      if (tvBrightnessCurveBezierX10Y200X150Y150 == null) {
        break missingId;
      }

      id = R.id.tvBrightnessCurveFalse;
      TextView tvBrightnessCurveFalse = ViewBindings.findChildViewById(rootView, id);
      if (tvBrightnessCurveFalse == null) {
        break missingId;
      }

      // The ForNightVision lookups run between tvBrightnessCurveFalse and
      // tvBrightnessCurveLineAdaptive, because they follow the order in which the fields are
      // declared.
      id = R.id.tvBrightnessCurveForNightVisionBezierX10Y100;
      TextView tvBrightnessCurveForNightVisionBezierX10Y100 = ViewBindings.findChildViewById(rootView, id);
      if (tvBrightnessCurveForNightVisionBezierX10Y100 == null) {
        break missingId;
      }

      id = R.id.tvBrightnessCurveForNightVisionBezierX10Y200X150Y150;
      TextView tvBrightnessCurveForNightVisionBezierX10Y200X150Y150 = ViewBindings.findChildViewById(rootView, id);
      if (tvBrightnessCurveForNightVisionBezierX10Y200X150Y150 == null) {
        break missingId;
      }

      id = R.id.tvBrightnessCurveForNightVisionFalse;
      TextView tvBrightnessCurveForNightVisionFalse = ViewBindings.findChildViewById(rootView, id);
      if (tvBrightnessCurveForNightVisionFalse == null) {
        break missingId;
      }

      id = R.id.tvBrightnessCurveForNightVisionLineAdaptive;
      TextView tvBrightnessCurveForNightVisionLineAdaptive = ViewBindings.findChildViewById(rootView, id);
      if (tvBrightnessCurveForNightVisionLineAdaptive == null) {
        break missingId;
      }

      id = R.id.tvBrightnessCurveForNightVisionLineX100Y240;
      TextView tvBrightnessCurveForNightVisionLineX100Y240 = ViewBindings.findChildViewById(rootView, id);
      if (tvBrightnessCurveForNightVisionLineX100Y240 == null) {
        break missingId;
      }

      id = R.id.tvBrightnessCurveForNightVisionLineX128Y240;
      TextView tvBrightnessCurveForNightVisionLineX128Y240 = ViewBindings.findChildViewById(rootView, id);
      if (tvBrightnessCurveForNightVisionLineX128Y240 == null) {
        break missingId;
      }

      id = R.id.tvBrightnessCurveForNightVisionLineX128Y255;
      TextView tvBrightnessCurveForNightVisionLineX128Y255 = ViewBindings.findChildViewById(rootView, id);
      if (tvBrightnessCurveForNightVisionLineX128Y255 == null) {
        break missingId;
      }

      id = R.id.tvBrightnessCurveForNightVisionLineX150Y240;
      TextView tvBrightnessCurveForNightVisionLineX150Y240 = ViewBindings.findChildViewById(rootView, id);
      if (tvBrightnessCurveForNightVisionLineX150Y240 == null) {
        break missingId;
      }

      id = R.id.tvBrightnessCurveForNightVisionParabola;
      TextView tvBrightnessCurveForNightVisionParabola = ViewBindings.findChildViewById(rootView, id);
      if (tvBrightnessCurveForNightVisionParabola == null) {
        break missingId;
      }

      id = R.id.tvBrightnessCurveForNightVisionPassthrough;
      TextView tvBrightnessCurveForNightVisionPassthrough = ViewBindings.findChildViewById(rootView, id);
      if (tvBrightnessCurveForNightVisionPassthrough == null) {
        break missingId;
      }

      id = R.id.tvBrightnessCurveForNightVisionTrue;
      TextView tvBrightnessCurveForNightVisionTrue = ViewBindings.findChildViewById(rootView, id);
      if (tvBrightnessCurveForNightVisionTrue == null) {
        break missingId;
      }

      id = R.id.tvBrightnessCurveLineAdaptive;
      TextView tvBrightnessCurveLineAdaptive = ViewBindings.findChildViewById(rootView, id);
      if (tvBrightnessCurveLineAdaptive == null) {
        break missingId;
      }

      id = R.id.tvBrightnessCurveLineX100Y240;
      TextView tvBrightnessCurveLineX100Y240 = ViewBindings.findChildViewById(rootView, id);
      if (tvBrightnessCurveLineX100Y240 == null) {
        break missingId;
      }

      id = R.id.tvBrightnessCurveLineX128Y240;
      TextView tvBrightnessCurveLineX128Y240 = ViewBindings.findChildViewById(rootView, id);
      if (tvBrightnessCurveLineX128Y240 == null) {
        break missingId;
      }

      id = R.id.tvBrightnessCurveLineX128Y255;
      TextView tvBrightnessCurveLineX128Y255 = ViewBindings.findChildViewById(rootView, id);
      if (tvBrightnessCurveLineX128Y255 == null) {
        break missingId;
      }

      id = R.id.tvBrightnessCurveLineX150Y240;
      TextView tvBrightnessCurveLineX150Y240 = ViewBindings.findChildViewById(rootView, id);
      if (tvBrightnessCurveLineX150Y240 == null) {
        break missingId;
      }

      id = R.id.tvBrightnessCurveParabola;
      TextView tvBrightnessCurveParabola = ViewBindings.findChildViewById(rootView, id);
      if (tvBrightnessCurveParabola == null) {
        break missingId;
      }

      id = R.id.tvBrightnessCurvePassthrough;
      TextView tvBrightnessCurvePassthrough = ViewBindings.findChildViewById(rootView, id);
      if (tvBrightnessCurvePassthrough == null) {
        break missingId;
      }

      id = R.id.tvBrightnessCurveTrue;
      TextView tvBrightnessCurveTrue = ViewBindings.findChildViewById(rootView, id);
      if (tvBrightnessCurveTrue == null) {
        break missingId;
      }

      id = R.id.tv_degradation_policy;
      TextView tvDegradationPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvDegradationPolicy == null) {
        break missingId;
      }

      id = R.id.tv_field_trial_hint;
      TextView tvFieldTrialHint = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldTrialHint == null) {
        break missingId;
      }

      id = R.id.tv_high_pass;
      TextView tvHighPass = ViewBindings.findChildViewById(rootView, id);
      if (tvHighPass == null) {
        break missingId;
      }

      id = R.id.tv_ns_level;
      TextView tvNsLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvNsLevel == null) {
        break missingId;
      }

      id = R.id.tv_subalbum_title;
      TextView tvSubalbumTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubalbumTitle == null) {
        break missingId;
      }

      id = R.id.voice_isac;
      TextView voiceIsac = ViewBindings.findChildViewById(rootView, id);
      if (voiceIsac == null) {
        break missingId;
      }

      // Last lookup. Once it succeeds, every local holds a non-null view of the declared type.
      id = R.id.voice_opus;
      TextView voiceOpus = ViewBindings.findChildViewById(rootView, id);
      if (voiceOpus == null) {
        break missingId;
      }

      // Casting rootView here is the only type check on the root, and it comes after all the
      // lookups. A root that holds every id but is not a ScrollView still fails at this cast with
      // ClassCastException. The arguments follow the constructor's parameter order.
      return new FragmentTonghuazhiliangCommonBinding((ScrollView) rootView, bpBALANCED, bpMAXBUNDLE,
          bpMAXCOMPAT, btnAb, btnAecmEchoMode, btnAecmEnable, btnAudioSampleIn,
          btnAudioSampleOut, btnDegradationPolicy, btnEncoderDecoderFactory, btnFieldTrial,
          btnFps, btnGoogleBitrateMin, btnHighPass, btnNsLevel, btnStatsInterval, btnVb, codedAv1,
          codedH264, codedH264High, codedVp8, codedVp9, etAb, etAecmEchoMode, etAecmEnable,
          etAudioSampleIn, etAudioSampleOut, etDegradationPolicy, etEncoderDecoderFactory,
          etFieldTrial, etFps, etGoogleBitrateMin, etHighPass, etNsLevel, etStatsInterval, etVb,
          hideView, ivBack, lineBle, llAecmEchoMode, llAecmEnable, llDegradationPolicy,
          llEncoderDecoderFactory, llFieldTrial, llHighPass, llNsLevel, menuAecmEnable,
          menuDegradationPolicy, menuEchoMode, menuFieldTrial, menuHighPass, menuNsLevel,
          rlAcousticCoding, rlAudioCbr, rlAudioQuality, rlBle, rlCodedFormat, rlSubsettingQzzf,
          rmpNEGOTIATE, rmpREQUIRE, svAecDump, svAudioCbr, svAudioLowLatency, svAudioProcessing,
          svBleoption, svCandidateGatherContinually, svCaptureTexture, svCpuOveruseDetect,
          svDisableAec, svDisableAgc, svDisableNs, svOpenSles, svOpenmonitor, svRemotesettingQzzf,
          svVideoDegradationPolicy, temp, title, tvAecmEchoMode, tvAecmEnable, tvBack,
          tvBrightnessCurveBezierX10Y100, tvBrightnessCurveBezierX10Y200X150Y150,
          tvBrightnessCurveFalse, tvBrightnessCurveForNightVisionBezierX10Y100,
          tvBrightnessCurveForNightVisionBezierX10Y200X150Y150,
          tvBrightnessCurveForNightVisionFalse, tvBrightnessCurveForNightVisionLineAdaptive,
          tvBrightnessCurveForNightVisionLineX100Y240, tvBrightnessCurveForNightVisionLineX128Y240,
          tvBrightnessCurveForNightVisionLineX128Y255, tvBrightnessCurveForNightVisionLineX150Y240,
          tvBrightnessCurveForNightVisionParabola, tvBrightnessCurveForNightVisionPassthrough,
          tvBrightnessCurveForNightVisionTrue, tvBrightnessCurveLineAdaptive,
          tvBrightnessCurveLineX100Y240, tvBrightnessCurveLineX128Y240,
          tvBrightnessCurveLineX128Y255, tvBrightnessCurveLineX150Y240,
          tvBrightnessCurveParabola, tvBrightnessCurvePassthrough, tvBrightnessCurveTrue,
          tvDegradationPolicy, tvFieldTrialHint, tvHighPass, tvNsLevel, tvSubalbumTitle, voiceIsac,
          voiceOpus);
    }
    // Runs only after a break, so id holds the lookup that failed. getResourceName returns the
    // full name in package:type/entry form, so a missing btn_fps yields a name ending in
    // :id/btn_fps.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps every field's @NonNull promise true. The
    // message is "Missing required view with ID: " followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
