/*
 * Prefixes a log message with the simple class name and line number of the code that called the
 * logger, read from a newly captured stack trace. The ILogFormatter format starts at the
 * configured depth and skips frames of the listed logging classes or their nested classes. The
 * two-argument overload takes the frame at the given depth as it is. Output has the form
 * "Class,line,message".
 */
package com.renbenix.obtenix.log

import com.renbenix.obtenix.platform.log.ILogFormatter

class LogMsgFormatter : ILogFormatter {

    /**
     * Index in the stack trace where the search for the caller begins; Logger sets it to 5,
     * otherwise it is 2.
     */
    private var stackTraceLevel: Int = DEFAULT_STACK_TRACE_LEVEL

    fun setFormatTraceInfoLevel(formatTraceInfoLevel: Int) {
        stackTraceLevel = formatTraceInfoLevel
    }

    override fun format(msg: String): String {
        return formatWithStackTraceElement(
            msg,
            resolveExternalCallerElement(stackTraceLevel)
        )
    }

    /**
     * Takes exactly the frame at index stackTraceLevel, with no skipping of logging classes, so
     * the caller counts frames itself.
     */
    fun format(msg: String, stackTraceLevel: Int): String {
        return formatWithStackTraceElement(msg, resolveStackTraceElement(stackTraceLevel))
    }

    private fun formatWithStackTraceElement(
        msg: String,
        stackTraceElement: StackTraceElement,
    ): String {
        // call site: class,line,original message
        return "${getClassSimpleName(stackTraceElement)}," +
                "${stackTraceElement.lineNumber}," +
                "$msg"
    }

    private fun resolveExternalCallerElement(stackTraceLevel: Int): StackTraceElement {
        val stackTrace = Throwable().stackTrace
        // Clamping keeps both drop and the fallback index inside the trace, e.g. a level of 9 on a
        // 6-frame trace starts at index 5.
        val start = stackTraceLevel.coerceIn(0, stackTrace.lastIndex)
        // If every frame from start onward belongs to a logging class, the frame at start is used.
        return stackTrace.asSequence()
            .drop(start)
            .firstOrNull { !isLoggerWrapperFrame(it.className) }
            ?: stackTrace[start]
    }

    private fun resolveStackTraceElement(stackTraceLevel: Int): StackTraceElement {
        return Throwable().stackTrace[stackTraceLevel]
    }

    private fun isLoggerWrapperFrame(className: String): Boolean {
        return LOGGER_WRAPPER_CLASS_NAMES.any { wrapperName ->
            className == wrapperName || className.startsWith("$wrapperName$")
        }
    }

    private fun getClassSimpleName(stackTraceElement: StackTraceElement): String {
        val fullName = stackTraceElement.className
        // Keeps the text after the last dot, e.g. "a.b.Foo$Bar" becomes "Foo$Bar"; a name with no
        // dot stays whole because lastIndexOf returns -1.
        return fullName?.substring(fullName.lastIndexOf(".") + 1) ?: "null"
    }

    companion object {
        const val DEFAULT_STACK_TRACE_LEVEL = 2

        /**
         * Fully qualified names whose frames count as part of logging and are skipped when looking
         * for the caller.
         */
        private val LOGGER_WRAPPER_CLASS_NAMES = setOf(
            "com.renbenix.obtenix.log.LogMsgFormatter",
            "com.renbenix.obtenix.log.LoggerImpl",
            "com.renbenix.obtenix.log.Logger",
            "com.renbenix.obtenix.platform.log.LoggerFactory",
            "com.renbenix.obtenix.kmp.client.common.log.ILogger",
            "com.renbenix.obtenix.factorymode.log.InspectLogger"
        )
    }
}
