/*
 * Empty interface for remote-friend callbacks; it declares no methods.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.remotecontrol.signalingcontrol.remotefriends;

public interface IRemoteFriendsCallback {
}
