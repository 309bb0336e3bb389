/*
 * Device type codes; the manager treats TYPE_XJB_V1 differently from the others.
 */
package com.renbenix.obtenix.robotdevice.xjbbasedevice;

public class XjbBaseDeviceType {

    public static final int TYPE_XJB_Q3 = 1;
    public static final int TYPE_SUBSTITUTE = 2;
    public static final int TYPE_XJB_V1 = 3;

}
