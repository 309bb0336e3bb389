package com.renbenix.obtenix.ui.contact

import com.google.gson.reflect.TypeToken
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil
import com.renbenix.obtenix.entity.UnReadMsgBean
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.event.BaseEventObserverWithTrigger
import com.renbenix.util.JsonUtils

/**
 * 未读消息数管理：按好友id（-2 为机构服务，-3 为"添加新朋友"）记录未读条数，
 * 每个用户一份，保存在 SP 里（key 带当前用户id）；数量变化后由调用方 trigger UNREAD_MSG_UPDATE 通知界面刷新
 */
object UnreadMsgManager : BaseEventObserverWithTrigger<UnreadMsgEventType>() {

    private const val PREF_KEY_PREFIX = "qm.pref.unreadmsg."

    private val unReadMsgObject: MutableMap<Long, UnReadMsgBean> = LinkedHashMap()

    private var loadedForUserId: Long? = null

    @JvmStatic
    fun getInstance(): UnreadMsgManager {
        return this
    }

    /**
     * 从 SP 重新读取当前用户的未读消息记录（切换用户或其他地方写过之后调用）
     */
    @Synchronized
    fun reloadUserUnReadMsgObject() {
        val userId = AppUserContext.getUserMe()?.id
        unReadMsgObject.clear()
        loadedForUserId = userId
        if (userId == null) {
            return
        }
        val json = PreferenceUtil.getInstance().getString(PREF_KEY_PREFIX + userId, "")
        if (json.isNullOrBlank()) {
            return
        }
        try {
            val type = object : TypeToken<List<UnReadMsgBean>>() {}.type
            val list: List<UnReadMsgBean>? = JsonUtils.jsonToList(json, type)
            list?.forEach { unReadMsgObject[it.friendId] = it }
        } catch (e: Exception) {
            Logger.error("unread msg load failed:" + e.message)
        }
    }

    /**
     * 把当前用户的未读消息记录写回 SP
     */
    @Synchronized
    fun saveUnreadMsgObject() {
        val userId = loadedForUserId ?: AppUserContext.getUserMe()?.id ?: return
        PreferenceUtil.getInstance().setString(
            PREF_KEY_PREFIX + userId,
            JsonUtils.objectToJson(ArrayList(unReadMsgObject.values))
        )
    }

    @Synchronized
    fun getUnReadMsgObject(): MutableMap<Long, UnReadMsgBean>? {
        ensureLoaded()
        return unReadMsgObject
    }

    @Synchronized
    fun getUnReadMsgBean(friendId: Long): UnReadMsgBean? {
        ensureLoaded()
        return unReadMsgObject[friendId]
    }

    @Synchronized
    fun putUnReadMsgBean(friendId: Long, unReadMsgBean: UnReadMsgBean) {
        ensureLoaded()
        unReadMsgObject[friendId] = unReadMsgBean
    }

    /**
     * 删除该好友的未读记录并保存
     */
    @Synchronized
    fun removeUnReadMsgBean(friendId: Long) {
        ensureLoaded()
        if (unReadMsgObject.remove(friendId) != null) {
            saveUnreadMsgObject()
        }
    }

    @Synchronized
    fun getUnreadCountByFriendId(friendId: Long): Int {
        ensureLoaded()
        return unReadMsgObject[friendId]?.num ?: 0
    }

    /**
     * 各好友未读条数的副本
     */
    @Synchronized
    fun getUnreadCountMapSnapshot(): Map<Long, Int> {
        ensureLoaded()
        return unReadMsgObject.mapValues { it.value.num }
    }

    private fun ensureLoaded() {
        if (loadedForUserId != AppUserContext.getUserMe()?.id) {
            reloadUserUnReadMsgObject()
        }
    }
}
