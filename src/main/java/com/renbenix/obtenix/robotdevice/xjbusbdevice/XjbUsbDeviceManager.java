/*
 * Declares a public class that has no fields, constructors or methods.
 */
package com.renbenix.obtenix.robotdevice.xjbusbdevice;

public class XjbUsbDeviceManager {
}
