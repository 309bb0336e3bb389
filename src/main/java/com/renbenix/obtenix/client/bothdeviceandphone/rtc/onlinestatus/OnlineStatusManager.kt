/*
 * Tracks whether contacts and experience-list entities are online, stored as an Int code on each
 * IOnlineEntity: 0 undefined, 1 offline, 2 online. Most writers look up the stored entity by id,
 * first in the contact map and then in the experience map, and fall back to the passed entity. A
 * check queues the entity's id in offlineList and sends a request; a reply that reaches
 * setEntityOnline removes the id. When the offline timer fires on the main looper, any ids still
 * queued are marked offline in both maps and ONLINE_STATUS_REFRESHED is triggered. init must run
 * first; with scheduling enabled, a 60 s task runs and then re-arms that timer.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil
import com.renbenix.obtenix.event.AppCommonEventObserver
import com.renbenix.obtenix.event.AppCommonEventType
import com.renbenix.obtenix.kmp.client.common.rtc.onlinestatus.IOnlineEntity
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.rtc.onlinestatus.ICheckOnlineRequestSender
import com.renbenix.obtenix.rtc.onlinestatus.ICheckOnlineScheduleTask
import com.renbenix.obtenix.userrelation.ContactListManager
import com.renbenix.obtenix.userrelation.ExperienceXjbListManager
import com.obtenix.qmsdk.rtc.IOnlineStatusManager
import com.obtenix.qmsdk.schedule.FixedDelayScheduleHandler

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

object OnlineStatusManager : IOnlineStatusManager {
     const val USER_STATUS_UNDEFINED = 0
    /**
     * Set by init and dereferenced with !! in
     * checkAndUpdateOnlineEntityOnlineStatusCommonProcedure, so that call throws if init was
     * skipped or given null.
     */
    private var checkOnlineRequestSender: ICheckOnlineRequestSender? = null
    /**
     * Set only when init enables periodic checking; checkOnlineTask below is always set and serves
     * runCheckOnlineTask.
     */
    private var checkOnlineScheduleTask: ICheckOnlineScheduleTask? = null

    private var checkOnlineTask: ICheckOnlineScheduleTask? = null

    private const val isOnlineStateValidInitialized: Boolean = false
    private var onlineStatusCheckScheduleHandler:FixedDelayScheduleHandler?=null
    //定时上下线监测60s
    private const val onlineStatusCheckDelayTime = 60 * 1000L

    /**
     * 同一user设置离线，设定有效时长
     */
    private const val offlineTimerTimeOut = 5 * 1000
    /**
     * Created lazily by setOfflineTimer and bound to the main looper, so the offline sweep runs on
     * the main thread.
     */
    private var offlinetimer: Handler? = null
    /**
     * Generation number for the offline timer: each arm increments it and posts a message whose
     * what equals it, and only the newest message sweeps. Example: arming twice within 5 s posts
     * what 1 and then 2; message 1 arrives while the count is 2 and is ignored.
     */
    var offlineTimercount = -1

    /**
     * 设置为离线的好友的uid缓存队列
     */
    internal val offlineList: MutableSet<String> = HashSet()
    /**
     * Guards offlineList, which callers on any thread and the main-thread sweep both touch.
     */
    private val offlineLock: Lock = ReentrantLock()

    @Deprecated("初始不再默认所有好友离线，而是未定义，考虑合适的场景使用{@link #resetAllFriendsOnlineStatus}")
    fun setAllFriendOffline() {
        //设置好友列表所有人员离线
        val friendList = ContactListManager.getInstance()
        // The contact list's lock is held for the whole loop and released in finally even if a
        // write throws.
        friendList.lockFriendList()
        try {
            friendList.onlineEntityMap?.let {map->
                for (info in map.values) {
                    setOnlineStatusCommonWrapper(info, 1)
                }
            }
        } finally {
            friendList.unlockFriendList()
        }
    }

    fun setOnlineStateUndefined(entity: IOnlineEntity?) {
        if (null == entity) {
            return
        }
        entity!!.onlineStatus = USER_STATUS_UNDEFINED
    }
    fun resetAllFriendsOnlineStatus(){
        //设置好友列表所有人员未定义
        val friendList = ContactListManager.getInstance()
        friendList.lockFriendList()
        try {
            friendList.onlineEntityMap?.let {map->
                for (info in map.values) {
                    setOnlineStatusCommonWrapper(info, USER_STATUS_UNDEFINED)
                }
            }
        } finally {
            friendList.unlockFriendList()
        }
    }

    fun setOnlineStateOnline(entity: IOnlineEntity?) {
        if (null == entity) {
            return
        }
        // The direct setters write only the passed object: no storage lookup, and no
        // lastOnlineTimestamp update.
        entity!!.onlineStatus = 2
    }

    fun setOnlineStateOffline(entity: IOnlineEntity?) {
        if (null == entity) {
            return
        }
        entity!!.onlineStatus = 1
    }

    /**
     * 设置在本地的为未知，当不能获取本地的时候，设置传入的实体为未知
     */
    fun setEntityOnlineStateUndefined(entity: IOnlineEntity?) {
        if (entity == null) {
            return
        }

        // The stored copy is preferred so the state shows in the shared maps; the passed entity is
        // written only when neither map has the id.
        val entityFromStorage: IOnlineEntity? = getEntityFromStorage(entity.onlineEntityId)
        if (entityFromStorage == null) {
            Logger.debug("set entity online undefine not found:" + entity.onlineEntityId)
            setOnlineStatusCommonWrapper(entity, USER_STATUS_UNDEFINED)
            return
        }
        setOnlineStatusCommonWrapper(entityFromStorage, USER_STATUS_UNDEFINED)
    }

    /**
     * 设置在本地的为离线，当不能获取本地的时候，设置传入的实体为离线
     */
    fun setEntityOffline(entity: IOnlineEntity?) {
        if (entity == null) {
            return
        }
        val entityFromStorage: IOnlineEntity? = getEntityFromStorage(entity.onlineEntityId)
        if (entityFromStorage == null) {
            Logger.debug("set entity offline not found:" + entity.onlineEntityId)
            setOnlineStatusCommonWrapper(entity, 1)
            return
        }
        setOnlineStatusCommonWrapper(entityFromStorage, 1)
    }

    /**
     * The id is dequeued before the write so a pending offline sweep cannot overwrite this online
     * state.
     */
    override fun setEntityOnline(entity: IOnlineEntity?) {
        if (entity == null) {
            return
        }
        //从离线队列清除，避免随后被离线计时器设置为离线
        removeOffline(entity.onlineEntityId)

        val entityFromStorage: IOnlineEntity? = getEntityFromStorage(entity.onlineEntityId)
        if (entityFromStorage == null) {
            Logger.debug("set entity online not found:" + entity.onlineEntityId)
            setOnlineStatusCommonWrapper(entity, 2)
            return
        }

        setOnlineStatusCommonWrapper(entityFromStorage, 2)
    }

    override fun isMyselfOnline(): Boolean {
        return MqttUtil.isConnected()
    }

    @Deprecated("请使用外部专门的辅助类")
    override fun isEntityOnlineForCall(entity: IOnlineEntity?): Boolean {
        // Always throws.
        throw RuntimeException("obsolete")
    }

    /**
     * The id-based checks return false for ids absent from both maps, unlike the entity-based
     * ones, which fall back to the passed entity's own status.
     */
    fun isFriendOnline(peerId: Long): Boolean {
        return isFriendExplicitEqualState(peerId, 2)
    }

    fun isFriendOffline(peerId: Long): Boolean {
        return isFriendExplicitEqualState(peerId, 1)
    }

    override fun isEntityOnline(entity: IOnlineEntity?): Boolean {
        if (null == entity) {
            return false;
        }
        return isFriendExplicitEqualState(entity!!, 2)
    }

    fun isEntityOffline(entity: IOnlineEntity?): Boolean {
        if (null == entity) {
            return false
        }
        return isFriendExplicitEqualState(entity!!, 1)
    }

    /**
     * A null entity counts as undefined, while isEntityOnline and isEntityOffline return false for
     * null.
     */
    fun isEntityOnlineStateUndefined(entity: IOnlineEntity?): Boolean {
        if (null == entity) {
            return true
        }
        return isFriendExplicitEqualState(entity!!, USER_STATUS_UNDEFINED)
    }


    /**
     * Compares the stored entity's status when found, otherwise the passed entity's.
     */
    fun isFriendExplicitEqualState(entity: IOnlineEntity, explicitState: Int): Boolean {
        val exchangedEntityId: Long = entity.onlineEntityId
        val member: IOnlineEntity? =  getEntityFromStorage(exchangedEntityId)
        if (member == null) {
            return entity.onlineStatus == explicitState
        }
        return member.onlineStatus == explicitState
    }

    private  fun isFriendExplicitEqualState( entityId:Long,  explicitState:Int):Boolean{
        val member:IOnlineEntity? =  getEntityFromStorage(entityId)
        return member != null && member.onlineStatus == explicitState

    }

    /**
     * Sorts in place, descending by code: online (2), then offline (1), then undefined (0),
     * keeping the relative order of equal codes. Lists whose runtime type is not MutableList are
     * left unchanged.
     */
    fun sortEntityListByOnlineStatus(entityList: List<IOnlineEntity>?) {
        if (entityList != null) {
            (entityList as? MutableList<IOnlineEntity>)?.sortByDescending { it.onlineStatus }
        }
    }
    /**
     * checkOnlineTask is stored whatever the flag; the periodic handler is created and started
     * only when the flag is true.
     */
    fun init(
        checkOnlineRequestSender: ICheckOnlineRequestSender?,
        checkOnlineScheduleTask: ICheckOnlineScheduleTask?,
        isEnableOnlineCheckScheduleTask: Boolean
    ) {
        this.checkOnlineRequestSender = checkOnlineRequestSender
        checkOnlineTask = checkOnlineScheduleTask
        Logger.info("is check online schedule task enabled:${isEnableOnlineCheckScheduleTask}")
        if (isEnableOnlineCheckScheduleTask) {
            this.checkOnlineScheduleTask = checkOnlineScheduleTask
            initOnlineStatusCheckScheduleTask()
        }
    }

    private fun initOnlineStatusCheckScheduleTask(){
        // Every 60 s the task runs, then the offline timer is armed for 5 s, so ids queued during
        // the task are marked offline unless answered within that window.
        onlineStatusCheckScheduleHandler= FixedDelayScheduleHandler({
            Logger.info("periodically:${MqttUtil.isConnected()}")
            try {
                checkOnlineScheduleTask?.run()
                // If the task throws, this line is skipped and the timer is not armed for that
                // tick.
                setOfflineTimer(offlineTimerTimeOut)
            } catch (e: Exception) {
                Logger.error("online check periodically ex:${e.stackTraceToString()}")
            }
        }, onlineStatusCheckDelayTime)
        onlineStatusCheckScheduleHandler?.start()
    }

    /**
     * Runs the check once without arming the offline timer; queued ids are swept only once
     * something calls resetOfflineTimer or the periodic tick does.
     */
    fun runCheckOnlineTask(){
        if(checkOnlineTask!=null) {
            try {
                checkOnlineTask!!.run()
            } catch (e: Exception) {
                Logger.error("ex:${e.stackTraceToString()}")
            }
        }else{
            Logger.error("checkOnlineScheduleTask is null")
        }
    }
    /**
     * The id is queued as offline, then a check request is sent. If setEntityOnline runs before the
     * offline timer fires, the id is removed from the queue; otherwise it is marked offline.
     * Without a messaging token the entity is set offline at once. init must have given a non-null
     * sender first.
     */
    fun checkAndUpdateOnlineEntityOnlineStatusCommonProcedure(entity: IOnlineEntity){
        // An entity with a null or blank token cannot be asked, so it is marked offline at once
        // and nothing is queued.
        if(!entity.messagingToken.isNullOrBlank()) {
            addOfflineList(entity.onlineEntityId.toString())
            checkOnlineRequestSender!!.sendCheckOnlineRequestToEntity(entity)
        }else{
            setEntityOffline(entity)
        }
    }

    /**
     * Does nothing when the map is null or lacks the id.
     */
    internal fun setMapEntityOfflineProcedure(userListResult:Map<Long,out IOnlineEntity>?, entityId: Long) {
        if (userListResult != null) {
            val entity: IOnlineEntity? = userListResult.get(entityId)

            entity?.let {
                setOnlineStatusCommonWrapper(entity, 1)
            }//end if(entity != null)
        }//end if(userListResult != null)
    }

    private fun setOnlineStatusCommonWrapper(entity: IOnlineEntity, userStatus: Int) {
        entity.onlineStatus=userStatus
        // Only the online state stamps lastOnlineTimestamp; offline and undefined keep the
        // previous stamp.
        if(userStatus==2){
            entity.lastOnlineTimestamp=System.currentTimeMillis()
        }
    }

    /**
     * An id present in both maps resolves to the contact-list entity.
     */
    private fun getEntityFromStorage(entityId: Long): IOnlineEntity? {
        val member : IOnlineEntity? = ContactListManager.getInstance().onlineEntityMap[entityId]
        if (member != null) {
            return member
        }

        val experienceMember : IOnlineEntity? = ExperienceXjbListManager.getInstance().onlineEntityMap[entityId]
        return experienceMember
    }
    private fun addOfflineList(s: String)
    {
        offlineLock.withLock {
            // Ids are kept as decimal strings; removeOffline builds the same form with ""+uid, and
            // the set ignores duplicates.
            offlineList.add(s)
        }
    }
    fun removeOffline(uid:Long){
        offlineLock.withLock {
            offlineList.remove(""+uid)
        }
    }
    /**
     * 同一user设置离线，重置有效计时
     */
    fun resetOfflineTimer() {
        setOfflineTimer(offlineTimerTimeOut)
    }
    /**
     * iwait is the delay in milliseconds before the sweep message is handled.
     */
    private fun setOfflineTimer(iwait: Int) {
        if (offlinetimer == null) {
            offlineTimercount = 0
            offlinetimer = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    //只处理最近一次计时的消息
                    if (msg.what == offlineTimercount) {
                        offlineLock.withLock {
                        // The sweep holds offlineLock, parses each queued string back to Long and
                        // tries both maps, since the id may live in either.
                        if (offlineList.size > 0) {
                            val userListFromGroup = ContactListManager.getInstance().onlineEntityMap
                            val experienceMap = ExperienceXjbListManager.getInstance().onlineEntityMap?:null
                            for (uid in offlineList) {
                                setMapEntityOfflineProcedure(userListFromGroup,uid!!.toLong())
                                setMapEntityOfflineProcedure(experienceMap,uid!!.toLong())
                            } //end for
                            // Cleared after marking, so each queued id is swept once.
                            offlineList.clear()
                        }//end if(offlineList.size() > 0)
                        }
                        // Triggered for every current-generation message, even when nothing was
                        // queued.
                        AppCommonEventObserver.getInstance().trigger(AppCommonEventType.ONLINE_STATUS_REFRESHED)
                    }
                }
            }
        }
        // After lazy creation the count goes from 0 to 1, so the first message carries what 1.
        offlineTimercount++
        offlinetimer!!.sendEmptyMessageDelayed(offlineTimercount, iwait.toLong())
    }
    /**
     * Returns the singleton itself for Java callers.
     */
    @JvmStatic
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    fun getInstance():OnlineStatusManager{
        return this
    }
}//end class
