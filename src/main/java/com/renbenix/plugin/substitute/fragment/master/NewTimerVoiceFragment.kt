/*
 * Shows a recorded voice reminder with its duration, plays it back, and on finish uploads the file
 * and writes its URL and duration as JSON into the timer's mms field. The audio path, duration and
 * RemoteTimer come from the fragment arguments read in initView, and the upload later reads
 * audioPath, time and newTimer from these fields. The upload runs on a background scope. A failure
 * opens a retry dialog on the main thread, while a success returns to the previous fragment if
 * this one is still current.
 */
package com.renbenix.plugin.substitute.fragment.master

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.VoiceInfo
import com.renbenix.common.c2c.RemoteTimer
import com.renbenix.plugin.substitute.alertview.AlertView
import com.renbenix.plugin.substitute.component.ProcessShow
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.kmp.server.c2s.bean.UploadFileResult
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.media.PlayUtil
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.requestservice.upload.FileUploadRequestService
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewTimerVoiceFragment : LegacyBaseFragment() {

    var audioPath: String? = null
    var time: Int = 0
    var playUtil = PlayUtil()
    @JvmField
    var mAlertView: AlertView? = null

    var newTimer: RemoteTimer? = null

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_master_newtimer_voice, container, false)
        val tv = view.findViewById<View>(R.id.iv_back) as ImageView
        tv.setOnClickListener { MasterFragmentController.chgFragmentBack() }
        audioPath = arguments?.getString("audiopath")
        // Without arguments, time stays 0 and the label shows 0".
        time = arguments?.getInt("time") ?: 0

        (view.findViewById<View>(R.id.iv_master_newtimer_voice_record) as ImageView)
            .setOnClickListener {
                playUtil.playUrl(audioPath)
            }

        (view.findViewById<View>(R.id.tv_master_newtimer_voice_redo) as TextView).setOnClickListener {
            MasterFragmentController.chgFragmentBack()

            val bundle = Bundle()
            bundle.putSerializable("newtimer", newTimer)
            // Redo pops this screen and opens SendvoiceFragment with the same timer, so the user
            // can record again.
            MasterFragmentController.chgFragment(SendvoiceFragment::class.java.name, bundle)
        }

        (view.findViewById<View>(R.id.tv_master_newtimer_voice_finish) as TextView).setOnClickListener {
            Logger.info("click to upload voice reminder")
            uploadVoiceReminderFile(File(audioPath))
        }

        // newTimer is read after the listeners are attached, but they run only on later clicks, so
        // they see this value.
        newTimer = arguments?.getSerializable("newtimer") as RemoteTimer?

        (view.findViewById<View>(R.id.tv_master_newtimer_voice_duration) as TextView).text = "$time\""

        return view
    }


    fun uploadVoiceReminderFile(voiceFile: File) {
        ThreadPoolExecutorManager.getDefaultScope().launch {

            //上传文件
            val response = FileUploadRequestService().requestUploadAnyFiletSuspend(
                voiceFile,
                "voiceReminder"
            )

            val isResponseSuccess = XjbWebResultSuspendUtil.isResponseRetOK(response)

            // The progress indicator closes on both outcomes, and the retry branch reopens it
            // before uploading again.
            ProcessShow.close()

            if (!isResponseSuccess) {
                Logger.error(StringsValue.getStringByID(R.string.upload_fail))
                withContext(Dispatchers.Main) {
                    mAlertView = AlertView(
                        null,
                        null,
                        null,
                        arrayOf(StringsValue.getStringByID(R.string.cancel_)),
                        arrayOf(StringsValue.getStringByID(R.string.try_again)),
                        owner,
                        AlertView.Style.Alert
                    ) { _, position ->
                        if (position != -1) {
                            // Only position 1 retries: it shows the uploading indicator, dismisses
                            // this dialog and calls this method again, so each new failure builds
                            // a new dialog. Position -1 only dismisses, and any other position
                            // does nothing.
                            if (position == 1) {
                                ProcessShow.show(StringsValue.getStringByID(R.string.uploading_voice))
                                mAlertView?.dismiss()

                                Logger.info("retry upload")
                                uploadVoiceReminderFile(File(audioPath))
                            }
                        } else {
                            mAlertView?.dismiss()
                        }
                    }.setCancelable(true).setOnDismissListener(null)
                    mAlertView?.show()
                }
                return@launch
            }

            // Any exception here, including a failed non-null assertion or cast, is only logged,
            // and the fragment stays open.
            try {
                Logger.info(StringsValue.getStringByID(R.string.upload_success))
                // 录音上传成功后，写入定时器的 mms
                val voiceInfo = VoiceInfo()
                // The reply data is cast to UploadFileResult. Its url and the recorded duration
                // together form the VoiceInfo that is serialized into the timer.
                voiceInfo.path = (response!!.data!! as UploadFileResult).url
                voiceInfo.time = time
                newTimer!!.mms = JsonUtils.objectToJson(voiceInfo)

                withContext(Dispatchers.Main) {
                    // The fragment goes back only while it is still the current one, so a user who
                    // has already left is not moved back a further step.
                    if (MasterFragmentController.isCurrentTagFragmentEqual(NewTimerVoiceFragment::class.java)) {
                        MasterFragmentController.chgFragmentBack()
                    }
                }

            } catch (e: Exception) {
                Logger.error(e.stackTraceToString())
            }

        }
    }


    override fun getRealName(): String {
        return "NewTimerVoice"
    }
}
