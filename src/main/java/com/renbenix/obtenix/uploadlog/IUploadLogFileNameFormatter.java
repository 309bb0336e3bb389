/*
 * Maps a local log file to the name it should get on the log server.
 */
package com.renbenix.obtenix.uploadlog;

import java.io.File;

/**
 * 上传日志时文件名称格式化方法
 * 日志文件名称格式：<时间>_<手机号>_pad_0.log.zip
 */
public interface IUploadLogFileNameFormatter {
    String format(File file);
}
