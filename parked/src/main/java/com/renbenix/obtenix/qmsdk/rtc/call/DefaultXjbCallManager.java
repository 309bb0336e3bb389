/*
 * Base for call managers that sit between the call session and settings objects and the CallUtils
 * and PeerConnectionClient singletons. Steps such as initCall are wrapped in before and after
 * events fired through the inherited trigger, and underlying call events are translated into this
 * class's own event types. Audio and screen-sharing setup only toggle video and the data channel
 * on the shared peer connection client. Video capture picks its source in priority order: a custom
 * capturer, then a custom camera enumerator, a Y4M test file, Camera2, and finally Camera1,
 * preferring a front-facing camera.
 */
package com.renbenix.obtenix.qmsdk.rtc.call;

import android.app.Activity;
import android.text.TextUtils;

import com.renbenix.obtenix.platform.event.BaseEventObserverWithTrigger;
import com.renbenix.obtenix.platform.log.ILogger;
import com.renbenix.obtenix.platform.rtc.bean.ICallEventInfo;
import com.renbenix.obtenix.platform.rtc.call.ICallSessionManager;
import com.renbenix.obtenix.platform.rtc.call.ICallSettingManager;
import com.renbenix.obtenix.platform.rtc.call.ICallSignalingListener;
import com.renbenix.obtenix.platform.rtc.call.ISignalingChannelEventForWebrtc;
import com.renbenix.obtenix.platform.rtc.call.IXjbCallManager;
import com.renbenix.obtenix.qmsdk.apprtc.AppRTCContext;
import com.renbenix.obtenix.qmsdk.apprtc.IPeerConnectionParametersStorage;
import com.renbenix.obtenix.qmsdk.rtc.call.underlying.UnderlyingCallEventType;
import com.renbenix.obtenix.qmsdk.webrtc.extend.ICameraEnumeratorFactory;
import com.renbenix.obtenix.qmsdk.webrtc.extend.IVideoCapturerFactory;
import com.obtenix.qmsdk.R;
import com.obtenix.qmsdk.SdkContext;
import com.obtenix.qmsdk.apprtc.CallUtils;
import com.obtenix.qmsdk.apprtc.PeerConnectionClient;
import com.obtenix.qmsdk.apprtc.PeerConnectionParameters;

import java.io.IOException;

import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.FileVideoCapturer;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;

public abstract class DefaultXjbCallManager extends BaseEventObserverWithTrigger<DefaultXjbCallEventType> implements IXjbCallManager {

    protected final ICallSessionManager callSession;

    protected final ICallSettingManager callSetting;

    protected IPeerConnectionParametersStorage peerConnectionParametersStorage;

    protected ISignalingChannelEventForWebrtc signalingChannelEventForWebrtc;

    protected VideoCapturer videoCapturer;

    protected PeerConnectionParameters peerConnectionParameters;

    protected boolean isVideoCallEnabled = true;

    public static final String EXTRA_CAPTURETOTEXTURE_ENABLED = "org.appspot.apprtc.CAPTURETOTEXTURE";
    /**
     * Intent extra key read from the current activity's intent in useCamera2 to opt into the
     * Camera2 API.
     */
    public static final String EXTRA_CAMERA2 = "org.appspot.apprtc.CAMERA2";

    protected ICallSignalingListener callSignalingListener;

    public DefaultXjbCallManager(ICallSessionManager callSession, ICallSettingManager callSetting) {
        this.callSignalingListener = null;
        // Every manager starts with the forwarding trigger, so signaling callbacks reach CallUtils
        // unless a subclass replaces this field.
        this.signalingChannelEventForWebrtc = new DefaultSignalingChannelEventTrigger();

        this.callSession = callSession;
        this.callSetting = callSetting;

        // The settings object must also implement IPeerConnectionParametersStorage, or this cast
        // throws ClassCastException during construction.
        this.peerConnectionParametersStorage = (IPeerConnectionParametersStorage) callSetting;
    }

    protected ILogger getLogger() {
        return SdkContext.getLogger();
    }

    @Override
    public void triggerCallEvent(Object type, Object info) {
        // The caller must pass an UnderlyingCallEventType, since any other object makes the cast
        // throw. A null type throws NullPointerException at the switch, and enum values not listed
        // below are silently ignored.
        UnderlyingCallEventType realType = (UnderlyingCallEventType) type;
        switch (realType) {
            case TRIGGER_CALL_CONNECTED:
                trigger(DefaultXjbCallEventType.CALL_CONNECTED, info);
                break;
            case TRIGGER_END_CALL_BEFORE:
                trigger(DefaultXjbCallEventType.END_CALL_BEFORE, info);
                break;
            case TRIGGER_END_CALL_AFTER:
                trigger(DefaultXjbCallEventType.END_CALL_AFTER, info);
                break;
            case TRIGGER_CALL_ENNED:
                trigger(DefaultXjbCallEventType.CALL_ENDED, info);
                break;
        }
    }

    @Override
    public void triggerCallEvent(int evenType, ICallEventInfo info) {

    }

    @Override
    public ICallSignalingListener getCallSignalingListener() {
        return callSignalingListener;
    }

    @Override
    public void setCallSignalingListener(ICallSignalingListener callSignalingListener) {
        this.callSignalingListener = callSignalingListener;
    }

    @Override
    public ISignalingChannelEventForWebrtc getSignalingChannelEventTrigger() {
        return signalingChannelEventForWebrtc;
    }

    public void initCall(Activity activity, int x, int y, SurfaceViewRenderer localVideoSource) {
        // INIT_CALL_BEFORE and INIT_CALL_AFTER bracket the CallUtils setup; if that setup throws,
        // the after event is never fired.
        trigger(DefaultXjbCallEventType.INIT_CALL_BEFORE);
        CallUtils.getInst().initCall(
                activity,
                x,
                y,
                localVideoSource
        );
        trigger(DefaultXjbCallEventType.INIT_CALL_AFTER);
    }

    public void initConfigForAudioCall() {
        getLogger().info("initConfigForAudioCall");
        // Video is turned off on the shared PeerConnectionClient singleton, so the setting applies
        // to whatever call that client is serving.
        this.setVideoEnabled(false);
    }

    public void initConfigForScreenSharingCall() {
        getLogger().info("initConfigForScreenSharingCall");
        // The data channel is enabled for both outgoing and incoming screen-sharing calls; only
        // the video setting depends on call direction.
        PeerConnectionClient.getInstance().setDataChannelEnabled(true);
        // for out call, disable video, if is in call, keep video as what it is.
        if (callSession.isCallOut()) {
            this.setVideoEnabled(false);
        }
    }

    public EglBase getEglBase() {
        return CallUtils.getInst().getEglBase();
    }


    public void switchCamera() {
        CallUtils.getInst().cameraSwitch();
    }

    public void setVideoEnabled(boolean enabled) {
        PeerConnectionClient.getInstance().setVideoEnabled(enabled);
    }

    private VideoCapturer createVideoCapturer() {
        final VideoCapturer videoCapturer;
        IVideoCapturerFactory cfactory = AppRTCContext.getVideoCapturerFactory();
        // getVideoCapturer is called twice, once to test for null and once to return, so the
        // factory must hand back a non-null capturer on both calls.
        if (null != cfactory && null != cfactory.getVideoCapturer()) {
            getLogger().info("use cutom video capture");
            videoCapturer = cfactory.getVideoCapturer();
            return videoCapturer;
        }
        ICameraEnumeratorFactory factory = AppRTCContext.getCameraEnumeratorFactory();
        String videoFileAsCamera = AppRTCContext.getTestVideoY4MFilePath();
        // A custom enumerator takes priority over the test file and the built-in camera APIs, and
        // its capturer still goes through the front-camera-first search.
        if (factory != null && factory.getCameraEnumerator() != null) {
            getLogger().info("Creating capturer using custom factory.");
            videoCapturer = createCameraCapturer(factory.getCameraEnumerator());
        } else if (!TextUtils.isEmpty(videoFileAsCamera)) {
            getLogger().info("Creating video file capturer:" + videoFileAsCamera);
            try {
                // FileVideoCapturer throws IOException when the file cannot be opened; that
                // failure is logged and reported as a null capturer rather than falling back to a
                // real camera.
                videoCapturer = new FileVideoCapturer(videoFileAsCamera);
            } catch (IOException e) {
                getLogger().error("Failed to open video file for emulated camera");
                return null;
            }
        } else if (useCamera2()) {
            if (!captureToTexture()) {
                getLogger().error(SdkContext.getContext().getString(R.string.camera2_texture_only_error));
                return null;
            }

            getLogger().info("Creating capturer using camera2 API.");
            videoCapturer = createCameraCapturer(new Camera2Enumerator(SdkContext.getContext()));
        } else {
            getLogger().info("Creating capturer using camera1 API.");
            // The false argument to the WebRTC Camera1Enumerator selects byte-buffer capture
            // instead of texture capture.
            videoCapturer = createCameraCapturer(new Camera1Enumerator(false));
        }

        if (videoCapturer == null) {
            return null;
        }

        return videoCapturer;
    }

    /**
     * Makes two passes over the enumerator's device names: front-facing devices first, then all
     * others. Within each pass devices are tried in list order, and a device whose createCapturer
     * returns null is skipped. The result is null when no device yields a capturer, including when
     * the device list is empty. For example, with devices [back, front], the front camera is
     * returned even though it is listed second.
     */
    protected VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

        // First, try to find front facing camera
        getLogger().info("Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                getLogger().info("Creating front facing camera capturer.");
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, getCameraEventsHandler());

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Front facing camera not found, try something else
        getLogger().info("Looking for other cameras.");
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                getLogger().info("Creating other camera capturer.");
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, getCameraEventsHandler());

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }

    protected boolean useCamera2() {
        boolean isUseCamera2 = false;
        try {
            // Camera2 is chosen only when the device supports it and the activity intent carries
            // EXTRA_CAMERA2 set to true; the extra defaults to false when absent.
            isUseCamera2 = Camera2Enumerator.isSupported(SdkContext.getContext())
                    && SdkContext.getActivityContext().getIntent().getBooleanExtra(EXTRA_CAMERA2, false);
        } catch (Exception e) {

        }
        return isUseCamera2;
    }

    private CameraVideoCapturer.CameraEventsHandler getCameraEventsHandler() {
        // The same AppRTCContext handler is passed to every createCapturer call, so camera events
        // from whichever device is chosen reach one place.
        return AppRTCContext.getCameraEventsHandler();
    }

    private boolean captureToTexture() {
        // we always use this mode
        return true;
    }
}
