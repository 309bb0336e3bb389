package com.renbenix.obtenix.platform.user;

import com.renbenix.obtenix.kmp.client.common.rtc.onlinestatus.IOnlineEntity;

/**
 * 最顶层用户头像UI基础接口
 */
public interface IUserPhoto extends IOnlineEntity {
    //头像地址
    String getUserPhoto();

}
