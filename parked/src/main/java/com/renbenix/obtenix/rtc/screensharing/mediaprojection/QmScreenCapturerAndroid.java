/*
 * Wraps the WebRTC screen capturer so that frames can be turned by an extra rotation read from app
 * config, and so that a failed start gets one retry. The constructor fixes the extra angle once,
 * and onFrame adds it to each frame's rotation before handing the frame on. initialize keeps the
 * observer so that startCapture can report a failed start if the retry also fails. That final
 * failure also clears the stored projection permission data.
 */
package com.renbenix.obtenix.rtc.screensharing.mediaprojection;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;

import com.renbenix.obtenix.config.AppConfigFactory;
import com.renbenix.obtenix.config.BaseAppConfigBean;
import com.renbenix.obtenix.log.Logger;

import org.apache.commons.lang3.StringUtils;
import org.webrtc.CapturerObserver;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoFrame;

public class QmScreenCapturerAndroid extends ScreenCapturerAndroid {

	/**
	 * Extra degrees added to each frame's rotation; the value 0 leaves frames untouched.
	 */
	private int extraRotateDegree = 0;
	/**
	 * Held so that startCapture can report a failed start after the retry also fails.
	 */
	private CapturerObserver capturerObserver;

	public QmScreenCapturerAndroid(Intent mediaProjectionPermissionResultData, MediaProjection.Callback mediaProjectionCallback) {
		super(mediaProjectionPermissionResultData, mediaProjectionCallback);

		BaseAppConfigBean appConfigBean = AppConfigFactory.getAppConfigBean();
		if(appConfigBean != null) {
			String degree = appConfigBean.getApuppetManualRotationDegree();
			String degree2 = appConfigBean.getApuppetRequestWebDegree();

			// The manual rotation value wins over the web-requested one; for example, a blank
			// manual value with a web value of "90" gives 90. A non-numeric value makes parseInt
			// throw NumberFormatException out of the constructor.
			if(StringUtils.isNotBlank(degree)) {
				extraRotateDegree = Integer.parseInt(degree);
			} else if(StringUtils.isNotBlank(degree2)) {
				extraRotateDegree = Integer.parseInt(degree2);
			}
			Logger.info("extraRotateDegree:" + extraRotateDegree);
		}
	}

	@Override
	public void onFrame(VideoFrame frame) {
		VideoFrame file = frame;
		// Only positive values rebuild the frame, so a negative configured angle has no effect.
		// The new frame shares the original buffer and timestamp; for example, rotation 90 plus an
		// extra 90 gives 180.
		if(extraRotateDegree > 0) {
			 file = new VideoFrame(frame.getBuffer(), frame.getRotation() + extraRotateDegree, frame.getTimestampNs());
		}
		super.onFrame(file);
	}

	@Override
	public synchronized void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
		super.initialize(surfaceTextureHelper, context, capturerObserver);
		this.capturerObserver = capturerObserver;
	}

	@Override
	public synchronized void startCapture(int width, int height, int framerate) {
		// After a first failure the capturer is stopped and restarted once with the same width,
		// height and frame rate.
		try {
			super.startCapture(width, height, framerate);
		} catch (Exception e) {
			Logger.errorEx(e);
			e.printStackTrace();

			try {
				super.stopCapture();
				super.startCapture(width, height, framerate);
			} catch (Exception e2) {
				Logger.errorEx(e2);
				e2.printStackTrace();

				// With the permission data cleared, the next call to the factory finds none and
				// has to poll for fresh data.
				QmMediaProjectionManager.getInstance().clearMediaProjectionPermissionData();
				// The source is told that capture did not start, so it does not wait for frames.
				if (capturerObserver != null) {
					capturerObserver.onCapturerStarted(false);
				}
			}
		}
	}


}
