/*
 * Static, process-wide helper for core startup, user registration and a single screen recording.
 * initXJBCore sets the app context, opens preferences under the given file name, ensures a device
 * ID, touches the notification service singleton and registers a connectivity receiver. Recording
 * state lives in the static mRecorder. startRecordVideo builds and starts a recorder, and either
 * stopRecordVideo or the recorder's own stop callback quits it and clears the field.
 */
package com.renbenix.obtenix.phone.application;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.util.Log;

import com.renbenix.common.c2s.RegistInfo;
import com.renbenix.obtenix.client.bothdeviceandphone.receiver.NetChangeReceiver;
import com.renbenix.obtenix.client.bothdeviceandphone.security.XjbLoginManager;
import com.renbenix.obtenix.client.common.rtc.notification.NotificationService;
import com.renbenix.obtenix.datastorage.files.FileStorageContext;
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.platform.security.QmKeyAuthManager;
import com.renbenix.obtenix.qmsdk.common.util.App;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.obtenix.qmsdk.screenrecorder.AudioEncodeConfig;
import com.obtenix.qmsdk.screenrecorder.ScreenRecorder;
import com.obtenix.qmsdk.screenrecorder.VideoEncodeConfig;

import java.io.File;
import java.util.UUID;

@Deprecated
public class ApplicationHelper {

    public static String userid;
    public static String parentFileName = "renbenix";
    /**
     * Holds the one active recorder, or null. It is shared by start, stop and the stop callback,
     * which compares against it before clearing.
     */
    private static ScreenRecorder mRecorder;
    public static Context ctx;

    public static void exitProcedure() {
        XjbLoginManager.INSTANCE.doLogout();
    }

    public static void initXJBCore(Context context, String fileName) {
        App.getInst().setContext(context);
        PreferenceUtil.getInstance().init(context, fileName);
        parentFileName = fileName;
        initUUID();
        // The returned instance is discarded; the call is made only so the singleton gets created.
        NotificationService.getInstance();
        registReceiver(context);
        // The online flag is set only when a current user is already loaded.
        if (App.getInst().getUserMe() != null) {
            App.getInst().getUserMe().setUser_online(1);
        }
    }

    private static void initUUID() {
        // Generates a random UUID only while no ID is stored, so later calls keep the existing
        // value.
        if (SdkPreferenceUtil.getInstance().getDevID().isEmpty()) {
            UUID devID = UUID.randomUUID();
            SdkPreferenceUtil.getInstance().setDevID(devID.toString());
        }
    }

    private static void registReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        // Listens for the connectivity-change broadcast with a new NetChangeReceiver on each call.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        NetChangeReceiver receiver = new NetChangeReceiver();
        context.registerReceiver(receiver, filter);
    }

    public static String getParentFileName() {
        return parentFileName;
    }


    public static void registUser(String user, String psd, String vcode, ResultCallback callback) {
        boolean b = QmKeyAuthManager.getInstance().judgeQmKey(ApplicationContext.getApplication());
        // Sends nothing when the key check fails, and in that case callback is never invoked.
        if (b) {
            RegistInfo req = new RegistInfo();
            req.setUser_tel(user);
            req.setUser_pwd(psd);
            req.setUser_type(1);
            req.setVcode(vcode);
            // Sends the phone number, password, verification code and user type 1 to
            // /app/register; the reply comes through callback.
            SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/register", "userinfo", req, callback);
        }
    }

    /**
     * resultCode and data must be the result of the screen-capture consent screen. The method
     * returns quietly if the projection manager is absent from the host's global map or no
     * projection is granted. A path of "abc" records to abc.mp4 under the video record directory.
     */
    public static void startRecordVideo(String path, int resultCode, Intent data) {
        Object mMediaProjectionManagerObj = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("mMediaProjectionManager");
        MediaProjectionManager mMediaProjectionManager = null;

        if (mMediaProjectionManagerObj != null) {
            mMediaProjectionManager = (MediaProjectionManager) mMediaProjectionManagerObj;
        }

        if (mMediaProjectionManager == null) {
            return;
        }
        MediaProjection mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
        if (mediaProjection == null) {
            Log.d("sub", "media projection is null");
            return;
        }
        //存放录屏目录
        File file = new File(FileStorageContext.getLocalVideoRecordFileDir(), path + ".mp4");

        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
        } catch (Exception ex) {
            Logger.error("ex:" + ex.getMessage());
            ex.printStackTrace();
        }

        // Uses a fixed 720 by 480 video config. If it comes back null, the projection is stopped
        // before returning so it does not stay active.
        VideoEncodeConfig video = ScreenRecorder.createVideoConfig(720, 480, 800000);

        AudioEncodeConfig audio = ScreenRecorder.createAudioConfig();
        if (video == null) {
            Logger.error("Create ScreenRecorder failure");
            mediaProjection.stop();
            return;
        }

        //存放录屏文件
        mRecorder = newRecorder(mediaProjection, video, audio, file);
        Logger.info("recorder start");

        startRecorder();
    }


    private static void startRecorder() {
        if (mRecorder == null) return;
        mRecorder.start();
    }

    private static ScreenRecorder newRecorder(MediaProjection mediaProjection, VideoEncodeConfig video, AudioEncodeConfig audio, File file) {
        ScreenRecorder r = new ScreenRecorder(video, audio, 1, mediaProjection, file.getAbsolutePath());
        r.setCallback(new ScreenRecorder.Callback() {


            long startTime = 0;

            @Override
            public void onStop(Throwable error) {
                ApplicationContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This identity check stops a late stop callback from an older recorder
                        // from quitting a newer one.
                        if (mRecorder == r) {
                            stopRecorder();
                        }
                    }
                });
                // On error the partly written output file is deleted.
                if (error != null) {
                    Logger.error("Recorder error ! See logcat for more details");
                    error.printStackTrace();
                    file.delete();
                }
            }

            @Override
            public void onRecording(long presentationTimeUs) {
                // The first timestamp becomes the base, so 3,500,000 µs after a base of 1,000,000
                // µs gives 2500 ms.
                if (startTime <= 0) {
                    startTime = presentationTimeUs;
                }
                long time = (presentationTimeUs - startTime) / 1000;
            }

            @Override
            public void onStart() {

            }
        });
        return r;
    }

    private static void stopRecorder() {
        // Safe to call repeatedly; with no recorder it only leaves the field null.
        if (mRecorder != null) {
            mRecorder.quit();
        }
        mRecorder = null;
    }

    public static void stopRecordVideo() {
        stopRecorder();
        Logger.info("recorder stop!");
    }
}
