/*
 * Writes a throwable's details to the SDK logger: its message, each of its stack frames, then each
 * frame of its direct cause. When there is no cause, the whole trace is also logged as one array
 * string. It additionally prints the trace to standard error and writes an Android warning line. A
 * null throwable produces a single log line and nothing else.
 */
package com.obtenix.qmsdk.common.util;

import android.util.Log;

import java.util.Arrays;

import com.obtenix.qmsdk.SdkContext;

public class DumpExceptionUtil {
    public static void DumpToLog(Throwable ex) {
        if (ex == null) {
            SdkContext.getLogger().info("uncaughtException ex:" + ex);
        } else {
            Log.w("uncaughtException", "详细信息：");
            SdkContext.getLogger().info("handleException:" + ex.getMessage());
            ex.printStackTrace();
            StackTraceElement[] stackTrace = ex.getStackTrace();
            int length = stackTrace.length;

            for (int i = 0; i < length; ++i) {
                StackTraceElement s = stackTrace[i];
                SdkContext.getLogger().info(s.toString());
            }

            // Only one level of cause is walked; causes deeper in the chain are not logged.
            Throwable tb = ex.getCause();
            if (tb != null) {
                StackTraceElement[] causeStackTrace = tb.getStackTrace();
                int causeLength = causeStackTrace.length;

                for (int s = 0; s < causeLength; ++s) {
                    StackTraceElement elem = causeStackTrace[s];
                    SdkContext.getLogger().info(elem.toString());
                }
            } else {
                SdkContext.getLogger().info(Arrays.toString(ex.getStackTrace()));
            }
        }

    }
}
