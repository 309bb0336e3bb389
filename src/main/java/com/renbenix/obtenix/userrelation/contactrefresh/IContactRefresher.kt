package com.renbenix.obtenix.userrelation.contactrefresh

/**
 * 通讯录刷新器接口
 */
interface IContactRefresher {
    /**
     * 温柔地刷新通讯录缓存
     */
    fun refreshContactLikeListSoftly()
    
    /**
     * 强制刷新通讯录缓存
     */
    fun refreshContactLikeListForce()
}
