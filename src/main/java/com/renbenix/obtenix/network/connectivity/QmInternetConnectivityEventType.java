/*
 * Enum with one constant naming the connectivity-changed event kind.
 */
package com.renbenix.obtenix.network.connectivity;

public enum QmInternetConnectivityEventType {
    CONNECTIVITY_CHANGED
}
