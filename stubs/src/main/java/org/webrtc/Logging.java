/*
 * Stand-in for org.webrtc.Logging of the served AAR io.github.webrtc-sdk:android (125.6422.07).
 * The AAR's copy hands its log lines to the native engine once enableLogToDebugOutput is called
 * (nativeLog), which can't load on this JVM. Part of the WebRTC engine stand-in (see
 * PeerConnectionFactory here): it holds what the app and the AAR's classes call (Severity, d/e/w/v,
 * enableLogToDebugOutput); the lines go to java.util.logging, filtered by the severity that
 * enableLogToDebugOutput sets (all lines before it is called, as the real fallback logs them).
 */
package org.webrtc;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Logging {
  private static final Logger fallbackLogger = Logger.getLogger("org.webrtc.Logging");
  private static volatile Severity debugOutputSeverity;

  public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR }

  public static synchronized void enableLogToDebugOutput(Severity severity) {
    debugOutputSeverity = severity;
  }

  public static void log(Severity severity, String tag, String message) {
    if (tag == null || message == null) {
      throw new IllegalArgumentException("Logging tag or message may not be null.");
    }
    Severity min = debugOutputSeverity;
    if (min != null && severity.ordinal() < min.ordinal()) {
      return;
    }
    Level level;
    switch (severity) {
      case LS_ERROR:
        level = Level.SEVERE;
        break;
      case LS_WARNING:
        level = Level.WARNING;
        break;
      case LS_INFO:
        level = Level.INFO;
        break;
      default:
        level = Level.FINE;
        break;
    }
    fallbackLogger.log(level, tag + ": " + message);
  }

  public static void d(String tag, String message) {
    log(Severity.LS_INFO, tag, message);
  }

  public static void e(String tag, String message) {
    log(Severity.LS_ERROR, tag, message);
  }

  public static void w(String tag, String message) {
    log(Severity.LS_WARNING, tag, message);
  }

  public static void e(String tag, String message, Throwable e) {
    log(Severity.LS_ERROR, tag, message);
    log(Severity.LS_ERROR, tag, e.toString());
    log(Severity.LS_ERROR, tag, getStackTraceString(e));
  }

  public static void w(String tag, String message, Throwable e) {
    log(Severity.LS_WARNING, tag, message);
    log(Severity.LS_WARNING, tag, e.toString());
    log(Severity.LS_WARNING, tag, getStackTraceString(e));
  }

  public static void v(String tag, String message) {
    log(Severity.LS_VERBOSE, tag, message);
  }

  private static String getStackTraceString(Throwable e) {
    if (e == null) {
      return "";
    }
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    e.printStackTrace(pw);
    return sw.toString();
  }
}
