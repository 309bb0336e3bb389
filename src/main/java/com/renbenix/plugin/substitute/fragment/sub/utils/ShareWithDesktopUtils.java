/*
 * Two static helpers. One writes an id string into vipinfo.txt inside a "ui" folder under external
 * storage, and shows a toast instead when storage is not mounted. The other sends a broadcast
 * carrying a message type, but only in one device start mode while the app is in the background.
 */
package com.renbenix.plugin.substitute.fragment.sub.utils;

import android.os.Environment;

import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugincommon.PluginCommon;
import com.renbenix.obtenix.application.ActivityLifecycleManager;
import com.renbenix.obtenix.phone.application.ApplicationHelper;
import com.renbenix.obtenix.ui.toast.ToastManager;

import java.io.File;
import java.io.FileOutputStream;

public class ShareWithDesktopUtils {

    public static void savaVIPFileToSD(String vipId) throws Exception {
        String parentFileName = ApplicationHelper.getParentFileName();
        // The path is relative at this point; the external storage root is prefixed only once
        // storage is known to be mounted.
        String targetFile = parentFileName + "/ui";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            targetFile = Environment.getExternalStorageDirectory()
                    .getCanonicalPath() + "/" + targetFile;
            File path = new File(targetFile);
            if (!path.exists()) {
                // mkdir creates only the last level, so the parent folder from getParentFileName
                // must already exist for the file to open.
                path.mkdir();
            }
            // 创建指定路径的文件
            File file = new File(targetFile + "/" + "vipinfo.txt");
            // 获取文件输出流对象
            FileOutputStream out = new FileOutputStream(file.toString());
            try {
                // 向文件中写入内容
                out.write(vipId.getBytes());
            } finally {
                // Closing in finally releases the stream even when write throws; the exception
                // still reaches the caller.
                out.close();
            }
        } else {
            ToastManager.showApplicationToast("SD卡不存在或者不可读写");
        }
    }

    public static void sendBroadcastToDesk(int msgType) {
        // Both checks must pass; in any other mode, or while the app is in the foreground, nothing
        // is sent.
        if (PluginCommon.start_mode
                .equals("obtenix.device")) {
            if (ActivityLifecycleManager.getInstance().isApplicationBackground()) {
                CommonUtils
                        .sendBdcastToDesk(msgType, "com.obtenix.home.receive.msg", "msgType");
            }
        }
    }
}
