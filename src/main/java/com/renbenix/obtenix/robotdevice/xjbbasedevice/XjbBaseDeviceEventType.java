/*
 * Base device events; their enum names become the keys that callbacks are fired under.
 */
package com.renbenix.obtenix.robotdevice.xjbbasedevice;

public enum  XjbBaseDeviceEventType {

    BUTTON_PRESS_DOWN,
    BUTTON_PRESS_UP,
    BUTTON_PRESSED_SHORT,
    BUTTON_PRESSED_LONG,
    WIRELESS_433M,

}
