package com.renbenix.obtenix.io.collection;

import java.util.Arrays;

public class FileArraysUtils {

    /**
     * Sorts file names in place, in natural string order; a null array is left as is.
     */
    public static void sortByString(String[] names) {
        if (names == null) {
            return;
        }
        Arrays.sort(names);
    }
}
