/*
 * Holds the library's version string as one public compile-time constant.
 */
package com.renbenix;

public class QmCommonLibVersion {
    public static final String VERSION = "3.6.5.6";
}
