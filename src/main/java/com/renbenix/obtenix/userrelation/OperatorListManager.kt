/*
 * Keeps the agency service list as a List<FriendInfo> under the key "agencyService" in the
 * GlobalMapContainer map, and looks members up in it by friend_id. The methods other than the
 * converter are synchronized on this object, which orders only these calls and not other code that
 * uses the same map entry.
 */
package com.renbenix.obtenix.userrelation

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.api.bean.OperatorListFriendBean
import com.renbenix.obtenix.config.GlobalMapContainer

object OperatorListManager {

    //应该调用这个函数 别直接findall
    @Synchronized
    fun getAgencyService(fid: Long): FriendInfo? {
        // If the stored value is not a List, the cast throws here; isAgencyService catches the
        // same failure and returns false.
        val globalAgencyService = GlobalMapContainer.getInstance().globalMap["agencyService"] as List<FriendInfo>?
        globalAgencyService.let {
            globalAgencyService?.forEach {
                if (it.friend_id == fid)
                    return it
            }
        }
        return null
    }

    @Synchronized
    fun getAgencyList(): List<FriendInfo>?{
        return GlobalMapContainer.getInstance().globalMap["agencyService"] as List<FriendInfo>?
    }

    @Synchronized
    fun setAgencyList(friendInfoList: List<FriendInfo>?){
        GlobalMapContainer.getInstance().globalMap["agencyService"] = friendInfoList
    }

    @Synchronized
    fun isAgencyService(f: FriendInfo): Boolean {
        try {
            val globalAgencyService = GlobalMapContainer.getInstance().globalMap["agencyService"] as List<FriendInfo>?
            globalAgencyService?.forEach {
                if (it.friend_id == f.friend_id)
                    return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun convertOperatorListToFriendList(operatorList: List<OperatorListFriendBean>?): List<FriendInfo> {
        // Null input gives an empty list. Each element is cast, so it must be a FriendInfo at
        // runtime.
        return operatorList?.map { it as FriendInfo } ?: listOf<FriendInfo>()
    }

    @Deprecated(message = "请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): OperatorListManager {
        return OperatorListManager
    }

}
