package com.renbenix.obtenix.client.common.rtc.webrtc.apprtc

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.AudioManager.OnAudioFocusChangeListener
import android.text.TextUtils
import android.util.Log
import com.renbenix.obtenix.client.common.rtc.call.AudioDevice
import com.renbenix.obtenix.client.common.rtc.call.AudioManagerEvents
import com.renbenix.obtenix.client.common.rtc.call.AudioManagerState
import com.renbenix.obtenix.client.common.rtc.call.IRtcAudioManagerWithDeviceUpdate
import com.renbenix.obtenix.client.common.rtc.call.IRtcAudioOptions
import com.renbenix.obtenix.context.AppInfoContextHelper
import com.renbenix.obtenix.kmp.client.common.log.ILogger
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.qmsdk.apprtc.AppRTCContext
import com.obtenix.qmsdk.SdkContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.appspot.apprtc.AppRTCProximitySensor
import org.appspot.apprtc.util.AppRTCUtils
import org.webrtc.ThreadUtils
import java.util.Collections
import java.util.HashSet

/**
 * Routes call audio between speaker, earpiece, wired headset and bluetooth. All public methods
 * must run on the main thread. start() saves the AudioManager state and stop() restores it; a
 * second start() or a stop() without start() is only logged.
 */
class QmRTCAudioManager private constructor(context: Context) : IRtcAudioManagerWithDeviceUpdate {

    override var rtcAudioOptions: IRtcAudioOptions? = null

    private val logger: ILogger
        get() = SdkContext.getLogger()

    private val apprtcContext: Context
    private val audioManager: AudioManager?
    private var audioManagerEvents: AudioManagerEvents? = null
    private var amState: AudioManagerState

    private var savedAudioMode = AudioManager.MODE_INVALID
    private var savedIsSpeakerPhoneOn = false
    private var savedIsMicrophoneMute = false

    private var audioFocusChangeListener: OnAudioFocusChangeListener? = null

    // Contains speakerphone setting: auto, true or false
    private val useSpeakerphone: String

    // Proximity sensor object. It measures the proximity of an object
    // in cm. In auto mode it is used to switch between earpiece and speaker phone.
    private var proximitySensor: AppRTCProximitySensor? = null

    // Contains the set of available audio devices.
    private var audioDevices: MutableSet<AudioDevice> = HashSet()

    // Selected audio device for the call.
    private var selectedAudioDevice: AudioDevice? = null

    // Audio device explicitly selected by the user, NONE if there is none.
    private var userSelectedAudioDevice: AudioDevice? = null

    // Default audio device, used when neither a bluetooth nor a wired headset
    // is available and the user did not select a device.
    private var defaultAudioDevice: AudioDevice

    override fun start(audioManagerEvents: AudioManagerEvents) {
        logger.info("start")
        ThreadUtils.checkIsOnMainThread()
        if (amState == AudioManagerState.RUNNING) {
            logger.error("AudioManager is already active")
            return
        }
        Log.d(TAG, "AudioManager starts...")
        this.audioManagerEvents = audioManagerEvents
        amState = AudioManagerState.RUNNING
        proximitySensor?.start()

        // Store current audio state so we can restore it when stop() is called.
        savedAudioMode = audioManager!!.mode
        // These three values are written back in stop(), so start() must read them before changing
        // mode or mute.
        savedIsSpeakerPhoneOn = audioManager!!.isSpeakerphoneOn
        savedIsMicrophoneMute = audioManager!!.isMicrophoneMute
        audioFocusChangeListener = OnAudioFocusChangeListener { focusChange: Int ->
            val typeOfChange: String = when(focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> "AUDIOFOCUS_GAIN"
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> "AUDIOFOCUS_GAIN_TRANSIENT"
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK"
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> "AUDIOFOCUS_LOSS_TRANSIENT"
                AudioManager.AUDIOFOCUS_LOSS -> "AUDIOFOCUS_LOSS"
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE -> "AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE"
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK -> "AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK"
                else -> "AUDIOFOCUS_INVALID"
            }
            logger.info("onAudioFocusChange: $typeOfChange" )
        }

        // Request audio playout focus (without ducking) and install listener for changes in focus.
        if (rtcAudioOptions == null || !rtcAudioOptions!!.isNoAudioOutput()) {
            val webrtcConfigXjbStorage = AppRTCContext.webrtcConfigXjbStorage
            // 一般来说，将qmrtc的音频焦点类型设置为AUDIOFOCUS_GAIN_TRANSIENT，可通过配置项覆盖
            val audioFocusType = webrtcConfigXjbStorage?.getStringParameterAsInteger(
                "com.renbenix.webrtc.AUDIO_FOCUS_TYPE", "0"
            )
            // A missing key reads as "0", and zero or negative values fall back to
            // AUDIOFOCUS_GAIN_TRANSIENT. A configured "3" is passed straight to requestAudioFocus
            // as the focus gain type.
            val finalAudioFocusType = if(audioFocusType != null && audioFocusType > 0){
                audioFocusType
            }else{
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            }
            logger.info("qmsdk, qmrtc audio focus type:$finalAudioFocusType")
            val result = audioManager!!.requestAudioFocus(
                audioFocusChangeListener, AudioManager.STREAM_VOICE_CALL,
                finalAudioFocusType
            )
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                logger.info("Audio focus request granted for VOICE_CALL streams")
            } else {
                logger.info("Audio focus request failed")
            }
        }
        // Start by setting MODE_IN_COMMUNICATION as default audio mode. It is
        // required to be in this mode when playout and/or recording starts for
        // best possible VoIP performance.
        audioManager!!.mode = AudioManager.MODE_IN_COMMUNICATION

        // Always disable microphone mute during a WebRTC call.
        setMicrophoneMute(false)

        // Set initial device states.
        userSelectedAudioDevice = AudioDevice.NONE
        selectedAudioDevice = AudioDevice.NONE
        // Emptying the set makes the next update always see a changed device list, so routing is
        // applied and onAudioDeviceChanged fires once on every start.
        audioDevices.clear()

        // Do initial selection of audio device.
        updateAudioDeviceState()
        // 注意，这里直接注册audioDeviceCallback，因为注册后会有回调
        audioManager!!.registerAudioDeviceCallback(audioDeviceCallbackByQm, null)
        logger.info("AudioManager started")
    }

    override fun stop() {
        Log.d(TAG, "stop")
        ThreadUtils.checkIsOnMainThread()
        if (amState != AudioManagerState.RUNNING) {
            Log.e(TAG, "Trying to stop AudioManager in incorrect state: $amState")
            return
        }
        // The state is cleared first, so a repeated stop() returns early instead of restoring the
        // saved values twice.
        amState = AudioManagerState.UNINITIALIZED
        audioManager?.unregisterAudioDeviceCallback(audioDeviceCallbackByQm)
        audioManager?.stopBluetoothSco()
        audioManager?.isBluetoothScoOn = false

        // Restore previously stored audio states.
        setSpeakerphoneOn(savedIsSpeakerPhoneOn)
        setMicrophoneMute(savedIsMicrophoneMute)
        // The mode is restored after the speaker and mute flags, reversing the order start()
        // changed them.
        audioManager!!.setMode(savedAudioMode)

        // Abandon audio focus. Gives the previous focus owner, if any, focus.
        audioManager!!.abandonAudioFocus(audioFocusChangeListener)
        audioFocusChangeListener = null
        logger.info("Abandoned audio focus for VOICE_CALL streams")
        proximitySensor?.stop()
        // proximitySensor is created only in init, so after stop() it stays null for any later
        // start().
        proximitySensor = null

        audioManagerEvents = null
        logger.info("AudioManager stopped")
    }

    // Changes selection of the currently active audio device.
    private fun setAudioDeviceInternal(device: AudioDevice?) {
        logger.info("setAudioDeviceInternal(device=$device)")

        // A device missing from audioDevices is only logged; routing is still applied.
        if (!audioDevices.contains(device)) {
            logger.error("selected device not in audioDevices:$audioDevices")
        }

        // SCO is started only for BLUETOOTH. Every other choice, including NONE or null, stops SCO
        // and turns it off.
        when (device) {
            AudioDevice.BLUETOOTH -> {
                audioManager?.startBluetoothSco()
                audioManager?.isBluetoothScoOn = true
            }
            else -> {
                audioManager?.stopBluetoothSco()
                audioManager?.isBluetoothScoOn = false
            }
        }

        // For NONE or null the speakerphone state is left as is, yet selectedAudioDevice is still
        // overwritten below.
        when (device) {
            AudioDevice.SPEAKER_PHONE -> setSpeakerphoneOn(true)
            AudioDevice.EARPIECE, AudioDevice.WIRED_HEADSET, AudioDevice.BLUETOOTH -> setSpeakerphoneOn(false)
            else -> logger.error("Invalid audio device selection")
        }
        selectedAudioDevice = device
    }

    /** Changes default audio device.  */
    fun setDefaultAudioDevice(defaultDevice: AudioDevice?) {
        ThreadUtils.checkIsOnMainThread()
        // EARPIECE falls back to SPEAKER_PHONE when there is no telephony feature. Other values
        // keep the old default but still trigger a device update.
        when (defaultDevice) {
            AudioDevice.SPEAKER_PHONE -> {
                defaultAudioDevice = defaultDevice
            }
            AudioDevice.EARPIECE -> {
                defaultAudioDevice = if (hasEarpiece()) {
                    defaultDevice
                } else {
                    AudioDevice.SPEAKER_PHONE
                }
            }
            else -> {
                Log.e(TAG, "Invalid default audio device selection")
            }
        }
        Log.d(TAG, "setDefaultAudioDevice(device=$defaultAudioDevice)")
        updateAudioDeviceState()
    }

    /** Changes selection of the currently active audio device.  */
    override fun selectAudioDevice(device: AudioDevice) {
        ThreadUtils.checkIsOnMainThread()
        if (!audioDevices.contains(device)) {
            Log.e(TAG, "Can not select " + device + " from available " + audioDevices)
        }
        userSelectedAudioDevice = device
        updateAudioDeviceState()
    }

    /** Returns current set of available/selectable audio devices.  */
    override fun getAudioDevices(): Set<AudioDevice> {
        ThreadUtils.checkIsOnMainThread()
        // Returns a copy, so later updates that replace audioDevices are not seen by the caller.
        return Collections.unmodifiableSet(HashSet(audioDevices))
    }

    /** Returns the currently selected audio device.  */
    override fun getSelectedAudioDevice(): AudioDevice? {
        ThreadUtils.checkIsOnMainThread()
        return selectedAudioDevice
    }

    /** Sets the speaker phone mode.  */
    private fun setSpeakerphoneOn(on: Boolean) {
        // The setter is called only when the value actually differs.
        val wasOn = audioManager!!.isSpeakerphoneOn
        if (wasOn == on) {
            return
        }
        audioManager!!.isSpeakerphoneOn = on
    }

    /** Sets the microphone mute state.  */
    private fun setMicrophoneMute(on: Boolean) {
        val wasMuted = audioManager!!.isMicrophoneMute
        if (wasMuted == on) {
            return
        }
        audioManager!!.isMicrophoneMute = on
    }

    /** Gets the current earpiece state.  */
    private fun hasEarpiece(): Boolean {
        // The earpiece is inferred from the telephony feature; devices without it never list
        // EARPIECE.
        return apprtcContext.packageManager.hasSystemFeature(
            PackageManager.FEATURE_TELEPHONY
        )
    }

    /**
     * Checks whether a wired headset is connected or not.
     * This is not a valid indication that audio playback is actually over
     * the wired headset as audio routing depends on other conditions.
     * We only use it as an early indicator (during initialization) of an attached wired headset.
     */
    private fun hasWiredHeadset(): Boolean {
        // USB audio devices count as a wired headset here.
        val devices = audioManager!!.getDevices(AudioManager.GET_DEVICES_ALL)
        for (device in devices) {
            val type = device.type
            if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                Log.d(TAG, "hasWiredHeadset: found wired headset")
                return true
            } else if (type == AudioDeviceInfo.TYPE_USB_DEVICE) {
                Log.d(TAG, "hasWiredHeadset: found USB audio device")
                return true
            }
        }
        return false
    }

    // Updates list of possible audio devices and make new device selection.
    override fun updateAudioDeviceState() {
        ThreadUtils.checkIsOnMainThread()
        logger.info(
            "Device status: available=" + audioDevices + ", "
                    + "selected=" + selectedAudioDevice + ", "
                    + "user selected=" + userSelectedAudioDevice
        )

        val newAudioDevices: MutableSet<AudioDevice> = HashSet()

        // 获取所有输出设备，首先过滤出蓝牙
        var hasWiredHeadset = false
        var hasScoBluetooth = false
        var hasA2DPBluetooth = false
        // Unlike hasWiredHeadset(), this scan covers outputs only and also treats wired headphones
        // and USB headsets as a wired headset.
        for (device in audioManager!!.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            val type = device.type
            if (type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                logger.info("hasBluetoothHeadset: sco")
                hasScoBluetooth = true
            } else if (type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                logger.info("hasBluetoothHeadset: a2dp")
                hasA2DPBluetooth = true
            } else if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                logger.info("hasWiredHeadset: found wired headset")
                hasWiredHeadset = true
            } else if (type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) {
                logger.info("hasWiredHeadphone: found wired headset")
                hasWiredHeadset = true
            } else if (type == AudioDeviceInfo.TYPE_USB_DEVICE) {
                logger.info("hasWiredHeadset: found USB audio device")
                hasWiredHeadset = true
            } else if (type == AudioDeviceInfo.TYPE_USB_HEADSET) {
                logger.info("hasWiredHeadset: found USB headset device")
                hasWiredHeadset = true
            }
        }
        // 是不是使用所有蓝牙设备
        var hasBluetooth = rtcAudioOptions?.let {
            if (it.isBluetoothAudioNotForceSco()){
                hasScoBluetooth || hasA2DPBluetooth
            }else{
                hasScoBluetooth
            }
        }?: hasScoBluetooth
        logger.info("hasBluetooth:$hasBluetooth, sco:$hasScoBluetooth, a2dp: $hasA2DPBluetooth; hasWired: $hasWiredHeadset")
        // appInfo is tv/horizon call end
        if (hasBluetooth && AppInfoContextHelper.isAppEndDeviceLike()) {
            try {
                val defaultAdapter = BluetoothAdapter.getDefaultAdapter()
                if (defaultAdapter == null || !defaultAdapter.isEnabled) {
                    hasBluetooth = false
                    Logger.error(" bluetooth audio device exist, but bluetooth disabled, rom bug")
                }
            } catch (e: Exception) {
                Logger.error(e.stackTraceToString())
            }
        }
        // Update the set of available audio devices.
        if (hasBluetooth) {
            newAudioDevices.add(AudioDevice.BLUETOOTH)
        }
        // A wired headset replaces speaker and earpiece in the set, but bluetooth can still sit
        // alongside it.
        if (hasWiredHeadset) {
            // If a wired headset is connected, then it is the only possible option.
            newAudioDevices.add(AudioDevice.WIRED_HEADSET)
        } else {
            // No wired headset, hence the audio-device list contains speaker
            // phone, and the earpiece if the device has one.
            newAudioDevices.add(AudioDevice.SPEAKER_PHONE)
            if (hasEarpiece()) {
                newAudioDevices.add(AudioDevice.EARPIECE)
            }
        }
        // Store state which is set to true if the device list has changed.
        val audioDevicesChanged: Boolean = audioDevices != newAudioDevices
        audioDevices = newAudioDevices
        // Correct user selected audio devices if needed.
        if (!hasBluetooth && userSelectedAudioDevice == AudioDevice.BLUETOOTH) {
            // If BT is not available, it can't be the user selection.
            userSelectedAudioDevice = AudioDevice.NONE
        }
        if (hasWiredHeadset && userSelectedAudioDevice == AudioDevice.SPEAKER_PHONE) {
            // If user selected speaker phone, but then plugged wired headset then make
            // wired headset as user selected device.
            userSelectedAudioDevice = AudioDevice.WIRED_HEADSET
        }
        if (!hasWiredHeadset && userSelectedAudioDevice == AudioDevice.WIRED_HEADSET) {
            // If user selected wired headset, but then unplugged wired headset then make
            // speaker phone as user selected device.
            userSelectedAudioDevice = AudioDevice.SPEAKER_PHONE
        }
        // The fallback order is bluetooth, then wired headset, then defaultAudioDevice. A valid
        // user choice, set after the corrections above, overrides all of them.
        val defaultTmpAudioDevice: AudioDevice = if (hasBluetooth) {
            AudioDevice.BLUETOOTH
        } else if (hasWiredHeadset) {
            AudioDevice.WIRED_HEADSET
        } else {
            defaultAudioDevice
        }

        // Update selected audio device.
        var newAudioDevice: AudioDevice? = defaultTmpAudioDevice

        // If a user selected audio device is available, use it.
        if (userSelectedAudioDevice != null && userSelectedAudioDevice != AudioDevice.NONE) {
            newAudioDevice = userSelectedAudioDevice
        }
        // Routing is reapplied when the device set changes even if the chosen device stays the
        // same, for example after bluetooth is removed while wired remains selected.
        if (newAudioDevice !== selectedAudioDevice || audioDevicesChanged) {
            logger.info("New device status: available=" + audioDevices + ", "
                    + "selected=" + newAudioDevice
            )
            setAudioDeviceInternal(newAudioDevice)
            val events = audioManagerEvents
            if (events != null) {
                // Notify a listening client that audio device has been changed.
                events.onAudioDeviceChanged(selectedAudioDevice!!, audioDevices)
            }
        }
        logger.info("--- updateAudioDeviceState done")
    }

    override fun printAudioManagerStates() {
        try {
            audioManager?.let {
                val mode = it.mode
                val speakerPhoneOn = it.isSpeakerphoneOn
                val scoOn = it.isBluetoothScoOn
                logger.info("current audio manager state, audioMode: $mode, speakerPhoneOn: $speakerPhoneOn, scoOn: $scoOn")
            } ?: run{
                logger.error("audioManager is null")
            }
        } catch (e : Exception) {
            logger.error("printAudioManagerStates, error: "  + e.message)
        }
    }

    companion object {
        private const val TAG = "AppRTCAudioManager"
        private const val SPEAKERPHONE_AUTO = "auto"
        private const val SPEAKERPHONE_FALSE = "false"
        private const val SPEAKERPHONE_TRUE = "true"

        fun create(context: Context): QmRTCAudioManager {
            return QmRTCAudioManager(context)
        }
    }

    init {
        ThreadUtils.checkIsOnMainThread()
        apprtcContext = context
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        amState = AudioManagerState.UNINITIALIZED
        val webrtcConfigXjbStorage = AppRTCContext.webrtcConfigXjbStorage
        val speakerPhonePreference = webrtcConfigXjbStorage?.getParameter("com.renbenix.webrtc.RTC_AUDIO_SPEAKER_PHONE_PARAM")
        // A missing or empty preference means "auto", which lets proximity changes toggle between
        // earpiece and speaker.
        useSpeakerphone = if (TextUtils.isEmpty(speakerPhonePreference)) {
            SPEAKERPHONE_AUTO
        }else{
            speakerPhonePreference as String
        }
        logger.info("useSpeakerphone: $useSpeakerphone")
        // Only the exact string "false" makes the earpiece the default; "auto", "true" or any
        // other value picks the speakerphone. The earpiece default is not checked against
        // hasEarpiece() here.
        defaultAudioDevice =
            if (useSpeakerphone == SPEAKERPHONE_FALSE)
                AudioDevice.EARPIECE
            else
                AudioDevice.SPEAKER_PHONE

        // Create and initialize the proximity sensor.
        // Tablet devices (e.g. Nexus 7) does not support proximity sensors.
        // Note that, the sensor will not be active until start() has been called.
        proximitySensor = AppRTCProximitySensor.create(context) { // This method will be called each time a state change is detected.
            // Example: user holds his hand over the device (closer than ~5 cm),
            // or removes his hand from the device.
            onProximitySensorChangedState();
        }
        logger.info("defaultAudioDevice: $defaultAudioDevice")
        AppRTCUtils.logDeviceInfo(TAG)
    }

    /**
     * This runs only in "auto" mode with exactly earpiece and speaker available. It switches
     * routing directly, leaving userSelectedAudioDevice untouched and sending no
     * onAudioDeviceChanged event. The next updateAudioDeviceState() can therefore switch routing
     * back.
     */
    private fun onProximitySensorChangedState() {
        if (useSpeakerphone != SPEAKERPHONE_AUTO) {
            return
        }

        // Only toggle when earpiece and speaker phone are the only two
        // available audio devices.
        if (audioDevices.size == 2 && audioDevices.contains(AudioDevice.EARPIECE)
            && audioDevices.contains(AudioDevice.SPEAKER_PHONE)
        ) {
            if (proximitySensor!!.sensorReportsNearState()) {
                // Sensor reports that a "handset is being held up to a person's ear", or
                // "something is covering the light sensor".
                setAudioDeviceInternal(AudioDevice.EARPIECE)
            } else {
                // Sensor reports that a "handset is removed from a person's ear", or
                // "the light sensor is no longer covered".
                setAudioDeviceInternal(AudioDevice.SPEAKER_PHONE)
            }
        }
    }

    private val audioDeviceCallbackByQm = object : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) {
            logger.info("onAudioDevicesAdded: ${addedDevices?.joinToString { it.type.toString() + "-" + it.productName }}")
            // updateAudioDeviceState() checks for the main thread, so device callbacks are posted
            // to Dispatchers.Main before calling it.
            ThreadPoolExecutorManager.getDefaultScope()
                .launch(Dispatchers.Main) {
                    if (amState == AudioManagerState.RUNNING) {
                        updateAudioDeviceState();
                    }
                }
        }
        override fun onAudioDevicesRemoved(addedDevices: Array<out AudioDeviceInfo>?) {
            logger.info("onAudioDevicesRemoved: ${addedDevices?.joinToString { it.type.toString() + "-" + it.productName }}")
            ThreadPoolExecutorManager.getDefaultScope()
                .launch(Dispatchers.Main) {
                    if (amState == AudioManagerState.RUNNING) {
                        updateAudioDeviceState();
                    }
                }
        }
    }

}
