package com.renbenix.obtenix.api.bean;

import com.renbenix.common.bean.FriendInfo;

/**
 * Desc: 代操作的联系人
 */
public class OperatorListFriendBean extends FriendInfo {

}
