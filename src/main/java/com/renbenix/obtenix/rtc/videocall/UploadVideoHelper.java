/*
 * Uploads recorded video files over FTP on a background thread and deletes each local file once
 * the upload status counts as a success. initFtpInfo must run first to set the local folder and
 * the credentials. uploadRecordVideo skips the work when an upload is already running or the
 * global map holds a "callstatus" entry. An atomic flag marks the upload as running and is cleared
 * when the thread ends, even if it throws.
 */
package com.renbenix.obtenix.rtc.videocall;

import android.app.Application;
import android.os.Environment;

import com.renbenix.obtenix.config.GlobalMapContainer;
import com.renbenix.obtenix.config.ServerAddressStorage;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.util.Ftp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class UploadVideoHelper {

    private static String localDirPath;
    private static String ftpUserName;
    private static String ftpPassword;
    /**
     * True while a background upload runs; setIsUploading lets callers set it directly.
     */
    private static AtomicBoolean isuploading = new AtomicBoolean();

    public static void initFtpInfo(String dirPath, String uname, String pwd) {
        localDirPath = dirPath;
        ftpUserName = uname;
        ftpPassword = pwd;
    }

    public static void uploadRecordVideo() {
        if (isuploading.get()) {
            return;
        }
        // Any non-null "callstatus" entry in the global map skips the upload entirely.
        if (GlobalMapContainer.getInstance().getGlobalMap().get("callstatus") != null) {
            return;
        }
        // The flag is set before the thread starts, so a call arriving during startup returns
        // early.
        isuploading.set(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The folder scanned is <external storage>/<localDirPath>/video; if it does
                    // not exist, nothing is uploaded.
                    File localpath = new File(Environment.getExternalStorageDirectory(), "/" + localDirPath + "/video");
                    if (localpath.exists()) {
                        List<File> files = getFile(localpath);
                        for (int i = 0; i < files.size(); i++) {
                            File file = files.get(i);
                            String f = file.getName();
                            Logger.info("upload f:" + f);
                            // Each file goes to the host from ServerAddressStorage on port 21,
                            // into a fixed remote directory under its own name.
                            Ftp.UploadStatus status = Ftp.ftpUpload2(ServerAddressStorage.getInstance().getServerHostName(), 21, ftpUserName, ftpPassword, "/home/renbenix/appserver/video/", localpath, "/" + file.getName(), f);
                            // A file that already exists on the server counts as a success, as do
                            // new and resumed uploads; any other status keeps the local file, so a
                            // later run tries it again.
                            if (status == Ftp.UploadStatus.File_Exits || status == Ftp.UploadStatus.Upload_New_File_Success || status == Ftp.UploadStatus.Upload_From_Break_Success) {
                                File f1 = new File(Environment.getExternalStorageDirectory(), "/" + localDirPath + "/video/" + file.getName());
                                if (f1.isFile() && f1.exists()) {
                                    f1.delete();
                                }
                            }
                        }
                    }
                } finally {
                    // Runs even when an upload throws, so a failure does not block later calls.
                    isuploading.set(false);
                }

            }
        }).start();
    }

    public static void setIsUploading(boolean status) {
        isuploading.set(status);
    }

    private static Application getApplication(){
        return ApplicationContext.getApplication();
    }

    /**
     * Returns only the regular files directly inside the folder and skips subfolders; if listFiles
     * returns null, the result is an empty list.
     */
    private static List<File> getFile(File localpath) {

        List<File> list = new ArrayList<>();
        File[] files = localpath.listFiles();
        if (files == null) {
            return list;
        }
        for (File file : files) {
            if (file.isFile()) {
                list.add(file);
            }
        }
        return list;
    }
}
