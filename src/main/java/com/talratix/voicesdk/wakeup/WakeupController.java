/*
 * Wraps the speech SDK's voice wakeuper: startWakeupListening configures the wakeuper and starts
 * listening, a detected wake word triggers the callback and stops listening, and
 * stopWakeupListening reports the stopped state. The isInWakeupListening flag makes repeated start
 * or stop calls return early.
 */
package com.talratix.voicesdk.wakeup;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.VoiceWakeuper;
import com.iflytek.cloud.WakeuperListener;
import com.iflytek.cloud.WakeuperResult;
import com.iflytek.cloud.util.ResourceUtil;

/**
 * 语音唤醒控制接口。
 */
@Deprecated
public class WakeupController {

	private static final String TAG = "WakeupController";

	private final Context context;

	private VoiceWakeuper mIvw;

	private static final String WAKEUP_RESOURCE_NAME = "wakeup";

	private WakeupCallback callback;

	// 唤醒门限值
	private int curThresh = 1450;

	// 唤醒状态保持参数
	private String keep_alive = "1";

	// 设置在线唤醒或离线唤醒
	private String ivwNetMode = "0";

	/**
	 * Set only after startListening is called on an existing wakeuper; cleared only by
	 * stopWakeupListening.
	 */
	private boolean isInWakeupListening = false;

	public interface WakeupCallback {
		public void wakeup(boolean isInListening);
	}

	private final WakeuperListener mWakeuperListener = new WakeuperListener() {

		@Override
		public void onBeginOfSpeech() {

		}

		@Override
		public void onResult(WakeuperResult result) {
			Log.i(TAG, "onResult");

			// The callback first gets true here, because the flag is still set, and then false
			// from stopWakeupListening.
			if (callback != null) {
				callback.wakeup(isInWakeupListening);
			}

			stopWakeupListening();
		}

		@Override
		public void onError(SpeechError error) {
			Log.i(TAG, error.getPlainDescription(true));
		}

		@Override
		public void onEvent(int eventType, int isLast, int arg2, Bundle obj) {
			// 音频回调
			if (eventType == 21003) {
				byte[] audio = obj.getByteArray("data");
				Log.i(TAG, "ivw audio length: " + audio.length);
			}
		}

		@Override
		public void onVolumeChanged(int volume) {

		}

	};

	public WakeupController(Context context) {
		this.context = context;
		// The constructor creates the SDK wakeuper; start and destroy fetch it again with
		// getWakeuper, and start does nothing when that returns null.
		mIvw = VoiceWakeuper.createWakeuper(context, null);
	}

	/**
	 * 启动语音监听
	 */
	public void startWakeupListening() {
		if (isInWakeupListening) {
			return;
		}
		mIvw = VoiceWakeuper.getWakeuper();
		if (mIvw != null) {
			// 清空参数
			mIvw.setParameter("params", null);
			// 唤醒门限值，根据资源携带的唤醒词个数按照“id:门限;id:门限”的格式传入
			mIvw.setParameter("ivw_threshold", "0:" + curThresh);
			// 设置唤醒模式
			mIvw.setParameter("sst", "wakeup");
			// 设置唤醒状态保持参数
			mIvw.setParameter("keep_alive", keep_alive);

			// 设置在线唤醒或离线唤醒
			mIvw.setParameter("ivw_net_mode", ivwNetMode);

			// 设置唤醒资源路径
			mIvw.setParameter("ivw_res_path", getWakeupResources());

			/**
			 * 唤醒录音路径，使用绝对路径作为录音保存地址。
			 */
			mIvw.setParameter("ivw_audio_path", Environment.getExternalStorageDirectory().getPath()
					+ "/msc/ivw.wav");

			// 设置唤醒录音格式
			mIvw.setParameter("audio_format", "wav");

			mIvw.startListening(mWakeuperListener);

			// If getWakeuper returned null the flag stays false, so a later call tries again.
			isInWakeupListening = true;
		}
	}

	/**
	 * 设置语音唤词识别结果回调
	 * 
	 * @param callback
	 *            回调
	 * 
	 */
	public void setCallback(WakeupCallback callback) {
		this.callback = callback;
	}

	public WakeupCallback getCallback() {
		return this.callback;
	}

	/**
	 * 停止语音唤词监听
	 */
	public void stopWakeupListening() {
		if (!isInWakeupListening) {
			return;
		}
		if (mIvw != null) {
			// The callback is notified only when a wakeuper existed to stop.
			mIvw.stopListening();

			isInWakeupListening = false;

			if (callback != null) {
				callback.wakeup(isInWakeupListening);
			}
		}

	}

	private String getWakeupResources() {
		// Resolves the asset ivw/wakeup.jet into a path the SDK can load.
		String resPath = ResourceUtil.generateResourcePath(context, ResourceUtil.RESOURCE_TYPE.assets, "ivw/"
				+ WAKEUP_RESOURCE_NAME + ".jet");

		Log.d(TAG, "resPath: " + resPath);
		return resPath;
	}

	public void onDestory() {
		mIvw = VoiceWakeuper.getWakeuper();
		// The callback is cleared before destroying, so no further wake results are reported.
		callback = null;
		if (mIvw != null) {
			mIvw.destroy();
		}
	}

}
