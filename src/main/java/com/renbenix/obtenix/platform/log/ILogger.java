/*
 * Logger contract with four required levels. The trace and verbose methods default to doing
 * nothing, so implementers may skip them.
 */
package com.renbenix.obtenix.platform.log;

public interface ILogger {
    default void trace() {
    }

    default void trace(String msg) {
    }

    default void verbose(String msg) {
    }

    void debug(String msg);

    void info(String msg);

    void warn(String msg);

    void error(String msg);
}
