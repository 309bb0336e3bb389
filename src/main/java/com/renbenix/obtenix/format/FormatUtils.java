/*
 * Reports whether a string contains an ASCII space; tabs don't count and null throws.
 */
package com.renbenix.obtenix.format;

public class FormatUtils {
    private final static String SPACE = " ";

    private FormatUtils() {

    }

    public static boolean isContainSpace(String str) {
        return str.contains(SPACE);
    }
}
