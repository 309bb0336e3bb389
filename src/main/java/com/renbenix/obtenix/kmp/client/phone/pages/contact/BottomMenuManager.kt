/*
 * Decides which bottom-menu entries the contact page shows, and keeps both the server's menu list
 * and the user's dismissed entries in preferences. The server list is cached as JSON and loaded
 * lazily on first use. A built-in default list replaces it when it is empty or when no server item
 * matches the current device state. getBottomMenuListForDisplay runs the chosen list through the
 * home-state, timing, legacy-entry and closed-id filters in that order.
 * refreshBottomMenuConfigFromServer swaps serverList in the background after a successful
 * response, and saveCloseMenuId grows the persisted closed-id set that later display calls read.
 */
package com.renbenix.obtenix.kmp.client.phone.pages.contact

import com.renbenix.changjingmao.phone.R
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.api.WebApi
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil
import com.renbenix.obtenix.kmp.client.common.rtc.onlinestatus.IOnlineEntity
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper
import com.renbenix.obtenix.kmp.server.webapi.config.bean.BottomMenuListGetRecord
import com.renbenix.obtenix.kmp.server.webapi.config.bean.BottomMenuListGetResult
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.requestservice.config.BottomMenuConfigRequestService
import com.renbenix.obtenix.phone.firstuse.FirstUseGuideStorage
import com.renbenix.obtenix.platform.eventhelper.ContinuousTriggerChecker
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.userrelation.ContactListManager

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.launch

object BottomMenuManager {
    private const val PREF_KEY_BOTTOM_MENU_SERVER_DATA = "qm.pref.bottommenu.listfromserver"
    private const val PREF_KEY_CLOSED_ID_SET = "qm.pref.bottommenu.closedidset"

    /**
     * Read from preferences once, on first access. A blank preference value gives an empty list,
     * which makes selectDisplaySourceList fall back to the default list.
     */
    private val listFromServerInitial: List<BottomMenuLocalRecord> by lazy {
        val listFromServerJson = PreferenceUtil.getInstance().getString(PREF_KEY_BOTTOM_MENU_SERVER_DATA, "")!!
        if (listFromServerJson.isNotEmpty()) {
            convertSeverToLocalList((JsonUtils.jsonToBean(listFromServerJson, BottomMenuListGetResult::class.java))?.list)
        } else {
            mutableListOf()
        }
    }

    /**
     * Starts as the cached server list and is replaced as a whole by each successful refresh, so
     * readers see whichever list was assigned last.
     */
    private var serverList = listFromServerInitial
    /**
     * Shared by every call to refreshBottomMenuConfigFromServerSoftly, so its trigger history
     * carries over from one call to the next.
     */
    private val continuousTriggerChecker = ContinuousTriggerChecker(60_000L)

    /**
     * Loaded lazily from preferences, then changed in place by saveCloseMenuId. The in-memory set
     * and the stored JSON stay in step only as long as every change goes through that method.
     */
    private val closedMenuIdSet: MutableSet<Long> by lazy {
        val json = PreferenceUtil.getInstance().getString(PREF_KEY_CLOSED_ID_SET, "")!!
        if (json.isNotEmpty()) {
            deserializeSet(json)
        } else {
            mutableSetOf()
        }
    }

    /**
     * Wraps the set in ClosedIdSetWrapper so it is stored as a JSON object with a set field, the
     * same shape deserializeSet reads back.
     */
    private fun serializeSet(set: MutableSet<Long>): String {
        return JsonUtils.objectToJson(ClosedIdSetWrapper(set))
    }

    private fun deserializeSet(json: String): MutableSet<Long> {
        val wrapper = JsonUtils.jsonToBean(json, ClosedIdSetWrapper::class.java)
        return wrapper.set
    }

    /**
     * Each call rebuilds the list from the current contact, online-status and user state, so the
     * result changes as devices go online or offline. isFriendAllOffline is forced to false when
     * there are no device friends, because all on an empty list is true; with no devices the
     * home-state filter ignores that flag anyway.
     */
    fun getBottomMenuListForDisplay(): MutableList<BottomMenuLocalRecord> {
        val deviceFriendList = ContactListManager.doubleWayFriendListCloneDeviceOnly
        val isHasDevice = deviceFriendList.isNotEmpty()
        val isFriendAllOffline = deviceFriendList.isNotEmpty() && deviceFriendList.all {
            OnlineStatusManager.isEntityOffline(it as IOnlineEntity)
        }
        val registerTimestamp = currentUserRegisterTimestamp()
        val installedFirstRunTimestamp = FirstUseGuideStorage.getInstalledFirstRunTimestamp()
        val displayList = selectDisplaySourceList(
            isHasDevice = isHasDevice,
            isFriendAllOffline = isFriendAllOffline,
            registerTimestamp = registerTimestamp,
            installedFirstRunTimestamp = installedFirstRunTimestamp
        )
        val afterLegacyFilter = filterLegacyInviteFamilyMenu(displayList)
        return filterClosedMenus(afterLegacyFilter)
    }

    /**
     * There are three cases. An empty server list uses the defaults. A server list with at least
     * one item matching the home state is used as is. Otherwise the defaults are filtered for the
     * same state. Timing filters run last in every case, so a server list whose only matches are
     * still time-gated gives an empty result without falling back.
     */
    private fun selectDisplaySourceList(
        isHasDevice: Boolean,
        isFriendAllOffline: Boolean,
        registerTimestamp: Long?,
        installedFirstRunTimestamp: Long
    ): MutableList<BottomMenuLocalRecord> {
        if (serverList.isEmpty()) {
            val filteredByHomeState = filterMenuByHomeState(defaultLocalList, isHasDevice, isFriendAllOffline)
            return filterMenuByTimingConditions(filteredByHomeState, registerTimestamp, installedFirstRunTimestamp)
        }

        val filteredByHomeState = filterMenuByHomeState(serverList, isHasDevice, isFriendAllOffline)
        if (filteredByHomeState.isNotEmpty()) {
            return filterMenuByTimingConditions(filteredByHomeState, registerTimestamp, installedFirstRunTimestamp)
        }

        Logger.warn("bottomMenu server list filtered empty for home state, fallback local default. isHasDevice:$isHasDevice serverSize:${serverList.size}")
        val fallbackByHomeState = filterMenuByHomeState(defaultLocalList, isHasDevice, isFriendAllOffline)
        return filterMenuByTimingConditions(fallbackByHomeState, registerTimestamp, installedFirstRunTimestamp)
    }

    /**
     * types is a comma-separated tag string. With a device, items tagged no-device are dropped;
     * without one, items tagged has-device are dropped; untagged items pass both checks. For
     * example, default item 3 carries the has-device and device-offline tags, so it shows only
     * when there is a device and every device friend is offline.
     */
    private fun filterMenuByHomeState(
        sourceList: List<BottomMenuLocalRecord>,
        isHasDevice: Boolean,
        isFriendAllOffline: Boolean
    ): MutableList<BottomMenuLocalRecord> {
        val strContainsValueHelper = CommaSeparatorStringHelper()
        return sourceList
            .filter { menuItem ->
                if (isHasDevice) {
                    !strContainsValueHelper.isStrContainsValue(menuItem.types, menuItem.TYPE_NO_DEVICE)
                } else {
                    !strContainsValueHelper.isStrContainsValue(menuItem.types, menuItem.TYPE_HAS_DEVICE)
                }
            }
            .filterNot { menuItem ->
                val isDeviceOfflineItem = strContainsValueHelper.isStrContainsValue(menuItem.types, menuItem.TYPE_DEVICE_OFFLINE)
                isHasDevice && !isFriendAllOffline && isDeviceOfflineItem
            }
            .toMutableList()
    }

    /**
     * A duration of 0 turns that gate off, and a null register timestamp also turns off the
     * register gate. Otherwise an item stays hidden until the elapsed time reaches its duration.
     * For example, item 5 has installedDuration 604,800,000; three days after first run the
     * elapsed 259,200,000 is smaller, so the item is hidden, and it appears from the seventh day
     * on.
     */
    private fun filterMenuByTimingConditions(
        sourceList: List<BottomMenuLocalRecord>,
        registerTimestamp: Long?,
        installedFirstRunTimestamp: Long
    ): MutableList<BottomMenuLocalRecord> {
        val now = System.currentTimeMillis()
        return sourceList
            .filterNot { menuItem ->
                if (menuItem.registerDuration == 0L || registerTimestamp == null) {
                    false
                } else {
                    now - registerTimestamp < menuItem.registerDuration
                }
            }
            .filterNot { menuItem ->
                if (menuItem.installedDuration == 0L) {
                    false
                } else {
                    now - installedFirstRunTimestamp < menuItem.installedDuration
                }
            }
            .toMutableList()
    }

    /**
     * Reads the user's update_time field and parses it as yyyy-MM-dd HH:mm:ss in the default
     * locale and time zone. A missing field or a parse failure returns null, which turns off
     * register-duration gating.
     */
    private fun currentUserRegisterTimestamp(): Long? {
        val userRegisterTime = AppUserContext.getInstance().getUserMe()?.update_time
        if (userRegisterTime == null) {
            return null
        }
        Logger.debug("registerDuration:$userRegisterTime")
        return try {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(userRegisterTime)?.time
        } catch (e: Exception) {
            Logger.warn("bottomMenu registerDuration parse failed:$userRegisterTime")
            null
        }
    }

    /**
     * Only closeable items with a positive id can be hidden. Closeable items with an id of 0 or
     * less are logged and always kept, which matches saveCloseMenuId refusing to store such ids.
     */
    private fun filterClosedMenus(menuList: List<BottomMenuLocalRecord>): MutableList<BottomMenuLocalRecord> {
        val closedMenuIds = closedMenuIdSet
        return menuList
            .filterNot { menuItem ->
                if (menuItem.isCloseable && menuItem.id <= 0L) {
                    Logger.warn("bottomMenu closeable item invalid id, title:${menuItem.redirectTitle}")
                }
                menuItem.isCloseable && menuItem.id > 0L && closedMenuIds.contains(menuItem.id)
            }
            .toMutableList()
    }

    /**
     * Drops an item only when its id matches and its URL or title also matches, so an unrelated
     * entry that reuses the same id stays in the list.
     */
    private fun filterLegacyInviteFamilyMenu(menuList: List<BottomMenuLocalRecord>): MutableList<BottomMenuLocalRecord> {
        return menuList
            .filterNot { menuItem ->
                menuItem.id == LEGACY_INVITE_FAMILY_MENU_ID &&
                    (menuItem.redirectUrl == LEGACY_INVITE_FAMILY_REDIRECT_URL ||
                        menuItem.redirectTitle == LEGACY_INVITE_FAMILY_REDIRECT_TITLE)
            }
            .toMutableList()
    }

    private const val LEGACY_INVITE_FAMILY_MENU_ID: Long = 6
    private const val LEGACY_INVITE_FAMILY_REDIRECT_URL = "/web/html/apph5/app/sharedevice"
    private const val LEGACY_INVITE_FAMILY_REDIRECT_TITLE = "邀请家人使用长颈猫"

    /**
     * Non-positive ids are ignored because filterClosedMenus could never match them. Each save
     * rewrites the whole set to preferences, and saving the same id twice changes nothing.
     */
    fun saveCloseMenuId(closedMenuId: Long) {
        if (closedMenuId <= 0L) {
            Logger.warn("bottomMenu skip saving invalid close id:$closedMenuId")
            return
        }
        closedMenuIdSet.add(closedMenuId)
        val json = serializeSet(closedMenuIdSet)
        PreferenceUtil.getInstance().setString(PREF_KEY_CLOSED_ID_SET, json)
    }

    /**
     * Synchronized so only one caller runs the throttle check at a time; the request launched
     * afterwards runs outside the lock.
     */
    @Synchronized
    fun refreshBottomMenuConfigFromServerSoftly() {
        if (continuousTriggerChecker.checkWhetherContinuousTriggerForThisTrigger()) {
            Logger.warn("refreshBottomMenuConfigFromServer too many, skip this trigger")
            return
        }
        refreshBottomMenuConfigFromServer()
    }

    /**
     * Launches a coroutine on the default scope and returns at once, so callers get no result. On
     * failure, the cache and serverList are left unchanged. On success, the raw data is persisted
     * before conversion, so the next process start loads the same list through
     * listFromServerInitial.
     */
    fun refreshBottomMenuConfigFromServer() {
        ThreadPoolExecutorManager.getDefaultScope().launch {
            val map = BottomMenuConfigRequestService().requestBottomMenuConfigGetSuspend()
            val isSuccess = XjbWebResultSuspendUtil.isResponseRetOK(map)
            if (!isSuccess) {
                Logger.error("bottomMenu from server:$isSuccess")
                return@launch
            }
            map?.apply {
                PreferenceUtil.getInstance().setString(PREF_KEY_BOTTOM_MENU_SERVER_DATA, JsonUtils.objectToJson(data))
                serverList = convertSeverToLocalList((data as BottomMenuListGetResult?)?.list)
            }
        }
    }

    /**
     * A null server list gives an empty list. Each server record copies its fields into a fresh
     * local record through updateTo, and the original order is kept.
     */
    private fun convertSeverToLocalList(listFromServer: List<BottomMenuListGetRecord>?): MutableList<BottomMenuLocalRecord> {
        val listToLocal = ArrayList<BottomMenuLocalRecord>()
        listFromServer?.forEach {
            val bottomMenuLocalRecord = BottomMenuLocalRecord()
            it.updateTo(bottomMenuLocalRecord)
            listToLocal.add(bottomMenuLocalRecord)
        }
        return listToLocal
    }

    /**
     * This is a getter, so every access builds new record objects; callers that filter or change
     * them cannot affect later calls. The ids 1 to 5 are all positive, so the closeable entries
     * among them can be dismissed and remembered.
     */
    private val defaultLocalList: MutableList<BottomMenuLocalRecord>
        get() = mutableListOf(
            BottomMenuLocalRecord().apply {
                this.id = 1
                this.picLocalResId = R.drawable.ic_bottom_menu_function_intro
                this.redirectUrl = WebApi.APP_INTRODUCE_URL
                this.redirectTitle = "长颈猫功能介绍"
                this.types = TYPE_NO_DEVICE
            },
            BottomMenuLocalRecord().apply {
                this.id = 2
                this.picLocalResId = R.drawable.ic_bottom_menu_usage_help
                this.redirectUrl = WebApi.APP_FAQ_URL
                this.redirectTitle = "安装使用帮助"
                this.types = TYPE_HAS_DEVICE
            },
            BottomMenuLocalRecord().apply {
                this.id = 3
                this.picLocalResId = R.drawable.ic_bottom_menu_offline_help
                this.redirectUrl = WebApi.APP_DEVICE_OFFLINE_HELP
                this.redirectTitle = "长颈猫离线了怎么办"
                this.types = TYPE_HAS_DEVICE + "," + TYPE_DEVICE_OFFLINE
                this.isCloseable = true
            },
            BottomMenuLocalRecord().apply {
                this.id = 4
                this.picLocalResId = R.drawable.ic_bottom_menu_cannot_receive_call
                this.redirectUrl = WebApi.APP_CANNOT_RECEIVE_DEVICE_CALL
                this.redirectTitle = "收不到长颈猫的呼叫"
                redirectAction = "openGrantPermission"
                this.types = TYPE_HAS_DEVICE
                this.isCloseable = true
            },
            BottomMenuLocalRecord().apply {
                this.id = 5
                this.picLocalResId = R.drawable.ic_bottom_menu_feedback
                this.redirectUrl = WebApi.APP_FEEDBACK_URL
                this.redirectTitle = "反馈优化建议"
                this.isCloseable = true
                this.installedDuration = 60_000 * 60  * 24 * 7 //一周后才展示
            },
        )

    data class ClosedIdSetWrapper(
        val set: MutableSet<Long>
    )
}
