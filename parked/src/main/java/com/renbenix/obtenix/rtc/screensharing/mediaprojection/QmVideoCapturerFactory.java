/*
 * Supplies a video capturer only for screen-sharing calls and returns null for every other call.
 * It reads the stored projection permission result. If that result is missing, it brings the app
 * to the foreground and polls until the result appears. It then builds a QmScreenCapturerAndroid
 * from that result.
 */
package com.renbenix.obtenix.rtc.screensharing.mediaprojection;

import android.content.Intent;
import android.media.projection.MediaProjection;

import com.renbenix.obtenix.application.BackForeGroundManager;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.qmsdk.webrtc.extend.IVideoCapturerFactory;
import com.renbenix.obtenix.rtc.CallSessionManager;

import org.webrtc.VideoCapturer;

public class QmVideoCapturerFactory implements IVideoCapturerFactory {
	@Override
	public VideoCapturer getVideoCapturer() {
		if (CallSessionManager.getInstance().isScreenSharingCall()) {
			return getScreenVideoCapturer();
		}
		return null;
	}

	private VideoCapturer getScreenVideoCapturer() {
		Intent captureIntent = QmMediaProjectionManager.getInstance().getMediaProjectionPermissionResultData();
		Logger.info("captureIntent:" + captureIntent);
		// Polls every 100 ms and stops when the data appears or the counter passes 30, so the
		// calling thread blocks for at most about 3.1 seconds. An interrupt is printed and polling
		// carries on.
		if (captureIntent == null) {
			BackForeGroundManager.toForegroundIfInBackground();


			int fix = 0;
			while (true){
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				fix++;
				captureIntent = QmMediaProjectionManager.getInstance().getMediaProjectionPermissionResultData();
				if(captureIntent != null || fix > 30) {
					Logger.info("break captureIntent fix:" + fix);
					break;
				}
			}
		}
		// If the data is still null after polling, no capturer is built; the caller gets null,
		// just as for a call that is not screen sharing.
		if (captureIntent == null) {
			Logger.info("captureIntent is null, no screen capturer");
			return null;
		}
		QmScreenCapturerAndroid qmSCA = new QmScreenCapturerAndroid(captureIntent, new MediaProjection.Callback() {
			@Override
			public void onStop() {
				super.onStop();
			}
		});



		return qmSCA;
	}
}
