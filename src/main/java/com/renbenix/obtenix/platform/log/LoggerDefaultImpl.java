/*
 * Sends every log level to Android's Log under one fixed tag, mapping each level to the matching
 * Log call; trace also appends the captured call stack.
 */
package com.renbenix.obtenix.platform.log;

import android.util.Log;

import com.renbenix.obtenix.kmp.client.common.log.ILogger;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LoggerDefaultImpl implements ILogger {
    private static final String DEFAULT_TAG = "qmlog";

    @Override
    public void error(String msg) {
        Log.e(DEFAULT_TAG, msg);
    }

    @Override
    public void warn(String msg) {
        Log.w(DEFAULT_TAG, msg);
    }

    @Override
    public void info(String msg) {
        Log.i(DEFAULT_TAG, msg);
    }

    @Override
    public void debug(String msg) {
        Log.d(DEFAULT_TAG, msg);
    }

    @Override
    public void verbose(String msg) {
        Log.v(DEFAULT_TAG, msg);
    }

    @Override
    public void trace(String msg) {
        debug("trace:" + msg);
        // The message is logged twice, first at debug level with a "trace:" prefix and then at
        // verbose with the stack, so the short form survives filters that drop verbose output.
        Log.v(DEFAULT_TAG, msg + "," + getStackTraceString());
    }

    @Override
    public void trace() {
        trace("");
    }

    private String getStackTraceString() {

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The Exception is never thrown; it only records where trace was called.
        Throwable throwable = new Exception();
        throwable.printStackTrace(pw);
        return sw.toString();
    }
}
