/*
 * Builds a call-quality settings screen: it inflates one layout, loads the current stored value of
 * every control, and attaches listeners that write each change straight back. Values live in three
 * places: the peer-connection parameter storage singleton, string preferences in
 * SdkPreferenceUtil, and small helper classes (codecs, audio quality, bitrate, field trials,
 * bundle policy) that are created fresh for each read or write. Rows of exclusive options share
 * one pattern: an init method paints every option as unselected, then the chosen option is painted
 * white on an edge-specific drawable. A block of extra debug controls inside the temp layout is
 * toggled by a tap counter on a separate view.
 */
package com.renbenix.obtenix.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.qmsdk.apprtc.IPeerConnectionParametersStorage;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.rtc.callstats.monitordisplay.CallMonitorStatsDisplaySetting;
import com.renbenix.obtenix.ui.fragment.fragmentcontroller.FragmentControllerFactory;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.ui.utils.V;
import com.renbenix.obtenix.ui.view.SwitchView;
import com.renbenix.obtenix.webrtc.WebrtcConfigXjbStorageImpl;
import com.renbenix.obtenix.webrtc.audio.AudioQualityHelper;
import com.renbenix.obtenix.webrtc.codec.CallAudioCodecHelper;
import com.renbenix.obtenix.webrtc.codec.CallVideoCodecHelper;
import com.renbenix.obtenix.webrtc.codec.CodecBitrateHelper;
import com.renbenix.obtenix.webrtc.fieldtrial.FieldTrialHelper;
import com.renbenix.obtenix.webrtc.rtcconfig.WebrtcBundlePolicyHelper;

import java.util.Arrays;
import java.util.List;

public class BaseQualitySettingFragment extends LegacyBaseFragment {

    private static final String OPTION_1 = "option1";
    private static final String OPTION_2 = "option2";
    private static final String OPTION_3 = "option3";
    private static final String OPTION_4 = "option4";
    private static final String OPTION_5 = "option5";
    private WebrtcConfigXjbStorageImpl peerConnectionParametersStorage = WebrtcConfigXjbStorageImpl.getInstance();

    private View _layout;
    private SwitchView sv_remotesetting_qzzf;
    private SwitchView sv_force_soft_codec;
    private SwitchView sv_force_extra_hard_h264;
    private SwitchView sv_force_extra_soft_h264;
    private TextView voice_low;
    private TextView voice_middle;
    private TextView voice_high;
    private TextView voice_extra_high;
    private TextView voice_auto;
    private SwitchView sv_audio_cbr;

    private ImageView iv_back;
    private TextView coded_vp8;
    private TextView coded_vp9;
    private TextView coded_av1;
    private TextView coded_h264;
    private TextView coded_h264_high;
    private TextView voice_opus;
    private TextView voice_isac;
    private LinearLayout temp;
    private EditText et_fps;
    private EditText et_vb;
    private EditText et_ab;
    private Button btn_fps;
    private Button btn_vb;
    private Button btn_ab;
    private SwitchView sv_capture_texture;
    private SwitchView sv_audio_processing;
    private SwitchView sv_aec_dump;
    private SwitchView sv_open_sles;
    private SwitchView sv_disable_aec;
    private SwitchView sv_disable_agc;
    private SwitchView sv_disable_ns;
    private SwitchView sv_level_control;
    private SwitchView sv_cpu_overuse_detect;
    private SwitchView sv_candidate_gather_continually;
    private SwitchView sv_video_degradation_policy;
    private SwitchView sv_openmonitor;
    private SwitchView sv_bleoption;
    private View line_ble;
    private RelativeLayout rl_ble;
    private TextView hide_view;
    /**
     * Counts taps on hide_view. It only climbs from 0 to 4 and then returns to 0, and it is kept
     * in the fragment instance between taps.
     */
    int hidecount = 0;
    private TextView bp_BALANCED;
    private TextView bp_MAXBUNDLE;
    private TextView bp_MAXCOMPAT;
    private TextView rmp_NEGOTIATE;
    private TextView rmp_REQUIRE;


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to container, because the returned view is
        // added by the fragment machinery.
        _layout = inflater.inflate(R.layout.fragment_tonghuazhiliang_common, container, false);
        sv_remotesetting_qzzf = V.f(_layout, R.id.sv_remotesetting_qzzf);
        sv_force_soft_codec = V.f(_layout, R.id.sv_force_soft_codec);
        sv_force_extra_hard_h264 = V.f(_layout, R.id.sv_force_extra_hard_h264);
        sv_force_extra_soft_h264 = V.f(_layout, R.id.sv_force_extra_soft_h264);
        voice_low = V.f(_layout, R.id.voice_low);
        voice_middle = V.f(_layout, R.id.voice_middle);
        voice_high = V.f(_layout, R.id.voice_high);
        voice_extra_high = V.f(_layout, R.id.voice_extra_high);
        voice_auto = V.f(_layout, R.id.voice_auto);
        sv_audio_cbr = V.f(_layout, R.id.sv_audio_cbr);
        iv_back = V.f(_layout, R.id.iv_back);
        // The back icon and the back text both use the same back navigation through the legacy
        // fragment controller, so changing one means changing the other.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentControllerFactory.getLegacyController().chgFragmentBack();
            }
        });
        TextView tv_back = V.f(_layout, R.id.tv_back);
        tv_back.setVisibility(View.VISIBLE);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentControllerFactory.getLegacyController().chgFragmentBack();
            }
        });
        coded_vp8 = V.f(_layout, R.id.coded_vp8);
        coded_vp9 = V.f(_layout, R.id.coded_vp9);
        coded_av1 = V.f(_layout, R.id.coded_av1);
        coded_h264 = V.f(_layout, R.id.coded_h264);
        coded_h264_high = V.f(_layout, R.id.coded_h264_high);
        voice_opus = V.f(_layout, R.id.voice_opus);
        voice_isac = V.f(_layout, R.id.voice_isac);
        // The qzzf value is kept as "1" or "0", not as "true"/"false". The default is "0", so a
        // missing key shows the switch as off.
        sv_remotesetting_qzzf.setState(WebrtcConfigXjbStorageImpl.getInstance().getParameter("qzzf", "0").equals("1"));
        // These three flags are read with getStringParameterAsBoolean. They are written as
        // "true"/"false" by addPeerConnectionBooleanParameterSwitchStateChangeListenerHelper under
        // the same keys, so each read and write pair must use the identical key string.
        sv_force_soft_codec.setState(WebrtcConfigXjbStorageImpl.getInstance().getStringParameterAsBoolean("com.renbenix.webrtc.FORCE_SOFTWARE_WEBRTC_CODEC"));
        sv_force_extra_hard_h264.setState(WebrtcConfigXjbStorageImpl.getInstance().getStringParameterAsBoolean("com.renbenix.webrtc.FORCE_HW_EXTRA_H264"));
        sv_force_extra_soft_h264.setState(WebrtcConfigXjbStorageImpl.getInstance().getStringParameterAsBoolean("com.renbenix.webrtc.FORCE_SOFT_EXTA_H264"));
        updateAudioQualityViewDisplay();
        sv_audio_cbr.setState(new CodecBitrateHelper().isAudioCbrEnabled());

        // Checks run in a fixed order and only the first true check is highlighted. If no check is
        // true, initCodeFormatView is never called and the row keeps whatever look the layout
        // gives it. The first option uses the left drawable, the last uses the right, and the
        // inner options use mid.
        CallVideoCodecHelper videoCodecHelper = new CallVideoCodecHelper();
        if (videoCodecHelper.isVp8()) {
            initCodeFormatView();
            coded_vp8.setTextColor(getResources().getColor(R.color.white));
            coded_vp8.setBackgroundResource(R.drawable.border_index_left);
        } else if (videoCodecHelper.isVp9()) {
            initCodeFormatView();
            coded_vp9.setTextColor(getResources().getColor(R.color.white));
            coded_vp9.setBackgroundResource(R.drawable.border_index_mid);
        } else if (videoCodecHelper.isAv1()) {
            initCodeFormatView();
            coded_av1.setTextColor(getResources().getColor(R.color.white));
            coded_av1.setBackgroundResource(R.drawable.border_index_mid);
        } else if (videoCodecHelper.isH264BaseLine()) {
            initCodeFormatView();
            coded_h264.setTextColor(getResources().getColor(R.color.white));
            coded_h264.setBackgroundResource(R.drawable.border_index_mid);
        } else if (videoCodecHelper.isH264High()) {
            initCodeFormatView();
            coded_h264_high.setTextColor(getResources().getColor(R.color.white));
            coded_h264_high.setBackgroundResource(R.drawable.border_index_right);
        }

        // This works the same way as the video row, with only two options: opus uses the left
        // drawable and isac the right. If neither check is true, nothing is repainted.
        CallAudioCodecHelper audioCodecHelper = new CallAudioCodecHelper();
        if (audioCodecHelper.isOpus()) {
            initVoiceCodeView();
            voice_opus.setTextColor(getResources().getColor(R.color.white));
            voice_opus.setBackgroundResource(R.drawable.border_index_left);
        } else if (audioCodecHelper.isIsac()) {
            initVoiceCodeView();
            voice_isac.setTextColor(getResources().getColor(R.color.white));
            voice_isac.setBackgroundResource(R.drawable.border_index_right);
        }

        sv_remotesetting_qzzf.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                sv_remotesetting_qzzf.setState(true);
                WebrtcConfigXjbStorageImpl.getInstance().setParameter("qzzf", "1");
            }

            @Override
            public void toggleToOff() {
                sv_remotesetting_qzzf.setState(false);
                WebrtcConfigXjbStorageImpl.getInstance().setParameter("qzzf", "0");
            }
        });
        addPeerConnectionBooleanParameterSwitchStateChangeListenerHelper(sv_force_soft_codec, "com.renbenix.webrtc.FORCE_SOFTWARE_WEBRTC_CODEC");
        addPeerConnectionBooleanParameterSwitchStateChangeListenerHelper(sv_force_extra_hard_h264, "com.renbenix.webrtc.FORCE_HW_EXTRA_H264");
        addPeerConnectionBooleanParameterSwitchStateChangeListenerHelper(sv_force_extra_soft_h264, "com.renbenix.webrtc.FORCE_SOFT_EXTA_H264");

        // This list and voiceResetAction are paired by index. For example, index 2 ties voice_high
        // to setQualityHigh. Both lists must keep the same length and order, or a tap would apply
        // the wrong quality or reach past the end of the shorter list.
        List<View> voiceView = Arrays.asList(voice_low,
                voice_middle,
                voice_high,
                voice_extra_high,
                voice_auto
        );
        List<Runnable> voiceResetAction = Arrays.asList(
                () -> new AudioQualityHelper().setQualityLow(),
                () -> new AudioQualityHelper().setQualityMedium(),
                () -> new AudioQualityHelper().setQualityHigh(),
                () -> new AudioQualityHelper().setQualityExtraHigh(),
                () -> new AudioQualityHelper().setQualityAuto()
        );

        // The runnable for each index is copied into a local before the lambda captures it. After
        // it runs, the highlight is rebuilt from what AudioQualityHelper reports, rather than from
        // which view was tapped.
        for (int i = 0; i < voiceView.size(); i++) {
            final Runnable runnable = voiceResetAction.get(i);
            voiceView.get(i).setOnClickListener(v -> {
                runnable.run();
                updateAudioQualityViewDisplay();
            });
        }

        sv_audio_cbr.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                sv_audio_cbr.setState(true);
                new CodecBitrateHelper().setAudioCbrEnabled(true);
            }

            @Override
            public void toggleToOff() {
                sv_audio_cbr.setState(false);
                new CodecBitrateHelper().setAudioCbrEnabled(false);
            }
        });

        // Each codec click saves the choice first, then resets all five options, then highlights
        // the tapped one. If the highlight came before initCodeFormatView, the reset would erase
        // it.
        coded_vp8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CallVideoCodecHelper().setVp8();
                initCodeFormatView();
                coded_vp8.setTextColor(getResources().getColor(R.color.white));
                coded_vp8.setBackgroundResource(R.drawable.border_index_left);
            }
        });

        // Middle options such as vp9, av1 and h264 baseline use the mid drawable. Only vp8 and
        // h264 high sit at the row edges.
        coded_vp9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CallVideoCodecHelper().setVp9();
                initCodeFormatView();
                coded_vp9.setTextColor(getResources().getColor(R.color.white));
                coded_vp9.setBackgroundResource(R.drawable.border_index_mid);
            }
        });

        coded_av1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CallVideoCodecHelper().setAv1();
                initCodeFormatView();
                coded_av1.setTextColor(getResources().getColor(R.color.white));
                coded_av1.setBackgroundResource(R.drawable.border_index_mid);
            }
        });

        coded_h264.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CallVideoCodecHelper().setH264Baseline();
                initCodeFormatView();
                coded_h264.setTextColor(getResources().getColor(R.color.white));
                coded_h264.setBackgroundResource(R.drawable.border_index_mid);
            }
        });

        coded_h264_high.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CallVideoCodecHelper().setH264High();
                initCodeFormatView();
                coded_h264_high.setTextColor(getResources().getColor(R.color.white));
                coded_h264_high.setBackgroundResource(R.drawable.border_index_right);
            }
        });

        // Audio codec clicks follow the same order (save, reset both options, highlight) through
        // CallAudioCodecHelper.
        voice_opus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CallAudioCodecHelper().setOpus();
                initVoiceCodeView();
                voice_opus.setTextColor(getResources().getColor(R.color.white));
                voice_opus.setBackgroundResource(R.drawable.border_index_left);
            }
        });

        voice_isac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CallAudioCodecHelper().setIsac();
                initVoiceCodeView();
                voice_isac.setTextColor(getResources().getColor(R.color.white));
                voice_isac.setBackgroundResource(R.drawable.border_index_right);
            }
        });
        temp = V.f(_layout, R.id.temp);
        et_fps = V.f(_layout,R.id.et_fps);
        et_vb = V.f(_layout,R.id.et_vb);
        et_ab = V.f(_layout,R.id.et_ab);
        btn_fps = V.f(_layout,R.id.btn_fps);
        btn_vb = V.f(_layout,R.id.btn_vb);
        btn_ab = V.f(_layout,R.id.btn_ab);
        sv_capture_texture = V.f(_layout,R.id.sv_capture_texture);
        sv_audio_processing = V.f(_layout,R.id.sv_audio_processing);
        sv_aec_dump = V.f(_layout,R.id.sv_aec_dump);
        sv_open_sles = V.f(_layout,R.id.sv_open_sles);
        sv_disable_aec = V.f(_layout,R.id.sv_disable_aec);
        sv_disable_agc = V.f(_layout,R.id.sv_disable_agc);
        sv_disable_ns = V.f(_layout,R.id.sv_disable_ns);
        sv_level_control = V.f(_layout,R.id.sv_level_control);
        sv_cpu_overuse_detect = V.f(_layout,R.id.sv_cpu_overuse_detect);
        sv_video_degradation_policy = V.f(_layout,R.id.sv_video_degradation_policy);
        sv_candidate_gather_continually = V.f(_layout,R.id.sv_candidate_gather_continually);
        initTemp();
        btn_fps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected, with a toast, and nothing is stored. Any other
                // text, for example "30" or "abc", is saved exactly as typed.
                if (et_fps.getText().toString().equals("")) {
                    ToastManager.showApplicationToast("fps 不能为空");
                } else {
                    // The frame rate is saved as a string preference under VIDEO_FPS. initTemp
                    // fills et_fps from the peer-connection parameter storage with the same key.
                    SdkPreferenceUtil.getInstance().setString("VIDEO_FPS",et_fps.getText().toString());
                    ToastManager.showApplicationToast("设置成功");
                    // After a successful save, the keyboard is dealt with through the
                    // InputMethodManager of the owning context, using the field's window token.
                    InputMethodManager inputMethodManager = (InputMethodManager) getOwner().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(et_fps, InputMethodManager.SHOW_FORCED);
                    inputMethodManager.hideSoftInputFromWindow(et_fps.getWindowToken(), 0); //强制隐藏键盘
                }

            }
        });
        btn_vb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_vb.getText().toString().equals("")) {
                    ToastManager.showApplicationToast("视频比特率不能为空");
                } else {
                    // The video bitrate is saved as a raw string. initTemp reads it back from the
                    // same preference key with a default of "0", so an unset value shows as 0.
                    SdkPreferenceUtil.getInstance().setString("VIDEO_BITRATE",et_vb.getText().toString());
                    ToastManager.showApplicationToast("设置成功");
                    InputMethodManager inputMethodManager = (InputMethodManager) getOwner().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(et_vb, InputMethodManager.SHOW_FORCED);
                    inputMethodManager.hideSoftInputFromWindow(et_vb.getWindowToken(), 0); //强制隐藏键盘
                }
            }
        });
        btn_ab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_ab.getText().toString().equals("")) {
                    ToastManager.showApplicationToast("音频比特率不能为空");
                } else {
                    // The audio bitrate goes through CodecBitrateHelper rather than a preference
                    // key. initTemp fills et_ab with that helper's getAudioBitrate, so the two
                    // calls must stay paired.
                    new CodecBitrateHelper().setAudioBitrate(et_ab.getText().toString());
                    ToastManager.showApplicationToast("设置成功");
                    InputMethodManager inputMethodManager = (InputMethodManager) getOwner().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(btn_ab, InputMethodManager.SHOW_FORCED);
                    inputMethodManager.hideSoftInputFromWindow(btn_ab.getWindowToken(), 0); //强制隐藏键盘
                }
            }
        });

        // This switch and the debug switches after it each write "true" or "false" as a string
        // preference. initTemp treats only the exact string "true" as on, so these writers must
        // keep that spelling.
        sv_capture_texture.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                sv_capture_texture.setState(true);
                SdkPreferenceUtil.getInstance().setString("CAPTURETOTEXTURE","true");
            }

            @Override
            public void toggleToOff() {
                sv_capture_texture.setState(false);
                SdkPreferenceUtil.getInstance().setString("CAPTURETOTEXTURE","false");
            }
        });

        sv_audio_processing.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                sv_audio_processing.setState(true);
                SdkPreferenceUtil.getInstance().setString("NOAUDIOPROCESSING","true");
            }

            @Override
            public void toggleToOff() {
                sv_audio_processing.setState(false);
                SdkPreferenceUtil.getInstance().setString("NOAUDIOPROCESSING","false");
            }
        });

        sv_aec_dump.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                sv_aec_dump.setState(true);
                SdkPreferenceUtil.getInstance().setString("AECDUMP","true");
            }

            @Override
            public void toggleToOff() {
                sv_aec_dump.setState(false);
                SdkPreferenceUtil.getInstance().setString("AECDUMP","false");
            }
        });

        sv_open_sles.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                sv_open_sles.setState(true);
                SdkPreferenceUtil.getInstance().setString("OPENSLES","true");
            }

            @Override
            public void toggleToOff() {
                sv_open_sles.setState(false);
                SdkPreferenceUtil.getInstance().setString("OPENSLES","false");
            }
        });

        // This key is written with the switch's own state: on stores "true", off stores "false".
        // initTemp reads the same key to restore the switch.
        sv_disable_aec.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                sv_disable_aec.setState(true);
                SdkPreferenceUtil.getInstance().setString("BUILT_IN_AEC","true");
            }

            @Override
            public void toggleToOff() {
                sv_disable_aec.setState(false);
                SdkPreferenceUtil.getInstance().setString("BUILT_IN_AEC","false");
            }
        });

        sv_disable_agc.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                sv_disable_agc.setState(true);
                SdkPreferenceUtil.getInstance().setString("BUILT_IN_AGC","true");
            }

            @Override
            public void toggleToOff() {
                sv_disable_agc.setState(false);
                SdkPreferenceUtil.getInstance().setString("BUILT_IN_AGC","false");
            }
        });

        sv_disable_ns.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                sv_disable_ns.setState(true);
                SdkPreferenceUtil.getInstance().setString("BUILT_IN_NS","true");
            }

            @Override
            public void toggleToOff() {
                sv_disable_ns.setState(false);
                SdkPreferenceUtil.getInstance().setString("BUILT_IN_NS","false");
            }
        });

        // Level control is written like the other debug switches. On a fresh install it reads as
        // on, because initTemp uses "true" as its default.
        sv_level_control.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                sv_level_control.setState(true);
                SdkPreferenceUtil.getInstance().setString("LEVEL_CONTROL","true");
            }

            @Override
            public void toggleToOff() {
                sv_level_control.setState(false);
                SdkPreferenceUtil.getInstance().setString("LEVEL_CONTROL","false");
            }
        });

        // Both of these flags are stored in the peer-connection parameter storage through the
        // shared helper. initTemp reads them back with getStringParameterAsBoolean.
        addPeerConnectionBooleanParameterSwitchStateChangeListenerHelper(sv_cpu_overuse_detect, "com.renbenix.CPU_OVERUSE_DETECTION");
        addPeerConnectionBooleanParameterSwitchStateChangeListenerHelper(sv_candidate_gather_continually, "com.renbenix.webrtc.RTC_CONFIG_GATHERING_POLICY");

        // The degradation policy is stored through FieldTrialHelper, and initTemp reads it back
        // with isVideoBalanceDegradation.
        sv_video_degradation_policy.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                sv_video_degradation_policy.setState(true);
                new FieldTrialHelper().setVideoBalanceDegradation(true);
            }

            @Override
            public void toggleToOff() {
                sv_video_degradation_policy.setState(false);
                new FieldTrialHelper().setVideoBalanceDegradation(false);
            }
        });

        sv_openmonitor = V.f(_layout,R.id.sv_openmonitor);
        // The starting state comes from the CallMonitorStatsDisplaySetting singleton, which the
        // listener below also writes to.
        sv_openmonitor.setState(CallMonitorStatsDisplaySetting.getInstance().isCallMonitorStatsEnabled());
        sv_openmonitor.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                sv_openmonitor.setState(true);
                CallMonitorStatsDisplaySetting.getInstance().setCallMonitorStatsEnabled(true);
            }

            @Override
            public void toggleToOff() {
                sv_openmonitor.setState(false);
                CallMonitorStatsDisplaySetting.getInstance().setCallMonitorStatsEnabled(false);
                // Only the off path writes the event-log parameter, setting it to "false". Turning
                // the switch on leaves that parameter as it was.
                WebrtcConfigXjbStorageImpl.getInstance().setParameter("org.appspot.apprtc.ENABLE_RTCEVENTLOG","false");
            }
        });

        sv_bleoption = V.f(_layout,R.id.sv_bleoption);
        line_ble = V.f(_layout,R.id.line_ble);
        rl_ble = V.f(_layout,R.id.rl_ble);
        // The BLE divider and row are hidden every time the view is built. No shown code makes
        // them visible again.
        line_ble.setVisibility(View.GONE);
        rl_ble.setVisibility(View.GONE);
        hide_view = V.f(_layout,R.id.hide_view);
        // Tapping the hidden view three times reveals the debug options, a fourth tap hides them again
        hide_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps 1 and 2 do nothing, tap 3 shows temp, and tap 4 hides it and resets the
                // count. The cycle therefore repeats: taps 5 and 6 do nothing, and tap 7 shows the
                // block again.
                hidecount++;
                if (hidecount == 3)
                    temp.setVisibility(View.VISIBLE);
                if (hidecount == 4) {
                    temp.setVisibility(View.GONE);
                    hidecount = 0;
                }
            }
        });

        bp_BALANCED = V.f(_layout,R.id.bp_BALANCED);
        bp_MAXBUNDLE = V.f(_layout,R.id.bp_MAXBUNDLE);
        bp_MAXCOMPAT = V.f(_layout,R.id.bp_MAXCOMPAT);
        // The bundle policy row uses the same check, reset and highlight pattern as the codec
        // rows. If no policy check is true, nothing is repainted.
        WebrtcBundlePolicyHelper bundlePolicyHelper = new WebrtcBundlePolicyHelper();
        if (bundlePolicyHelper.isBundlePolicyBalanced()) {
            initBPView();
            bp_BALANCED.setTextColor(getResources().getColor(R.color.white));
            bp_BALANCED.setBackgroundResource(R.drawable.border_index_left);
        } else if (bundlePolicyHelper.isBundlePolicyMaxBundle()) {
            initBPView();
            bp_MAXBUNDLE.setTextColor(getResources().getColor(R.color.white));
            bp_MAXBUNDLE.setBackgroundResource(R.drawable.border_index_mid);
        } else if (bundlePolicyHelper.isBundlePolicyMaxCompat()) {
            initBPView();
            bp_MAXCOMPAT.setTextColor(getResources().getColor(R.color.white));
            bp_MAXCOMPAT.setBackgroundResource(R.drawable.border_index_right);
        }

        // Each policy click saves through a new WebrtcBundlePolicyHelper before repainting. The
        // reset must come before the highlight so the tapped option stays white.
        bp_BALANCED.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new WebrtcBundlePolicyHelper().setBundlePolicyBalanced();
                initBPView();
                bp_BALANCED.setTextColor(getResources().getColor(R.color.white));
                bp_BALANCED.setBackgroundResource(R.drawable.border_index_left);
            }
        });
        bp_MAXBUNDLE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new WebrtcBundlePolicyHelper().setBundlePolicyMaxBundle();
                initBPView();
                bp_MAXBUNDLE.setTextColor(getResources().getColor(R.color.white));
                bp_MAXBUNDLE.setBackgroundResource(R.drawable.border_index_mid);
            }
        });
        bp_MAXCOMPAT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new WebrtcBundlePolicyHelper().setBundlePolicyMaxCompat();
                initBPView();
                bp_MAXCOMPAT.setTextColor(getResources().getColor(R.color.white));
                bp_MAXCOMPAT.setBackgroundResource(R.drawable.border_index_right);
            }
        });


        rmp_NEGOTIATE = V.f(_layout,R.id.rmp_NEGOTIATE);
        rmp_REQUIRE = V.f(_layout,R.id.rmp_REQUIRE);

        // The RTCP mux choice is kept as "0" for negotiate or "1" for require, with a default of
        // "0". A missing key therefore highlights negotiate. Any other stored value highlights
        // neither option and leaves the layout's own look.
        if (SdkPreferenceUtil.getInstance().getString("RtcpMuxPolicy", "0").equals("0")) {
            initRMPView();
            rmp_NEGOTIATE.setTextColor(getResources().getColor(R.color.white));
            rmp_NEGOTIATE.setBackgroundResource(R.drawable.border_index_left);
        } else if (SdkPreferenceUtil.getInstance().getString("RtcpMuxPolicy", "0").equals("1")) {
            initRMPView();
            rmp_REQUIRE.setTextColor(getResources().getColor(R.color.white));
            rmp_REQUIRE.setBackgroundResource(R.drawable.border_index_right);
        }

        rmp_NEGOTIATE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both RTCP mux clicks log under the tag "sub", then save the matching "0" or "1"
                // and repaint the pair.
                Log.d("sub","rmp_NEGOTIATE");
                SdkPreferenceUtil.getInstance().setString("RtcpMuxPolicy", "0");
                initRMPView();
                rmp_NEGOTIATE.setTextColor(getResources().getColor(R.color.white));
                rmp_NEGOTIATE.setBackgroundResource(R.drawable.border_index_left);
            }
        });

        rmp_REQUIRE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("sub","rmp_REQUIRE");
                SdkPreferenceUtil.getInstance().setString("RtcpMuxPolicy", "1");
                initRMPView();
                rmp_REQUIRE.setTextColor(getResources().getColor(R.color.white));
                rmp_REQUIRE.setBackgroundResource(R.drawable.border_index_right);
            }
        });


        return _layout;
    }

    /**
     * Shared listener for any boolean peer-connection parameter. It sets the switch state and
     * stores the string "true" or "false" under the given key, which getStringParameterAsBoolean
     * reads back. The lambda captures both arguments, so each switch keeps its own key.
     */
    private void addPeerConnectionBooleanParameterSwitchStateChangeListenerHelper(SwitchView switchView, String peerConnectionParameterKey) {
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                switchView.setState(true);
                WebrtcConfigXjbStorageImpl.getInstance().
                        setParameter(peerConnectionParameterKey, "true");
            }

            @Override
            public void toggleToOff() {
                switchView.setState(false);
                WebrtcConfigXjbStorageImpl.getInstance().
                        setParameter(peerConnectionParameterKey, "false");
            }
        });
    }

    /**
     * All five voice options are reset first, then the first quality that AudioQualityHelper
     * reports is highlighted. If no quality check is true, every option stays unselected. This
     * runs once at start and again after every quality tap.
     */
    private void updateAudioQualityViewDisplay() {
        initVoiceView();
        final AudioQualityHelper audioQualityHelper = new AudioQualityHelper();
        if (audioQualityHelper.isQualityLow()) {

            voice_low.setTextColor(getResources().getColor(R.color.white));
            voice_low.setBackgroundResource(R.drawable.border_index_left);
        } else if (audioQualityHelper.isQualityMedium()) {

            voice_middle.setTextColor(getResources().getColor(R.color.white));
            voice_middle.setBackgroundResource(R.drawable.border_index_mid);
        } else if (audioQualityHelper.isQualityHigh()) {

            voice_high.setTextColor(getResources().getColor(R.color.white));
            voice_high.setBackgroundResource(R.drawable.border_index_mid);
        } else if (audioQualityHelper.isQualityExtraHigh()) {

            voice_extra_high.setTextColor(getResources().getColor(R.color.white));
            voice_extra_high.setBackgroundResource(R.drawable.border_index_mid);
        } else if (audioQualityHelper.isQualityAuto()) {

            voice_auto.setTextColor(getResources().getColor(R.color.white));
            voice_auto.setBackgroundResource(R.drawable.border_index_right);
        }
    }

    /**
     * Paints both RTCP mux options black87 on the unselected *2 drawables. Callers then highlight
     * the chosen option, so this must run first.
     */
    private void initRMPView() {
        rmp_NEGOTIATE.setTextColor(getResources().getColor(R.color.black87));
        rmp_REQUIRE.setTextColor(getResources().getColor(R.color.black87));

        rmp_NEGOTIATE.setBackgroundResource(R.drawable.border_index_left2);
        rmp_REQUIRE.setBackgroundResource(R.drawable.border_index_right2);
    }

    /**
     * Resets the three bundle policy options to unselected. The left, mid and right *2 drawables
     * match each option's position in the row.
     */
    private void initBPView() {
        bp_BALANCED.setTextColor(getResources().getColor(R.color.black87));
        bp_MAXBUNDLE.setTextColor(getResources().getColor(R.color.black87));
        bp_MAXCOMPAT.setTextColor(getResources().getColor(R.color.black87));

        bp_BALANCED.setBackgroundResource(R.drawable.border_index_left2);
        bp_MAXBUNDLE.setBackgroundResource(R.drawable.border_index_mid2);
        bp_MAXCOMPAT.setBackgroundResource(R.drawable.border_index_right2);
    }

    /**
     * Resets all five audio quality options before updateAudioQualityViewDisplay highlights one.
     * The three inner options share the mid2 drawable.
     */
    private void initVoiceView() {
        voice_low.setTextColor(getResources().getColor(R.color.black87));
        voice_middle.setTextColor(getResources().getColor(R.color.black87));
        voice_high.setTextColor(getResources().getColor(R.color.black87));
        voice_extra_high.setTextColor(getResources().getColor(R.color.black87));
        voice_auto.setTextColor(getResources().getColor(R.color.black87));

        voice_low.setBackgroundResource(R.drawable.border_index_left2);
        voice_middle.setBackgroundResource(R.drawable.border_index_mid2);
        voice_high.setBackgroundResource(R.drawable.border_index_mid2);
        voice_extra_high.setBackgroundResource(R.drawable.border_index_mid2);
        voice_auto.setBackgroundResource(R.drawable.border_index_right2);
    }

    /**
     * Resets the five video codec options. Every codec click and the initial load call this before
     * highlighting a single option.
     */
    private void initCodeFormatView() {
        coded_vp8.setTextColor(getResources().getColor(R.color.black87));
        coded_vp9.setTextColor(getResources().getColor(R.color.black87));
        coded_av1.setTextColor(getResources().getColor(R.color.black87));
        coded_h264.setTextColor(getResources().getColor(R.color.black87));
        coded_h264_high.setTextColor(getResources().getColor(R.color.black87));

        coded_vp8.setBackgroundResource(R.drawable.border_index_left2);
        coded_vp9.setBackgroundResource(R.drawable.border_index_mid2);
        coded_av1.setBackgroundResource(R.drawable.border_index_mid2);
        coded_h264.setBackgroundResource(R.drawable.border_index_mid2);
        coded_h264_high.setBackgroundResource(R.drawable.border_index_right2);
    }

    /**
     * Resets the two audio codec options, opus on the left and isac on the right, before one is
     * highlighted.
     */
    private void initVoiceCodeView() {
        voice_opus.setTextColor(getResources().getColor(R.color.black87));
        voice_isac.setTextColor(getResources().getColor(R.color.black87));

        voice_opus.setBackgroundResource(R.drawable.border_index_left2);
        voice_isac.setBackgroundResource(R.drawable.border_index_right2);
    }

    /**
     * Fills the debug section from storage, so it depends on the lookups done just before it is
     * called. Each switch is on only when its stored string equals "true" exactly; for example
     * "TRUE" or a missing key (default "false") shows it as off.
     */
    private void initTemp() {
        IPeerConnectionParametersStorage parametersStorageInstance = WebrtcConfigXjbStorageImpl.getInstance();
        // The frame rate is read from the peer-connection parameter storage with no default
        // argument. The other fields come from preferences or CodecBitrateHelper.
        et_fps.setText(parametersStorageInstance.getParameter("VIDEO_FPS"));
        et_vb.setText(SdkPreferenceUtil.getInstance().getString("VIDEO_BITRATE","0"));
        et_ab.setText(new CodecBitrateHelper().getAudioBitrate());
        if (SdkPreferenceUtil.getInstance().getString("CAPTURETOTEXTURE","false").equals("true"))
            sv_capture_texture.setState(true);
        else sv_capture_texture.setState(false);
        if (SdkPreferenceUtil.getInstance().getString("NOAUDIOPROCESSING","false").equals("true"))
            sv_audio_processing.setState(true);
        else sv_audio_processing.setState(false);
        if (SdkPreferenceUtil.getInstance().getString("AECDUMP","false").equals("true"))
            sv_aec_dump.setState(true);
        else sv_aec_dump.setState(false);
        if (SdkPreferenceUtil.getInstance().getString("OPENSLES","false").equals("true"))
            sv_open_sles.setState(true);
        else sv_open_sles.setState(false);
        if (SdkPreferenceUtil.getInstance().getString("BUILT_IN_AEC","false").equals("true"))
            sv_disable_aec.setState(true);
        else sv_disable_aec.setState(false);
        if (SdkPreferenceUtil.getInstance().getString("BUILT_IN_AGC","false").equals("true"))
            sv_disable_agc.setState(true);
        else sv_disable_agc.setState(false);
        if (SdkPreferenceUtil.getInstance().getString("BUILT_IN_NS","false").equals("true"))
            sv_disable_ns.setState(true);
        else sv_disable_ns.setState(false);
        // Level control is the only preference switch that defaults to "true", so it appears on
        // until something stores "false".
        if (SdkPreferenceUtil.getInstance().getString("LEVEL_CONTROL","true").equals("true"))
            sv_level_control.setState(true);
        else sv_level_control.setState(false);
        // These two flags and the degradation policy are read from the same stores their listeners
        // write to, so the switches show the last saved value.
        sv_cpu_overuse_detect.setState(parametersStorageInstance.getStringParameterAsBoolean("com.renbenix.CPU_OVERUSE_DETECTION"));
        sv_candidate_gather_continually.setState(parametersStorageInstance.getStringParameterAsBoolean("com.renbenix.webrtc.RTC_CONFIG_GATHERING_POLICY"));
        sv_video_degradation_policy.setState(new FieldTrialHelper().isVideoBalanceDegradation());
    }


    @Override
    public String getRealName() {
        return "QualitySetting";
    }
}
