/*
 * Copies base-map data, ownerUserId and people_id from this object into the given target; a null
 * target is left untouched.
 */
package com.renbenix.common.bean

interface IUserInfo: IUserBaseMap {

    var ownerUserId:Long
    var people_id:Long

    fun updateToIUserInfo(info:IUserInfo?){
        if(info == null) return
        this.updateToIUserBaseMap(info)
        info.ownerUserId = this.ownerUserId
        info.people_id = this.people_id
    }

}
