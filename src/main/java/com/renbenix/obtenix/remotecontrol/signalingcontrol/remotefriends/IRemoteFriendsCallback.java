package com.renbenix.obtenix.remotecontrol.signalingcontrol.remotefriends;

/**
 * 请求远程好友自定义返回处理
 */

public interface IRemoteFriendsCallback {
}
