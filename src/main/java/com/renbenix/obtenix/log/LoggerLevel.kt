/*
 * Defines the log levels, each with the letter that prefixes file-written lines.
 */
package com.renbenix.obtenix.log

@Suppress("UNUSED")
enum class LoggerLevel(val filePrefix: Char) {

    ERROR('e'),
    WARN('w'),
    INFO('i'),
    DEBUG('d'),
    VERBOSE('v'),
    TRACE('t')

}
