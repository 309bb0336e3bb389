/*
 * Applies a remote-settings notification in three ways: it caches the voice files that timers
 * need, publishes the timer list to the host's global map, and starts or stops the daily
 * special-situation check run by ExceptionActivitiesHandler. initRemotesetting drives one shared
 * instance under a static lock. init resets state and builds the download list, cleanFile prunes
 * the cache and starts downloading, and resRemoteSetting reports completion. Completion is a
 * handshake of two flags, bInitFinish and bDownloadFinish: whichever side finishes second sends
 * message 1 to finishHandler.
 */
package com.renbenix.plugin.substitute.remotesetting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.renbenix.common.bean.VoiceInfo;
import com.renbenix.common.c2c.ExceptionRemind;
import com.renbenix.common.c2c.RemoteTimer;
import com.renbenix.util.JsonUtils;
import com.renbenix.util.MyAudioManager;
import com.renbenix.util.NumberUtil;
import com.renbenix.util.TimeUtil;
import com.renbenix.obtenix.context.AppInfoContextHelper;
import com.renbenix.obtenix.datastorage.files.FileStorageContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.rtc.notification.entity.RemoteEcpNotification;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class RemotesettingOpt {
    private MyAudioManager myAudioManager;
    public static final int WHAT_DAILYACTIVITIES = 0;
    public static final int DAY_FOR_MILLISECOND = 24 * 60 * 60 * 1000;
    /**
     * This Handler uses the no-argument constructor, so it binds to the looper of the thread that
     * creates this object, and that thread must have a looper.
     */
    private ExceptionActivitiesHandler mDailyActivitiesHandler = new ExceptionActivitiesHandler();
    RemoteEcpNotification notification;
    List<String> needList = new ArrayList<String>();
    Handler downloadHandler = null;
    boolean bDownloadFinish = false;
    boolean bInitFinish = false;
    Handler finishHandler = null;
    /**
     * The lock is shared by initRemotesetting and downloadHandler, so a download step never runs
     * while a new notification is being applied.
     */
    static Lock remotesettingLock = new ReentrantLock();
    static RemotesettingOpt opt;


    /**
     * 特殊情况提醒
     */
    private void exceptionActivityRemind(ExceptionRemind exceptionRemind) {
        if (exceptionRemind == null) {
            return;
        }
        // An open reminder (re)schedules the first check; a closed one removes any pending check,
        // including the one ExceptionActivitiesHandler re-posts each day.
        if (NumberUtil.numberToBoolean(exceptionRemind.getIsOpen())) {
            sendDailyActivitiesHandlerMessage();
        } else {
            cancelDailyActivitiesHandlerMessage();
        }
    }

    /**
     * 发送特殊活动情况消息
     */
    private void sendDailyActivitiesHandlerMessage() {
        // The stored end time is in seconds; multiplying by 1000L keeps the product in long
        // arithmetic.
        long exceptionTimeMill = SdkPreferenceUtil.getInstance().getExceptionEndTime() * 1000L;
        long nextDayMillTime = 0;
        long nowTime = new Date().getTime();
        long exceptionTimeNow = exceptionTimeMill - nowTime;
        if (exceptionTimeNow < 0) {
            int nowMinute = TimeUtil.getMuniteForDay(nowTime);
            int exceptionMinute = TimeUtil.getMuniteForDay(exceptionTimeMill);
            // end time already passed: wait until that minute of the day next comes round
            int minute = (60 * 24 - ((nowMinute - exceptionMinute + 60 * 24) % (60 * 24))) * 60 * 1000;
            // Example: now at minute 600 and end at minute 540 gives (600-540+1440)%1440 = 60, so
            // the wait is 1380 minutes, or 82,800,000 ms. Equal minutes give a full day, so this
            // value is never 0 on this path.
            nextDayMillTime = minute;
        }
        cancelDailyActivitiesHandlerMessage();
        mDailyActivitiesHandler.sendEmptyMessageDelayed(WHAT_DAILYACTIVITIES, nextDayMillTime == 0 ? exceptionTimeNow : nextDayMillTime);
    }

    private void cancelDailyActivitiesHandlerMessage() {
        mDailyActivitiesHandler.removeMessages(WHAT_DAILYACTIVITIES);
    }


    private void remoteRemind(RemoteEcpNotification ecp){
        if(ecp==null){
            return;
        }
        List<RemoteTimer> timerlst=ecp.getTimerlst();
        // An empty or null list leaves any earlier value under remotetimerlst in place.
        if(timerlst!=null&&timerlst.size()>0){
            SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("remotetimerlst",timerlst);
        }
    }

    private void resRemoteSetting(){
        // If cleanFile already found nothing left to download, completion is reported now;
        // otherwise the download path reports it once the list empties.
        if(bDownloadFinish){
            finishHandler.sendEmptyMessage(1);
            return;
        }
        bInitFinish=true;
    }

    private void setIsCallRinging(Context mContext) {
        myAudioManager = new MyAudioManager(mContext);
        // Ring mode follows the stored preference only on end-device-like apps; elsewhere the
        // audio mode is left untouched.
        if (AppInfoContextHelper.isAppEndDeviceLike()) {
            if (SdkPreferenceUtil.getInstance().getCallringring()) {
                myAudioManager.setNormal();
            } else {
                myAudioManager.setMute();
            }
        }
    }


    private void clean(){
        cleanFile(FileStorageContext.getDownloadCacheDir().getAbsolutePath());
    }

    /**
     * Scans only the direct children of path; subdirectories are neither entered nor deleted.
     */
    public void cleanFile(String path){
        try {
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            if (!file.isDirectory()) {
                return;
            }
            String[] tempList = file.list();
            File temp = null;
            for (int i = 0; i < tempList.length; i++) {
                if (path.endsWith(File.separator)) {
                    temp = new File(path + tempList[i]);
                } else {
                    temp = new File(path + File.separator + tempList[i]);
                }
                if (temp.isFile()) {
                    // delete remote files
                    boolean bNeed=false;
                    // A file whose name equals, ignoring case, the last path segment of a needed
                    // entry is already cached, so that entry is dropped from needList and not
                    // downloaded.
                    for(String the:needList){
                        String lastname=the.substring(the.lastIndexOf("/")+1);
                        if(temp.getName().equalsIgnoreCase(lastname)){
                            needList.remove(the);
                            bNeed=true;
                            // Breaking right after the removal keeps the for-each iterator from
                            // advancing over the modified list, which would throw
                            // ConcurrentModificationException.
                            break;
                        }
                    }
                    if(!bNeed){
                        long date=temp.lastModified();
                        // A file that no entry needs is deleted only once its last-modified time
                        // is more than 889032704 ms in the past.
                        if(new Date().getTime()-date>889032704L){
                            temp.delete();
                        }
                    }
                }
            }
            // Only the first remaining entry is started here; downloadHandler is handed to
            // VoiceDownload, and its what == 1 case starts the next entry.
            if(needList.size()>0){
                String dwn=needList.get(0);
                VoiceDownload vd = new VoiceDownload(downloadHandler, 0);
                needList.remove(dwn);
                vd.downLoad(dwn, new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        switch (msg.what) {
                            case 0:
                                break;
                            case 1:
                                break;
                        }
                        return false;
                    }
                }));
                return ;
            }else {
                // When called from initRemotesetting, bInitFinish is still false at this point, so
                // this sets bDownloadFinish and resRemoteSetting then sends the signal.
                if(bInitFinish) {
                    finishHandler.sendEmptyMessage(1);
                    return;
                }
                bDownloadFinish=true;
            }
            return ;
        } catch (Exception e) {
            Logger.error("delAllFile:"+e.getMessage());
        }
    }

    public RemoteEcpNotification getNotification(){
        return this.notification;
    }


    public void init(RemoteEcpNotification ecp){
        this.notification=ecp;
        needList.clear();
        bInitFinish=false;
        bDownloadFinish=false;
        // collect the voice files of timers of type 4 and 2 for download
        for(RemoteTimer timer:ecp.getTimerlst()!=null?ecp.getTimerlst():new ArrayList<RemoteTimer>()){
            if(timer.getType()==4||
                            timer.getType()==2){
                try {
                    // A null timer list counts as empty, and a timer whose mms JSON fails to parse
                    // is logged and left out, so one bad entry does not stop the others.
                    VoiceInfo vi = JsonUtils.jsonToBean(timer.getMms(),
                            VoiceInfo.class);
                    needList.add(vi.getPath());
                }catch(Exception e){
                    Logger.error("RemotesettingOpt:init error:"+e.getMessage());
                }
            }
        }
        finishHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(this.equals(finishHandler)){

                }
            }
        };
        // Each init creates new handlers; the equals check at the top of each makes a handler from
        // an earlier init ignore messages once the field has been replaced.
        downloadHandler=new Handler(){
            @Override
            public void handleMessage(Message msg){
                if(this.equals(downloadHandler)) {
                    // Taking the static lock waits out any initRemotesetting in progress on
                    // another thread.
                    remotesettingLock.lock();
                    try {
                        if (msg.what == 1) {
                            if (needList.size() > 0) {
                                String dwn = needList.get(0);
                                VoiceDownload vd = new VoiceDownload(RemotesettingOpt.this.downloadHandler, 0);
                                needList.remove(dwn);
                                vd.downLoad(dwn, new Handler(new Handler.Callback() {
                                    @Override
                                    public boolean handleMessage(Message msg) {
                                        switch (msg.what) {
                                            case 0:
                                                break;
                                            case 1:
                                                break;
                                        }
                                        return false;
                                    }
                                }));
                                return;
                            } else {
                                if (RemotesettingOpt.this.bInitFinish) {
                                    RemotesettingOpt.this.finishHandler.sendEmptyMessage(1);
                                    return;
                                }
                                RemotesettingOpt.this.bDownloadFinish = true;
                            }
                        } else {
                            RemotesettingOpt.this.finishHandler.sendEmptyMessage(msg.what);
                        }
                    } finally {
                        remotesettingLock.unlock();
                    }
                }
            }
        };
    }

    /**
     * Both synchronized and the lock guard this call; only the lock also excludes downloadHandler.
     * A null ecp fails inside init and is only logged.
     */
    public static synchronized void initRemotesetting(RemoteEcpNotification ecp){
        remotesettingLock.lock();
        try {

            if (opt==null){
                opt=new RemotesettingOpt();
            }

            // init must come first because cleanFile reads needList and downloadHandler, and
            // resRemoteSetting must follow cleanFile for the flag handshake to work.
            opt.init(ecp);

            opt.clean();//clean the cache


            opt.remoteRemind(ecp);

            opt.exceptionActivityRemind(ecp.getExceptionObj());

            opt.resRemoteSetting();

            return;
        }catch (Exception e){
            Logger.error("initRemotesetting error:"+e.getMessage());
        }finally {
            remotesettingLock.unlock();
        }
    }
}
