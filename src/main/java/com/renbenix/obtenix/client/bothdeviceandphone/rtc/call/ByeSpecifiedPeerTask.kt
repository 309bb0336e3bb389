/*
 * Forwards a bye of the given type for one peer to byeSpecifiedPeerInternal, unchanged.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import com.renbenix.common.bean.FriendInfo

internal fun XjbCallManager.byeSpecifiedPeerTask(
    peerInfo: FriendInfo,
    byeType: Int
) {
    byeSpecifiedPeerInternal(peerInfo, byeType)
}
