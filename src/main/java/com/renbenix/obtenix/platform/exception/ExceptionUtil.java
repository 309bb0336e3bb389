/*
 * Renders a throwable's full printed stack trace, including its causes, into a single string; a
 * null throwable fails with NullPointerException.
 */
package com.renbenix.obtenix.platform.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

@Deprecated
public class ExceptionUtil {
    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        try (PrintWriter printWriter = new PrintWriter(writer)) {
            throwable.printStackTrace(printWriter);
            printWriter.flush();
            return writer.toString();
        }
    }
}
