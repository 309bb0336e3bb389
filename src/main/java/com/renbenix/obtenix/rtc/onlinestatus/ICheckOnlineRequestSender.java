/*
 * Contract for sending an online-status check request to a single IOnlineEntity.
 */
package com.renbenix.obtenix.rtc.onlinestatus;

import com.renbenix.obtenix.kmp.client.common.rtc.onlinestatus.IOnlineEntity;

public interface ICheckOnlineRequestSender {
    void sendCheckOnlineRequestToEntity(IOnlineEntity onlineEntity);
}
