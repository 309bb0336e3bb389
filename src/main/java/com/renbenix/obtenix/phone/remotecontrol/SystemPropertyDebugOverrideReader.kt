/*
 * Reads a system property by running the getprop command and treats "true" or "1" as enabled,
 * after trimming and lowercasing.
 */
package com.renbenix.obtenix.phone.remotecontrol

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

internal object SystemPropertyDebugOverrideReader {
    fun isEnabled(propertyName: String): Boolean {
        val value = getProp(propertyName)?.trim()?.lowercase()
        return value == "true" || value == "1"
    }

    private fun getProp(name: String): String? {
        var reader: BufferedReader? = null
        var process: Process? = null
        return try {
            process = Runtime.getRuntime().exec("getprop $name")
            reader = BufferedReader(InputStreamReader(process.inputStream), 1024)
            // Only the first output line is read; it is null when the command prints nothing.
            reader.readLine()
        } catch (_: IOException) {
            null
        } finally {
            // Close errors are ignored, and the process is destroyed whether or not reading
            // succeeded.
            try {
                reader?.close()
            } catch (_: IOException) {
            }
            process?.destroy()
        }
    }
}
