package com.renbenix.obtenix.config.subjson;

public interface IExtraClearPathsJsonFields {
    /**
     * Each array entry is a directory path that LocalFilesClearManager passes to emptyDir.
     */
    String KEY_DIRS = "dirs"; //需要删除的文件夹 数组格式

//dirs需要删除的文件夹: {
//"dirs": ["/sdcard/qlog", "/sdcard/vsCache/logs", "/sdcard/vsCache/log", "/sdcard/zmmrc/log",
//         "/sdcard/myAnalytics/logs", "/sdcard/td/logs"]}
}
