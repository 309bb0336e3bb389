/*
 * Contract for tearing down a remote control session's call state, reporting the outcome.
 */
package com.renbenix.obtenix.phone.remotecontrol.session

interface RemoteControlSessionCleaner {
    fun clean(identity: RemoteControlSessionIdentity): RemoteControlCleanupResult
}
