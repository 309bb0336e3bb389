/*
 * Opens a friend's device-info web page in the phone webview. It copies the app's basic-info
 * parameters and adds the current user id, target friend id and session id. It builds the URL from
 * these and the device-info web API, then hands URL and title to WebviewPhoneHelper.
 */
package com.renbenix.obtenix.phone.ui.navigation

import com.renbenix.common.bean.IUserInfoCompatible
import com.renbenix.obtenix.api.WebApi
import com.renbenix.obtenix.api.WebApiHelper
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.session.QmSessionStorage
import com.renbenix.obtenix.webview.WebviewPhoneHelper

object DeviceInfoH5OpenHelper {
    fun open(
        friendId: Long,
        title: String,
        source: DeviceInfoH5EntrySource,
    ) {
        val request = buildRequest(
            friendId = friendId,
            title = title,
            source = source,
        )
        WebviewPhoneHelper().openUrlWithWebviewPhone(request.officialUrl, request.title)
    }

    private fun buildRequest(
        friendId: Long,
        title: String,
        source: DeviceInfoH5EntrySource,
    ): DeviceInfoH5OpenRequest {
        // Copied into a new mutable map, so the added entries do not change the shared parameter
        // map.
        val params = WebApiHelper.apiAppBasicInfoAsParamMap.toMutableMap()
        val userMe: IUserInfoCompatible? = AppUserContext.getUserMe()
        // With no logged-in user, userMe?.id.toString() yields the string "null" rather than
        // leaving out the key.
        params["userId"] = userMe?.id.toString()
        params["targetUserId"] = friendId.toString()
        params["JSESSIONID"] = QmSessionStorage.sessionId

        val officialUrl = WebApiHelper.buildWebApiUrlWithQm2HttpsHostAndParams(
            WebApi.APP_DEVICE_INFO_FOR_FRIEND_QM2HTTPS_URL,
            params,
        )

        // The request keeps a read-only copy of the parameters. open uses only its officialUrl and
        // title.
        return DeviceInfoH5OpenRequest(
            params = params.toMap(),
            officialUrl = officialUrl,
            title = title,
            source = source,
        )
    }
}
