/*
 * A debug screen for the phone app that shows and edits the server host, lists notification
 * channels, opens web pages and other debug fragments, probes the voice-call volume and runs a
 * batch-call test. The view binding exists only between onCreateView and onDestroyView, and
 * handlers read it through binding. The batch test is a coroutine on the main dispatcher that
 * calls each friend matching a regex in turn, hangs up and repeats. It shares a per-run
 * AtomicBoolean with the stop button and onDestroyView, and each new run joins the previous job
 * before its first call.
 */
package com.renbenix.obtenix.phone.ui.fragment

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.renbenix.changjingmao.phone.R
import com.renbenix.plugin.substitute.fragment.base.ICEServiceFragment
import com.renbenix.plugin.substitute.fragment.base.SaveFlowFragment
import com.renbenix.plugin.substitute.fragment.master.QualitySettingFragment
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.cellphone.databinding.FragmentPhoneDebugModeBinding
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.audio.AudioManagerHelperForCallVolumeOptimizer
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager
import com.renbenix.obtenix.config.ServerAddressStorage
import com.renbenix.obtenix.context.ActivityContextManager
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.androidnotification.notificationchannel.AndroidNotificationChannelManager
import com.renbenix.obtenix.reset.LocalCacheCleaner
import com.renbenix.obtenix.phone.rtc.call.PhoneStartCallFragmentHelper
import com.renbenix.obtenix.phone.ui.navigation.LocalH5DebugAddressStorage
import com.renbenix.obtenix.webview.WebviewPhoneHelper
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.ui.toast.ToastManager
import com.renbenix.obtenix.userrelation.ContactListManager
import com.renbenix.obtenix.userrelation.UIFriendManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.Volatile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PhoneDebugModeFragment : PhoneTitleBarFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; binding's checkNotNull throws
     * IllegalStateException if a handler reads it outside that window.
     */
    private var _binding: FragmentPhoneDebugModeBinding? = null
    private val binding get() = checkNotNull(_binding)

    /**
     * The running batch-call loop's stop flag; each run gets a fresh one. True ends that loop at
     * its next check.
     */
    var isBatchCallStopped = AtomicBoolean(false)

    /**
     * The latest batch-call loop. A new run waits for it, so its last hang-up cannot end the new
     * run's call.
     */
    private var batchCallJob: Job? = null

    /**
     * Seconds each batch call stays open before byeAll; replaced only when the duration field
     * parses as an Int, so bad input keeps the last value.
     */
    @Volatile
    private var batchCallDurationPerCall = 12

    /**
     * Seconds waited after a hang-up before the next friend, set like the duration; field text "5"
     * makes the pause 5000 ms.
     */
    @Volatile
    private var batchCallStopInterval = 3

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPhoneDebugModeBinding.inflate(inflater, container, false)
        val view = binding.root

        // Disposes the composition when the view tree's lifecycle is destroyed, tying it to the
        // view rather than to the fragment.
        binding.composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.composeView.setContent {
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null

        // Sets the latest run's flag so that loop ends at its next check and stops starting calls
        // for a screen that is gone.
        isBatchCallStopped.set(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds most buttons by id first; a listener set further down on the same view replaces
        // the one bound here.
        __bindClicks(view)
        setTitle("调试模式")
        Logger.info("Enter ${PhoneDebugModeFragment::class.java.simpleName}")

        // Fills the fields from stored state so edits start from the host and preference in use.
        binding.etCurrentServerhost.setText(ServerAddressStorage.getServerHostName())
        binding.cbPersistentServerPreferred.isChecked = ServerAddressStorage.isPersistentHostAddressPreferred

        initDeviceInfoH5DebugAddressConfig()

        binding.btnVideoSolution.setOnClickListener {
            Logger.info("btnVideoSolution")
            MasterFragmentController.chgFragment(SaveFlowFragment::class.java)
        }

        binding.btnChannelList.setOnClickListener {
            Logger.info("btnChannelList")
            // Notification channels exist only from API 26, so older systems get only a toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                var msg = ""
                // One line per channel with id, name and importance; with no channels the toast
                // text is empty.
                for (channel in AndroidNotificationChannelManager.getNotificationChannelList()) {
                    val tempMsg = "Channel ID: ${channel.id}, Channel Name: ${channel.name}, Importance: ${channel.importance}"
                    msg += "$tempMsg\n"
                    Logger.info(tempMsg)
                }
                ToastManager.showUiToastLong(msg)
            } else {
                ToastManager.showUiToastLong("< android 8")
            }
        }

        binding.btnCallBatchTest.setOnClickListener {
            Logger.info("btnCallBatchTest")
            val friendList = ContactListManager.getInstance().friendListClone
            val filterExp = binding.etCallBatchTestFilter.text.toString()
            // An invalid pattern shows a toast and starts nothing. matches() needs the whole display
            // name to match, so an empty filter selects only friends whose name is empty or null.
            val regex = try {
                filterExp.toRegex()
            } catch (e: IllegalArgumentException) {
                ToastManager.showUiToastLong("filter is not a valid pattern")
                return@setOnClickListener
            }

            // A missing display name is matched as empty text; filter "A.*" keeps names starting
            // with A.
            val filtered = friendList.filter {
                regex.matches(UIFriendManager.getFriendDisplayName(it) ?: "")
            }

            Logger.info("filtered count:${filtered.size}")

            binding.etCallBatchTestDuration.text.toString().toIntOrNull()?.let {
                batchCallDurationPerCall = it
            }

            binding.etCallBatchTestStopInterval.text.toString().toIntOrNull()?.let {
                batchCallStopInterval = it
            }

            // A fresh flag for each run, so a stop from an earlier run does not end the new loop
            // and the earlier loop still sees its own stop.
            val stopFlag = AtomicBoolean(false)
            isBatchCallStopped = stopFlag
            // Swaps the buttons so only stop can be pressed while this run is active.
            binding.btnCallBatchTestStop.visibility = View.VISIBLE
            binding.btnCallBatchTest.visibility = View.GONE

            // Calls every filtered friend in turn, round after round, until stopped
            val previousJob = batchCallJob
            // The Main dispatcher lets the loop open and pop fragments; the loop leaves only
            // through its stop-flag checks.
            batchCallJob = ThreadPoolExecutorManager
                .getDefaultScope()
                .launch(Dispatchers.Main) {
                    // Waits for an earlier loop to end. A stop pressed meanwhile ends this run
                    // before its first call.
                    previousJob?.join()
                    if (stopFlag.get()) {
                        Logger.info("batch call stopped")
                        return@launch
                    }
                    while (true) {
                        filtered.forEach {
                            val friendInfo = it
                            // Each step opens the call screen, holds it for the duration, hangs up
                            // all calls, pops the call fragment if it is on top, then pauses;
                            // duration 12 and interval 3 give a new friend about every 15 s plus
                            // call setup.
                            PhoneStartCallFragmentHelper.startCallFragmentForPhone(friendInfo)
                            delay(batchCallDurationPerCall * 1000L)

                            XjbCallManager.byeAll()
                            // Goes back only when the current fragment is a call fragment, so
                            // another screen is not popped.
                            if (MasterFragmentController.isCurrentTagFragmentCallFragment()) {
                                MasterFragmentController.chgFragmentBack()
                            }

                            Logger.info("delay 10s to call next")
                            delay(batchCallStopInterval * 1000L)

                            // Checked only after the pause, so a stop takes effect once the
                            // current call and its pause end; with an empty list only the
                            // round-end check runs.
                            if (stopFlag.get()) {
                                Logger.info("batch call stopped")
                                return@launch
                            }
                        }

                        Logger.info("batch call one round end")
                        // A fixed 10 s pause between rounds, after which the whole filtered list
                        // is called again.
                        delay(10_000L)

                        if (stopFlag.get()) {
                            Logger.info("batch call stopped")
                            return@launch
                        }
                    }
                }
        }

        binding.btnCallBatchTestStop.setOnClickListener {
            Logger.info("btnCallBatchTestStop")
            // Sets only the latest run's flag; the loop ends at its next check, not at once, so a
            // call in progress runs until then.
            isBatchCallStopped.set(true)
            binding.btnCallBatchTestStop.visibility = View.GONE
            binding.btnCallBatchTest.visibility = View.VISIBLE
        }

        // Stop starts hidden since no run is active on a fresh view.
        binding.btnCallBatchTestStop.visibility = View.GONE

        // Set after __bindClicks, so this replaces the open5PlusDebug listener bound to the same
        // view; a blank URL is refused here instead of opened.
        binding.btn5plusDebug.setOnClickListener {
            Logger.info("btn5plusDebug")
            // Blank or null text counts as no URL; the title may be empty or null.
            val url = binding.et5plusUrl.text?.toString()?.takeIf {
                !it.isBlank()
            }
            val title = binding.et5plusTitle.text?.toString()
            if (url == null) {
                ToastManager.showUiToastLong("url为空")
                return@setOnClickListener
            }
            WebviewPhoneHelper().openUrlWithWebviewPhone(url, title)
        }
    }

    private fun __bindClicks(view: View) {
        // The !! needs each id in the inflated layout; a missing view throws NullPointerException
        // here.
        view.findViewById<View>(R.id.btn_use_testhost)!!.setOnClickListener { useTestHost() }
        view.findViewById<View>(R.id.btn_modify_serverhost)!!.setOnClickListener { modifyServerHost() }
        view.findViewById<View>(R.id.cb_persistent_server_preferred)!!.setOnClickListener { changePersistentServerPreferredConfig() }
        view.findViewById<View>(R.id.btn_5plus_debug)!!.setOnClickListener { open5PlusDebug() }
        view.findViewById<View>(R.id.btn_local_ice_server)!!.setOnClickListener { openLocalConfigIceServer() }
        view.findViewById<View>(R.id.btn_call_mute0)!!.setOnClickListener { callMute0() }
        view.findViewById<View>(R.id.btn_call_mute1)!!.setOnClickListener { callMute1() }
        view.findViewById<View>(R.id.update_test_version)!!.setOnClickListener { updateTestVersion() }
        view.findViewById<View>(R.id.btn_test_call_quantity)!!.setOnClickListener { testCallQuantity() }
        view.findViewById<View>(R.id.btn_clear_data)!!.setOnClickListener { clearData() }
    }

    private val myActivity: Activity
        get() = ActivityContextManager.getActivityContext()!!

    private val audioManager: AudioManager
        get() = ApplicationContext.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    fun useTestHost() {
        binding. etNewServerhost.setText("test.apphost.example")
    }

    fun modifyServerHost() {
        val value = binding.etNewServerhost.text.toString()
        // Empty input is refused with a toast; otherwise the host is stored and copied into the
        // current-host field.
        if (TextUtils.isEmpty(value)) {
            ToastManager.showDeviceToast(myActivity, "新的服务器地址不能为空")
            return
        }
        ServerAddressStorage.getInstance().manualSetServerAddress(value)
        binding.etCurrentServerhost.setText(value)
    }

    fun changePersistentServerPreferredConfig() {
        // Reads the state the click has just toggled, so the stored flag matches the box.
        ServerAddressStorage.getInstance().isPersistentHostAddressPreferred =
            binding.cbPersistentServerPreferred.isChecked
    }

    fun open5PlusDebug() {
        // Passes the field text as is, even when empty.
        val testUrl = binding.et5plusUrl.text.toString()
        val title = binding.et5plusTitle.text.toString()

        // 跳转webview5+
        WebviewPhoneHelper().openUrlWithWebviewPhone(testUrl, title)
    }

    fun openLocalConfigIceServer() {
        MasterFragmentController.chgFragment(ICEServiceFragment::class.java)
    }

    /**
     * Times each step of reading the voice-call volume index, adjusting it with 1 and reading it
     * again, then toasts the before and after index with the audio mode.
     */
    fun callMute0() {
        Logger.info("callMute0,SpeakerOnOnly")

        val startTime = System.currentTimeMillis()
        // Each step appends its label then the ms since start, so "3-adjust:4" means adjusting
        // finished 4 ms after start.
        val sb = StringBuilder("0:$startTime").append("\n")

        sb.append("1-manager:")
        val audioManager = audioManager
        sb.append(System.currentTimeMillis() - startTime).append("\n")

        sb.append("2-get:")

        val helper = AudioManagerHelperForCallVolumeOptimizer(audioManager)
        val previous = helper.getCurrentVoiceCallVolumeIndex(audioManager)
        sb.append(System.currentTimeMillis() - startTime).append("\n")

        sb.append("3-adjust:")
        helper.adjustVoiceCallVolume(audioManager, 1)
        sb.append(System.currentTimeMillis() - startTime).append("\n")

        sb.append("4-get:")
        val now = helper.getCurrentVoiceCallVolumeIndex(audioManager)
        sb.append(System.currentTimeMillis() - startTime).append("\n")

        sb.append("5-mode:")
        val mode = audioManager.mode
        sb.append(System.currentTimeMillis() - startTime).append("\n")

        val text = "0,previous:$previous, now:$now,mode:$mode"
        ToastManager.showUiToastLong(text)

        Logger.info("mute timestamps:$sb")
    }

    /**
     * The same timing probe as callMute0, but adjusts through adjustVoiceCallVolumeWithCallMode
     * with 3 before rereading the index and mode.
     */
    fun callMute1() {
        Logger.info("callMute,SpeakerOnAndCallMode")

        val startTime = System.currentTimeMillis()
        val sb = StringBuilder("0:$startTime").append("\n")

        sb.append("1-manager:")
        val audioManager = audioManager
        sb.append(System.currentTimeMillis() - startTime).append("\n")

        sb.append("2-get:")

        val helper = AudioManagerHelperForCallVolumeOptimizer(audioManager)
        val previous = helper.getCurrentVoiceCallVolumeIndex(audioManager)
        sb.append(System.currentTimeMillis() - startTime).append("\n")

        sb.append("3-adjust:")
        helper.adjustVoiceCallVolumeWithCallMode(audioManager, 3)
        sb.append(System.currentTimeMillis() - startTime).append("\n")

        sb.append("4-get:")
        val now = helper.getCurrentVoiceCallVolumeIndex(audioManager)
        sb.append(System.currentTimeMillis() - startTime).append("\n")

        sb.append("5-mode:")
        val mode = audioManager.mode
        sb.append(System.currentTimeMillis() - startTime).append("\n")

        val text = "0,previous:$previous, now:$now,mode:$mode"
        ToastManager.showUiToastLong(text)

        Logger.info("mute timestamps:$sb")
    }

    fun updateTestVersion() {
        Logger.error("phone update test version not implemented")
        ToastManager.showUiToast("phone test version not implemented")
    }

    fun testCallQuantity() {
        MasterFragmentController.chgFragment(QualitySettingFragment::class.java)
    }

    fun clearData() {
        // The dialog is built on the activity from ActivityContextManager.
        LocalCacheCleaner.showCleanCacheDialog(myActivity)
    }

    private fun initDeviceInfoH5DebugAddressConfig() {
        // Keeps the H5 debug origin section hidden; the save and restore helpers below act on its
        // fields.
        binding.layoutDeviceInfoH5DebugConfig.visibility = View.GONE
    }

    private fun initDeviceInfoH5DebugAddressConfig_saveOrigin(view: View) {
        // A null field saves an empty string; the field is then refilled from storage's current
        // input, which may differ from what was typed.
        LocalH5DebugAddressStorage.save(binding.etDeviceInfoH5DebugOrigin.text?.toString() ?: "")
        binding.etDeviceInfoH5DebugOrigin.setText(LocalH5DebugAddressStorage.getCurrentInput())

        ToastManager.showUiToast(getString(R.string.device_info_h5_debug_saved_toast))
    }

    private fun initDeviceInfoH5DebugAddressConfig_restoreDefault(view: View) {
        // Resets storage first, then refills the field and confirms with a toast.
        LocalH5DebugAddressStorage.restoreDefault()

        binding.etDeviceInfoH5DebugOrigin.setText("http://192.168.1.102:28057")

        ToastManager.showUiToast(getString(R.string.device_info_h5_debug_default_restored_toast))
    }
}
