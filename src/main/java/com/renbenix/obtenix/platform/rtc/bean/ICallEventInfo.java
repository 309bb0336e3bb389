/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.renbenix.obtenix.platform.rtc.bean;

public interface ICallEventInfo {

}
