/*
 * Thin wrappers that log and then read or write WebRTC camera settings (preview FPS range,
 * mirroring, face detection) as strings in the shared WebrtcConfigXjbStorageImpl under fixed keys.
 * Clearing writes an empty string rather than removing the key.
 */
package com.renbenix.obtenix.webrtc;

import android.text.TextUtils;

import com.renbenix.obtenix.log.Logger;

public class WebrtcCameraParameterHelper {

	public String getWebrtcPreviewFpsRange() {
		Logger.info( "getWebrtcPreviewFpsRange");
		// The explicit empty default bypasses the storage's default table, so an unset range reads
		// as "".
		return WebrtcConfigXjbStorageImpl.getInstance().getParameter("com.renbenix.webrtc.CAMERA_PREVIEW_FPS_RANGE","");
	}
	
	public void setWebrtcPreviewFpsRange(String fps_range) {
		Logger.info( "setWebrtcPreviewFpsRange:"+fps_range);
		WebrtcConfigXjbStorageImpl.getInstance().setParameter("com.renbenix.webrtc.CAMERA_PREVIEW_FPS_RANGE",fps_range);
	}
	
	public void clearWebrtcPreviewFpsRange() {
		Logger.info( "clearWebrtcPreviewFpsRange");
		WebrtcConfigXjbStorageImpl.getInstance().setParameter("com.renbenix.webrtc.CAMERA_PREVIEW_FPS_RANGE","");
	}
	
	public boolean isWebrtcPreviewFpsRangeTrue() {
		Logger.info( "isWebrtcPreviewFpsRangeTrue");
		String str=getWebrtcPreviewFpsRange();
		// Any non-empty value other than exactly "false" counts as set: "15,30" or "FALSE" give
		// true, while "" or a cleared value give false.
		return  TextUtils.isEmpty(str)==false && "false".equals(str)==false;
	}
	
	public void setWebrtcCameraMirror(String mirror) {
		Logger.info( "setWebrtcCameraMirror:"+mirror);
		WebrtcConfigXjbStorageImpl.getInstance().setParameter("com.renbenix.webrtc.CAMERA_MIRROR_X",mirror);
	}
	
	public void clearWebrtcCameraMirror() {
		Logger.info( "clearWebrtcCameraMirror");
		WebrtcConfigXjbStorageImpl.getInstance().setParameter("com.renbenix.webrtc.CAMERA_MIRROR_X","");
	}
	
	public void setWebrtcCameraFaceDetection(String mode) {
		Logger.info( "setWebrtcCameraFaceDetection:"+mode);
		WebrtcConfigXjbStorageImpl.getInstance().setParameter("com.renbenix.webrtc.CAMERA_FACE_DETECTION",mode);
	}
}
