/*
 * Defines a class with no members; it holds no state and has no behavior.
 */
package com.renbenix.obtenix.qmsdk.rtc.call;

public class DefaultMultiPartyCallManager {
}
