/*
 * Collects log folders, zips them and uploads them over FTP on a pooled task, showing start and
 * finish toasts around the work. It also uploads the newest factory inspection file on its own.
 * The public uploadAppLog posts a start tip and uploads the app, desktop and remote-control log
 * folders in that fixed order through one shared FtpLogUploader. It then posts the finish tip.
 * Each folder passes through uploadCompressedLogFileProcedure, which skips missing or empty
 * folders. Archive names combine a day stamp, the user alias and the app version alias, so all
 * three archives of one run share a prefix.
 */
package com.renbenix.obtenix.uploadlog;

import android.content.Context;
import android.os.Handler;

import com.renbenix.obtenix.context.AppInfoContext;
import com.renbenix.obtenix.datastorage.files.FileStorageContext;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

public class BaseUploadLogHelper {

    public void uploadAppLog(Context context, String userAlias, String uploadStartTip, String uploadFinishTip) {
        Logger.info("uploadAppLog");
        // The handler is built before the task is queued and is bound to the main looper, so tips
        // sent from inside the pooled task still reach the UI thread.
        final Handler handler = new UploadLogUiTipHandler(uploadStartTip, uploadFinishTip);
        ThreadPoolExecutorManager.getInstance().executor(() -> {
            handler.sendEmptyMessage(UploadLogUiTipHandler.EVENT_UPLOAD_START_TIP);
            String publicVersionAlias = AppInfoContext.getInstance().getAppVersionAlias();
            FtpLogUploader ftpLogUploader = new FtpLogUploader();
            // The stamp is taken once per run and captured by all three formatters, so the three
            // archives carry the same day even if the run crosses midnight.
            String date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(System.currentTimeMillis());
            // Each formatter ignores its file argument and differs only by suffix: with alias u1
            // and version alias v2 the names are <day>_u1_v2.zip, <day>_u1_v2_desktop.zip and
            // <day>_u1_v2_remote.zip.
            IUploadLogFileNameFormatter appFileNameFormatter = (file) -> date + "_" + userAlias + "_" + publicVersionAlias + ".zip";
            IUploadLogFileNameFormatter desktopFileNameFormatter = (file) -> date + "_" + userAlias + "_" + publicVersionAlias + "_desktop.zip";
            IUploadLogFileNameFormatter remoteControlFileNameFormatter = (file) -> date + "_" + userAlias + "_" + publicVersionAlias + "_remote.zip";
            uploadAppLog(appFileNameFormatter, ftpLogUploader);   //本体日志
            uploadDesktopLog(desktopFileNameFormatter, ftpLogUploader); //桌面日志
            uploadRemoteControlLog(remoteControlFileNameFormatter, ftpLogUploader); //远程控制日志
            // The finish tip is sent after all three uploads return, whether or not any folder had
            // logs.
            handler.sendEmptyMessage(UploadLogUiTipHandler.EVENT_UPLOAD_END_TIP);
        });
    }


    /*
     *
     * 类型：app应用日志上传
     *
     *
     **/
    private void uploadAppLog(IUploadLogFileNameFormatter iUploadLogFileNameFormatter, FtpLogUploader ftpLogUploader) {
        uploadCompressedLogFileProcedure(FileStorageContext.getAppLogDirByAppEnd(), iUploadLogFileNameFormatter, ftpLogUploader);
    }

    /*
     *
     * 类型：桌面日志上传
     *
     *
     **/
    private void uploadDesktopLog(IUploadLogFileNameFormatter iUploadLogFileNameFormatter, FtpLogUploader ftpLogUploader) {
        uploadCompressedLogFileProcedure(FileStorageContext.getDesktopLogFileDir(), iUploadLogFileNameFormatter, ftpLogUploader);
    }

    /*
     *
     * 类型：远程监控日志上传
     *
     *
     **/
    private void uploadRemoteControlLog(IUploadLogFileNameFormatter iUploadLogFileNameFormatter, FtpLogUploader ftpLogUploader) {
        uploadCompressedLogFileProcedure(FileStorageContext.getRemoteControlLogFileDir(), iUploadLogFileNameFormatter, ftpLogUploader);
    }

    /*
     *
     * 给定log的文件夹，上传该文件夹压缩之后的zip
     *
     *
     **/
    private void uploadCompressedLogFileProcedure(File logDir, IUploadLogFileNameFormatter iUploadLogFileNameFormatter, FtpLogUploader ftpLogUploader) {
        // A null folder is logged together with the calling method from CalledByLogMsgHelper and
        // then skipped, so the next folder in the run still uploads.
        if (logDir == null) {
            Logger.error("log file dir null;" + (new CalledByLogMsgHelper()).getUpperLevelCalledByLog());
            return;
        }
        // Only a folder that exists and lists at least one entry is handed to
        // CompressedFtpLogUploadHelper. A plain file or an unreadable folder gives a null listing
        // and takes the else branch.
        boolean exist = logDir.exists() && logDir.listFiles() != null && logDir.listFiles().length > 0;
        if (exist) {
            CompressedFtpLogUploadHelper compressedFtpLogUploadHelper = new CompressedFtpLogUploadHelper();
            compressedFtpLogUploadHelper.uploadLogDir(logDir, iUploadLogFileNameFormatter, ftpLogUploader);
        } else {
            Logger.info("no log exist to upload:" + logDir.getAbsolutePath());
        }

    }




    /**
     * Uploads only the most recently modified file of the inspection log folder, under the fixed
     * remote path factory, on a pooled task. The result and the counts go into the remote name,
     * not into the content.
     */
    public void uploadFactoryInspectLog(String simpleDeviceSerial, String facNumber, String result, int successNum, int errorNum, int testNum) {

        ThreadPoolExecutorManager.getInstance().executor(new Runnable() {
            @Override
            public void run() {

                String date = new SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault()).format(System.currentTimeMillis());
                // With serial S1, factory number F2, result ok and counts 9, 1 and 10, the name is
                // <yyyyMMdd_HHmm>_S1_F2_ok_9.1.10.csv.
                String fileName = date + "_" +simpleDeviceSerial + "_"+facNumber+"_"+result+"_"+successNum+"."+errorNum+"."+testNum+ ".csv";
                File factoryLogDir = FileStorageContext.getInspectLogFileDir();
                File[] logFiles = factoryLogDir.listFiles();
                if (logFiles != null && logFiles.length > 0) {
                    //按照修改时间降序排列
                    Arrays.sort(logFiles, (myfile, files) -> {
                        // Returns the sign of the difference instead of casting the long to int,
                        // which could overflow. A newer file sorts first, so index 0 is the newest
                        // and is the one uploaded.
                        long diff = myfile.lastModified() - files.lastModified();
                        if (diff > 0) {
                            return -1;
                        } else if (diff == 0) {
                            return 0;
                        } else {
                            return 1;
                        }
                    });

                    String unifiedTotalPath =  "factory";
                    FtpLogUploader ftpLogUploader = new FtpLogUploader();
                    ftpLogUploader.uploadLogFile(factoryLogDir,logFiles[0], unifiedTotalPath,fileName);
                }
            }
        });

    }


}
