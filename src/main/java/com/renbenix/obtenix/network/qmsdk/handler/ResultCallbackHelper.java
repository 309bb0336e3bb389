package com.renbenix.obtenix.network.qmsdk.handler;

import com.renbenix.obtenix.kmp.client.common.network.model.WebResult;

/**
 * Turns a failed app-encrypted answer into the code that a legacy ResultCallback receives as
 * onError.
 */
public class ResultCallbackHelper {

    /**
     * Sent when there is no answer at all (request failed, or decryption failed); the same code the
     * legacy calls send when the session set-up fails.
     */
    public static final int DEFAULT_ERROR_CODE = 1000;

    public static int getRetCodeWithDefaultErrorCode(WebResult<?> result) {
        if (result == null) {
            return DEFAULT_ERROR_CODE;
        }
        return result.getRetCode();
    }
}
