/*
 * Declares an empty interface that defines no methods.
 */
package com.renbenix.obtenix.platform.rtc.bean;

public interface IAttendant {
}
