/*
 * Declares an empty class with no members, so instances carry no data.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.adminshare

class AdminShareAddFriendResponse
