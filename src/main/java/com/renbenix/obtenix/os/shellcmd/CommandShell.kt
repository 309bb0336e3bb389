/*
 * Starts a process from one command line and feeds it newline-terminated commands through its
 * standard input. After construction, runCommand may be called any number of times, and close must
 * come last: it flushes and closes the input, waits for the process to exit, then destroys it.
 */
package com.renbenix.obtenix.os.shellcmd

import java.io.IOException
import java.io.OutputStream

class CommandShell @Throws(IOException::class) constructor(cmd_super: String) {

    private lateinit var mOutputStream: OutputStream
    private lateinit var mProcess: Process

    /**
     * If exec throws, the error is printed and rethrown to the caller.
     */
    init {
        try {
            mProcess = Runtime.getRuntime().exec(cmd_super)
            mOutputStream = mProcess.outputStream
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        }
    }

    private fun system (cmd: String) {
        val cmdStr = "$cmd\n"
        // The newline ends each command so a line-reading shell runs it. Bytes may stay buffered
        // until close flushes them.
        mOutputStream.write(cmdStr.toByteArray())
    }

    fun runCommand(s: String) {
        system(s)
    }

    fun close() {
        mOutputStream.flush()
        mOutputStream.close()
        // Closing the input first lets a shell that reads commands reach end of input and exit.
        // Without that, waitFor could block forever.
        mProcess.waitFor()
        mProcess.destroy()
    }
}
