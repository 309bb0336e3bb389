/*
 * Extends the bottom menu record with an optional local resource id and path for its picture, both
 * null until set.
 */
package com.renbenix.obtenix.kmp.client.phone.pages.contact

import com.renbenix.obtenix.kmp.server.webapi.config.bean.BottomMenuListGetRecord

import kotlinx.serialization.Serializable

@Serializable
class BottomMenuLocalRecord : BottomMenuListGetRecord() {

    var picLocalResId: Int? = null
    var picLocalResPath : String? = null
}
