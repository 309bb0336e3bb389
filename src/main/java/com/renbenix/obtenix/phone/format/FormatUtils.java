/*
 * Static string checks in a class that cannot be instantiated.
 */
package com.renbenix.obtenix.phone.format;

public class FormatUtils {
    private static final String SPACE = " ";

    private FormatUtils() {
    }

    /**
     * 判断输入的字符串是否含有空格字符
     *
     * @param str 输入的字符串
     * @return 如果str中存在空格，则返回true，否则返回false
     */
    public static boolean isContainSpace(String str) {
        // Matches only the plain space character, not tabs or other whitespace; a null str throws
        // NullPointerException.
        return str.contains(SPACE);
    }
}
