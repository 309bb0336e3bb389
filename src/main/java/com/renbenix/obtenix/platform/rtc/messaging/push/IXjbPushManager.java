/*
 * Declares an interface with no members for implementers to fulfil.
 */
package com.renbenix.obtenix.platform.rtc.messaging.push;

public interface IXjbPushManager {

}
