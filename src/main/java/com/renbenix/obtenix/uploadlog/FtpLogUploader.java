/*
 * Uploads log files to an FTP server whose host, port, user and password are fetched from
 * ServerAddressStorage on every upload. uploadLogDir walks the entries of one directory, picks
 * each remote name through an optional formatter, and hands each entry to uploadLogFile, which
 * passes the directory and the file name separately to Ftp.ftpUpload.
 */
package com.renbenix.obtenix.uploadlog;

import com.renbenix.obtenix.config.ServerAddressStorage;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.util.Ftp;

import java.io.File;

public class FtpLogUploader {
    private Ftp ftp = new Ftp();

    public boolean uploadLogDir(File dir, IUploadLogFileNameFormatter formatter) {
        // Passes an empty remote directory string straight through to Ftp.
        return uploadLogDir(dir, "", formatter);
    }

    /**
     * 上传目录下的所有日志文件
     *
     * @param dir       保存日志文件的目录
     * @param remoteDir 日志服务器上保存的目录
     * @param formatter 上传文件名格式化方法，为空时使用本地文件名
     * @return 全部上传成功返回true
     */
    public boolean uploadLogDir(File dir, String remoteDir, IUploadLogFileNameFormatter formatter) {
        if (dir == null) {
            return false;
        }

        // listFiles returns null when dir is not a directory or cannot be read. That case and an
        // empty directory both count as failure.
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return false;
        }

        boolean allSucc = true;
        for (File file : files) {
            String uploadName = null;
            if (formatter != null) {
                uploadName = formatter.format(file);
            } else {
                uploadName = file.getName();
            }
            boolean suc = uploadLogFile(dir, file, remoteDir, uploadName);
            // The non-short-circuit &= keeps uploading after a failure, and any single failure
            // makes the result false. For example, results true, false, true give false.
            allSucc &= suc;
        }

        return allSucc;
    }


    /**
     * 上传日志文件(本地文件名和上传名称可以不同)
     *
     * @param dir          保存日志文件的目录
     * @param localFile    需要上传的文件
     * @param remoteDir    日志服务器上保存的目录
     * @param remoteFileName 上传到日志服务器后的文件名称
     * @return 上传成功返回true
     */
    public boolean uploadLogFile(File dir, File localFile, String remoteDir, String remoteFileName) {
        // Logs only the length of the remote name, not the name itself.
        Logger.info(String.format("upload log file:%s, remoteNameLength:%d",
                localFile.getName(), remoteFileName==null ? 0 : remoteFileName.length()));
        // Only localFile's name is used, prefixed with a slash and sent together with dir.
        // localFile's own parent path is ignored.
        return ftp.ftpUpload(ServerAddressStorage.getInstance().getLogFtpHost(),
                ServerAddressStorage.getInstance().getLogFtpPort(),
                ServerAddressStorage.getInstance().getLogFtpUser(),
                ServerAddressStorage.getInstance().getLogFtpPassword(),
                remoteDir,
                dir,
                "/"+ localFile.getName(),
                remoteFileName
        );
    }



}
