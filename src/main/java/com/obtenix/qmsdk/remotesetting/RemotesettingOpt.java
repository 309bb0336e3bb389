/*
 * Applies a remote settings notification to local storage and rebuilds one from it.
 * setRemoteSetting opens the identity-named database, prunes the download cache and empties the
 * remind table, then inserts the notification's timers. It then copies the exception-reminder and
 * auto-answer/ring values into the SDK preferences. getRemoteSetting reads the timers back through
 * DBOperate and refills the other fields from those preferences.
 */
package com.obtenix.qmsdk.remotesetting;

import android.os.Environment;

import com.renbenix.common.EnumDefine;
import com.renbenix.common.c2c.ExceptionRemind;
import com.renbenix.common.c2c.RemoteSettingNotification;
import com.renbenix.common.c2c.RemoteTimer;
import com.renbenix.util.NumberUtil;
import com.obtenix.qmsdk.SdkContext;
import com.obtenix.qmsdk.database.DBOperate;
import com.obtenix.qmsdk.database.DBService;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class RemotesettingOpt {

    DBService dbService;
    RemoteSettingNotification notification;

    public static void setRemoteSetting(RemoteSettingNotification notification) {
        RemotesettingOpt opt = new RemotesettingOpt();
        // The database name is the identity plus ".db", so each identity keeps its own remind
        // table.
        opt.dbService = new DBService(SdkContext.getContext(), SdkContext.getSdkPreferenceUtilInst().getIdentity() + ".db");
        opt.notification = notification;

        // delAllFile reads notification's timer list while pruning, so notification must be
        // assigned before this call.
        opt.cleanOldRemind();

        //需要在 cleanOldRemind 之后,清理旧的彩铃后存入新的
        opt.remoteRemind();
        opt.exceptionActivityRemind();
        opt.resRemoteSetting();

    }

    private void exceptionActivityRemind(){
        // Without an exception object, the previously stored exception preferences stay as they
        // were.
        if(notification.getExceptionObj() == null){
            return;
        }
        SdkContext.getSdkPreferenceUtilInst().setExceptionStartTime(notification.getExceptionObj().getStartTime());
        SdkContext.getSdkPreferenceUtilInst().setExceptionEndTime(notification.getExceptionObj().getEndTime());
        SdkContext.getSdkPreferenceUtilInst().setExceptionTimesNum(notification.getExceptionObj().getTimesNum());
        SdkContext.getSdkPreferenceUtilInst().setExceptionIsOpen(NumberUtil.numberToBoolean(notification.getExceptionObj().getIsOpen()));
    }

    private void resRemoteSetting(){
        // The notification carries these flags as numbers; they are stored as booleans, and
        // getRemoteSetting converts them back with booleanToNumber.
        SdkContext.getSdkPreferenceUtilInst().setAutoanswer(NumberUtil.numberToBoolean(notification.isbAutoAnswer()));
        SdkContext.getSdkPreferenceUtilInst().setAutoanswernum(notification.getiAutoAnswerNum());
        SdkContext.getSdkPreferenceUtilInst().setCallringring(NumberUtil.numberToBoolean(notification.isbCallringring()));
    }

    private void remoteRemind(){
        if(notification == null){
            return;
        }
        List<RemoteTimer> timerlst = notification.getTimerlst();
        // An absent or empty list inserts nothing, leaving the remind table empty after
        // cleanOldRemind.
        if(timerlst == null || timerlst.isEmpty()){
            return;
        }

        for(RemoteTimer timer : timerlst){

            // Values are positional in column order, with the eighth column always written as
            // null.
            dbService.execSQL("INSERT INTO remind VALUES(?,?,?,?,?,?,?,?)",
                    new Object[]{
                            timer.getType(),
                            timer.getMms(),
                            timer.getPeriod(),
                            timer.getDelay(),
                            timer.getWeeks(),
                            timer.getEnable(),
                            timer.getName(),
                            null});
        }
    }

    private void cleanOldRemind() {

        String filedir = null;
        // Only one cache directory is pruned per call: the external one when storage is mounted,
        // otherwise the one in the app's internal files dir.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            filedir = Environment.getExternalStorageDirectory() + "/download_cache";
        } else {
            filedir = SdkContext.getContext().getFilesDir().getAbsolutePath() + "/download_cache";
        }

        delAllFile(filedir);

        // Every remind row is removed, whether or not its audio file survived the pruning.
        dbService.execSQL("DELETE FROM remind");

    }


    /**
     * Returns true only if a subdirectory is met before any failure; subdirectories are never
     * entered or removed. Returns false for a missing path or a non-directory.
     */
    public boolean delAllFile(String path) {
        boolean flag = false;

        try {
            File file = new File(path);
            if (!file.exists()) {
                return flag;
            }
            if (!file.isDirectory()) {
                return flag;
            }
            String[] tempList = file.list();
            File temp = null;
            for (int i = 0; i < tempList.length; i++) {
                // Avoids a doubled separator when path already ends with one.
                if (path.endsWith(File.separator)) {
                    temp = new File(path + tempList[i]);
                } else {
                    temp = new File(path + File.separator + tempList[i]);
                }
                if (temp.isFile()) {
                    // keep files still referenced by a type-4 remind
                    boolean isinremind = false;
                    // A null timer list counts as empty, so every file then goes straight to the
                    // age check.
                    List<RemoteTimer> list = notification.getTimerlst();
                    if(list == null){
                        list = Collections.emptyList();
                    }
                    for(RemoteTimer timer : list){
                        if(timer.getType() != EnumDefine.REMOTE_TIMER_TYPE_VOICE_PERIOD){
                            continue;
                        }
                        String mms = timer.getMms();
                        // Only the last path segment of mms is compared, ignoring case: mms
                        // "a/b/Ring.mp3" keeps a cache file named "ring.mp3". With no "/",
                        // lastIndexOf gives -1 and the whole string is used.
                        int last = mms.lastIndexOf("/");
                        mms = mms.substring(last + 1);

                        if(temp.getName().equalsIgnoreCase(mms)){
                            isinremind = true;
                            break;
                        }
                    }

                    if(isinremind){
                        continue;
                    }

                    // delete files older than three days
                    long lastModify = temp.lastModified();
                    long now = new Date().getTime();
                    // 259200000 ms = 3 × 24 × 3600 × 1000. A file last changed 80 hours ago
                    // (288000000 ms) is deleted; one changed exactly 72 hours ago is kept, since
                    // the test is strict.
                    if(now - lastModify > 259200000L){
                        temp.delete();
                    }

                }
                if (temp.isDirectory()) {
                    flag = true;

                }
            }
        } catch (Exception e) {
            // Any exception, including one from a null list returned by file.list(), is logged and
            // ends the scan. The flag is returned as it stood.
            SdkContext.getLogger().info("delAllFile:" + e.getMessage());
        }
        return flag;
    }

    /**
     * 获取远程设置信息
     */
    public static RemoteSettingNotification getRemoteSetting(){
        List<RemoteTimer> timerList = new DBOperate().getRemoteTimer(SdkContext.getContext());
        RemoteSettingNotification notification = new RemoteSettingNotification();
        notification.setbAutoAnswer(NumberUtil.booleanToNumber(SdkContext.getSdkPreferenceUtilInst().getAutoanswer()));
        notification.setiAutoAnswerNum(SdkContext.getSdkPreferenceUtilInst().getAutoanswernum());
        notification.setbCallringring(NumberUtil.booleanToNumber(SdkContext.getSdkPreferenceUtilInst().getCallringring()));
        notification.setTimerlst(timerList);
        // The exception object is always created and filled from preferences, even if
        // setRemoteSetting never stored one.
        ExceptionRemind exceptionObj = new ExceptionRemind();
        exceptionObj.setStartTime(SdkContext.getSdkPreferenceUtilInst().getExceptionStartTime());
        exceptionObj.setEndTime(SdkContext.getSdkPreferenceUtilInst().getExceptionEndTime());
        exceptionObj.setTimesNum(SdkContext.getSdkPreferenceUtilInst().getExceptionTimesNum());
        exceptionObj.setIsOpen(NumberUtil.booleanToNumber(SdkContext.getSdkPreferenceUtilInst().getExceptionIsOpen()));
        notification.setExceptionObj(exceptionObj);
        return notification;
    }

}
