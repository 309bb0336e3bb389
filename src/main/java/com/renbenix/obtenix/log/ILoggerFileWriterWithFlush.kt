/*
 * Extends the logger file writer with a flushLog call that implementers must provide.
 */
package com.renbenix.obtenix.log

import com.renbenix.obtenix.kmp.client.common.log.ILoggerFileWriter

interface ILoggerFileWriterWithFlush : ILoggerFileWriter {
    fun flushLog()
}
