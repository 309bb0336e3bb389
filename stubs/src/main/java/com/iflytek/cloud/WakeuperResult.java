package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK's wake-up result: the result JSON text.
 */
public class WakeuperResult {
    private final String resultString;

    public WakeuperResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
