/*
 * Gives readers a map of online entities keyed by long identifiers.
 */
package com.renbenix.obtenix.rtc;

import com.renbenix.obtenix.kmp.client.common.rtc.onlinestatus.IOnlineEntity;

import java.util.Map;

public interface IOnlineStatusStorage {
    Map<Long, ? extends IOnlineEntity> getOnlineEntityMap();
}
