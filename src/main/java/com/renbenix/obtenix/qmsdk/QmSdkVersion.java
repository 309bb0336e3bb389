/*
 * Holds the SDK version as a single compile-time string constant.
 */
package com.renbenix.obtenix.qmsdk;

public class QmSdkVersion {

    public static final String VERSION = "3.6.5.12";
}
