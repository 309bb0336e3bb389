/*
 * Builds a call-quality settings screen that reads current video, audio, codec, bundle, RTCP-mux,
 * field-trial and camera brightness-curve settings from several stores
 * (WebrtcConfigXjbStorageImpl, SdkPreferenceUtil and a set of helper objects), shows them in edit
 * fields, switches and pill groups, and attaches listeners that write each change back.
 * onViewCreated calls initView first, which fills the nullable view fields that the reset helpers
 * and initTemp later dereference with !!, so those helpers only work after initView has run. Pill
 * groups follow one pattern: reset every item to black text with a "2" background, then give the
 * chosen item white text and the matching left, mid or right background. The view binding exists
 * only between onCreateView and onDestroyView, and every binding access goes through a getter that
 * throws outside that window. A few audio and degradation rows appear only when QmExtraValueUtil
 * reports support; otherwise they are hidden.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.WebrtcConfigXjbStorageImpl
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.audio.AudioQualityHelper
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.codec.CallAudioCodecHelper
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.codec.CallVideoCodecHelper
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.codec.CodecBitrateHelper
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.extraconfig.WebrtcCameraParameterHelper
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.fieldtrial.FieldTrialHelper
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.rtcconfig.WebrtcBundlePolicyHelper
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.video.VideoEncoderDecoderFactoryHelper
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.video.VideoQualityHelper
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.publiclibrary.R
import com.renbenix.obtenix.publiclibrary.databinding.FragmentTonghuazhiliangCommonBinding
import com.renbenix.obtenix.qmsdk.apprtc.IPeerConnectionParametersStorage
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil
import com.renbenix.obtenix.qmsdk.webrtc.extend.util.QmExtraValueUtil
import com.renbenix.obtenix.rtc.callstats.monitordisplay.CallMonitorStatsDisplaySetting
import com.renbenix.obtenix.ui.fragment.BaseFragment
import com.renbenix.obtenix.ui.fragment.fragmentcontroller.FragmentControllerFactory
import com.renbenix.obtenix.ui.toast.ToastManager
import com.renbenix.obtenix.ui.utils.V
import com.renbenix.obtenix.ui.view.SwitchView

import org.json.JSONObject

/**
 * Keeps two kinds of view state: the generated binding, used by onViewCreated, and nullable fields
 * filled in initView; the listeners capture both, so they are meaningful only while the current
 * view exists.
 */
open class BaseQualitySettingFragment : BaseFragment() {

    /**
     * Inflates with attachToRoot false because the fragment manager attaches the returned root
     * itself; storing the result in _binding is what lets the binding getter work until
     * onDestroyView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = FragmentTonghuazhiliangCommonBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Dropping _binding after super releases the view hierarchy; any later use of binding throws
     * through the !! getter.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Setup order matters: the support flag is read and initView runs before any binding-based row
     * is wired, and each row shows its stored value before its listener is attached.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // 设置clickable为true拦截事件，否则事件会向下透传。
        view.isClickable = true
        // Read once per view creation and consulted by the branch that decides whether the extra
        // audio and degradation rows are wired or hidden.
        isQmExtraValueSupported = QmExtraValueUtil.isQmExtraValueSupported()
        // Fills the nullable view fields and wires the codec, bitrate, switch, bundle and RTCP-mux
        // controls.
        initView(view)

        // Shows the current encoder/decoder factory value as plain text, so the user edits the
        // number directly.
        binding.etEncoderDecoderFactory.setText(
            VideoEncoderDecoderFactoryHelper.getVideoEncoderDecoderFactory().toString()
        )
        binding.btnEncoderDecoderFactory.setOnClickListener {
            // toIntOrNull yields null for empty, non-numeric or out-of-Int-range text, in which
            // case nothing is stored and no toast appears; for example "2" stores 2, while "abc"
            // or "99999999999" do nothing.
            val intValue = binding.etEncoderDecoderFactory.text.toString().toIntOrNull()
            intValue?.let {
                Logger.info("set encoder/decoder factory:$it")
                VideoEncoderDecoderFactoryHelper.setVideoEncoderDecoderFactory(it)
                ToastManager.showUiToast("编码模式：$it")
            }
        }


        // 初始化 minBitrate 输入框：从 JSON 解析已有配置
        val existingParam = WebrtcConfigXjbStorageImpl.getInstance()
            .getParameter("com.renbenix.webrtc.RTC_EXTRA_GOOGLE_BITRATE_PARAM")
        // parseMinBitrateFromJson returns an empty string for an absent, blank, malformed or
        // non-positive stored value, so the field stays empty in all those cases.
        binding.etGoogleBitrateMin.setText(parseMinBitrateFromJson(existingParam))
        // The stored value is a small JSON object rather than a bare number, so the click handler
        // builds the JSON on save and the parser above unpacks it on load.
        binding.btnGoogleBitrateMin.setOnClickListener {
            val minBitrate = binding.etGoogleBitrateMin.text.toString()
            // isBlank treats whitespace-only input like empty input, so "   " also clears the
            // stored parameter.
            if (minBitrate.isBlank()) {
                // 输入框清空 → 清除配置
                WebrtcConfigXjbStorageImpl.getInstance().setParameter(
                    "com.renbenix.webrtc.RTC_EXTRA_GOOGLE_BITRATE_PARAM", ""
                )
                ToastManager.showUiToast("已清空 min bitrate 配置")
            } else {
                val intValue = minBitrate.toIntOrNull()
                // Zero is accepted and saved as {"minValue":0}, but on the next load the parser
                // shows an empty field because it only echoes values above 0; negative numbers and
                // non-numeric text get the invalid-value toast instead.
                if (intValue != null && intValue >= 0) {
                    // For input "300" the stored parameter becomes {"minValue":300}.
                    val json = JSONObject().apply {
                        put("minValue", intValue)
                    }
                    WebrtcConfigXjbStorageImpl.getInstance().setParameter(
                        "com.renbenix.webrtc.RTC_EXTRA_GOOGLE_BITRATE_PARAM", json.toString()
                    )
                    ToastManager.showUiToast("x-google-min-bitrate: $intValue kbps")
                } else {
                    ToastManager.showUiToast("请输入有效的数值")
                }
            }
        }


        // This instance supplies the initial values for the sample-rate and AECm fields and backs
        // the low-latency switch; the sample-rate and AECm buttons create a new AudioQualityHelper
        // on each click.
        val audioQuality = AudioQualityHelper()
        // Both sample-rate fields start with the helper's current values written as decimal text.
        binding.etAudioSampleIn.setText(audioQuality.audioInSampleHz.toString())
        binding.etAudioSampleOut.setText(audioQuality.audioOutSampleHz.toString())
        binding.btnAudioSampleIn.setOnClickListener {
            val intValue = binding.etAudioSampleIn.text.toString().toIntOrNull()
            intValue?.let {
                Logger.info("set sample in:$it")
                // A separate helper instance is created here and the property is assigned on it;
                // the log line and toast echo the parsed integer.
                AudioQualityHelper().audioInSampleHz = it
                ToastManager.showUiToast("音频输入采样率：$it")
            }
        }
        binding.btnAudioSampleOut.setOnClickListener {
            val intValue = binding.etAudioSampleOut.text.toString().toIntOrNull()
            intValue?.let {
                Logger.info("set sample out:$it")
                AudioQualityHelper().audioOutSampleHz = it
                ToastManager.showUiToast("音频输出采样率：$it")
            }
        }
        // The switch is set from the stored flag before the listener is attached, so the initial
        // setState does not go through the listener.
        binding.svAudioLowLatency.setState(audioQuality.isAudioLowLatency)
        val svAudioLowLatency = binding.svAudioLowLatency
        svAudioLowLatency.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            // Each callback sets the switch's displayed state itself and then persists the same
            // boolean, so display and stored value change together.
            override fun toggleToOn() {
                svAudioLowLatency.setState(true)
                audioQuality.isAudioLowLatency = true
            }

            override fun toggleToOff() {
                svAudioLowLatency.setState(false)
                audioQuality.isAudioLowLatency = false
            }
        })
        //收集间隔
        binding.etStatsInterval.setText(XjbCallManager.callStatsCollectInterval.toString())
        // Stats collection interval uses the same parse-or-ignore rule as the other numeric
        // fields: only text that parses as an Int is assigned to XjbCallManager.
        binding.btnStatsInterval.setOnClickListener {
            val intValue = binding.etStatsInterval.text.toString().toIntOrNull()
            intValue?.let {
                Logger.info("set stats interval:$it")
                XjbCallManager.callStatsCollectInterval = it
                ToastManager.showUiToast("收集间隔：$it")
            }
        }

        // These five rows are wired only when extra-value support was detected; otherwise their
        // menus are hidden and their fields are never populated.
        if (isQmExtraValueSupported) {
            //关闭AECm
            binding.etAecmEnable.setText(audioQuality.aecmEnabledState.toString())
            binding.btnAecmEnable.setOnClickListener {
                // Same parse-or-ignore rule: a null parse result skips the assignment, the log
                // line and the toast.
                val intValue = binding.etAecmEnable.text.toString().toIntOrNull()
                intValue?.let {
                    Logger.info("set aecm enabled:$it")
                    AudioQualityHelper().aecmEnabledState = it
                    ToastManager.showUiToast("关闭AECm：$it")
                }
            }

            //回声消除(AECm)模式
            binding.etAecmEchoMode.setText(audioQuality.aecmEchoMode.toString())
            binding.btnAecmEchoMode.setOnClickListener {
                val intValue = binding.etAecmEchoMode.text.toString().toIntOrNull()
                intValue?.let {
                    Logger.info("set aecm echoMode:$it")
                    AudioQualityHelper().aecmEchoMode = it
                    ToastManager.showUiToast("回声消除(AECm)模式：$it")
                }
            }

            //噪声抑制等级
            binding.etNsLevel.setText(audioQuality.nsLevel.toString())
            binding.btnNsLevel.setOnClickListener {
                val intValue = binding.etNsLevel.text.toString().toIntOrNull()
                intValue?.let {
                    Logger.info("set ns level:$it")
                    AudioQualityHelper().nsLevel = it
                    ToastManager.showUiToast("噪声抑制等级：$it")
                }
            }

            //高通滤波
            binding.etHighPass.setText(audioQuality.highPassFilterStatus.toString())
            binding.btnHighPass.setOnClickListener {
                val intValue = binding.etHighPass.text.toString().toIntOrNull()
                intValue?.let {
                    Logger.info("set highPass:$it")
                    AudioQualityHelper().highPassFilterStatus = it
                    ToastManager.showUiToast("高通滤波：$it")
                }
            }
            //降级策略-qm
            binding.etDegradationPolicy.setText(VideoQualityHelper.getDegradationPolicy().toString())
            // Unlike the audio rows, the degradation policy goes through static VideoQualityHelper
            // calls rather than a new helper instance.
            binding.btnDegradationPolicy.setOnClickListener {
                val intValue = binding.etDegradationPolicy.text.toString().toIntOrNull()
                intValue?.let {
                    Logger.info("set degradation policy:$it")
                    VideoQualityHelper.setDegradationPolicy(it)
                    ToastManager.showUiToast("降级策略-qm：$it")
                }
            }
        } else {
            //隐藏此部分功能
            binding.menuAecmEnable.visibility = View.GONE
            binding.menuEchoMode.visibility = View.GONE
            binding.menuNsLevel.visibility = View.GONE
            binding.menuHighPass.visibility = View.GONE
            binding.menuDegradationPolicy.visibility = View.GONE
        }

        //CpuOverUse检测
        binding.svCpuOveruseDetect.setState(VideoQualityHelper.isCpuOverUseDetectEnabled())
        // The CPU overuse switch reads and writes through static VideoQualityHelper calls, with
        // the same set-display-then-persist order as the other switches.
        val svCpuOveruseDetect = binding.svCpuOveruseDetect
        svCpuOveruseDetect.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn() {
                svCpuOveruseDetect.setState(true)
                VideoQualityHelper.setCpuOverUseDetectEnabled(true)
            }

            override fun toggleToOff() {
                svCpuOveruseDetect.setState(false)
                VideoQualityHelper.setCpuOverUseDetectEnabled(false)
            }
        })

        //切换降级策略-quality
        binding.svVideoDegradationPolicy.setState(
            FieldTrialHelper().isVideoBalanceDegradation
        )
        // This switch and the field-trial text box show the same underlying setting in two forms,
        // so each side refreshes the other after a change.
        val svVideoDegradationPolicy = binding.svVideoDegradationPolicy
        svVideoDegradationPolicy.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn() {
                svVideoDegradationPolicy.setState(true)
                // After the flag is written, the field-trial edit box is reloaded from storage so
                // it shows the stored string as it stands after the toggle.
                FieldTrialHelper().isVideoBalanceDegradation = true
                refreshFieldTrialEditText()
            }

            override fun toggleToOff() {
                svVideoDegradationPolicy.setState(false)
                FieldTrialHelper().isVideoBalanceDegradation = false
                refreshFieldTrialEditText()
            }
        })

        // FieldTrial：初始化编辑框内容
        refreshFieldTrialEditText()
        // Stores the trimmed text as-is with no format check; an empty box stores an empty string.
        // The switch is then re-read from FieldTrialHelper so it matches the newly written string.
        binding.btnFieldTrial.setOnClickListener {
            val value = binding.etFieldTrial.text.toString().trim()
            Logger.info("set field trial:$value")
            WebrtcConfigXjbStorageImpl.getInstance().setParameter(
                "com.renbenix.webrtc.RTC_EXTRA_FIELD_TRIALS_PARAM", value
            )
            // 同步刷新降级策略开关状态
            binding.svVideoDegradationPolicy.setState(
                FieldTrialHelper().isVideoBalanceDegradation
            )
            ToastManager.showUiToast("FieldTrial已设置")
        }

        // 亮度曲线：11 枚 pill 单选
        val bcViews = listOf(
            binding.tvBrightnessCurveFalse,
            binding.tvBrightnessCurveTrue,
            binding.tvBrightnessCurveParabola,
            binding.tvBrightnessCurveBezierX10Y100,
            binding.tvBrightnessCurveBezierX10Y200X150Y150,
            binding.tvBrightnessCurveLineX100Y240,
            binding.tvBrightnessCurveLineX128Y240,
            binding.tvBrightnessCurveLineX128Y255,
            binding.tvBrightnessCurveLineX150Y240,
            binding.tvBrightnessCurveLineAdaptive,
            binding.tvBrightnessCurvePassthrough,
        )
        // Positional partner of bcViews: index i of this list is the value written when the pill
        // at index i of bcViews is tapped, so the two lists must keep the same length and order.
        val bcValues = listOf(
            "false", "true", "parabola", "B-X10Y100", "B-X10Y200X150Y150",
            "L-X100Y240", "L-X128Y240", "L-X128Y255", "L-X150Y240", "L-adaptive", "passthrough",
        )
        // The stored value may be null; null and any string not listed in the when fall back to
        // highlighting the "false" pill.
        val ncCurrent = WebrtcCameraParameterHelper().webrtcBrightnessCurveEnabled
        if (ncCurrent != null) {
            // Each known stored string maps to its pill; for example a stored "L-X128Y255"
            // highlights tvBrightnessCurveLineX128Y255 and resets the other ten.
            when (ncCurrent) {
                "passthrough" -> selectTextViewGroupItemDisplay(bcViews, binding.tvBrightnessCurvePassthrough)
                "L-X100Y240" -> selectTextViewGroupItemDisplay(bcViews, binding.tvBrightnessCurveLineX100Y240)
                "L-X128Y240" -> selectTextViewGroupItemDisplay(bcViews, binding.tvBrightnessCurveLineX128Y240)
                "L-X128Y255" -> selectTextViewGroupItemDisplay(bcViews, binding.tvBrightnessCurveLineX128Y255)
                "L-X150Y240" -> selectTextViewGroupItemDisplay(bcViews, binding.tvBrightnessCurveLineX150Y240)
                "B-X10Y200X150Y150" -> selectTextViewGroupItemDisplay(bcViews, binding.tvBrightnessCurveBezierX10Y200X150Y150)
                "true" -> selectTextViewGroupItemDisplay(bcViews, binding.tvBrightnessCurveTrue)
                "B-X10Y100" -> selectTextViewGroupItemDisplay(bcViews, binding.tvBrightnessCurveBezierX10Y100)
                "parabola" -> selectTextViewGroupItemDisplay(bcViews, binding.tvBrightnessCurveParabola)
                "L-adaptive" -> selectTextViewGroupItemDisplay(bcViews, binding.tvBrightnessCurveLineAdaptive)
                else -> selectTextViewGroupItemDisplay(bcViews, binding.tvBrightnessCurveFalse)
            }
        } else {
            selectTextViewGroupItemDisplay(bcViews, binding.tvBrightnessCurveFalse)
        }
        // One listener per pill; the pill's position in bcViews selects the value from bcValues.
        bcViews.forEach { tv ->
            tv.setOnClickListener {
                // For example, tapping tvBrightnessCurveLineX128Y240 gives idx 6, so v is
                // "L-X128Y240".
                val idx = bcViews.indexOf(tv)
                val v = bcValues[idx]
                // The value is persisted before the display is updated, and a new helper instance
                // is created for each write.
                WebrtcCameraParameterHelper().setWebrtcBrightnessCurveEnabled(v)
                selectTextViewGroupItemDisplay(bcViews, tv)
            }
        }

        // 夜视亮度曲线：11 枚 pill 单选
        val nightViews = listOf(
            binding.tvBrightnessCurveForNightVisionFalse,
            binding.tvBrightnessCurveForNightVisionTrue,
            binding.tvBrightnessCurveForNightVisionParabola,
            binding.tvBrightnessCurveForNightVisionBezierX10Y100,
            binding.tvBrightnessCurveForNightVisionBezierX10Y200X150Y150,
            binding.tvBrightnessCurveForNightVisionLineX100Y240,
            binding.tvBrightnessCurveForNightVisionLineX128Y240,
            binding.tvBrightnessCurveForNightVisionLineX128Y255,
            binding.tvBrightnessCurveForNightVisionLineX150Y240,
            binding.tvBrightnessCurveForNightVisionLineAdaptive,
            binding.tvBrightnessCurveForNightVisionPassthrough,
        )
        // Same value table as bcValues, aligned by index with nightViews.
        val nightValues = listOf(
            "false", "true", "parabola", "B-X10Y100", "B-X10Y200X150Y150",
            "L-X100Y240", "L-X128Y240", "L-X128Y255", "L-X150Y240", "L-adaptive", "passthrough",
        )
        // Null or unrecognised values highlight the night-vision "false" pill.
        val nightCurrent = WebrtcCameraParameterHelper().webrtcBrightnessCurveForNightVision
        if (nightCurrent != null) {
            when (nightCurrent) {
                "passthrough" -> selectTextViewGroupItemDisplay(nightViews, binding.tvBrightnessCurveForNightVisionPassthrough)
                "L-X100Y240" -> selectTextViewGroupItemDisplay(nightViews, binding.tvBrightnessCurveForNightVisionLineX100Y240)
                "L-X128Y240" -> selectTextViewGroupItemDisplay(nightViews, binding.tvBrightnessCurveForNightVisionLineX128Y240)
                "L-X128Y255" -> selectTextViewGroupItemDisplay(nightViews, binding.tvBrightnessCurveForNightVisionLineX128Y255)
                "L-X150Y240" -> selectTextViewGroupItemDisplay(nightViews, binding.tvBrightnessCurveForNightVisionLineX150Y240)
                "B-X10Y200X150Y150" -> selectTextViewGroupItemDisplay(nightViews, binding.tvBrightnessCurveForNightVisionBezierX10Y200X150Y150)
                "true" -> selectTextViewGroupItemDisplay(nightViews, binding.tvBrightnessCurveForNightVisionTrue)
                "B-X10Y100" -> selectTextViewGroupItemDisplay(nightViews, binding.tvBrightnessCurveForNightVisionBezierX10Y100)
                "parabola" -> selectTextViewGroupItemDisplay(nightViews, binding.tvBrightnessCurveForNightVisionParabola)
                "L-adaptive" -> selectTextViewGroupItemDisplay(nightViews, binding.tvBrightnessCurveForNightVisionLineAdaptive)
                else -> selectTextViewGroupItemDisplay(nightViews, binding.tvBrightnessCurveForNightVisionFalse)
            }
        } else {
            selectTextViewGroupItemDisplay(nightViews, binding.tvBrightnessCurveForNightVisionFalse)
        }
        // Same index-lookup pattern as the daytime curve, but it writes through
        // setWebrtcBrightnessCurveForNightVision.
        nightViews.forEach { tv ->
            tv.setOnClickListener {
                val idx = nightViews.indexOf(tv)
                // For example, tapping tvBrightnessCurveForNightVisionParabola gives idx 2, so v
                // is "parabola".
                val v = nightValues[idx]
                WebrtcCameraParameterHelper().setWebrtcBrightnessCurveForNightVision(v)
                selectTextViewGroupItemDisplay(nightViews, tv)
            }
        }
    }

    // 取全局 Application Context
    protected val myContext: Context
        get() = ApplicationContext.context

    /**
     * Tap counter for hide_view; it belongs to the fragment instance, not the view, so
     * onDestroyView does not reset it.
     */
    var hidecount = 0
    /**
     * The root view passed to initView; the view lookups below go through it.
     */
    private var _layout: View? = null
    private var sv_remotesetting_qzzf: SwitchView? = null
    private var sv_audio_cbr: SwitchView? = null
    private var coded_vp8: TextView? = null
    private var coded_vp9: TextView? = null
    private var coded_av1: TextView? = null
    private var coded_h264: TextView? = null
    private var coded_h264_high: TextView? = null
    private var voice_opus: TextView? = null
    private var voice_isac: TextView? = null
    private var et_fps: EditText? = null
    private var et_vb: EditText? = null
    private var et_ab: EditText? = null
    private var btn_fps: Button? = null
    private var btn_vb: Button? = null
    private var btn_ab: Button? = null
    private var iv_back: ImageView? = null
    private var temp: LinearLayout? = null
    private var sv_capture_texture: SwitchView? = null
    private var sv_audio_processing: SwitchView? = null
    private var sv_aec_dump: SwitchView? = null
    private var sv_open_sles: SwitchView? = null
    private var sv_disable_aec: SwitchView? = null
    private var sv_disable_agc: SwitchView? = null
    private var sv_disable_ns: SwitchView? = null
    private var sv_openmonitor: SwitchView? = null
    private var sv_bleoption: SwitchView? = null
    private var line_ble: View? = null
    private var rl_ble: RelativeLayout? = null
    private var hide_view: TextView? = null
    private var bp_BALANCED: TextView? = null
    private var bp_MAXBUNDLE: TextView? = null
    private var bp_MAXCOMPAT: TextView? = null
    private var sv_candidate_gather_continually: SwitchView? = null
    private var rmp_NEGOTIATE: TextView? = null
    private var rmp_REQUIRE: TextView? = null
    /**
     * Set in onViewCreated before any row that depends on it is wired.
     */
    private var isQmExtraValueSupported = false

    /**
     * Must run before initTemp and the init*View helpers, since those dereference the fields
     * assigned here with !!.
     */
    private fun initView(view: View) {
        _layout = view
        // view and _layout are the same object at this point; the first lookup uses the parameter
        // and the rest use the field.
        sv_remotesetting_qzzf = V.f(view, R.id.sv_remotesetting_qzzf) as SwitchView?
        sv_audio_cbr = V.f(_layout, R.id.sv_audio_cbr) as SwitchView?
        iv_back = V.f(_layout, R.id.iv_back) as ImageView?
        iv_back?.setOnClickListener { v: View? ->
            FragmentControllerFactory.legacyController
                .chgFragmentBack()
        }
        val tv_back =
            V.f(_layout, R.id.tv_back) as TextView
        tv_back.visibility = View.VISIBLE
        // The back arrow and the back text both pop the fragment through the legacy controller.
        tv_back.setOnClickListener { v: View? -> FragmentControllerFactory.legacyController.chgFragmentBack() }
        coded_vp8 = V.f(_layout, R.id.coded_vp8) as TextView?
        coded_vp9 = V.f(_layout, R.id.coded_vp9) as TextView?
        coded_av1 = V.f(_layout, R.id.coded_av1) as TextView?
        coded_h264 = V.f(_layout, R.id.coded_h264) as TextView?
        coded_h264_high = V.f(_layout, R.id.coded_h264_high) as TextView?
        voice_opus = V.f(_layout, R.id.voice_opus) as TextView?
        voice_isac = V.f(_layout, R.id.voice_isac) as TextView?
        sv_remotesetting_qzzf?.setState(
            WebrtcConfigXjbStorageImpl.getInstance().getParameter("qzzf", "0") == "1"
        )
        // The audio CBR switch is initialised from CodecBitrateHelper, the same helper its
        // listener writes to.
        sv_audio_cbr?.setState(CodecBitrateHelper().isAudioCbrEnabled())
        // The first true check wins in the order VP8, VP9, AV1, H264 baseline, H264 high; if none
        // is true, no pill is highlighted and the pills keep their layout styling.
        val callVideoCodecHelper = CallVideoCodecHelper()
        if (callVideoCodecHelper.isVp8) {
            initCodeFormatView()
            // White text plus a background without the "2" suffix marks the selected pill; the
            // first pill uses the left shape.
            coded_vp8?.setTextColor(
                resources.getColor(R.color.white)
            )
            coded_vp8?.setBackgroundResource(R.drawable.border_index_left)
        } else if (callVideoCodecHelper.isVp9) {
            initCodeFormatView()
            coded_vp9?.setTextColor(
                resources.getColor(R.color.white)
            )
            coded_vp9?.setBackgroundResource(R.drawable.border_index_mid)
        } else if (callVideoCodecHelper.isAv1) {
            initCodeFormatView()
            coded_av1?.setTextColor(
                resources.getColor(R.color.white)
            )
            coded_av1?.setBackgroundResource(R.drawable.border_index_mid)
        } else if (callVideoCodecHelper.isH264BaseLine) {
            initCodeFormatView()
            coded_h264?.setTextColor(
                resources.getColor(R.color.white)
            )
            coded_h264?.setBackgroundResource(R.drawable.border_index_mid)
        } else if (callVideoCodecHelper.isH264High) {
            initCodeFormatView()
            coded_h264_high?.setTextColor(
                resources.getColor(R.color.white)
            )
            coded_h264_high?.setBackgroundResource(R.drawable.border_index_right)
        }
        // A new CallAudioCodecHelper is created for each check; if neither Opus nor iSAC is
        // reported, the audio pills keep their layout styling.
        if (CallAudioCodecHelper().isOpus) {
            initVoiceCodeView()
            voice_opus?.setTextColor(
                resources.getColor(R.color.white)
            )
            voice_opus?.setBackgroundResource(R.drawable.border_index_left)
        } else if (CallAudioCodecHelper().isIsac) {
            initVoiceCodeView()
            voice_isac?.setTextColor(
                resources.getColor(R.color.white)
            )
            voice_isac?.setBackgroundResource(R.drawable.border_index_right)
        }
        // Stores "1" or "0" under qzzf, matching the == "1" test used when the switch was
        // initialised.
        sv_remotesetting_qzzf?.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn() {
                sv_remotesetting_qzzf?.setState(true)
                WebrtcConfigXjbStorageImpl.getInstance().setParameter("qzzf", "1")
            }

            override fun toggleToOff() {
                sv_remotesetting_qzzf?.setState(false)
                WebrtcConfigXjbStorageImpl.getInstance().setParameter("qzzf", "0")
            }
        })
        // CBR is written through a new CodecBitrateHelper instance, the same type used to
        // initialise the switch.
        sv_audio_cbr?.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn() {
                sv_audio_cbr?.setState(true)
                CodecBitrateHelper().isAudioCbrEnabled = true //音频CBR开关(cbr enable)
            }

            override fun toggleToOff() {
                sv_audio_cbr?.setState(false)
                CodecBitrateHelper().isAudioCbrEnabled = false
            }
        })
        // Each codec tap persists the choice first, then resets all five pills and highlights the
        // tapped one; the shape follows position: left for VP8, right for H264 high, mid for the
        // rest.
        coded_vp8?.setOnClickListener { v: View? ->
            CallVideoCodecHelper().setVp8()
            initCodeFormatView()
            coded_vp8?.setTextColor(
                resources.getColor(R.color.white)
            )
            coded_vp8?.setBackgroundResource(R.drawable.border_index_left)
        }
        coded_vp9?.setOnClickListener { v: View? ->
            CallVideoCodecHelper().setVp9()
            initCodeFormatView()
            coded_vp9?.setTextColor(
                resources.getColor(R.color.white)
            )
            coded_vp9?.setBackgroundResource(R.drawable.border_index_mid)
        }
        coded_av1?.setOnClickListener { v: View? ->
            CallVideoCodecHelper().setAv1()
            initCodeFormatView()
            coded_av1?.setTextColor(
                resources.getColor(R.color.white)
            )
            coded_av1?.setBackgroundResource(R.drawable.border_index_mid)
        }
        coded_h264?.setOnClickListener { v: View? ->
            CallVideoCodecHelper().setH264Baseline()
            initCodeFormatView()
            coded_h264?.setTextColor(
                resources.getColor(R.color.white)
            )
            coded_h264?.setBackgroundResource(R.drawable.border_index_mid)
        }
        coded_h264_high?.setOnClickListener { v: View? ->
            CallVideoCodecHelper().setH264High()
            initCodeFormatView()
            coded_h264_high?.setTextColor(
                resources.getColor(R.color.white)
            )
            coded_h264_high?.setBackgroundResource(R.drawable.border_index_right)
        }
        // Opus and iSAC form a two-pill group, so Opus takes the left shape and iSAC the right.
        voice_opus?.setOnClickListener { v: View? ->
            CallAudioCodecHelper().setOpus()
            initVoiceCodeView()
            voice_opus?.setTextColor(
                resources.getColor(R.color.white)
            )
            voice_opus?.setBackgroundResource(R.drawable.border_index_left)
        }
        voice_isac?.setOnClickListener { v: View? ->
            CallAudioCodecHelper().setIsac()
            initVoiceCodeView()
            voice_isac?.setTextColor(
                resources.getColor(R.color.white)
            )
            voice_isac?.setBackgroundResource(R.drawable.border_index_right)
        }
        // All of these fields must be assigned before initTemp runs, because initTemp dereferences
        // each one with !!.
        temp = V.f(_layout, R.id.temp) as LinearLayout?
        et_fps = V.f(_layout, R.id.et_fps) as EditText?
        et_vb = V.f(_layout, R.id.et_vb) as EditText?
        et_ab = V.f(_layout, R.id.et_ab) as EditText?
        btn_fps = V.f(_layout, R.id.btn_fps) as Button?
        btn_vb = V.f(_layout, R.id.btn_vb) as Button?
        btn_ab = V.f(_layout, R.id.btn_ab) as Button?
        sv_capture_texture = V.f(_layout, R.id.sv_capture_texture) as SwitchView?
        sv_audio_processing = V.f(_layout, R.id.sv_audio_processing) as SwitchView?
        sv_aec_dump = V.f(_layout, R.id.sv_aec_dump) as SwitchView?
        sv_open_sles = V.f(_layout, R.id.sv_open_sles) as SwitchView?
        sv_disable_aec = V.f(_layout, R.id.sv_disable_aec) as SwitchView?
        sv_disable_agc = V.f(_layout, R.id.sv_disable_agc) as SwitchView?
        sv_disable_ns = V.f(_layout, R.id.sv_disable_ns) as SwitchView?
        sv_candidate_gather_continually = V.f(
            _layout, R.id.sv_candidate_gather_continually
        ) as SwitchView?
        initTemp()
        // The empty check compares against "", so whitespace-only text passes; the raw string is
        // stored without numeric validation.
        btn_fps?.setOnClickListener { v: View? ->
            if (et_fps?.text.toString() == "") {
                ToastManager.showApplicationToast("fps 不能为空")
                return@setOnClickListener
            }
            SdkPreferenceUtil.getInstance()
                .setString("VIDEO_FPS", et_fps?.text.toString())
            ToastManager.showApplicationToast("设置成功")
            // The input method is asked to show for the field and then to hide from its window
            // token, so the keyboard ends up dismissed after a save.
            val imm = myContext
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(et_fps, InputMethodManager.SHOW_FORCED)
            imm.hideSoftInputFromWindow(et_fps?.windowToken, 0) //隐藏键盘
        }
        btn_vb?.setOnClickListener { v: View? ->
            if (et_vb?.text.toString() == "") {
                ToastManager.showApplicationToast("视频比特率不能为空")
                return@setOnClickListener
            }
            SdkPreferenceUtil.getInstance()
                .setString("VIDEO_BITRATE", et_vb?.text.toString())
            ToastManager.showApplicationToast("设置成功")
            val imm = myContext
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(et_vb, InputMethodManager.SHOW_FORCED)
            imm.hideSoftInputFromWindow(et_vb?.windowToken, 0) //隐藏键盘
        }
        // The audio bitrate is saved through CodecBitrateHelper rather than directly in
        // SdkPreferenceUtil, and initTemp reads it back through the same helper.
        btn_ab?.setOnClickListener { v: View? ->
            if (et_ab?.text.toString() == "") {
                ToastManager.showApplicationToast("音频比特率不能为空")
                return@setOnClickListener
            }
            val codecBitrateHelper = CodecBitrateHelper()
            codecBitrateHelper.setAudioBitrate(et_ab?.text.toString())
            ToastManager.showApplicationToast("设置成功")
            val imm = myContext
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(btn_ab, InputMethodManager.SHOW_FORCED)
            imm.hideSoftInputFromWindow(btn_ab?.windowToken, 0) // 隐藏键盘
        }
        // These switches store the strings "true" and "false", which is what initTemp compares
        // against when it restores their state.
        sv_capture_texture?.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn() {
                sv_capture_texture?.setState(true)
                SdkPreferenceUtil.getInstance().setString("CAPTURETOTEXTURE", "true")
            }

            override fun toggleToOff() {
                sv_capture_texture?.setState(false)
                SdkPreferenceUtil.getInstance().setString("CAPTURETOTEXTURE", "false")
            }
        })
        sv_audio_processing?.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn() {
                sv_audio_processing?.setState(true)
                SdkPreferenceUtil.getInstance().setString("NOAUDIOPROCESSING", "true")
            }

            override fun toggleToOff() {
                sv_audio_processing?.setState(false)
                SdkPreferenceUtil.getInstance().setString("NOAUDIOPROCESSING", "false")
            }
        })
        sv_aec_dump?.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn() {
                sv_aec_dump?.setState(true)
                SdkPreferenceUtil.getInstance().setString("AECDUMP", "true")
            }

            override fun toggleToOff() {
                sv_aec_dump?.setState(false)
                SdkPreferenceUtil.getInstance().setString("AECDUMP", "false")
            }
        })
        sv_open_sles?.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn() {
                sv_open_sles?.setState(true)
                SdkPreferenceUtil.getInstance().setString("OPENSLES", "true")
            }

            override fun toggleToOff() {
                sv_open_sles?.setState(false)
                SdkPreferenceUtil.getInstance().setString("OPENSLES", "false")
            }
        })
        // Writes the string "true" or "false" under BUILT_IN_AEC in SdkPreferenceUtil;
        // BUILT_IN_AGC and BUILT_IN_NS below use the same pattern.
        sv_disable_aec?.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn() {
                sv_disable_aec?.setState(true)
                SdkPreferenceUtil.getInstance().setString("BUILT_IN_AEC", "true")
            }

            override fun toggleToOff() {
                sv_disable_aec?.setState(false)
                SdkPreferenceUtil.getInstance().setString("BUILT_IN_AEC", "false")
            }
        })
        sv_disable_agc?.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn() {
                sv_disable_agc?.setState(true)
                SdkPreferenceUtil.getInstance().setString("BUILT_IN_AGC", "true")
            }

            override fun toggleToOff() {
                sv_disable_agc?.setState(false)
                SdkPreferenceUtil.getInstance().setString("BUILT_IN_AGC", "false")
            }
        })
        sv_disable_ns?.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn() {
                sv_disable_ns?.setState(true)
                SdkPreferenceUtil.getInstance().setString("BUILT_IN_NS", "true")
            }

            override fun toggleToOff() {
                sv_disable_ns?.setState(false)
                SdkPreferenceUtil.getInstance().setString("BUILT_IN_NS", "false")
            }
        })
        // The gathering-policy switch stores "true" or "false" in WebrtcConfigXjbStorageImpl, the
        // same store initTemp reads to set the switch.
        addPeerConnectionBooleanParameterSwitchStateChangeListenerHelper(
            sv_candidate_gather_continually,
            "com.renbenix.webrtc.RTC_CONFIG_GATHERING_POLICY"
        )
        // The monitor switch reflects CallMonitorStatsDisplaySetting and writes back to it.
        sv_openmonitor =
            V.f(_layout, R.id.sv_openmonitor) as SwitchView?
        sv_openmonitor?.setState(
            CallMonitorStatsDisplaySetting.getInstance().isCallMonitorStatsEnabled()
        )
        sv_openmonitor?.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn() {
                sv_openmonitor?.setState(true)
                CallMonitorStatsDisplaySetting.getInstance().setCallMonitorStatsEnabled(true)
            }

            // Turning the monitor off also writes "false" for ENABLE_RTCEVENTLOG; turning it on
            // leaves that parameter unchanged.
            override fun toggleToOff() {
                sv_openmonitor?.setState(false)
                CallMonitorStatsDisplaySetting.getInstance().setCallMonitorStatsEnabled(false)
                WebrtcConfigXjbStorageImpl.getInstance().setParameter(
                    "org.appspot.apprtc.ENABLE_RTCEVENTLOG", "false"
                )
            }
        })
        // The BLE row and its divider are always hidden here, and no listener is attached to
        // sv_bleoption.
        sv_bleoption = V.f(_layout, R.id.sv_bleoption) as SwitchView?
        line_ble = V.f(_layout, R.id.line_ble)
        rl_ble = V.f(_layout, R.id.rl_ble) as RelativeLayout?
        line_ble?.visibility = View.GONE
        rl_ble?.visibility = View.GONE

        // The third tap shows the temp panel and the fourth hides it and resets the counter, so
        // taps 1 and 2 do nothing, 3 shows, 4 hides, and 7 shows again.
        hide_view = V.f(_layout, R.id.hide_view) as TextView?
        hide_view?.setOnClickListener { v: View? ->
            hidecount++
            if (hidecount == 3) temp?.visibility = View.VISIBLE
            if (hidecount == 4) {
                temp?.visibility = View.GONE
                hidecount = 0
            }
        }
        bp_BALANCED = V.f(_layout, R.id.bp_BALANCED) as TextView?
        bp_MAXBUNDLE = V.f(_layout, R.id.bp_MAXBUNDLE) as TextView?
        bp_MAXCOMPAT = V.f(_layout, R.id.bp_MAXCOMPAT) as TextView?
        val bundlePolicyHelper = WebrtcBundlePolicyHelper()
        // Bundle policy uses the same first-match highlighting; if no helper check is true, none
        // of the three pills is highlighted.
        if (bundlePolicyHelper.isBundlePolicyBalanced) {
            initBPView()
            bp_BALANCED?.setTextColor(
                resources.getColor(R.color.white)
            )
            bp_BALANCED?.setBackgroundResource(R.drawable.border_index_left)
        } else if (bundlePolicyHelper.isBundlePolicyMaxBundle) {
            initBPView()
            bp_MAXBUNDLE?.setTextColor(
                resources.getColor(R.color.white)
            )
            bp_MAXBUNDLE?.setBackgroundResource(R.drawable.border_index_mid)
        } else if (bundlePolicyHelper.isBundlePolicyMaxCompat) {
            initBPView()
            bp_MAXCOMPAT?.setTextColor(
                resources.getColor(R.color.white)
            )
            bp_MAXCOMPAT?.setBackgroundResource(R.drawable.border_index_right)
        }
        // Each bundle-policy tap persists through a new helper, then resets all three pills and
        // highlights the tapped one.
        bp_BALANCED?.setOnClickListener { v: View? ->
            WebrtcBundlePolicyHelper().setBundlePolicyBalanced()
            initBPView()
            bp_BALANCED?.setTextColor(
                resources.getColor(R.color.white)
            )
            bp_BALANCED?.setBackgroundResource(R.drawable.border_index_left)
        }
        bp_MAXBUNDLE?.setOnClickListener { v: View? ->
            WebrtcBundlePolicyHelper().setBundlePolicyMaxBundle()
            initBPView()
            bp_MAXBUNDLE?.setTextColor(
                resources.getColor(R.color.white)
            )
            bp_MAXBUNDLE?.setBackgroundResource(R.drawable.border_index_mid)
        }
        bp_MAXCOMPAT?.setOnClickListener { v: View? ->
            WebrtcBundlePolicyHelper().setBundlePolicyMaxCompat()
            initBPView()
            bp_MAXCOMPAT?.setTextColor(
                resources.getColor(R.color.white)
            )
            bp_MAXCOMPAT?.setBackgroundResource(R.drawable.border_index_right)
        }
        rmp_NEGOTIATE = V.f(_layout, R.id.rmp_NEGOTIATE) as TextView?
        rmp_REQUIRE = V.f(_layout, R.id.rmp_REQUIRE) as TextView?
        if (SdkPreferenceUtil.getInstance().getString("RtcpMuxPolicy", "0") == "0") {
            initRMPView()
            rmp_NEGOTIATE?.setTextColor(
                resources.getColor(R.color.white)
            )
            rmp_NEGOTIATE?.setBackgroundResource(R.drawable.border_index_left)
        } else if (SdkPreferenceUtil.getInstance().getString("RtcpMuxPolicy", "0") == "1") {
            initRMPView()
            rmp_REQUIRE?.setTextColor(
                resources.getColor(R.color.white)
            )
            rmp_REQUIRE?.setBackgroundResource(R.drawable.border_index_right)
        }
        // Writes "0" for NEGOTIATE and "1" for REQUIRE, the same values the initial check compares
        // against.
        rmp_NEGOTIATE?.setOnClickListener { v: View? ->
            Log.d("sub", "rmp_NEGOTIATE")
            SdkPreferenceUtil.getInstance().setString("RtcpMuxPolicy", "0")
            initRMPView()
            rmp_NEGOTIATE?.setTextColor(
                resources.getColor(R.color.white)
            )
            rmp_NEGOTIATE?.setBackgroundResource(R.drawable.border_index_left)
        }
        rmp_REQUIRE?.setOnClickListener { v: View? ->
            Log.d("sub", "rmp_REQUIRE")
            SdkPreferenceUtil.getInstance().setString("RtcpMuxPolicy", "1")
            initRMPView()
            rmp_REQUIRE?.setTextColor(
                resources.getColor(R.color.white)
            )
            rmp_REQUIRE?.setBackgroundResource(R.drawable.border_index_right)
        }
    }

    /**
     * The !! throws immediately if the switch is null. The key is captured by the listener, which
     * stores the strings "true" or "false" under it.
     */
    private fun addPeerConnectionBooleanParameterSwitchStateChangeListenerHelper(
        switchView: SwitchView?, peerConnectionParameterKey: String
    ) {
        switchView!!.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn() {
                switchView.setState(true)
                WebrtcConfigXjbStorageImpl.getInstance().setParameter(peerConnectionParameterKey, "true")
            }

            override fun toggleToOff() {
                switchView.setState(false)
                WebrtcConfigXjbStorageImpl.getInstance().setParameter(peerConnectionParameterKey, "false")
            }
        })
    }

    /**
     * Resets both RTCP-mux pills to black text with left2 and right2 backgrounds; throws if called
     * before initView has assigned them.
     */
    private fun initRMPView() {
        rmp_NEGOTIATE!!.setTextColor(
            resources.getColor(R.color.black87)
        )
        rmp_REQUIRE!!.setTextColor(
            resources.getColor(R.color.black87)
        )
        rmp_NEGOTIATE!!.setBackgroundResource(R.drawable.border_index_left2)
        rmp_REQUIRE!!.setBackgroundResource(R.drawable.border_index_right2)
    }

    /**
     * Resets the three bundle-policy pills to the unselected look: left2, mid2 and right2 by
     * position.
     */
    private fun initBPView() {
        bp_BALANCED!!.setTextColor(
            resources.getColor(R.color.black87)
        )
        bp_MAXBUNDLE!!.setTextColor(
            resources.getColor(R.color.black87)
        )
        bp_MAXCOMPAT!!.setTextColor(
            resources.getColor(R.color.black87)
        )
        bp_BALANCED!!.setBackgroundResource(R.drawable.border_index_left2)
        bp_MAXBUNDLE!!.setBackgroundResource(R.drawable.border_index_mid2)
        bp_MAXCOMPAT!!.setBackgroundResource(R.drawable.border_index_right2)
    }

    /**
     * Resets all five video codec pills; the two ends get left2 and right2 and the three inner
     * pills mid2, so the highlight in the caller can swap in the matching selected shape.
     */
    private fun initCodeFormatView() {
        coded_vp8!!.setTextColor(
            resources.getColor(R.color.black87)
        )
        coded_vp9!!.setTextColor(
            resources.getColor(R.color.black87)
        )
        coded_av1!!.setTextColor(
            resources.getColor(R.color.black87)
        )
        coded_h264!!.setTextColor(
            resources.getColor(R.color.black87)
        )
        coded_h264_high!!.setTextColor(
            resources.getColor(R.color.black87)
        )
        coded_vp8!!.setBackgroundResource(R.drawable.border_index_left2)
        coded_vp9!!.setBackgroundResource(R.drawable.border_index_mid2)
        coded_av1!!.setBackgroundResource(R.drawable.border_index_mid2)
        coded_h264!!.setBackgroundResource(R.drawable.border_index_mid2)
        coded_h264_high!!.setBackgroundResource(R.drawable.border_index_right2)
    }

    /**
     * 给一组 TextView 重置为非选中态（按位置套 left/mid/right 背景）。
     */
    private fun resetTextViewGroupDisplay(viewList: List<TextView>) {
        // The generic form of the fixed reset helpers: every item gets black text, then
        // backgrounds follow position.
        for (tv in viewList) {
            tv.setTextColor(
                resources.getColor(R.color.black87)
            )
        }
        // For an 11-item list this gives index 0 left2, indices 1 to 9 mid2 and index 10 right2.
        // In a one-item list first and last are the same view, so the later right2 wins.
        viewList.firstOrNull()?.setBackgroundResource(R.drawable.border_index_left2)
        viewList.drop(1).dropLast(1).forEach { tv ->
            tv.setBackgroundResource(R.drawable.border_index_mid2)
        }
        viewList.lastOrNull()?.setBackgroundResource(R.drawable.border_index_right2)
    }

    /**
     * 选中一组 TextView 中的某一项（白字 + left/mid/right 背景）。
     */
    private fun selectTextViewGroupItemDisplay(viewList: List<TextView>, selectedTV: TextView) {
        // The whole group is reset before the selected item is styled, so at most one item in the
        // list shows as selected.
        resetTextViewGroupDisplay(viewList)
        val idx = viewList.indexOf(selectedTV)
        // Position decides the shape: index 0 gets left and the last index gets right. A view not
        // in the list gives -1 and gets mid, unless the list is empty.
        if (idx == 0) {
            selectedTV.setBackgroundResource(R.drawable.border_index_left)
        } else if (idx == viewList.size - 1) {
            selectedTV.setBackgroundResource(R.drawable.border_index_right)
        } else {
            selectedTV.setBackgroundResource(R.drawable.border_index_mid)
        }
        selectedTV.setTextColor(resources.getColor(R.color.white))
    }

    /**
     * Resets the Opus and iSAC pills; both fields must already be assigned by initView.
     */
    private fun initVoiceCodeView() {
        voice_opus!!.setTextColor(
            resources.getColor(R.color.black87)
        )
        voice_isac!!.setTextColor(
            resources.getColor(R.color.black87)
        )
        voice_opus!!.setBackgroundResource(R.drawable.border_index_left2)
        voice_isac!!.setBackgroundResource(R.drawable.border_index_right2)
    }

    /**
     * Restores the fields and switches in the hidden temp panel; the values come from three
     * sources: the peer-connection parameter store, SdkPreferenceUtil and CodecBitrateHelper.
     */
    private fun initTemp() {
        val peerConnParaStorage: IPeerConnectionParametersStorage =
            WebrtcConfigXjbStorageImpl.getInstance()
        et_fps!!.setText(peerConnParaStorage.getParameter("VIDEO_FPS"))
        // The video bitrate shows "0" when no value has been stored in SdkPreferenceUtil.
        et_vb!!.setText(
            SdkPreferenceUtil.getInstance().getString("VIDEO_BITRATE", "0")
        )
        val codecBitrateHelper = CodecBitrateHelper()
        et_ab!!.setText(codecBitrateHelper.audioBitrate)
        // Only the exact string "true" turns these switches on; a missing key defaults to "false",
        // and any other stored text also shows off.
        if (SdkPreferenceUtil.getInstance().getString("CAPTURETOTEXTURE", "false") == "true") {
            sv_capture_texture!!.setState(true)
        } else sv_capture_texture!!.setState(false)
        if (SdkPreferenceUtil.getInstance().getString("NOAUDIOPROCESSING", "false") == "true") {
            sv_audio_processing!!.setState(true)
        } else sv_audio_processing!!.setState(false)
        if (SdkPreferenceUtil.getInstance().getString("AECDUMP", "false") == "true") {
            sv_aec_dump!!.setState(true)
        } else sv_aec_dump!!.setState(false)
        if (SdkPreferenceUtil.getInstance()
                .getString("OPENSLES", "false") == "true"
        ) {
            sv_open_sles!!.setState(true)
        } else sv_open_sles!!.setState(false)
        // The BUILT_IN_* switches are restored through the peer-connection store's
        // string-to-boolean reading rather than a direct "true" comparison.
        if (peerConnParaStorage.getStringParameterAsBoolean("BUILT_IN_AEC")) {
            sv_disable_aec!!.setState(true)
        } else sv_disable_aec!!.setState(false)
        if (peerConnParaStorage.getStringParameterAsBoolean("BUILT_IN_AGC")) {
            sv_disable_agc!!.setState(true)
        } else sv_disable_agc!!.setState(false)
        if (peerConnParaStorage.getStringParameterAsBoolean("BUILT_IN_NS")) {
            sv_disable_ns!!.setState(true)
        } else sv_disable_ns!!.setState(false)
        val gatherContinual = peerConnParaStorage.getStringParameterAsBoolean(
            "com.renbenix.webrtc.RTC_CONFIG_GATHERING_POLICY"
        )
        // Keeps the gathering-policy switch in line with the value its listener writes under the
        // same key.
        sv_candidate_gather_continually!!.setState(gatherContinual)
    }

    /**
     * 从 JSON 格式的参数值中解析 minValue
     */
    private fun parseMinBitrateFromJson(param: String?): String {
        // Null and blank input return "" without parsing.
        if (param.isNullOrBlank()) return ""
        try {
            val json = JSONObject(param)
            // optInt falls back to 0 when minValue is missing, so {} and {"minValue":0} both end
            // up returning "".
            val minValue = json.optInt("minValue", 0)
            if (minValue > 0) return minValue.toString()
        } catch (e: Exception) {
            // Malformed JSON throws inside the try block; the error is logged and the function
            // returns "" rather than propagating.
            Logger.error("parseMinBitrateFromJson ex:${e.message}")
        }
        return ""
    }

    /**
     * 重新从配置中读取 FieldTrial 字符串并回显到编辑框。
     */
    fun refreshFieldTrialEditText() {
        // Called from onViewCreated, from both degradation switch callbacks and from outside this
        // class, since it is public; binding throws if no view exists.
        val ft = WebrtcConfigXjbStorageImpl.getInstance()
            .getParameter("com.renbenix.webrtc.RTC_EXTRA_FIELD_TRIALS_PARAM")
        // A null stored value is shown as an empty field.
        binding.etFieldTrial.setText(ft ?: "")
    }

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentTonghuazhiliangCommonBinding? = null
    /**
     * Throws a NullPointerException when used outside the view lifetime, for example from a
     * listener that runs after onDestroyView.
     */
    private val binding get() = _binding!!
}
