/*
 * Applies a remote-settings notification to this device, and reads the device's current settings
 * back into a new notification. setRemoteSetting opens the per-user reminder database and stores
 * it and the notification in the instance fields. It then clears stale download-cache files and
 * the remind table, inserts one reminder row per received timer, and saves the auto-answer and
 * ring flags to preferences. getRemoteSetting goes the other way: it gathers timers from the
 * database and auto-answer, ringing and exception-reminder values from preferences into one
 * notification.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.remotesetting;

import android.os.Environment;

import com.renbenix.common.c2c.ExceptionRemind;
import com.renbenix.common.c2c.RemoteSettingNotification;
import com.renbenix.common.c2c.RemoteTimer;
import com.renbenix.util.NumberUtil;
import com.renbenix.obtenix.client.bothdeviceandphone.context.UserLegacyIdentityHelper;
import com.renbenix.obtenix.client.bothdeviceandphone.qmsdk.database.DBOperate;
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.obtenix.qmsdk.database.DBService;
import com.obtenix.qmsdk.SdkContext;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class RemotesettingOpt {
    
    DBService dbService;
    RemoteSettingNotification notification;

    public static void setRemoteSetting(RemoteSettingNotification notification) {
        RemotesettingOpt m = new RemotesettingOpt();
        String userLegacyIdentity = UserLegacyIdentityHelper.INSTANCE.getUserLegacyIdentity();
        // The database file is named after the user's legacy identity, so each user has a separate
        // remind table.
        m.dbService = new DBService(SdkContext.getContext(),userLegacyIdentity+".db");
        // The notification must be set before cleanOldRemind, because delAllFile reads its timer
        // list to decide which cached files to keep.
        m.notification = notification;
        // Cleaning runs before inserting. Without it, the remind table would keep the old rows
        // beside the new ones.
        m.cleanOldRemind();
        m.remoteRemind();
        m.resRemoteSetting();

    }

    private void resRemoteSetting() {
        // The notification carries these flags as numbers, so numberToBoolean converts them before
        // they are saved.
        PreferenceUtil.getInstance().setAutoanswer(NumberUtil.numberToBoolean(notification.isbAutoAnswer()));
        PreferenceUtil.getInstance().setAutoanswernum(notification.getiAutoAnswerNum());

        SdkPreferenceUtil.getInstance().setCallringring(NumberUtil.numberToBoolean(notification.isbCallringring()));
    }

    /**
     * 提醒设置
     */
    private void remoteRemind() {
        // A null notification or an empty timer list inserts nothing. The table has already been
        // emptied, so the device ends with no reminders.
        if (notification == null)
            return;
        List<RemoteTimer> list = notification.getTimerlst();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (RemoteTimer qmt : list) {
            // The eight values follow the table's column order, and the last column is always
            // written as null.
            dbService.execSQL("INSERT INTO remind VALUES(?,?,?,?,?,?,?,?)",
                    new Object[] { qmt.getType(), qmt.getMms(), qmt.getPeriod(), qmt.getDelay(),
                            qmt.getWeeks(), qmt.getEnable(), qmt.getName(), null });
        }
    }

    /**
     * 清除旧有提醒
     */
    private void cleanOldRemind() {
        // 下载缓存文件目录
        String mPath = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                Environment.getExternalStorageDirectory() + "/download_cache" : SdkContext.getContext().getFilesDir().getAbsolutePath() + "/download_cache";
        // The cache directory is on external storage when it is mounted, otherwise under the app's
        // internal files directory.
        delAllFile(mPath);
        dbService.execSQL("DELETE FROM remind");

    }

    /**
     * 删除指定文件夹下超过三天且未被视频提醒引用的文件
     * @param path 文件夹完整绝对路径
     * @return 文件夹下是否有子目录
     */
    public boolean delAllFile(String path) {
        boolean flag = false;
        File file = null;
        try {
            // Any exception here, such as a null result from file.list() on an I/O error, is
            // caught below and only logged, leaving flag as it was.
            file = new File(path);
            if (!file.exists()) {
                return flag;
            }
            if (!file.isDirectory()) {
                return flag;
            }
            String[] tempList = file.list();
            File temp = null;
            for (int i = 0; i < tempList.length; i++) {
                // Avoids a doubled separator. For example, "/a/download_cache/" plus "x.mp4" gives
                // "/a/download_cache/x.mp4".
                if (path.endsWith(File.separator)) {
                    temp = new File(path + tempList[i]);
                } else {
                    temp = new File(path + File.separator + tempList[i]);
                }
                if (temp.isFile()) {
                    boolean duplication = false;
                    List<RemoteTimer> list = notification.getTimerlst();
                    if (list == null) list = Collections.emptyList();
                    for (RemoteTimer t: list) {
                        if (t.getType() == 4) {
                           String m = t.getMms();
                           int index = m.lastIndexOf("/");
                           String name = m.substring(index + 1);
                           if(temp.getName().equalsIgnoreCase(name)) {
                               duplication = true;
                               break;
                           }
                        }
                    }
                    if(!duplication) {
                        long modifiedTime = temp.lastModified();
                        long currentTime = (new Date()).getTime();
                        // 3*24*60*60*1000 = 259,200,000 ms, which is three days and fits in an
                        // int. Files at exactly that age are kept.
                        if(currentTime - modifiedTime > 3*24*60*60*1000) {
                            temp.delete();
                        }
                    }
                }
                // Subdirectories are only noted in the return value. Their contents are never
                // examined or deleted.
                if (temp.isDirectory()) {

                    flag = true;
                }
            }
        } catch (Exception e) {
            SdkContext.getLogger().info("delAllFile:" + e.getMessage());

        }
        return flag;
    }
    
    /**
     * Builds a fresh notification on each call from the database timers and preference values;
     * nothing is cached.
     */
    public static RemoteSettingNotification getRemoteSetting() {
        DBOperate dbOperate = new DBOperate();
        List<RemoteTimer> remoteTimerList = dbOperate.getRemoteTimer(SdkContext.getContext());
        RemoteSettingNotification remoteSettingNotification = new RemoteSettingNotification();
        remoteSettingNotification.setbAutoAnswer(NumberUtil.booleanToNumber(PreferenceUtil.getInstance().getAutoanswer()));
        remoteSettingNotification.setiAutoAnswerNum(SdkPreferenceUtil.getInstance().getAutoanswernum());
        remoteSettingNotification.setbCallringring(NumberUtil.booleanToNumber(PreferenceUtil.getInstance().getCallringring()));
        remoteSettingNotification.setTimerlst(remoteTimerList);
        ExceptionRemind exceptionRemind = new ExceptionRemind();
        exceptionRemind.setStartTime(PreferenceUtil.getInstance().getExceptionStartTime());
        exceptionRemind.setEndTime(PreferenceUtil.getInstance().getExceptionEndTime());
        exceptionRemind.setTimesNum(PreferenceUtil.getInstance().getExceptionTimesNum());
        exceptionRemind.setIsOpen(NumberUtil.booleanToNumber(PreferenceUtil.getInstance().getExceptionIsOpen()));
        remoteSettingNotification.setExceptionObj(exceptionRemind);
        return remoteSettingNotification;
    }
}
