/*
 * Builds the friend records shown in contact lists, mixing real friends with pseudo entries for a
 * service agency that carry negative ids. The agency entry is rebuilt from the current user and
 * the agency list on every call, so with no current user there is no entry. When the operator
 * setting is on and the user's bind_type is 1, the sorted friend list gets one pseudo entry per
 * stored business category at its front, or the single agency entry when no category list is
 * stored. Lookups by the agency id return the pseudo record, other ids go to the contact list
 * manager, and display names come from FriendDisplayNameHelper.
 */
package com.renbenix.obtenix.userrelation

import com.renbenix.common.bean.FriendInfo
import com.renbenix.common.bean.UserInfo
import com.renbenix.common.c2s.BusinessCategory
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.config.GlobalMapContainer
import com.renbenix.obtenix.config.OperatorSetting
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.i18n.LocaleHelper
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.kmp.client.common.userrelation.FriendDisplayNameHelper
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo
import com.renbenix.obtenix.publiclibrary.R

object UIFriendManager {

    /**
     * 假联系人的id统一使用负值
     */
    const val FAKE_SERVICE_AGENCY_ID: Long = -2
    const val FAKE_NEW_FRIEND_ID: Long = -3
    const val FAKE_DESK_QUICK_ACCESS_ADD_ID: Long = -5


    /**
     * 服务机构的所有联系人【含服务商添加的】, 返回的是UIfirend的列表
     * 包括体验小程序  和  服务商 的 新UIfriend模块
     */
    fun getExperienceAndAgencyUIFriendList(): List<FriendInfo> {
        val uiFriendList = ArrayList<FriendInfo>()
        val experienceUIFriendList = ExperienceXjbListManager.getInstance().experienceList
        // A null or empty experience list adds nothing, so the result is the experience entries
        // followed by the agency entry, or an empty list when both are missing.
        if (experienceUIFriendList != null && experienceUIFriendList.size > 0) {
            uiFriendList.addAll(experienceUIFriendList)
        }
        val agencyFriend = getServiceAgencyUIFriendInfo()
        if (agencyFriend != null) {
            uiFriendList.add(agencyFriend)
        }
        return uiFriendList
    }

    private val fakeServiceAgencyFriend: FriendInfo? = createOperatorPseudoUIFriendRecord()

    /**
     * 服务机构
     */
    fun getServiceAgencyUIFriendInfo(): FriendInfo? = createOperatorPseudoUIFriendRecord()


    val uiFriendInfoList: MutableList<FriendInfo>
        get() {
            // Every pseudo entry below is inserted at index 0 of this list, ahead of the sorted
            // friends.
            val result = FriendSortManager.getInstance().sortedDoubleWayFriendList as MutableList<FriendInfo>
            if (OperatorSetting.getInstance().isShowOperatorInContactPage) {
                val userMe = AppUserContext.getUserMe() as UserInfo?
                if (userMe != null && userMe.bind_type == 1) {
                    val businessCategoryList = GlobalMapContainer.getInstance().globalMap["BusinessCategory"] as List<BusinessCategory>?
                    if (businessCategoryList != null) {
                        //允许一个服务商下有多个服务机构（多个联系我时）
                        val size = businessCategoryList.size
                        // Each insert goes to index 0, which reverses the category order:
                        // categories A, B, C give a list starting C, B, A.
                        for (i in 0 until size) {
                            // All category records share FAKE_SERVICE_AGENCY_ID, so looking any of
                            // them up by id returns the single agency record rather than the
                            // category one.
                            val operatorUIFriend = createBusinessCategoryOperatorPseudoUIFriendRecord(businessCategoryList[i])
                            result.add(0, operatorUIFriend)
                        }
                    } else {
                        //服务机构（本人）
                        val operatorUIFriend = createOperatorPseudoUIFriendRecord()
                        if (operatorUIFriend != null) {
                            result.add(0, operatorUIFriend)
                        }

                    }
                }
            }
            return result
        }


    fun getFriendInfoByUIFriendId(uiFriendId: Long): FriendInfo? {
        // Only -2 counts as pseudo here; the other negative ids, -3 and -5, are passed to the
        // contact list manager like real ids.
        return if (isOperatorPseudoUIFriend(uiFriendId)) {
            getServiceAgencyUIFriendInfo()
        } else ContactListManager.getInstance().getFriendById(uiFriendId)
    }


    fun getPeerDisplayNameWithDefault(peerInfo: IPeerInfo?): String {
        if (peerInfo is FriendInfo) {
            // A null name from the helper becomes an empty string, as do a null peer and a null
            // peerName.
            return getFriendDisplayNameWithDefault(peerInfo as FriendInfo,
                    StringsValue.getStringByID(R.string.friend_default_name))
                    ?: ""
        }
        return peerInfo?.peerName ?: ""
    }

    fun getFriendDisplayName(friendInfo: FriendInfo?): String? {
        // No fallback name is passed, unlike the one-argument overload below, which supplies the
        // friend_default_name string.
        return getFriendDisplayNameWithDefault(friendInfo, null)
    }

    fun getFriendDisplayNameWithDefault(friendInfo: FriendInfo?): String? {
        return getFriendDisplayNameWithDefault(friendInfo, StringsValue.getStringByID(R.string.friend_default_name))
    }

    fun getFriendDisplayNameWithDefault(friendInfo: FriendInfo?, defaultName: String?): String? {
        return FriendDisplayNameHelper.getFriendDisplayNameWithDefault(friendInfo, defaultName)
    }

    @Deprecated("")
    fun getFriendDisplayNickName(friend: FriendInfo?): String? {

        if (friend == null) return null

        // The alias wins only when it is non-empty; a non-null but empty user_name is still
        // returned, and only a null user_name falls back to the not_remark string.
        return if (friend.friend_alias_name?.isNotEmpty() == true) {
            friend.friend_alias_name
        } else if (friend.user_name != null) {
            friend.user_name
        } else {
            ApplicationContext.getStringByResourceId(R.string.not_remark)
        }
    }

    /**
     * 创建一个服务商机构（本人）的假的ui好友（对应一个服务商）
     */
    @JvmStatic
    fun createOperatorPseudoUIFriendRecord(): FriendInfo? {
        val currentUser = AppUserContext.getUserMe() ?: return null
        val operatorList = OperatorListManager.getAgencyList()
        val operatorUIFriend = FriendInfo()
        // The phone field holds the service_provider_flag as text, so a flag of 3 gives "3".
        operatorUIFriend.user_tel = currentUser.service_provider_flag.toString() + ""
        operatorUIFriend.user_online = 2
        operatorUIFriend.friend_flag = 10
        operatorUIFriend.user_type = 1
        operatorUIFriend.user_name = ApplicationContext.getStringByResourceId(R.string.agency_service)
        operatorUIFriend.friendId = (UIFriendManager.FAKE_SERVICE_AGENCY_ID)

        // The name starts as the agency_service string; the first agency's name and photo replace
        // it only when the agency list is non-empty.
        if (operatorList != null && !operatorList.isEmpty()) {
            operatorUIFriend.user_name = operatorList[0].user_name
            operatorUIFriend.user_photo = operatorList[0].user_photo
        }
        return operatorUIFriend
    }
    fun createBusinessCategoryOperatorPseudoUIFriendRecord(businessCategory: BusinessCategory):FriendInfo {
        val operatorUIFriend = FriendInfo()
        operatorUIFriend.user_tel = AppUserContext.getUserMe()?.user_tel
        operatorUIFriend.user_online = 2
        operatorUIFriend.friend_flag = 10
        operatorUIFriend.user_type = 1
        operatorUIFriend.friendId = (FAKE_SERVICE_AGENCY_ID)
        // In English the category name stands alone; in other languages the customer_service
        // string is appended to it.
        if(LocaleHelper.isEnLanguage){
            operatorUIFriend.user_name = businessCategory.business_category_name
        }else{
            operatorUIFriend.user_name = businessCategory.business_category_name + ApplicationContext.getStringByResourceId(R.string.customer_service)
        }
        operatorUIFriend.user_photo = businessCategory.business_category_picture_url
        // The type list always holds exactly one entry, this category's type.
        val businessCategoryTypeList = ArrayList<String>()
        val businessCategoryType = businessCategory.business_category_type
        businessCategoryTypeList.add(businessCategoryType)
        operatorUIFriend.business_category_type_list = businessCategoryTypeList
        return operatorUIFriend
    }

    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): UIFriendManager = this

    fun isOperatorPseudoUIFriend(uiFriendId: Long): Boolean {
        return uiFriendId == FAKE_SERVICE_AGENCY_ID
    }
}
