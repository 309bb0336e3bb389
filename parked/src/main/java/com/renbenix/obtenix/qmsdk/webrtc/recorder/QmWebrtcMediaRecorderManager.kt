/*
 * Routes WebRTC call recording to one of two strategies, chosen the first time any start or stop
 * call reaches the recordingMethod getter: one combined file through MediaRecorderForMultiParty,
 * or one file per track through MediaRecorderImpl. Start calls launch coroutines on a shared
 * Default-dispatcher scope, and each coroutine fetches the audio interceptor for its channel.
 * Output audio needs the JavaAudioDeviceModule, so those coroutines poll until
 * setAudioDeviceModule supplies it. The strategy stays cached until resetRecordingStatus, so
 * isRecordingIntoSeparateFileEnabled and recordingFile must be set before the first start or stop
 * call to take effect.
 */
package com.renbenix.obtenix.qmsdk.webrtc.recorder

import android.content.Context
import android.util.SparseArray
import com.renbenix.obtenix.kmp.client.common.log.ILogger
import com.renbenix.obtenix.qmsdk.fluttercloudwebrtc.record.AudioChannel
import com.renbenix.obtenix.qmsdk.fluttercloudwebrtc.record.AudioSamplesInterceptor
import com.renbenix.obtenix.qmsdk.fluttercloudwebrtc.record.MediaRecorderForMultiParty
import com.renbenix.obtenix.qmsdk.fluttercloudwebrtc.record.MediaRecorderImpl
import com.renbenix.obtenix.qmsdk.fluttercloudwebrtc.record.OutputAudioSamplesInterceptor
import com.obtenix.qmsdk.SdkContext
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.webrtc.VideoTrack
import org.webrtc.audio.JavaAudioDeviceModule

object QmWebrtcMediaRecorderManager {
    interface IRecordingMethod {
        fun resetRecordingStatus()

        fun startRecordingForLocal(videoLocal: VideoTrack, fileToSave: File)

        fun startRecordingForRemote(videoRemote: VideoTrack, fileToSave: File)

        fun stopRecordingForLocal()

        fun stopRecordingForRemote()
    }

    private const val RECORDER_ID_FOR_LOCAL = 1
    /**
     * Evaluates to 2, so local and remote recordings use distinct keys in the recorder maps.
     */
    private const val RECORDER_ID_FOR_REMOTE = RECORDER_ID_FOR_LOCAL + 1
    private var audioDeviceModule: JavaAudioDeviceModule? = null
    var _recordingFile: File? = null
    private var _recordingMethod: IRecordingMethod? = null
    private val recordingScope: CoroutineScope = CoroutineScope(Dispatchers.Default)
    val inputSamplesInterceptor = AudioSamplesInterceptor()
    private var outputSamplesInterceptor: OutputAudioSamplesInterceptor? = null
    /**
     * While _recordingFile is null, each read builds a new timestamped path, so two reads a
     * millisecond apart give two different files. Only the path captured when
     * RecordingMethodInOneFile is constructed is actually written.
     */
    var recordingFile: File
        get() = _recordingFile
            ?: File(context.getExternalFilesDir(null), "qmcallrecording_${System.currentTimeMillis()}.mp4")
        set(value) {
            _recordingFile = value
        }
    private val context: Context
        get() = SdkContext.getContext()

    // 结束整个录制
    fun resetRecordingStatus() {
        // Stops the current strategy's recorders, then drops the strategy so the next start
        // re-reads the separate-file flag and recordingFile.
        _recordingMethod?.resetRecordingStatus()
        _recordingMethod = null

        // The module is cleared as well, so any later OUTPUT start blocks until
        // setAudioDeviceModule is called again.
        releaseJavaAudioDeviceModule()
    }

    fun setAudioDeviceModule(audioDeviceModuleIn: JavaAudioDeviceModule) {
        audioDeviceModule = audioDeviceModuleIn
    }

    fun releaseJavaAudioDeviceModule() {
        audioDeviceModule = null
    }

    // 开始录制：本地视频
    fun startRecordingForLocal(videoLocal: VideoTrack, fileToSave: File) {
        recordingMethod.startRecordingForLocal(videoLocal, fileToSave)
    }

    // 开始录制：远程视频
    fun startRecordingForRemote(videoRemote: VideoTrack, fileToSave: File) {
        recordingMethod.startRecordingForRemote(videoRemote, fileToSave)
    }

    fun stopRecordingForLocal() {
        recordingMethod.stopRecordingForLocal()
    }
    fun stopRecordingForRemote() {
        recordingMethod.stopRecordingForRemote()
    }

    private suspend fun waitForAudioDeviceModuleReady() {
        // Polls every 200 ms with no timeout. Because delay is cancellable, cancelling the calling
        // job ends the wait with a CancellationException.
        while (audioDeviceModule == null) {
            logger.info("wait for audioDeviceModule")
            delay(200)
        }
        logger.info("audioDeviceModule ready")
    }

    private suspend fun getAudioSamplesInterceptor(audioChannel: AudioChannel): AudioSamplesInterceptor? {
        // Every INPUT request shares the single inputSamplesInterceptor instance.
        if (audioChannel == AudioChannel.INPUT) {
            return inputSamplesInterceptor
        }
        if (audioChannel == AudioChannel.OUTPUT) {
            waitForAudioDeviceModuleReady()

            // Each OUTPUT request builds a fresh interceptor around the now non-null module and
            // overwrites the previously stored one.
            outputSamplesInterceptor = OutputAudioSamplesInterceptor(audioDeviceModule)
            return outputSamplesInterceptor
        }
        // Any other channel value yields no interceptor, and that null is passed on to the
        // recorder.
        return null
    }

    private val recordingMethod: IRecordingMethod
        get() {
            if (_recordingMethod == null) {
                // The flag is read only here, at creation time; changing it later has no effect
                // until resetRecordingStatus clears the cached strategy.
                _recordingMethod= if (isRecordingIntoSeparateFileEnabled) {
                    RecordingMethodInSeparateFile()
                } else {
                    RecordingMethodInOneFile(recordingFile)
                }
            }
            return _recordingMethod!!
        }

    /**
     * Must be set before the first start or stop call, because that call creates and caches the
     * strategy.
     */
    var isRecordingIntoSeparateFileEnabled = false

    /**
     * 录制到一个视频文件
     */
    class RecordingMethodInOneFile(val fileToSave: File) : IRecordingMethod {
        /**
         * Built on first use, so the combined recorder and its file exist only once a start, stop
         * or reset touches it.
         */
        private val mediaRecorderForMultiParty: MediaRecorderForMultiParty by lazy {
            MediaRecorderForMultiParty(fileToSave)
        }

        override fun resetRecordingStatus() {
            mediaRecorderForMultiParty.stopRecording()
        }

        // 开始录制：本地视频
        override fun startRecordingForLocal(videoLocal: VideoTrack, fileToSaveNotUsed: File) {
            logger.info("startRecordingForLocal: ${fileToSave.absolutePath}")
            startRecordingToFile(RECORDER_ID_FOR_LOCAL, videoLocal, AudioChannel.INPUT)
        }

        // 开始录制：远程视频
        override fun startRecordingForRemote(videoRemote: VideoTrack, fileToSaveNotUsed: File) {
            logger.info("startRecordingForRemote: ${fileToSave.absolutePath}")
            startRecordingToFile(RECORDER_ID_FOR_REMOTE, videoRemote, AudioChannel.OUTPUT)
        }

        override fun stopRecordingForLocal() {
            logger.info("stopRecordingForLocal")
            // Stopping the local side ends the whole combined recording, remote track included.
            mediaRecorderForMultiParty.stopRecording()
        }

        override fun stopRecordingForRemote() {
            // Only logs; the remote track keeps feeding the combined recorder until a local stop
            // or a reset.
            logger.info("stopRecordingForRemote")
        }

        private fun startRecordingToFile(id: Int, videoTrack: VideoTrack, audioChannel: AudioChannel) {
            // The job is not kept, so the track is added only after its interceptor is ready,
            // which may be well after this call returns.
            recordingScope.launch {
                val audioSamplesInterceptor = getAudioSamplesInterceptor(audioChannel)
                mediaRecorderForMultiParty.addRecording(id, videoTrack, audioSamplesInterceptor)
            }
        }
    }

    /**
     * 录制到多个视频文件，即本地视频用一个视频文件，每一个远端视频使用一个视频文件
     */
    class RecordingMethodInSeparateFile : IRecordingMethod {
        /**
         * Both arrays are keyed by recorder ID and are read and written only while holding the
         * mediaRecorders lock. startJobs holds the pending start coroutines, and mediaRecorders
         * holds the recorders that have finished starting.
         */
        private val mediaRecorders = SparseArray<MediaRecorderImpl>()
        private val startJobs = SparseArray<Job>()

        override fun resetRecordingStatus() {
            synchronized(mediaRecorders) {
                // Pending start jobs are cancelled first, so a job still waiting for the audio
                // module aborts and one past startRecording stops its own recorder at its isActive
                // check.
                for (i in 0 until startJobs.size()) startJobs.valueAt(i).cancel()
                startJobs.clear()
                for (i in 0 until mediaRecorders.size()) mediaRecorders.valueAt(i).stopRecording()
                mediaRecorders.clear()
            }
        }

        // 开始录制：本地视频
        override fun startRecordingForLocal(videoLocal: VideoTrack, fileToSave: File) {
            logger.info("startRecordingForLocal: ${fileToSave.absolutePath}")
            startRecordingToFile(fileToSave, RECORDER_ID_FOR_LOCAL, videoLocal, AudioChannel.INPUT)
        }

        // 开始录制：远程视频
        override fun startRecordingForRemote(videoRemote: VideoTrack, fileToSave: File) {
            logger.info("startRecordingForRemote: ${fileToSave.absolutePath}")
            startRecordingToFile(fileToSave, RECORDER_ID_FOR_REMOTE, videoRemote, AudioChannel.OUTPUT)
        }

        override fun stopRecordingForLocal() {
            logger.info("stopRecordingForLocal")
            stopRecording(RECORDER_ID_FOR_LOCAL)
        }

        override fun stopRecordingForRemote() {
            logger.info("stopRecordingForRemote")
            stopRecording(RECORDER_ID_FOR_REMOTE)
        }

        private suspend fun waitForAudioDeviceModuleReady() {
            while (audioDeviceModule == null) {
                logger.info("wait for audioDeviceModule")
                delay(200)
            }
            logger.info("audioDeviceModule ready")
        }

        private fun startRecordingToFile(fileToSave: File, id: Int, videoTrack: VideoTrack, audioChannel: AudioChannel) {
            synchronized(mediaRecorders) {
                // The job is registered under the lock, so a stop or reset arriving while the job
                // waits for audio can still find and cancel it.
                startJobs.put(id, recordingScope.launch {
                    val audioSamplesInterceptor = getAudioSamplesInterceptor(audioChannel)
                    // The recorder is created inside the coroutine only after the interceptor is
                    // available, which for OUTPUT may mean waiting for the device module.
                    val mediaRecorder = MediaRecorderImpl(id, videoTrack, audioSamplesInterceptor)
                    logger.info("startRecordingToFile:$id,$audioChannel")

                    mediaRecorder.startRecording(fileToSave)
                    // The recorder is stored only after startRecording; a stop that arrived before
                    // this point cancels the job, and the recorder is stopped here instead.
                    synchronized(mediaRecorders) {
                        if (isActive) mediaRecorders.append(id, mediaRecorder) else mediaRecorder.stopRecording()
                    }
                })
            }
        }
        
        private fun stopRecording(id: Int) {
            logger.info("stopRecording: $id")
            synchronized(mediaRecorders) {
                // Cancelling covers a start still in flight; the job then either throws from delay
                // or stops its recorder at the isActive check.
                startJobs[id]?.cancel()
                startJobs.remove(id)
                // A recorder is present only if its start job already completed; otherwise the
                // cancelled job cleans up after itself.
                mediaRecorders[id]?.also { mediaRecorder ->
                    mediaRecorder.stopRecording()
                    mediaRecorders.remove(id)
                    mediaRecorder.getRecordFile()?.also { file ->
                        logger.info("record file:${file.absolutePath}")
                    }
                }
            }
        }
    }

    /**
     * The logger is looked up from SdkContext on every access rather than cached.
     */
    internal val logger: ILogger
        get() = SdkContext.getLogger()
}
