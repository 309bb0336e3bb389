/*
 * Pairs a contact-refresh wait status with a possibly null friend record.
 */
package com.renbenix.obtenix.phone.userrelation.contactrefresh

import com.renbenix.common.bean.FriendInfo

data class ContactRefreshWaitResult(
	val status: ContactRefreshWaitStatus,
	val friendInfo: FriendInfo?
)
