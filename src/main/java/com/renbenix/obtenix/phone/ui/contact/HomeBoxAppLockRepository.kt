/*
 * Provides one shared entry point for home-screen box app lock state. Every call is forwarded to a
 * single private HomeBoxAppLockRepositoryController that lives as long as this object, so all
 * screens share its cached state and refreshes. The file also maps home lock targets onto the
 * apply-target enum.
 */
package com.renbenix.obtenix.phone.ui.contact

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.phone.boxapplock.BoxAppLockApplyTarget

internal object HomeBoxAppLockRepository {
    private val controller = HomeBoxAppLockRepositoryController()

    fun displayStateMap(friendInfos: List<FriendInfo>): Map<Long, HomeBoxAppLockDisplayState> =
        controller.displayStateMap(friendInfos)

    fun refreshIfNeeded(
        friendInfo: FriendInfo,
        callbackOwner: Class<*>,
        onChanged: () -> Unit,
    ) {
        controller.refreshIfNeeded(
            friendInfo = friendInfo,
            callbackOwner = callbackOwner,
            onChanged = onChanged,
        )
    }

    fun refreshForHomeVisible(
        friendInfo: FriendInfo,
        callbackOwner: Class<*>,
        onChanged: () -> Unit,
    ) {
        controller.refreshForHomeVisible(
            friendInfo = friendInfo,
            callbackOwner = callbackOwner,
            onChanged = onChanged,
        )
    }

    /**
     * callbackOwner defaults to this object's class when the caller passes none.
     */
    suspend fun unlockTarget(
        friendInfo: FriendInfo,
        target: HomeBoxAppLockTarget,
        callbackOwner: Class<*> = HomeBoxAppLockRepository::class.java,
    ): HomeBoxAppLockUnlockResult = controller.unlockTarget(
        friendInfo = friendInfo,
        target = target,
        callbackOwner = callbackOwner,
    )

    fun clear() {
        controller.clear()
    }
}

/**
 * The when is exhaustive over both targets, so adding a target without a mapping here will not
 * compile.
 */
internal fun HomeBoxAppLockTarget.toBoxAppLockApplyTarget(): BoxAppLockApplyTarget {
    return when (this) {
        HomeBoxAppLockTarget.PERSONAL_CENTER -> BoxAppLockApplyTarget.PERSONAL_CENTER
        HomeBoxAppLockTarget.TREASURE_BOX -> BoxAppLockApplyTarget.TREASURE_BOX
    }
}
