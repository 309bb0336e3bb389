/*
 * Tracks the online status of contact entities as a lazily created singleton, writing status codes
 * onto the entities stored in the ContactListManager and ExperienceXjbListManager maps. A check
 * either marks an entity offline at once when it has no messaging token, or adds its id to a
 * pending set and sends it a check request. An online answer through setEntityOnline removes the
 * id from that set. When the main-looper offline timer fires, any id still pending is marked
 * offline in both maps and ONLINE_STATUS_REFRESHED is triggered. init must run first: it stores
 * the request sender and starts a periodic task that runs the check task and then arms the offline
 * timer.
 */
package com.renbenix.obtenix.rtc.onlinestatus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.event.AppCommonEventObserver;
import com.renbenix.obtenix.event.AppCommonEventType;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.kmp.client.common.rtc.onlinestatus.IOnlineEntity;
import com.renbenix.obtenix.userrelation.ContactListManager;
import com.renbenix.obtenix.userrelation.ExperienceXjbListManager;
import com.obtenix.qmsdk.mqtt.MqttUtil;
import com.obtenix.qmsdk.rtc.IOnlineStatusManager;
import com.obtenix.qmsdk.schedule.FixedDelayScheduleHandler;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class OnlineStatusManager implements IOnlineStatusManager {
    /**
     * Status codes written to entities: 0 undefined, 1 offline, 2 online; the sort below depends
     * on this order.
     */
    public static final int USER_STATUS_UNDEFINED = 0;
    private static final int USER_STATUS_OFFLINE = 1;
    private static final int USER_STATUS_ONLINE = 2;

    /**
     * Created on the first setOfflineTimer call and bound to the main looper, so sweeps run on the
     * main thread.
     */
    private Handler offlinetimer;
    private int offlineTimerTimeOut = 5000;
    /**
     * Generation number used as the message "what"; it stays -1 until the handler exists, and each
     * arming increments it.
     */
    int offlineTimercount = -1;
    /**
     * Ids still waiting for an answer, stored as decimal strings. They are added and removed on
     * other threads and read by the main-thread handler, hence offlineLock.
     */
    private Set<String> offlineList = new HashSet<>();

    private Lock offlineLock = new ReentrantLock();

    private ICheckOnlineRequestSender checkOnlineRequestSender;
    private ICheckOnlineScheduleTask checkOnlineScheduleTask;

    private FixedDelayScheduleHandler onlineStatusCheckScheduleTimer;
    /**
     * 60 000 ms, which is 60 s between periodic check rounds.
     */
    private long onlineStatusCheckDelayTime = 60 * 1000;
    private boolean isOnlineStateValidInitialized = false;

    /*------static ----*/
    private static volatile OnlineStatusManager instance;

    private OnlineStatusManager() {

    }

    /**
     * Double-checked locking; the volatile field makes the instance fully constructed before other
     * threads see it.
     */
    public static OnlineStatusManager getInstance() {
        if (null == instance) {
            synchronized (OnlineStatusManager.class) {
                if (null == instance) {
                    instance = new OnlineStatusManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the contact map is reset, not the experience map. It holds the friend-list lock, and
     * finally releases it even on the early null return.
     */
    public void resetAllFriendsOnlineStatus() {
        ContactListManager.getInstance().lockFriendList();
        try {
            Map<Long, FriendInfo> map = ContactListManager.getInstance().getOnlineEntityMap();
            if (map == null) {
                return;
            }
            for (IOnlineEntity friendInfo :
                    map.values()) {
                setOnlineStatusCommonWrapper(friendInfo, USER_STATUS_UNDEFINED);
            }
        } finally {
            ContactListManager.getInstance().unlockFriendList();
        }
    }

    /*---- entity-----*/

    @Deprecated
    public void setAllFriendOffline() {
        ContactListManager.getInstance().lockFriendList();
        try {
            Map<Long, FriendInfo> map = ContactListManager.getInstance().getOnlineEntityMap();
            if (map == null) {
                return;
            }
            for (IOnlineEntity friendInfo :
                    map.values()) {
                setOnlineStatusCommonWrapper(friendInfo, USER_STATUS_OFFLINE);
            }
        } finally {
            ContactListManager.getInstance().unlockFriendList();
        }
    }

    public void setOnlineStateUndefined(IOnlineEntity entity) {
        if (entity == null) {
            return;
        }

        entity.setOnlineStatus(USER_STATUS_UNDEFINED);
    }

    /**
     * Writes straight to the given object with no storage lookup. Unlike setEntityOnline, it
     * leaves lastOnlineTimestamp and the pending set unchanged.
     */
    public void setOnlineStateOnline(IOnlineEntity entity) {
        if (entity == null) {
            return;
        }

        entity.setOnlineStatus(USER_STATUS_ONLINE);
    }

    public void setOnlineStateOffline(IOnlineEntity entity) {
        if (entity == null) {
            return;
        }

        entity.setOnlineStatus(USER_STATUS_OFFLINE);
    }

    /**
     * 本方法的作用：
     * 对于输入的friend，首先从内存（ContactListManager、ExperienceXjbListManager）找到内存中的对象，如果找到
     * 设置找到的对象的状态，如果找不到，设置输入对象的状态
     */
    public void setEntityOnlineStateUndefined(IOnlineEntity entity) {
        if (entity == null) {
            return;
        }

        // When a stored copy exists, only that copy changes and the passed object stays as it was.
        IOnlineEntity target = getEntityFromStorage(entity.getOnlineEntityId());
        if (target != null) {
            setOnlineStatusCommonWrapper(target, USER_STATUS_UNDEFINED);
        } else {
            Logger.debug("set entity online undefine not found:" + entity.getOnlineEntityId());
            setOnlineStatusCommonWrapper(entity, USER_STATUS_UNDEFINED);
        }
    }

    /**
     * 本方法的作用：
     * 对于输入的friend，首先从内存（ContactListManager、ExperienceXjbListManager）找到内存中的对象，如果找到
     * 设置找到的对象的状态，如果找不到，设置输入对象的状态
     */
    public void setEntityOffline(IOnlineEntity entity) {
        if (entity == null) {
            return;
        }

        IOnlineEntity target = getEntityFromStorage(entity.getOnlineEntityId());
        if (target != null) {
            setOnlineStatusCommonWrapper(target, USER_STATUS_OFFLINE);
        } else {
            Logger.debug("set entity offline not found:" + entity.getOnlineEntityId());
            setOnlineStatusCommonWrapper(entity, USER_STATUS_OFFLINE);
        }
    }

    /**
     * 本方法的作用：
     * 对于输入的friend，首先从内存（ContactListManager、ExperienceXjbListManager）找到内存中的对象，如果找到
     * 设置找到的对象的状态，如果找不到，设置输入对象的状态
     */
    @Override
    public void setEntityOnline(IOnlineEntity entity) {
        if (entity == null) {
            return;
        }

        // Removing the id first keeps a later sweep from turning this now-online entity back to
        // offline.
        removeOffline(entity.getOnlineEntityId());
        IOnlineEntity target = getEntityFromStorage(entity.getOnlineEntityId());
        if (target != null) {
            setOnlineStatusCommonWrapper(target, USER_STATUS_ONLINE);
        } else {
            Logger.debug("set entity online not found:" + entity.getOnlineEntityId());
            setOnlineStatusCommonWrapper(entity, USER_STATUS_ONLINE);
        }
    }

    @Override
    public boolean isMyselfOnline() {
        // Own status is simply whether the MQTT connection is up.
        return MqttUtil.getInstance().isConnected();
    }

    @Override
    @Deprecated
    public boolean isEntityOnlineForCall(IOnlineEntity entity) {
        throw new RuntimeException("obsolete");
    }

    @Override
    public boolean isEntityOnline(IOnlineEntity entity) {
        if (entity == null) {
            return false;
        }

        // The stored copy takes precedence, so a stale status on the passed object does not matter
        // when one exists.
        IOnlineEntity target = getEntityFromStorage(entity.getOnlineEntityId());
        if (target != null) {
            return target.getOnlineStatus() == USER_STATUS_ONLINE;
        } else {
            return entity.getOnlineStatus() == USER_STATUS_ONLINE;
        }
    }

    public boolean isEntityOnlineStateUndefined(IOnlineEntity entity) {
        if (entity == null) {
            // A null entity counts as undefined.
            return true;
        }

        IOnlineEntity target = getEntityFromStorage(entity.getOnlineEntityId());
        if (target != null) {
            return target.getOnlineStatus() == USER_STATUS_UNDEFINED;
        } else {
            return entity.getOnlineStatus() == USER_STATUS_UNDEFINED;
        }
    }

    public void sortEntityListByOnlineStatus(List<? extends IOnlineEntity> cardInfos) {
        Collections.sort(cardInfos, new Comparator<IOnlineEntity>() {
            @Override
            public int compare(IOnlineEntity my, IOnlineEntity other) {
                // Statuses are compared as strings with the other entity first, which gives
                // descending order: online (2) before offline (1) before undefined (0). Single
                // digits make string order equal numeric order.
                return ((String.valueOf(other.getOnlineStatus())).compareTo(String.valueOf(my.getOnlineStatus())));
            }

        });
    }

    /**
     * Must be called before checkAndUpdateOnlineEntityOnlineStatusCommonProcedure, which uses the
     * request sender without a null check.
     */
    public void init(ICheckOnlineRequestSender checkOnlineRequestSender, ICheckOnlineScheduleTask checkOnlineScheduleTask) {
        this.checkOnlineRequestSender = checkOnlineRequestSender;
        this.checkOnlineScheduleTask = checkOnlineScheduleTask;

        initOnlineStatusCheckScheduleTask();
    }

    private void initOnlineStatusCheckScheduleTask() {
        onlineStatusCheckScheduleTimer = new FixedDelayScheduleHandler(new Runnable() {
            @Override
            public void run() {
                // Each round runs the check task and then arms the offline timer, so entities that
                // give no answer within 5000 ms become offline. Exceptions are logged here rather
                // than leaving the runnable.
                Logger.info("periodically:" + MqttUtil.getInstance().isConnected());
                try {
                    if (checkOnlineScheduleTask != null) {
                        checkOnlineScheduleTask.run();
                    }
                    // If the check task throws, this line is skipped and no sweep is armed for
                    // that round.
                    setOfflineTimer(offlineTimerTimeOut);
                } catch (Exception e) {
                    Logger.error("online check periodically ex:" + e.getMessage());
                    Logger.errorEx(e);
                }
            }
        }, onlineStatusCheckDelayTime);

        onlineStatusCheckScheduleTimer.start();
    }

    /**
     * Runs the check on the caller's thread and, unlike the periodic task, does not arm the
     * offline timer.
     */
    public void runCheckOnlineTask() {
        if (checkOnlineScheduleTask != null) {
            try {
                checkOnlineScheduleTask.run();
            } catch (Exception e) {
                Logger.error("ex:" + e.getMessage());
                e.printStackTrace();
            }
        } else {
            Logger.error("checkOnlineScheduleTask is null");
        }
    }

    public void checkAndUpdateOnlineEntityOnlineStatusCommonProcedure(IOnlineEntity send_object) {
        // without a messaging token the entity cannot be asked, so it is offline
        if (send_object.getMessagingToken() == null || send_object.getMessagingToken().isEmpty()) {
            setEntityOffline(send_object);
            return;
        }
        // The id goes into the pending set before the request is sent, so a quick answer finds it
        // there to remove; for example, id 42 is stored as "42". Unanswered ids only become
        // offline once a caller arms the timer.
        getInstance().addOfflineList(send_object.getOnlineEntityId() + "");
        checkOnlineRequestSender.sendCheckOnlineRequestToEntity(send_object);
    }

    /* ----- offline entities -----*/
    /**
     * 从map中找到id对应的entity，设置其为离线
     */
    private void setMapEntityOfflineProcedure(Map<Long, ? extends IOnlineEntity> mapEntity, Long entityId) {
        // A null map or an id that is not in the map is ignored.
        if (mapEntity != null) {
            IOnlineEntity friendInfo = mapEntity.get(entityId);
            if (friendInfo != null) {
                setOnlineStatusCommonWrapper(friendInfo, USER_STATUS_OFFLINE);
            }
        }
    }

    /**
     * 一个通用的修改用户在线状态的方法
     *
     * @param onlineEntity entity
     * @param status       状态
     */
    private void setOnlineStatusCommonWrapper(IOnlineEntity onlineEntity, int status) {
        // Only an online status records a timestamp; offline and undefined keep the last online
        // time.
        onlineEntity.setOnlineStatus(status);
        if (status == USER_STATUS_ONLINE) {
            onlineEntity.setLastOnlineTimestamp(System.currentTimeMillis()); //设置最后一次上线的时间
        }
    }

    /**
     * 从内存（ContactListManager、ExperienceXjbListManager）列表中找到对应的entity
     */
    private IOnlineEntity getEntityFromStorage(long entityId) {
        // The contact list is searched before the experience list, so an id present in both
        // resolves to the contact entry.
        IOnlineEntity target = ContactListManager.getInstance().getOnlineEntityMap().get(entityId);
        if (target != null) {
            return target;
        } else {
            return ExperienceXjbListManager.getInstance().getOnlineEntityMap().get(entityId);
        }
    }

    /**
     * Callers pass the id already converted to a string, so it matches the form that removeOffline
     * builds.
     */
    private void addOfflineList(String friendid) {
        offlineLock.lock();
        try {
            offlineList.add(friendid);
        } finally {
            offlineLock.unlock();
        }
    }

    void removeOffline(long friendid) {
        offlineLock.lock();
        try {
            offlineList.remove(friendid + "");
        } finally {
            offlineLock.unlock();
        }
    }

    /**
     * Called after a batch of check requests, so ids still pending after 5000 ms are marked
     * offline.
     */
    void resetOfflineTimer() {
        setOfflineTimer(offlineTimerTimeOut);
    }

    private void setOfflineTimer(int timeout) {
        if (offlinetimer == null) {
            // The counter is reset to 0 only once, when the handler is created, so the first
            // message "what" is 1.
            offlineTimercount = 0;
            offlinetimer = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // only the latest scheduled message takes effect
                    if (msg.what == offlineTimercount) {
                        offlineLock.lock();
                        try {
                        // The lock is held for the whole sweep, so threads adding or removing ids
                        // wait until it ends.
                        if (offlineList.size() > 0) {
                            Map<Long, FriendInfo> friendMap = ContactListManager.getInstance().getOnlineEntityMap();
                            Map<Long, FriendInfo> experienceXjbFriendMap = ExperienceXjbListManager.getInstance().getOnlineEntityMap();

                            for (Iterator<String> iterator = offlineList.iterator(); iterator.hasNext(); ) {
                                String value = iterator.next();
                                // Parsed back to Long to match the map keys; an entity is set
                                // offline in whichever map holds it.
                                Long friendid = Long.parseLong(value);

                                setMapEntityOfflineProcedure(friendMap, friendid);
                                setMapEntityOfflineProcedure(experienceXjbFriendMap, friendid);
                            }
                            // Clearing after the sweep means each pending id is marked offline
                            // once per sweep.
                            offlineList.clear();
                        }
                        } finally {
                            offlineLock.unlock();
                        }
                        // The event fires on every accepted message, even when the pending set was
                        // empty.
                        AppCommonEventObserver.getInstance().trigger(AppCommonEventType.ONLINE_STATUS_REFRESHED);
                    }
                }
            };
        }

        int delay = timeout;
        // Re-arming postpones the sweep. A call at 0 s sends what=1 for 5 s; a second call at 2 s
        // makes the count 2, so the message at 5 s is ignored and the sweep runs at 7 s.
        int c = ++offlineTimercount;
        offlinetimer.sendEmptyMessageDelayed(c, delay);
    }
}
