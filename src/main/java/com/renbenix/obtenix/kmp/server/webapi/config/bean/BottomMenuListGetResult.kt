/*
 * Response wrapper holding the bottom-menu records; the list stays null until it is set.
 */
package com.renbenix.obtenix.kmp.server.webapi.config.bean

class BottomMenuListGetResult {
    var list: List<BottomMenuListGetRecord>? = null
}
