/*
 * Static helpers for startup, user registration and screen recording, with all state held in
 * static fields shared by every caller. initXJBCore sets the app context and the preference name,
 * makes sure a device ID exists, creates the notification service and registers a connectivity
 * receiver. Recording runs startRecordVideo, then newRecorder, then startRecorder, and keeps the
 * one live recorder in mRecorder2. stopRecordVideo or the recorder's own stop callback quits that
 * recorder and clears the field.
 */
package com.renbenix.obtenix.application;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.util.Log;

import com.renbenix.common.c2s.RegistInfo;
import com.renbenix.obtenix.client.bothdeviceandphone.receiver.NetChangeReceiver;
import com.renbenix.obtenix.client.bothdeviceandphone.security.XjbLoginManager;
import com.renbenix.obtenix.client.common.rtc.notification.NotificationService;
import com.renbenix.obtenix.context.ApplicationContext;
import com.renbenix.obtenix.datastorage.files.FileStorageContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.platform.security.QmKeyAuthManager;
import com.renbenix.obtenix.qmsdk.common.util.App;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.qmsdk.util.PreferenceUtil;
import com.obtenix.qmsdk.screenrecorder.AudioEncodeConfig;
import com.obtenix.qmsdk.screenrecorder.ScreenRecorder;
import com.obtenix.qmsdk.screenrecorder.VideoEncodeConfig;

import java.io.File;
import java.util.UUID;

@Deprecated
public class ApplicationHelper {

    /**
     * The current recorder, or null when none is held. onStop compares it by identity so that a
     * callback from a recorder that has already been replaced does not stop the newer one.
     */
    private static ScreenRecorder mRecorder2;
    public static String userid;
    /**
     * Stays "renbenix" until initXJBCore replaces it with the given name.
     */
    public static String parentFileName="renbenix";

    public static Context ctx;

    public static void exitProcedure() {
        XjbLoginManager.getInstance().doLogout();
    }

    /**
     * The name is passed to PreferenceUtil and also replaces parentFileName. The device ID is
     * checked only after the preferences are initialised.
     */
    public static void initXJBCore(Context context,String name) {

        App.getInst().setContext(context);
        PreferenceUtil.getInstance().init(context,name);
        parentFileName = name;
        initUUID();
        NotificationService.getInstance();
        registReceiver(context);
        // Marks the user online only when a user object already exists; otherwise this step is
        // skipped.
        if (App.getInst().getUserMe() != null) {
            App.getInst().getUserMe().setUser_online(1);
        }
    }

    private static void initUUID() {
        String uuid_str = SdkPreferenceUtil.getInstance().getDevID();
        // getDevID must not return null. An empty value means no ID is stored yet, so a random
        // UUID is saved once and later runs keep it.
        if (uuid_str.isEmpty()) {
            UUID uuid = UUID.randomUUID();
            uuid_str = uuid.toString();
            SdkPreferenceUtil.getInstance().setDevID(uuid_str);
        }
    }

    /**
     * Each call registers a new NetChangeReceiver instance for CONNECTIVITY_ACTION.
     */
    private static void registReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        NetChangeReceiver netChangeReceiver = new NetChangeReceiver();
        context.registerReceiver(netChangeReceiver, intentFilter);
    }

    /**
     * When judgeQmKey returns false the method returns without sending anything and never calls
     * resultCallback.
     */
    public static void registUser(String tel, String pwd,String vcode, ResultCallback resultCallback) {
        boolean ret = QmKeyAuthManager.getInstance().judgeQmKey(ApplicationContext.getApplication());
        if (!ret) return;

        RegistInfo registInfo = new RegistInfo();
        registInfo.setUser_tel(tel);
        registInfo.setUser_pwd(pwd);
        // The user type is always sent as 1.
        registInfo.setUser_type(1);
        registInfo.setVcode(vcode);

        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/register",
                "userinfo", registInfo, resultCallback);
    }


    /**
     * resultCode and data go straight to getMediaProjection. The MediaProjectionManager comes from
     * the host's global map under "mMediaProjectionManager", and the method returns silently when
     * it is absent or the projection is null.
     */
    public static void startRecordVideo(String vidieoFile, int resultCode, Intent data) {
        MediaProjectionManager mMediaProjectionManager = null;
        Object temp = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("mMediaProjectionManager");
        if (temp != null) {
            mMediaProjectionManager = (MediaProjectionManager) temp;
        }

        if (mMediaProjectionManager == null) {
            return;
        }

        MediaProjection media_projection = mMediaProjectionManager.getMediaProjection(resultCode, data);
        if (media_projection == null) {
            Log.d("sub", "media projection is null");
            return;
        }

        // ".mp4" is appended to the given name, so "call1" becomes call1.mp4 in the local video
        // record directory.
        final File file = new File(FileStorageContext.getLocalVideoRecordFileDir(), vidieoFile + ".mp4");
        try {
            // Creates missing parent directories. A failure here is only logged, and recording
            // still goes on.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
        } catch (Exception ex) {
            Logger.error("ex:" + ex.getMessage());
            ex.printStackTrace();
        }

        final VideoEncodeConfig video = ScreenRecorder.createVideoConfig(720, 480, 800000);
        final AudioEncodeConfig audio = ScreenRecorder.createAudioConfig();
        // When no video config can be made, the projection is stopped before returning so it is
        // not left running. The audio config is not checked for null.
        if (video == null) {
            Logger.error("Create ScreenRecorder failure");
            media_projection.stop();
            return;
        }
        // The field is set before startRecorder, which reads it.
        mRecorder2 = newRecorder(media_projection, video, audio, file);
        Logger.info("recorder start");
        startRecorder();
    }

    private static void startRecorder() {
        if (mRecorder2 == null) return;
        mRecorder2.start();
    }

    private static ScreenRecorder newRecorder(MediaProjection mediaProjection,
                                              VideoEncodeConfig video, AudioEncodeConfig audio, final File output) {
        final ScreenRecorder r = new ScreenRecorder(video, audio,
                1, mediaProjection, output.getAbsolutePath());
        r.setCallback(new ScreenRecorder.Callback() {
            long startTime = 0;

            @Override
            public void onStop(Throwable error) {
                // Stopping is posted to the UI thread. It runs only if mRecorder2 still refers to
                // this recorder r.
                ApplicationContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecorder2 == r) {
                            stopRecorder();
                        }
                    }
                });
                // After an error the partial output file is deleted.
                if (error != null) {

                    Logger.error("Recorder error ! See logcat for more details");
                    error.printStackTrace();
                    output.delete();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onRecording(long presentationTimeUs) {
                // The first timestamp becomes the start. For example, 3,500,000 µs after the start
                // gives (3,500,000) / 1000 = 3500 ms.
                if (startTime <= 0) {
                    startTime = presentationTimeUs;
                }
                long time = (presentationTimeUs - startTime) / 1000;
            }
        });
        return r;
    }

    /**
     * Quits any held recorder and always clears the field, so a second call only sets null again.
     */
    private static void stopRecorder() {
        if (mRecorder2 != null) {
            mRecorder2.quit();
        }
        mRecorder2 = null;
    }

    public static void stopRecordVideo() {
        stopRecorder();
        Logger.info("recorder stop!");
    }

    public static String getParentFileName() {
        return parentFileName;
    }
}
