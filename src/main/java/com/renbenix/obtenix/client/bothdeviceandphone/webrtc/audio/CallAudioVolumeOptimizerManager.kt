/*
 * Lowers the voice-call stream to its minimum when a call starts, then restores the level recorded
 * before the call. The restore happens either as a stepped ramp once the call connects, or all at
 * once at call end or after an error. The recorded level lives in one field mirrored to shared
 * preferences, so it survives a restart and is reloaded in init. A positive value means a restore
 * is pending and -1 means none. Call start records a level only when none is pending, and every
 * restore path clears it, which is also how a running ramp learns to stop. Public entry points
 * lock the object, and the ramp coroutine takes the same lock for each step while doing its
 * waiting outside it.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.audio

import android.content.Context
import android.media.AudioManager

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.audio.AudioManagerHelperForCallVolumeOptimizer
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * 通话音量优化：通话开始时把通话音量调到最小，
 * 接通后再逐步恢复到通话开始前记录的音量
 */
object CallAudioVolumeOptimizerManager : ICallAudioVolumeOptimizer {

    /**
     * Every volume read and change in this object goes through this helper. It is created before
     * the fields and init block below that already call it during initialization.
     */
    internal val audioManagerHelper =
        AudioManagerHelperForCallVolumeOptimizer(getAudioManager())

    // 存储的key
    private const val PREF_KEY_PREVIOUS_NORMAL_AUDIO_VOLUME_INDEX = "qm.pref.previousnormalaudiovolumeindex"

    /**
     * Pending restore target: positive when a pre-call volume is recorded, -1 when none. Init
     * overwrites it with the persisted value.
     */
    private var previousNormalAudioVolumeIndex = -1

    // 连接接通时，最小音量的比例
    private const val CALL_CONNECTED_MIN_VOLUME_RATIO = 0.5

    // 调节音量的方式
    // 开始调高前的等待时间
    var mutedDuration = 0
    // 逐渐调高音量的时间
    var slowAdjustTimeDuration = 3000

    /**
     * Fallback target used when neither the current index nor a stored index is usable. Init
     * replaces the 3 with the helper's index for ratio 0.5.
     */
    private var defaultCallConnectedMinVolumeIndex = 3

    // 接通后逐步调高音量的任务
    private var recoverJob: Job? = null

    // 最大音量值
    private val callVolumeMaxIndex = audioManagerHelper.getVoiceCallVolumeIndex(getAudioManager(), 1.0F)

    /**
     * Milliseconds between ramp steps, found by spreading slowAdjustTimeDuration over
     * callVolumeMaxIndex steps with integer division. For example, 3000 ms with a maximum index of
     * 15 gives 200 ms, so a full ramp from 0 to 15 takes about 3 s.
     */
    fun getSleepTimeInterval(): Int {
        return slowAdjustTimeDuration / callVolumeMaxIndex
    }

    /**
     * Dropping the pending target turns the end-of-call and error restores into no-ops, and it
     * stops a running ramp at its next step.
     */
    fun invalidateCallVolumeToRecover() {
        // 使失效
        Logger.info("invalidateCallVolumeToRecover")
        resetCallVolumeToRecover()
    }

    /**
     * Runs after the property initializers above, so the helper already exists. Reloading the
     * persisted target here means a target left by a process that died mid-call is still restored
     * later.
     */
    init {

        defaultCallConnectedMinVolumeIndex = audioManagerHelper.getVoiceCallVolumeIndex(getAudioManager(), CALL_CONNECTED_MIN_VOLUME_RATIO.toFloat())

        previousNormalAudioVolumeIndex = PreferenceUtil.getInstance().getInt(PREF_KEY_PREVIOUS_NORMAL_AUDIO_VOLUME_INDEX, -1)
    }

    @Synchronized
    override fun adjustVolumeToMinAtCallStart() {
        try {
            // Stops any ramp from an earlier connection so it cannot raise the volume again after
            // it is lowered below.
            recoverJob?.cancel()

            // Keeps an already pending target, so a repeated call start does not record the
            // lowered volume as the one to restore.
            if (!isCallVolumeToRecoverExist()) {
                storePreviousNormalCallVolume()
            }

            // Ratio 0 drives the voice-call stream to the helper's lowest index.
            audioManagerHelper.adjustVoiceCallVolume(getAudioManager(), 0f)

            Logger.info("adjustVolumeToMinAtCallStart:${audioManagerHelper.getCurrentVoiceCallVolumeIndex(
                getAudioManager())},${getCallVolumeToRecover()}")

        } catch (e: Exception) {
            Logger.error(e.stackTraceToString())
        }
    }

    /**
     * 更新call volume目标值
     */
    @Deprecated("一般应该不用了，\n      使用的场景是：在开始呼叫后和连通前这段时间修改目标恢复值")
    fun updateConnectedRecoverAudioVolume(newRecoverVolumeIndex: Int) {
        // The old value is read only for the log. A ramp already running keeps the target it
        // captured, but it stops if the new value is not positive.
        val callVolumeToRecover = getCallVolumeToRecover()
        setCallVolumeToRecover(newRecoverVolumeIndex)

        Logger.info("updateConnectedRecoverAudioVolume:$newRecoverVolumeIndex,$callVolumeToRecover")
    }

    /**
     * 使用 coroutine
     */
    @Synchronized
    override fun recoverCallVolumeAtCallConnected() {
        // Each ramp step runs under the same lock, and a newer call start cancels this job.
        recoverJob?.cancel()
        // launch returns at once, so this method's lock is held only while cancelling the old job
        // and starting the new one, not during the ramp.
        recoverJob = ThreadPoolExecutorManager.getDefaultScope().launch {
            try {
                Logger.info("duration muted+slow:${mutedDuration},$slowAdjustTimeDuration")
                if (mutedDuration > 0) {
                    delay(mutedDuration.toLong())
                }
                val interval = getSleepTimeInterval()
                // The target is captured once, so later changes to the stored value do not move
                // this ramp's goal. They only affect the existence check below.
                val targetVolumeIndex = getCallVolumeToRecover()
                delay(interval.toLong())
                while (true) {
                    // Each step holds the object lock so its check and raise cannot interleave
                    // with call start or call end. The delays stay outside the lock so other
                    // callers are not blocked for a whole interval.
                    val done = synchronized(this@CallAudioVolumeOptimizerManager) {
                        // Throws CancellationException if a call start or a newer connect
                        // cancelled this job. Control then lands in the catch below without
                        // another raise.
                        ensureActive()
                        // recoverCallVolumeAtCallEnd does not cancel this job; it clears the
                        // target, and this check is how the ramp notices and stops.
                        if (!isCallVolumeToRecoverExist()) {
                            Logger.info("callVolume adjust may be interrupt by call end, no more adjust")
                            return@synchronized true
                        }
                        val currentVoiceCallVolumeIndex = audioManagerHelper.getCurrentVoiceCallVolumeIndex(getAudioManager())
                        // Example: with a target of 8, a volume of 0 after call start, and one
                        // index per raise, eight raises 200 ms apart reach 8. The ninth step then
                        // sees 8 ≥ 8 and finishes.
                        if (currentVoiceCallVolumeIndex >= targetVolumeIndex) {
                            Logger.info("current audio already reach target:${currentVoiceCallVolumeIndex},${targetVolumeIndex}")
                            // Clearing the target on success makes a later call-end restore a
                            // no-op, so it leaves whatever volume the user set during the call.
                            resetCallVolumeToRecover()
                            return@synchronized true
                        }
                        audioManagerHelper.adjustVoiceCallVolumeDirection(getAudioManager(), AudioManager.ADJUST_RAISE)
                        Logger.info("recoverCallVolumeAtCallConnected:${audioManagerHelper.getCurrentVoiceCallVolumeIndex(getAudioManager())},${targetVolumeIndex}")
                        false
                    }
                    if (done) break
                    delay(interval.toLong())
                }
            } catch (e: Exception) {
                Logger.error(e.stackTraceToString())
            }
        }
    }

    /**
     * 通话结束时，恢复到通话开始前记录的音量
     */
    @Synchronized
    override fun recoverCallVolumeAtCallEnd() {
        try {
            // No pending target means the ramp already finished or the volume was already
            // restored.
            if (!isCallVolumeToRecoverExist()) {
                Logger.info("call volume recovered before, no need at call end")
                return
            }
            // Jumps straight to the recorded value instead of ramping, then clears it so a second
            // restore does nothing.
            audioManagerHelper.adjustVoiceCallVolume(getAudioManager(), getCallVolumeToRecover())
            resetCallVolumeToRecover()

            Logger.info("recoverCallVolumeAtCallEnd:${audioManagerHelper.getCurrentVoiceCallVolumeIndex(getAudioManager())}")
        } catch (e: Exception) {
            Logger.error(e.stackTraceToString())
        }
    }

    /**
     * 当call有任何异常时，恢复到通话开始前记录的音量
     */
    @Synchronized
    fun recoverCallVolumeIfExceptionHappened() {
        try {
            // Same restore as at call end, used for error paths. Whichever runs first does the
            // work, and the other finds no target.
            if (!isCallVolumeToRecoverExist()) {
                Logger.info("call volume recovered before, no exception happened")
                return
            }
            audioManagerHelper.adjustVoiceCallVolume(getAudioManager(), getCallVolumeToRecover())
            resetCallVolumeToRecover()

            Logger.info("recoverCallVolumeIfExceptionHappened:${audioManagerHelper.getCurrentVoiceCallVolumeIndex(getAudioManager())}")
        } catch (e: Exception) {
            Logger.error(e.stackTraceToString())
        }
    }

    // 等待mutedDuration后，逐步调高到目标音量
    @Synchronized
    fun adjustCallVolumeAtCallConnected(targetVolumeIndex: Int) {
        // This job is not kept in recoverJob, so call start cannot cancel it, and it never
        // consults the stored target. It stops only when the current index reaches
        // targetVolumeIndex or an exception is thrown.
        ThreadPoolExecutorManager.getDefaultScope().launch {
            try {
                Logger.info("duration muted+slow:${mutedDuration},${slowAdjustTimeDuration}")
                if (mutedDuration > 0) {
                    // Thread.sleep blocks the pool thread for the whole wait instead of suspending
                    // the coroutine.
                    Thread.sleep(mutedDuration.toLong())
                }
                val sleepTimeInterval = getSleepTimeInterval()
                while (true) {
                    Thread.sleep(sleepTimeInterval.toLong())
                    val currentVoiceCallVolumeIndex = audioManagerHelper.getCurrentVoiceCallVolumeIndex(getAudioManager())
                    if (currentVoiceCallVolumeIndex>= targetVolumeIndex) {
                        Logger.info("current audio already reach target:${currentVoiceCallVolumeIndex},${targetVolumeIndex}")
                        break
                    }
                    audioManagerHelper.adjustVoiceCallVolumeDirection(getAudioManager(), AudioManager.ADJUST_RAISE)
                    Logger.info("recoverCallVolumeAtCallConnected:${audioManagerHelper.getCurrentVoiceCallVolumeIndex(getAudioManager())},${targetVolumeIndex}")
                }
            } catch (e: Exception) {

                Logger.error(e.stackTraceToString())
                e.printStackTrace()
            }
        }
    }

    /**
     * 仅作为内部复用使用
     */
    internal fun getAudioManager(): AudioManager {
        // Looked up from the application context on every call rather than cached.
        return ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * 记录当前通话音量值，作为之后恢复的目标
     */
    private fun storePreviousNormalCallVolume() {
        var currentVoiceCallVolumeIndexWithSpeakerOn = audioManagerHelper.getCurrentVoiceCallVolumeIndex(getAudioManager())
        // This is only logged; the stored value is still overwritten below.
        if (previousNormalAudioVolumeIndex > 0) {
            Logger.error("previousNormalAudioVolumeIndex already exist:${previousNormalAudioVolumeIndex}")
        }
        // 小于等于0时，如果预存的正常值有效，使用预存值，否则使用默认值
        if (currentVoiceCallVolumeIndexWithSpeakerOn <= 0) {
            Logger.error("currentVoiceCallVolumeIndexWithSpeakerOn invalid:${currentVoiceCallVolumeIndexWithSpeakerOn}")
            // Example: a current index of 0 with 6 stored gives 6. With nothing stored, the next
            // check falls through to the default.
            currentVoiceCallVolumeIndexWithSpeakerOn = previousNormalAudioVolumeIndex
            if (currentVoiceCallVolumeIndexWithSpeakerOn <= 0) {
                currentVoiceCallVolumeIndexWithSpeakerOn = defaultCallConnectedMinVolumeIndex
            }
        } else if (currentVoiceCallVolumeIndexWithSpeakerOn == 1 &&
            previousNormalAudioVolumeIndex > 1) {
            // 当前音量为1时，使用预存的更大的值
            currentVoiceCallVolumeIndexWithSpeakerOn = previousNormalAudioVolumeIndex
        }

        // Persists the chosen index and marks a restore as pending.
        setCallVolumeToRecover(currentVoiceCallVolumeIndexWithSpeakerOn)
    }

    fun isCallVolumeToRecoverExist() : Boolean {
        // Any positive index counts as pending; -1 marks none.
        return previousNormalAudioVolumeIndex > 0
    }

    fun getCallVolumeToRecover(): Int {
        return previousNormalAudioVolumeIndex
    }

    private fun setCallVolumeToRecover(currentVoiceCallVolumeIndexWithSpeakerOn: Int) {
        PreferenceUtil.getInstance().setInt(PREF_KEY_PREVIOUS_NORMAL_AUDIO_VOLUME_INDEX, currentVoiceCallVolumeIndexWithSpeakerOn)
        // The preference is written along with the field, so init on the next start loads the same
        // value.
        previousNormalAudioVolumeIndex = currentVoiceCallVolumeIndexWithSpeakerOn
    }

    internal fun resetCallVolumeToRecover() {
        // Clears both the persisted copy and the in-memory copy.
        PreferenceUtil.getInstance().setInt(PREF_KEY_PREVIOUS_NORMAL_AUDIO_VOLUME_INDEX, -1)
        previousNormalAudioVolumeIndex = -1
    }

    @JvmStatic
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    fun getInstance(): CallAudioVolumeOptimizerManager {
        return this
    }
}
