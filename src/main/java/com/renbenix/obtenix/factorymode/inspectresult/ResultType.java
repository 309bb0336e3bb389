/*
 * String constants for the two explicit results, plus a case-insensitive check for either one.
 */
package com.renbenix.obtenix.factorymode.inspectresult;

public class ResultType {
    public static final String OK = "OK";
    public static final String NOK = "NOK";

    public boolean isExplicitResult(String result) {
        return OK.equalsIgnoreCase(result) || NOK.equalsIgnoreCase(result);
    }
}
