/*
 * Contract for turning a log message into its final formatted string.
 */
package com.renbenix.obtenix.platform.log;

public interface ILogFormatter {
    String format(String msg);
}
