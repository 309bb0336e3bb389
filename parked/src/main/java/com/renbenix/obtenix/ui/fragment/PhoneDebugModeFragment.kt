/*
 * Builds a phone debug screen where a tester can change the server host, list notification
 * channels, open a URL in the webview, raise call volume, open other settings fragments and run
 * repeating batches of test calls. The view binding exists from onCreateView to onDestroyView, and
 * the click handlers set up in onViewCreated and __bindClicks read their inputs from it when
 * clicked. The batch test filters the contact list by a regex and then runs a main-dispatcher
 * coroutine. That coroutine calls each matching friend, hangs up, pauses, and repeats rounds until
 * its stop flag is set. The start and stop buttons swap visibility, and onDestroyView also sets
 * the stop flag so the loop ends after the screen goes away.
 */
package com.renbenix.obtenix.ui.fragment

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.FriendInfo
import com.renbenix.plugin.substitute.fragment.base.ICEServiceFragment
import com.renbenix.plugin.substitute.fragment.base.SaveFlowFragment
import com.renbenix.plugin.substitute.fragment.master.QualitySettingFragment
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.androidnotification.notificationchannel.AndroidNotificationChannelManager
import com.renbenix.obtenix.cellphone.databinding.FragmentPhoneDebugModeBinding
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager
import com.renbenix.obtenix.config.ServerAddressStorage
import com.renbenix.obtenix.context.ActivityContextManager
import com.renbenix.obtenix.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.media.audio.AudioManagerHelper
import com.renbenix.obtenix.phone.rtc.call.PhoneStartCallFragmentHelper
import com.renbenix.obtenix.phone.ui.fragment.PhoneTitleBarFragment
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.reset.LocalCacheCleaner
import com.renbenix.obtenix.ui.toast.ToastManager
import com.renbenix.obtenix.userrelation.ContactListManager
import com.renbenix.obtenix.userrelation.UIFriendManager
import com.renbenix.obtenix.webview.WebviewPhoneHelper
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 调试模式的界面布局
 */
class PhoneDebugModeFragment : PhoneTitleBarFragment() {
    private var _binding: FragmentPhoneDebugModeBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!
    /**
     * Set true by the stop button and by onDestroyView, and replaced with a fresh flag when a
     * batch run starts. Each loop reads its own flag after each call's pause and after each round.
     */
    private var isBatchCallStopped = AtomicBoolean(false)

    /**
     * The latest batch-call loop. A new run waits for it, so its last hang-up cannot end the new
     * run's call.
     */
    private var batchCallJob: Job? = null

    // 每次电话持续时长（秒）
    @Volatile
    private var batchCallDurationPerCall: Int = 12
    // 每次电话停止间隔时长（秒）
    @Volatile
    private var batchCallStopInterval: Int = 3
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentPhoneDebugModeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The batch loop never touches the binding, so clearing it here is fine. The stop flag set
        // next makes a running loop end at its next check instead of dialing after the screen
        // closes.
        _binding = null
        // release resource
        isBatchCallStopped.set(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the binding-based listeners below. A View keeps a single click listener, so
        // wherever both set one on the same view, the later one replaces this one.
        __bindClicks(view)

        setTitle("调试模式")
        Logger.info("Enter " + javaClass.simpleName)

        // Fills the current host and the checkbox from stored settings, so the screen opens
        // showing what is in effect.
        binding.etCurrentServerhost.setText(ServerAddressStorage.getServerHostName())
        binding.cbPersistentServerPreferred.setChecked(ServerAddressStorage.isPersistentHostAddressPreferred())
        binding.btnVideoSolution.setOnClickListener{
            Logger.info("btnVideoSolution")
            MasterFragmentController.chgFragment(SaveFlowFragment::class.java)
        }
        binding.btnChannelList.setOnClickListener{
            Logger.info("btnChannelList")
            // Get all NotificationChannels
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Each channel adds one line with its id, name and importance. With no channels,
                // the toast text is empty.
                val channels = AndroidNotificationChannelManager.getNotificationChannelList()
                var infoContent = ""
                // Iterate through the channels
                for (channel in channels) {
                    // Get the channel ID and name
                    val channelId = channel.id
                    val channelName = channel.name

                    // Get the channel importance
                    val channelImportance = channel.importance

                    // Build the channel information string
                    val channelInfo = "Channel ID: $channelId, Channel Name: $channelName, Importance: $channelImportance"
                    infoContent += channelInfo + "\n"
                    // Log the channel information
                    Logger.info(channelInfo)
                }
                ToastManager.showUiToastLong(infoContent)
            } else {
                // Notification channels exist only from Android 8 (API 26), so older versions get
                // this note instead.
                ToastManager.showUiToastLong("< android 8")
            }
        }
        binding.btnCallBatchTest.setOnClickListener{
            Logger.info("btnCallBatchTest")
            // 1 get contact list
            val allFriends = ContactListManager.getInstance().friendListClone
            // filter by user input
            val filterStr = binding.etCallBatchTestFilter.text.toString()
            // Regex.matches needs the whole display name to match, not just part of it. An empty
            // filter keeps only friends whose display name is empty. An invalid pattern shows a
            // toast here, before any call starts.
            val regex = try {
                Regex(filterStr)
            } catch (e: IllegalArgumentException) {
                ToastManager.showUiToastLong("filter is not a valid pattern")
                return@setOnClickListener
            }
            // A null display name is tested as an empty string, so such friends are handled like
            // friends with an empty name.
            var filteredFriends = mutableListOf<FriendInfo>()
            allFriends.forEach {
                val realName = UIFriendManager.getFriendDisplayName(it)?:""
                if (regex.matches(realName)) {
                    filteredFriends.add(it)
                }
            }
            Logger.info("filtered count:${filteredFriends.size}")
            // 控件里的文字转成数字，作为电话拨打的持续时长(秒)
            val comDuration = binding.etCallBatchTestDuration.text.toString()
            // Non-numeric input keeps the previous value: the first run uses 12 s and 3 s, and
            // later runs keep the last valid numbers. The fields are volatile and re-read by the
            // loop before each pause.
            comDuration.toIntOrNull()?.let {
                batchCallDurationPerCall = it
            }
            // 控件里的文字转成数字，作为电话拨打的停止间隔时长(秒)
            val stopInterval = binding.etCallBatchTestStopInterval.text.toString()
            stopInterval.toIntOrNull()?.let {
                batchCallStopInterval = it
            }

            // Each run gets its own flag, captured by the loop below. A later start replaces only
            // the field, so this run still sees stops aimed at it.
            val stopFlag = AtomicBoolean(false)
            isBatchCallStopped = stopFlag
            // Only the stop button is reachable while a run is active.
            binding.btnCallBatchTestStop.visibility = View.VISIBLE
            binding.btnCallBatchTest.visibility = View.GONE
            val previousJob = batchCallJob
            // Launched on ThreadPoolExecutorManager's default scope with the main dispatcher. The
            // call and navigation calls therefore run on the main thread, while delay suspends
            // without blocking it.
            batchCallJob = ThreadPoolExecutorManager.getDefaultScope().launch(Dispatchers.Main) {
                // Waits for an earlier loop to end. A stop pressed meanwhile ends this run before
                // its first call.
                previousJob?.join()
                if (stopFlag.get()) {
                    Logger.info("batch call stopped")
                    return@launch
                }
                // 2 for loop
                loop@while(true) {
                    // With 12 s calls, 3 s pauses and two matching friends, a round takes 2 × (12
                    // + 3) = 30 s plus the 10 s gap, so 40 s. With no matching friends, each round
                    // is just the 10 s gap, repeated until stopped.
                    for (friend in filteredFriends) {
                        PhoneStartCallFragmentHelper.startCallFragmentForPhone(friend)
                        // delay returns at once for zero or negative values, so entering such a
                        // duration hangs up right after dialing.
                        delay(batchCallDurationPerCall * 1000L) // sec
                        // Hangs up all calls first. The check below then pops the call fragment if
                        // it is still on top, so the next call does not open over it.
                        XjbCallManager.byeAll()
                        if (MasterFragmentController.isCurrentTagFragmentCallFragment()) {
                            // if UI is still callfragment,let it leave
                            MasterFragmentController.chgFragmentBack()
                        }
                        Logger.info("delay 10s to call next")
                        // The stop flag is checked only after this pause. A stop pressed mid-call
                        // still lets that call run its full duration and pause before the loop
                        // exits.
                        delay(batchCallStopInterval * 1000L) // sec
                        // 3 check any stop flag
                        if (stopFlag.get()) {
                            Logger.info("batch call stopped")
                            break@loop
                        }
                    }
                    Logger.info("batch call one round end")
                    // A fixed 10 s gap between rounds, separate from the interval input.
                    delay(10 * 1000L) // sec
                    // 3 check any stop flag
                    if (stopFlag.get()) {
                        Logger.info("batch call stopped")
                        break
                    }
                }
            }
        }
        binding.btnCallBatchTestStop.setOnClickListener{
            Logger.info("btnCallBatchTestStop")
            // Sets the flag of the latest run. The buttons swap back at once even though the loop
            // may still be pausing; a new start waits for that loop through join.
            isBatchCallStopped.set(true)
            binding.btnCallBatchTestStop.visibility = View.GONE
            binding.btnCallBatchTest.visibility = View.VISIBLE
        }
        // Stop starts hidden because no batch run exists when the view is created.
        binding.btnCallBatchTestStop.visibility = View.GONE

        // This replaces the open5PlusDebug listener set in __bindClicks on the same view. A null,
        // empty or whitespace-only URL is therefore rejected with a toast before the webview
        // opens.
        binding.btn5plusDebug.setOnClickListener{
            Logger.info("btn5plusDebug")
            val url = binding.et5plusUrl.text?.toString()
            if (url.isNullOrBlank()) {
                ToastManager.showUiToastLong("url为空")
                return@setOnClickListener
            }
            val title = binding.et5plusTitle.text?.toString()
            WebviewPhoneHelper().openUrlWithWebviewPhone(url, title)
        }
    }

    /**
     * Binds the remaining buttons by resource id to the public handler methods below.
     */
    private fun __bindClicks(view: View) {
        view.findViewById<View>(R.id.btn_use_testhost).setOnClickListener{useTestHost()}
        view.findViewById<View>(R.id.btn_modify_serverhost).setOnClickListener{modifyServerHost()}
        view.findViewById<View>(R.id.cb_persistent_server_preferred).setOnClickListener{changePersistentServerPreferredConfig()}
        view.findViewById<View>(R.id.btn_5plus_debug).setOnClickListener{open5PlusDebug()}
        view.findViewById<View>(R.id.btn_local_ice_server).setOnClickListener{openLocalConfigIceServer()}
        view.findViewById<View>(R.id.btn_call_mute0).setOnClickListener{callMute0()}
        view.findViewById<View>(R.id.btn_call_mute1).setOnClickListener{callMute1()}
        view.findViewById<View>(R.id.update_test_version).setOnClickListener{updateTestVersion()}
        view.findViewById<View>(R.id.btn_test_call_quantity).setOnClickListener{testCallQuantity()}
        view.findViewById<View>(R.id.btn_clear_data).setOnClickListener{clearData()}
    }

    /**
     * Looked up from ActivityContextManager on every access; throws if no activity is registered.
     */
    private val myActivity: Activity
        get() = ActivityContextManager.getActivityContext()!!

    fun useTestHost() {
        // Only fills the input field; nothing is stored until modifyServerHost runs.
        binding.etNewServerhost.setText("testhost.example")
    }
    fun modifyServerHost() {
        val strNewServerAddress: String = binding.etNewServerhost.getText().toString()
        // TextUtils.isEmpty is true only for zero-length text, so a value made of spaces passes
        // this check.
        if (TextUtils.isEmpty(strNewServerAddress)) {
            ToastManager.showDeviceToast(myActivity, "新的服务器地址不能为空")
            return
        }
        // Stores the host, then mirrors it in the current-host field so the screen matches what
        // was saved.
        ServerAddressStorage.getInstance().manualSetServerAddress(strNewServerAddress)
        binding.etCurrentServerhost.setText(strNewServerAddress)
    }
    fun changePersistentServerPreferredConfig() {
        // CompoundButton toggles its state before calling the click listener, so isChecked here is
        // already the new state.
        ServerAddressStorage.getInstance().setPersistentHostAddressPreferred(binding.cbPersistentServerPreferred.isChecked)
    }

    fun open5PlusDebug() {
        val url: String = binding.et5plusUrl.getText().toString()
        val title: String = binding.et5plusTitle.getText().toString()
        val helper = WebviewPhoneHelper()
        helper.openUrlWithWebviewPhone(url, title)
    }
    fun openLocalConfigIceServer() {
        MasterFragmentController.chgFragment(ICEServiceFragment::class.java)
    }
    /**
     * Logs the milliseconds elapsed since start after each step: getting the manager, reading the
     * speaker-on call volume, adjusting it with ADJUST_RAISE, reading it again and reading the
     * audio mode. The numbers are cumulative, as in "1-manager:0, 2-get:1, 3-adjust:4".
     */
    fun callMute0() {
        Logger.info("callMute0,SpeakerOnOnly")
        val lastTime = System.currentTimeMillis()
        var log = "0:" + lastTime + "\n"
        log = log + "1-manager:"
        // Reads the property once, so every step below uses the same AudioManager instance.
        val audioManager = audioManager
        log = log + (System.currentTimeMillis() - lastTime) + "\n"
        log = log + "2-get:"
        val audioHandler = AudioManagerHelper()
        val currentVolume = audioHandler.getCurrentVoiceCallVolumeIndexWithSpeakerOn(audioManager)
        log = log + (System.currentTimeMillis() - lastTime) + "\n"
        log = log + "3-adjust:"
        audioHandler.adjustVoiceCallVolumeWithSpeakerOn(audioManager, AudioManager.ADJUST_RAISE)
        log = log + (System.currentTimeMillis() - lastTime) + "\n"
        log = log + "4-get:"
        val afterVolume = audioHandler.getCurrentVoiceCallVolumeIndexWithSpeakerOn(audioManager)
        log = log + (System.currentTimeMillis() - lastTime) + "\n"
        log = log + "5-mode:"
        val mode = audioManager.getMode()
        log = log + (System.currentTimeMillis() - lastTime) + "\n"
        // Shows the volume before and after the adjustment plus the audio mode, so the effect can
        // be seen without reading the log.
        ToastManager.showUiToastLong("0,previous:" + currentVolume + ", now:" + afterVolume + ",mode:" + mode)
        Logger.info("mute timestamps:$log")
    }

    /**
     * Same timing log as callMute0, but the adjust step calls the speaker-on-and-call-mode variant
     * with 3 instead of ADJUST_RAISE.
     */
    fun callMute1() {
        Logger.info("callMute,SpeakerOnAndCallMode")
        val lastTime = System.currentTimeMillis()
        var log = "0:" + lastTime + "\n"
        log = log + "1-manager:"
        val audioManager = audioManager
        log = log + (System.currentTimeMillis() - lastTime) + "\n"
        log = log + "2-get:"
        val audioHandler = AudioManagerHelper()
        val currentVolume = audioHandler.getCurrentVoiceCallVolumeIndexWithSpeakerOn(audioManager)
        log = log + (System.currentTimeMillis() - lastTime) + "\n"
        log = log + "3-adjust:"

        audioHandler.adjustVoiceCallVolumeWithSpeakerOnAndCallMode(audioManager, 3)
        log = log + (System.currentTimeMillis() - lastTime) + "\n"
        log = log + "4-get:"
        val afterVolume = audioHandler.getCurrentVoiceCallVolumeIndexWithSpeakerOn(audioManager)
        log = log + (System.currentTimeMillis() - lastTime) + "\n"
        log = log + "5-mode:"
        val mode = audioManager.getMode()
        log = log + (System.currentTimeMillis() - lastTime) + "\n"
        ToastManager.showUiToastLong("0,previous:" + currentVolume + ", now:" + afterVolume + ",mode:" + mode)
        Logger.info("mute timestamps:$log")
    }

    fun updateTestVersion() {
        Logger.error("phone update test version not implemented")
        ToastManager.showUiToast("phone test version not implemented")
    }

    fun testCallQuantity() {
        MasterFragmentController.chgFragment(QualitySettingFragment::class.java)
    }


    /**
     * Hands off entirely to LocalCacheCleaner, which shows its dialog on the current activity.
     */
    fun clearData() {
        LocalCacheCleaner.showCleanCacheDialog(myActivity)
    }

    /**
     * Fetched from the application context on every access, so it does not rely on the fragment
     * being attached.
     */
    private val audioManager: AudioManager
        get() = ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
}
