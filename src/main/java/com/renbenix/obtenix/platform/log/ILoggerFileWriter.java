package com.renbenix.obtenix.platform.log;

/**
 * Contract for a sink that takes one log message string.
 */
public interface ILoggerFileWriter {

    void writeLog(String logMsg);

}
