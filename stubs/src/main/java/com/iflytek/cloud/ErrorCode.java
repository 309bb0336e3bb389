package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK's error codes (not served by Maven Central).
 */
public class ErrorCode {
    public static final int SUCCESS = 0;
    /** No speech engine in this build: the stand-in reports this for every engine start. */
    public static final int ERROR_COMPONENT_NOT_INSTALLED = 21002;
    public static final int ERROR_ENGINE_BUSY = 22004;
}
