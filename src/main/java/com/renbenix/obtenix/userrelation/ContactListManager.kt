/*
 * Holds the signed-in user's friend list as one in-memory list, loaded lazily from a preference
 * string and written back as JSON whenever setFriendList replaces the whole list. Every read and
 * edit of that list takes one ReentrantLock. Most readers return cloneAsCopy copies, so callers
 * can change the results without touching the store, while getOnlineEntityMap returns the stored
 * objects. Single-entry edits (deleteFriend, addFriend, modifyFriendInfoByid) change memory only,
 * and only modifyFriendInfoByid fires CONTACT_INFO_MODIFIED. Filtered views pick double-way
 * friends by flag and user type, and a separate helper moves the user's own operator entries in a
 * server list to the front.
 */
package com.renbenix.obtenix.userrelation

import com.renbenix.common.bean.FriendInfo
import com.renbenix.common.c2s.FriendListResult
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil
import com.renbenix.obtenix.event.AppCommonEventObserver
import com.renbenix.obtenix.event.AppCommonEventType
import com.renbenix.obtenix.kmp.common.userrelation.FriendFlagHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.kmp.server.c2s.C2SApi
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.rtc.IOnlineStatusStorage
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * 联系人列表，仅用于获取列表，构造map等简单功能
 */
object ContactListManager : IOnlineStatusStorage{

    /**
     * Guards userListResult. Because it is reentrant, a thread that took it through lockFriendList
     * can still call the methods below, which lock it again.
     */
    private val userListLock: Lock = ReentrantLock()

    // 标记Friend List是否已经被设置
    var isFriendListValidSet = false
        /**
         * Set to true by every successful setFriendList and cleared only by clearFriendList.
         */
        private set
    /**
     * Lets callers hold the list lock across several calls. Each lockFriendList must be matched by
     * unlockFriendList on the same thread, or every other reader and writer here blocks.
     */
    fun lockFriendList() = userListLock.lock()
    fun unlockFriendList() = userListLock.unlock()

    //全局friendlist正常启动后获取到的列表
    private val userListResult: MutableList<FriendInfo> by lazy {
        // Runs once, on the first access from any member. If the stored preference text is null or
        // blank, it starts from an empty list.
        Logger.info("init userListResult from pref")
        (PreferenceUtil.getInstance().friendlist).string2ContactList()
    }

    // FriendListCloneDeviceOnly 的内存缓存，每次获取FriendListCloneDeviceOnly时更新
    var doubleWayFriendListCloneDeviceOnlyCacheInMem = emptyList<FriendInfo>()
        /**
         * Written only by the doubleWayFriendListCloneDeviceOnly getter, so readers of this field
         * get that getter's last result without taking the lock.
         */
        private set

    /**
     * Replacing the list with an empty one also stores an empty JSON list in preferences. The flag
     * is reset afterwards because setFriendList itself sets it to true.
     */
    fun clearFriendList() {
            setFriendList(arrayListOf())
            isFriendListValidSet = false
    }
    /**
     * A null argument is ignored entirely: nothing is cleared, persisted or flagged. Otherwise the
     * stored list is refilled in the given order, duplicates included, and then saved as JSON.
     */
    fun setFriendList(friendList: List<FriendInfo>?) {
         friendList?.let {
             userListLock.lock()
             try {
                 userListResult.clear()
                 friendList.forEach {
                     userListResult.add(it)
                 }
                 // Saving and setting the flag happen only after the refill. If anything throws,
                 // the error is logged, the flag keeps its old value and the list keeps whatever
                 // was added before the failure.
                 PreferenceUtil.getInstance().setFriendlst(userListResult.contactList2String())
                 isFriendListValidSet = true
             } catch (e: Exception) {
                 Logger.error("ex:${e.message}")
             } finally {
                 userListLock.unlock()
             }
         }
    }
    /**
     * Builds a fresh list of copies under the lock. If copying throws, the exception is logged and
     * the copies made so far are returned.
     */
    val userListResultClone: List<FriendInfo>
        get() {
            val ret = ArrayList<FriendInfo>()
            userListLock.lock()
            try {
                userListResult.forEach {
                    ret.add(it.cloneAsCopy())
                }
            } catch (e: Exception) {
                Logger.error("ex:${e.message}")
                e.printStackTrace()
            } finally {
                userListLock.unlock()
            }
            return ret
        }

    /**
     * Does not remove the entry. The first match by friend_id gets friend_flag 50 and the loop
     * stops; an unknown uid changes nothing. Neither preferences nor listeners are told.
     */
    fun deleteFriend(uid: Long) {
        userListLock.withLock {
            userListResult.forEach {
                if (it.friend_id == uid) {
                    it.friend_flag = 50
                    return
                }
            }
        }
    }

    /**
     * Updates the first entry with the same friend_id in place, or appends friend itself (not a
     * copy) when there is none. Like deleteFriend, it changes memory only.
     */
    fun addFriend(friend: FriendInfo) {
        userListLock.withLock {
            userListResult.forEach {
                if (it.friend_id == friend.friend_id) {
                    it.friend_alias_name = friend.friend_alias_name
                    // Here the flag is compared whole, without the 0x3F mask, so a flag of 75
                    // (0x40 | 11) clears both topics.
                    if (friend.friend_flag == 11 ||
                            friend.friend_flag == 10)
                        {
                            it.topic_tome = friend.topic_tome
                            it.topic_aboutme = friend.topic_aboutme
                        } else {
                            it.topic_aboutme = null
                            it.topic_tome = null
                        }
                    it.friend_flag = friend.friend_flag
                    it.client_version = friend.client_version
                    return
                }
            }
            userListResult.add(friend)
        }
    }


    /**
     * Returns a copy of the first match, so changing the result does not alter the stored entry.
     * Returns null when no entry has that id.
     */
    fun getFriendById(uid: Long): FriendInfo? {
        userListLock.withLock {
            userListResult.forEach {
                if (it.friend_id == uid) {
                    return it.cloneAsCopy()
                }
            }
            return null
        }
    }

    /**
     * 更新联系人中间，主要是更新四个字段
     * #. friend_flag
     * #. friend_alias_name
     * #. topic_aboutme
     * #. topic_tome
     */
    fun modifyFriendInfoByid(mfriendInfo: FriendInfo, disableEventTrigger : Boolean = false): Boolean {
        // Merges the set parts of mfriendInfo into the entry with the same friend_id. Returns true
        // whenever such an entry exists, even if nothing changed, and false otherwise.
        userListLock.withLock {
            var changed = false
            userListResult.forEach { friend ->
                if (friend.friend_id == mfriendInfo.friend_id) {
                    // A friend_flag of 0 leaves the flag alone. Topics survive only when the low
                    // six bits are 10 or 11: 0x4B & 0x3F = 11 keeps them, while 0x41 & 0x3F = 1
                    // clears them in both the stored entry and mfriendInfo, so the topic steps
                    // below see null and skip.
                    if (mfriendInfo.friend_flag != 0 && mfriendInfo.friend_flag != 0) {
                        friend.friend_flag = mfriendInfo.friend_flag
                        changed = true
                        if ((mfriendInfo.friend_flag and 0x3F) != 11
                            && (mfriendInfo.friend_flag and 0x3F) != 10) {
                            friend.topic_aboutme = null
                            friend.topic_tome = null
                            mfriendInfo.topic_tome = null
                            mfriendInfo.topic_aboutme = null
                        }
                    }
                    // Any non-null alias counts as a change, even one equal to the stored alias.
                    mfriendInfo.friend_alias_name?.let {
                        changed = true
                        friend.friend_alias_name = mfriendInfo.friend_alias_name
                    }
                    // A topic is replaced only when the old and new values are both non-null and
                    // differ. Such a replacement does not set changed, so on its own it fires no
                    // event.
                    mfriendInfo.topic_aboutme?.let { newValue ->
                        friend.topic_aboutme?.let { oldValue ->
                            if (oldValue != newValue) {
                               friend.topic_aboutme = newValue
                            }
                        }
                    }
                    mfriendInfo.topic_tome?.let { newValue ->
                        friend.topic_tome?.let { oldValue ->
                            if (oldValue != newValue) {
                                friend.topic_tome = newValue
                            }
                        }
                    }
                    //一旦有一个为空 按nonnull的更新
                    if (friend.dev_status == null) {
                        if (mfriendInfo.dev_status != null) {
                            changed = true
                            friend.dev_status = mfriendInfo.dev_status
                        }
                    } else {
                        if (mfriendInfo.dev_status == null) {
                            changed = true
                            friend.dev_status = mfriendInfo.dev_status
                        }
                    }
                    //一旦online了就粘住
                    if (friend.user_online == 1) {
                        // Only the values 1 and 2 switch user_online. A stored 1 becomes 2 only on
                        // an incoming 2, and any other stored value becomes 1 only on an incoming
                        // 1, so incoming values such as 0 are ignored.
                        if (mfriendInfo.user_online == 2) {
                            friend.user_online = mfriendInfo.user_online
                            changed = true
                        }
                    } else {
                        if (mfriendInfo.user_online == 1) {
                            friend.user_online = mfriendInfo.user_online
                            changed = true
                        }
                    }
                    mfriendInfo.client_version?.let {
                        changed = true
                        friend.client_version = mfriendInfo.client_version
                    }
                    // The event is triggered while the list lock is still held.
                    // disableEventTrigger suppresses it even when something changed.
                    if (changed && !disableEventTrigger) {
                        AppCommonEventObserver.getInstance().trigger(AppCommonEventType.CONTACT_INFO_MODIFIED)
                    }
                    return true
                }
            }
            return false
        }
    }

    /**
     * One-argument form with events enabled. Kotlin calls that pass only mfriendInfo resolve to
     * this overload.
     */
    fun modifyFriendInfoByid(mfriendInfo: FriendInfo): Boolean {
       return modifyFriendInfoByid(mfriendInfo, false)
    }

    val friendListClone: List<FriendInfo>
        get() = userListResultClone

    /**
     * Filters a copied snapshot with FriendFlagHelper.isNewFriend, so the returned entries are
     * copies and the lock is not held during filtering.
     */
    fun getNewToAddFriendList() : ArrayList<FriendInfo>{
        val ret = ArrayList<FriendInfo>()
        val friendlist = friendListClone
        friendlist.let {
            if (it.isNotEmpty()) {
                it.forEach { friend ->
                    if (FriendFlagHelper.isNewFriend(friend.friend_flag)){
                        ret.add(friend)
                    }
                }
            }
        }
        return ret
    }

    val doubleWayFriendListClone: List<FriendInfo>
       get() = getDoubleWayFriendListClone(false, false)

    val doubleWayFriendMapClone: Map<Long, FriendInfo>
        get() {
            val doubleWayList = getDoubleWayFriendListClone(false, false)
            // Keyed by friend_id; if two double-way entries share an id, the later one wins.
            val ret = HashMap<Long, FriendInfo>()
            if (doubleWayList != null && doubleWayList.size > 0) {
                doubleWayList.forEach {
                    ret[it.friend_id] = it
                }
            }
            return ret
        }
    val doubleWayFriendListCloneDeviceOnly: List<FriendInfo>
        get() {
            // Each read rebuilds the device-only list and stores it in the cache field, so the
            // cache is only as fresh as the last call to this getter.
            doubleWayFriendListCloneDeviceOnlyCacheInMem = getDoubleWayFriendListClone(true, false)
            return doubleWayFriendListCloneDeviceOnlyCacheInMem
        }

   /**
    * Copies every entry that FriendFlagHelper.isDoubleWayFriend accepts. deviceUserOnly keeps only
    * user_type 2 and phoneUserOnly keeps only user_type 1, so with both true nothing passes.
    */
   private fun getDoubleWayFriendListClone(deviceUserOnly: Boolean, phoneUserOnly : Boolean): List<FriendInfo> {

       val ret = ArrayList<FriendInfo>()
       userListLock.lock()
       try {
           userListResult.forEach { friend ->
               if (FriendFlagHelper.isDoubleWayFriend(friend.friend_flag)) {
                   if (deviceUserOnly && friend.user_type != 2 /*USER_TYPE_DEVICE*/)
                       // return@forEach skips only this entry, not the rest of the method.
                       return@forEach
                   if (phoneUserOnly && friend.user_type != 1)
                       return@forEach
                   ret.add(friend.cloneAsCopy())
               }
           }

           return ret
       } finally {
           userListLock.unlock()
       }
   }

    /**
     * Unlike the other readers, this map holds the stored objects themselves rather than copies.
     */
    override fun getOnlineEntityMap(): Map<Long, FriendInfo> {
        // Keyed by friend_id, with later duplicates overwriting earlier ones. The lock covers only
        // building the map, not later use of the shared entries.
        val ret = HashMap<Long, FriendInfo>()
        userListLock.withLock {
            if (userListResult.size > 0) {
                userListResult.forEach {
                    ret[it.friend_id] = it
                }
            }
        }
        return ret
    }


    //  处理服务端返回的列表的
    fun sortFriendListByAdminFirst(newFriendList: List<FriendInfo>?): List<FriendInfo> {
        // Works only on the given list, never the stored one. Null or empty input yields an empty
        // list, and every other entry keeps its order except those moved to the front.
        val sortedList = ArrayList<FriendInfo>()
        if (newFriendList != null && newFriendList.size > 0) {
            newFriendList.forEach {
                // An entry goes to the front only when its masked flag is 10 or 11, its user_tel
                // is non-null and equals the signed-in user's, and its user_type is 1. Each such
                // entry is inserted at index 0, so with two matches A then B the result starts B,
                // A.
                if ((it.friend_flag and 0x3f) == 10
                    || (it.friend_flag and 0x3f) == 11) {
                    //admin
                    if (it.user_tel != null && (it.user_tel == AppUserContext.getUserMe()?.user_tel)) {
                        if (it.user_type == 1) {
                            //用户自己的运营 根据手机类型特别处理成第一个
                            sortedList.add(0, it)
                            return@forEach
                        }
                    }
                }
                sortedList.add(it)
            }
        }
        return sortedList
    }

    /**
     * Null or blank text gives an empty list. Otherwise the JSON is parsed as a FriendListResult,
     * and a null friendlst also gives an empty list. The result is mutable because userListResult
     * is built from it.
     */
    private fun String?.string2ContactList(): MutableList<FriendInfo> {
        if (isNullOrBlank()) {
            return ArrayList()
        }
        val result = JsonUtils.jsonToBean(this, FriendListResult::class.java) as FriendListResult
        return result.friendlst?.toMutableList()?:ArrayList()
    }

    /**
     * Wraps the list in a FriendListResult so the saved text has the same shape that
     * string2ContactList reads back.
     */
    private fun List<FriendInfo>.contactList2String(): String {
        val result = FriendListResult().apply { friendlst = this@contactList2String }
        return JsonUtils.objectToJson(result)
    }


    /** Asks the server for the friend list (/app/relation/getfriend); its JSON goes to callback. */
    fun requestGetFriendList(callback: ResultCallback) {
        // Only sends the request; the stored list changes only if the caller passes the result to
        // setFriendList.
        SdkInterfaceManager.getHostNetItf().c2s_cmd(C2SApi.GET_FRIEND_URL, null, null, callback)
    }

    @Deprecated(message = "请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): ContactListManager {
        return ContactListManager
    }


}
