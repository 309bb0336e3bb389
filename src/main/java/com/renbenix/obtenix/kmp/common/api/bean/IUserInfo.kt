/*
 * Adds people_id and ownerUserId to the base user map. Its copy does the base properties first,
 * then these two.
 */
package com.renbenix.obtenix.kmp.common.api.bean

interface IUserInfo : IUserBaseMap {
    var people_id: Long
    var ownerUserId: Long

    fun updateToIUserInfo(info:IUserInfo?){
        info?.let {
            updateToIUserBaseMap(it)
            it.ownerUserId = ownerUserId
            it.people_id = people_id
        }
    }
}
