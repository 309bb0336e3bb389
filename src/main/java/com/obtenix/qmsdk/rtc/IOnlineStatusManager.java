/*
 * Queries and sets the online state of entities, with a separate check used before placing a call
 * and one for the local user.
 */
package com.obtenix.qmsdk.rtc;

import com.renbenix.obtenix.kmp.client.common.rtc.onlinestatus.IOnlineEntity;

public interface IOnlineStatusManager {
    boolean isEntityOnline(IOnlineEntity entity);

    void setEntityOnline(IOnlineEntity entity);

    /**
     * 查询离线、忙线实体状态
     * @param entity 被查询实体
     * @return 离线、忙线查询
     */
    boolean isEntityOnlineForCall(IOnlineEntity entity);

    boolean isMyselfOnline();
}
