/*
 * Uploads recorded call videos over FTP from a folder on external storage and deletes each local
 * file once the upload reports success. initFtpInfo stores the folder name and FTP credentials in
 * static fields that the worker thread reads later, so it has to run before any upload.
 * uploadRecordVideo starts a worker only when no upload is flagged as running and the call session
 * is hung up. The AtomicBoolean flag is set before the thread starts and cleared in the thread's
 * finally block. getFile supplies the flat list of regular files to send.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.videocall;

import android.app.Application;
import android.os.Environment;

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager;
import com.renbenix.obtenix.config.ServerAddressStorage;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.util.Ftp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class UploadVideoHelper {

    /**
     * Shared by all callers; true while a worker thread is uploading, and read by
     * uploadRecordVideo to skip starting a second worker.
     */
    private static AtomicBoolean isuploading = new AtomicBoolean();
    private static String localDirPath;
    private static String ftpUserName;
    private static String ftpPassword;

    public static void initFtpInfo(String localPath, String usrName, String ftpPwd)
    {
        // The folder is relative to external storage, so for example "rec" makes the worker read
        // <external storage>/rec/video.
        localDirPath = localPath;
        ftpUserName = usrName;
        ftpPassword = ftpPwd;
    }

    public static void uploadRecordVideo() {
        //上传规则：
        //1.只有一个线程在同时上传文件
        //2.在通话结束后上传文件
        //3.和网络状态无关
        if(!isuploading.get() && CallSessionManager.INSTANCE.isHungUp()) {
            // Set on the calling thread before the worker starts, so a call that comes in
            // meanwhile sees the flag and returns without starting another worker.
            isuploading.set(true);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        File file = new File(
                                Environment.getExternalStorageDirectory(),
                                "/" + localDirPath + "/video");

                        // A missing folder ends the run; the finally block still clears the flag.
                        if (!file.exists()) {
                            return;
                        }

                        List<File> flist = getFile(file);

                        // Files are sent one at a time in the order listDirectory returned them.
                        for(int i = 0; i < flist.size(); i++) {
                            File f = flist.get(i);
                            String fname = f.getName();
                            Logger.info("upload f:" + fname);
                            // Uses port 21 and a fixed remote directory on the host from
                            // ServerAddressStorage, passing the local folder, "/" plus the file
                            // name, and the file name.
                            Ftp.UploadStatus status = Ftp.ftpUpload2(
                                    ServerAddressStorage.getInstance().getServerHostName(),
                                    21,
                                    ftpUserName,
                                    ftpPassword,
                                    "/home/renbenix/appserver/video/",
                                    file,
                                    "/" + f.getName(),
                                    fname);

                            // Only these three statuses delete the local file; any other status
                            // keeps it, so the next run tries the file again.
                            if(Ftp.UploadStatus.File_Exits == status
                                    || Ftp.UploadStatus.Upload_New_File_Success == status
                                    || Ftp.UploadStatus.Upload_From_Break_Success == status) {
                                // Rebuilds the same path as f from the folder name and the file
                                // name.
                                File localF = new File(
                                        Environment.getExternalStorageDirectory(),
                                        "/" + localDirPath + "/video/" + f.getName());
                                if (localF.isFile() && localF.exists()) {
                                    localF.delete();
                                }
                            }
                        }
                    } finally {
                        // Runs on every exit, including the early return and exceptions, so a
                        // failed run cannot leave uploads blocked.
                        isuploading.set(false);
                    }
                }
            }).start();
        }
    }

    /**
     * Lets callers set or clear the running flag directly, outside the start and finish of a
     * worker.
     */
    public static void setIsUploading(boolean isUploading) {
        isuploading.set(isUploading);
    }

    private static Application getApplication() {
        return ApplicationContext.getApplication();
    }

    /**
     * Returns only the regular files directly inside dir and does not descend into subfolders.
     */
    private static List<File> getFile(File dir) {
        File[] allfiles = dir.listFiles();
        List<File> list = new ArrayList<File>();
        // File.listFiles returns null when dir is not a directory or cannot be read, which gives
        // an empty list here.
        if (allfiles == null) {
            return list;
        }
        for (File f : allfiles) {

            if (f.isFile()) {
                list.add(f);
            }
        }
        return list;
    }

}
