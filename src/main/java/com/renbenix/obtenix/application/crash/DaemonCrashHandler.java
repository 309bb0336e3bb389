/*
 * Inherits all crash logging and delegation from SimpleLogCrashHandler unchanged.
 */
package com.renbenix.obtenix.application.crash;

public class DaemonCrashHandler extends SimpleLogCrashHandler implements Thread.UncaughtExceptionHandler{
}
