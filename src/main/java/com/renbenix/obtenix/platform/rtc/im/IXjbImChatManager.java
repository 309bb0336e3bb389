/*
 * Declares a class with no fields or methods, so it holds no state.
 */
package com.renbenix.obtenix.platform.rtc.im;

public class IXjbImChatManager {

}
