/*
 * Prefixes a message with the simple class name and line number of a chosen stack frame, which
 * gives "Class,line,msg". The frame index is fixed per instance or passed with each call.
 */
package com.renbenix.obtenix.platform.log;

public class LogMsgFormatter implements ILogFormatter {
    /**
     * Frames are counted from the helper that captures the stack: 0 is the helper, 1 is format,
     * and 2 is whoever called format.
     */
    public static final int DEFAULT_STACK_TRACE_LEVEL = 2;

    private int stackTraceLevel;

    public LogMsgFormatter() {
        this.stackTraceLevel = DEFAULT_STACK_TRACE_LEVEL;
    }

    public void setFormatTraceInfoLevel(int level) {
        stackTraceLevel = level;
    }

    @Override
    public String format(String msg) {
        //调用ILogger方法，上上一级堆栈为调用caller
        return getClassSimpleName(stackTraceLevel) + "," + getLineNumber(stackTraceLevel) + "," + msg;
    }

    public String format(String msg, int frameLevel) {
        //frameLevel为要输出的堆栈层级
        return getClassSimpleName(frameLevel) + "," + getLineNumber(frameLevel) + "," + msg;
    }

    private String getLineNumber(int level) {
        // Each helper captures a fresh stack, so a single format call walks the stack twice; an
        // index past the end of the stack throws ArrayIndexOutOfBoundsException.
        return String.valueOf(new Throwable().getStackTrace()[level].getLineNumber());
    }

    private String getFileName(int index) {
        return new Throwable().getStackTrace()[index].getFileName();
    }

    private String getMethodName(int level) {
        return new Throwable().getStackTrace()[level].getMethodName();
    }

    private String getClassSimpleName(int level) {
        String className = new Throwable().getStackTrace()[level].getClassName();
        if (null != className) {
            // "a.b.Outer$Inner" yields "Outer$Inner", and a name without dots is kept whole
            // because lastIndexOf returns -1.
            return className.substring(className.lastIndexOf(".") + 1);
        } else {
            return "null";
        }
    }

    private String getClassName(int level) {
        return new Throwable().getStackTrace()[level].getClassName();
    }
}
