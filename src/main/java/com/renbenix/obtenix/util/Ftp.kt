/*
 * Uploads a local file to an FTP server with the Apache Commons Net FTPClient, in three ways: an
 * instance method driven by the mutable properties, an instance method driven by arguments that
 * returns a Boolean, and a static method that can resume a partial upload and returns an
 * UploadStatus. Each one connects, logs in, switches to passive binary transfer, streams the file
 * from a path built by string concatenation, and disconnects in a finally block. The instance
 * methods share no state beyond the properties, which must be set before calling the no-argument
 * ftpUpload.
 */
package com.renbenix.obtenix.util

import com.renbenix.obtenix.log.LogSanitizer
import com.renbenix.obtenix.log.Logger
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import org.apache.commons.net.ftp.FTP
import org.apache.commons.net.ftp.FTPClient
import org.apache.commons.net.ftp.FTPReply

class Ftp {
    var url: String? = null
    var port: String? = null
    var username: String? = null
    var password: String? = null
    var remotePath: String? = null
    var fileNamePath: String? = null
    var fileName: String? = null

    /**
     * Returns "1" once login succeeded and storeFile ran without an IOException, otherwise "0"; an
     * IOException from the transfer or from disconnecting is rethrown as a RuntimeException.
     */
    fun ftpUpload(): String {
        var result = "0"
        val ftp = FTPClient()
        try {
            // A null port throws here and a non-numeric one throws NumberFormatException; neither
            // is an IOException, so both escape the catch, though the finally block still
            // disconnects.
            ftp.connect(url, port!!.toInt())
            val flag = ftp.login(username, password)
            val reply = ftp.replyCode
            // Kotlin's and evaluates both operands; the upload only proceeds when login returned
            // true and the last reply code is in the 2xx range.
            if (flag and FTPReply.isPositiveCompletion(reply)) {
                // The result of makeDirectory is ignored, so a directory that already exists does
                // not stop the following change of directory.
                ftp.makeDirectory(remotePath)
                ftp.changeWorkingDirectory(remotePath)
                ftp.bufferSize = 1024
                ftp.setFileType(FTP.BINARY_FILE_TYPE)
                ftp.controlEncoding = "UTF-8"

                ftp.enterLocalPassiveMode()
                // The two parts are joined with no separator, so fileNamePath must end with one:
                // "/data/" plus "a.log" gives "/data/a.log".
                val input = FileInputStream(fileNamePath + fileName)

                // use closes the stream even if storeFile throws.
                input.use { ftp.storeFile(fileName, it) }

                result = "1"
            }
        } catch (e: IOException) {
            e.printStackTrace()
            throw RuntimeException("FTP client error", e)
        } finally {
            try {
                ftp.disconnect()
            } catch (e: IOException) {
                e.printStackTrace()
                throw RuntimeException("close ftp error", e)
            }
        }
        return result
    }

    /**
     * Reads the local file at file.toString() + fileName and stores it remotely as ftpFileName;
     * every Exception is logged rather than thrown, which yields false.
     */
    fun ftpUpload(url: String, port: String, username: String?, password: String?,
                  remotePath: String?, file: File, fileName: String,
                  ftpFileName: String?): Boolean {
        var result = false
        Logger.info("upload log target:" +
            LogSanitizer.sanitizeUrlForLog(url)
        )
        val ftp = FTPClient()
        try {
            ftp.connect(url, port.toInt())
            val flag = ftp.login(username, password)
            val reply = ftp.replyCode
            if (flag and FTPReply.isPositiveCompletion(reply)) {
                ftp.makeDirectory(remotePath)
                ftp.changeWorkingDirectory(remotePath)
                ftp.bufferSize = 1024
                ftp.setFileType(FTP.BINARY_FILE_TYPE)
                ftp.controlEncoding = "UTF-8"

                ftp.enterLocalPassiveMode()
                val input = FileInputStream(file.toString() + fileName)

                // The result is whatever storeFile reports, so a refused transfer returns false
                // without an exception.
                result = input.use { ftp.storeFile(ftpFileName, it) }
            }
        } catch (e: Exception) {
            Logger.error("FTP client error:" + e.message)
        } finally {
            try {
                ftp.disconnect()
            } catch (e: IOException) {
                Logger.error("close ftp error " + e.message)
            }
        }
        Logger.info("upload log result:$result")
        return result
    }

    /**
     * Outcome values for ftpUpload2.
     */
    enum class UploadStatus {
        Create_Directory_Fail,  //远程服务器相应目录创建失败
        Create_Directory_Success,  //远程服务器闯将目录成功
        Upload_New_File_Success,  //上传新文件成功
        Upload_New_File_Failed,  //上传新文件失败
        File_Exits,  //文件已经存在
        Remote_Bigger_Local,  //远程文件大于本地文件
        Upload_From_Break_Success,  //断点续传成功
        Upload_From_Break_Failed,  //断点续传失败
        FAILED_UNKNOW_REASON,  //未知原因
        Delete_Remote_Faild //删除远程文件失败
    }

    companion object {
        /**
         * 断开FTP连接
         */
        private fun disconnect(ftpClient: FTPClient) {
            // Skips the disconnect call on a client that never connected.
            if (ftpClient.isConnected) {
                ftpClient.disconnect()
            }
        }

        /** **
         * 连接FTP服务器
         *
         * @param hostname string 服务器地址
         * @param port int 服务器端口
         * @param username string 登录名
         * @param password string 密码
         * @return  FTPClient or null
         */
        private fun connect(hostname: String, port: Int, username: String,
                            password: String): FTPClient? {
            // Exceptions from connect propagate to the caller; a non-2xx greeting or a rejected
            // login disconnects and returns null instead.
            val ftpClient = FTPClient()
            ftpClient.connect(hostname, port)
            if (FTPReply.isPositiveCompletion(ftpClient.replyCode)) {
                if (ftpClient.login(username, password)) {
                    return ftpClient
                }
            }
            disconnect(ftpClient)
            return null
        }

        /**
         * 上传文件到FTP服务器,支持断点续传
         *
         * @param url string FTP服务器地址
         * @param port int FTP服务器端口
         * @param username string FTP登录帐号
         * @param password string FTP登录密码
         * @param remotePath string 远程目录
         * @param localFile File 本地文件所在目录
         * @param fileName string 本地文件名
         * @param ftpFileName string 远程文件名
         * @return UploadStatus
         */
        @JvmStatic
        fun ftpUpload2(url: String, port: Int, username: String, password: String,
                       remotePath: String, localFile: File, fileName: String,
                       ftpFileName: String): UploadStatus {
            // Stays FAILED_UNKNOW_REASON when an exception is caught, including the null-pointer
            // error at the next !! when connect returned null.
            var result = UploadStatus.FAILED_UNKNOW_REASON
            Logger.info("ftp2 target:" +
                LogSanitizer.sanitizeUrlForLog(url)
            )
            var ftpClient: FTPClient? = null
            try {
                ftpClient = connect(url, port, username, password)
                ftpClient!!.enterLocalPassiveMode()
                ftpClient.setFileType(FTP.BINARY_FILE_TYPE)
                val path = remotePath + ftpFileName
                ftpClient.changeWorkingDirectory(remotePath)
                // Exactly one listing entry for the full path is treated as an existing partial
                // upload; zero or several entries lead to a plain upload in the else branch.
                val files = ftpClient.listFiles(path)
                if (files.size == 1) {
                    val remoteSize = files[0].size
                    val f = File(localFile.toString() + fileName)
                    val localSize = f.length()
                    // Equal sizes mean the file is already complete and a larger remote file
                    // cannot be resumed; both returns still run the finally disconnect. With
                    // remote 400 bytes and local 1000, the code falls through to resume at 400.
                    if (remoteSize == localSize) {
                        return UploadStatus.File_Exits
                    } else if (remoteSize > localSize) {
                        return UploadStatus.Remote_Bigger_Local
                    }
                    //进行断点续传，并记录状态
                    val input = FileInputStream(f)
                    input.use {
                        // skip may skip fewer bytes than asked, so resuming only happens when
                        // exactly remoteSize bytes were skipped.
                        val result2 = it.skip(remoteSize)
                        if (result2 == remoteSize) {
                            // The restart offset tells the server to write the stream starting at
                            // remoteSize, after the bytes it already holds.
                            ftpClient.setRestartOffset(remoteSize) //确定偏移点
                            if (ftpClient.storeFile(ftpFileName, it)) {
                                return UploadStatus.Upload_From_Break_Success
                            }
                        }
                    }
                    //如果续传失败，则删除原来文件重新上传
                    val success = ftpClient.deleteFile(path)
                    if (!success) {
                        return UploadStatus.Delete_Remote_Faild
                    }
                    // A new stream is needed because the first one was consumed and closed by use.
                    val input2 = FileInputStream(f)
                    val created = input2.use { ftpClient.storeFile(ftpFileName, it) }
                    result = if (created) {
                        UploadStatus.Upload_New_File_Success
                    } else {
                        UploadStatus.Upload_New_File_Failed
                    }
                } else {
                    // No usable remote entry exists, so the whole local file is stored under
                    // ftpFileName.
                    val input = FileInputStream(localFile.toString() + fileName)
                    val created = input.use { ftpClient.storeFile(ftpFileName, it) }
                    result = if (created) {
                        UploadStatus.Upload_New_File_Success
                    } else {
                        UploadStatus.Upload_New_File_Failed
                    }
                }
            } catch (e: Exception) {
                Logger.error("FTP client error:" + e.message)
            } finally {
                try {
                    if (null != ftpClient) {
                        disconnect(ftpClient)
                    }
                } catch (e: IOException) {
                    Logger.error("close ftp error " + e.message)
                }
            }
            return result
        }
    }
}
