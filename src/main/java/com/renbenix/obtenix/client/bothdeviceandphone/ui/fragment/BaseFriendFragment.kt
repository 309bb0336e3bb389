/*
 * Resolves the friend that a fragment is about before subclasses use it. onCreate reads the friend
 * id from the navigation arguments and looks it up in the UI friend list. If the list has no entry
 * for id -2, it builds a local record instead. When the id is zero or no record is found, it logs
 * an error and asks the legacy controller to go back without setting friendInfo.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment

import android.os.Bundle
import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.ui.fragment.BaseControllerFragment
import com.renbenix.obtenix.ui.fragment.FragmentNavigation
import com.renbenix.obtenix.ui.fragment.fragmentcontroller.FragmentControllerFactory
import com.renbenix.obtenix.userrelation.UIFriendManager

abstract class BaseFriendFragment : BaseControllerFragment() {
    companion object {
        val PARAM_KEY_FRIEND_ID = "fragmentnavigation.FRIEND_ID"

        /**
         * Stores the id under PARAM_KEY_FRIEND_ID, the key that navigation reads back in onCreate.
         */
        fun buildBundle(friendId: Long): Bundle {
            val bundle = Bundle()
            bundle.putLong(PARAM_KEY_FRIEND_ID, friendId)
            return bundle
        }
    }

    protected var friendId: Long = 0

    lateinit var friendInfo: FriendInfo
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        friendId = FragmentNavigation.getFragmentFriendIdParamWrapper(this)
        // Zero means no id was passed, so returning here skips every lookup.
        if (friendId == 0L) {
            Logger.error("friend SHOULD NOT be empty")
            FragmentControllerFactory.legacyController.chgFragmentBack()
            return
        }
        var friend = UIFriendManager.getFriendInfoByUIFriendId(friendId)
        if (friend != null) {
            friendInfo = friend
            return
        }
        try {
            // Customer service peer is not in the friend list, so build its info locally
            if (friendId == "-2".toLong()) {
                friend = FriendInfo()
                friend.friend_id = "-2".toLong()
                friend.user_name = "\u673a\u6784\u5ba2\u670d"
            }
            if (friend != null &&
                friend.friend_id == "-2".toLong()
            ) {
                // Only the locally built -2 record can reach this line, because a hit in the
                // friend list has already returned.
                friend.user_online = 2
            }
            if (friend != null) {
                friendInfo = friend
                return
            }
            Logger.error("friend info not found: $friendId")
            FragmentControllerFactory.legacyController.chgFragmentBack()
        } catch (ex: Exception) {
            Logger.error(ex.stackTraceToString())
        }
    }
}
